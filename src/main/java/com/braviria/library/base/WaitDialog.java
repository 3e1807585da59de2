/*
 * Shows a loading dialog that the user cannot cancel; once it is shown, the given callback runs on
 * a separate thread and the dialog dismisses itself when that thread ends.
 */
package com.braviria.library.base;

import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.ui.LoadingView;
import android.support.ui.Pos;

public class WaitDialog extends BaseDialog {

    /**
     * 用于包装某些等待操作
     * @param activity 用于拿到一个Context
     * @param onGetContext 显示后在后台线程中执行，结束后关闭对话框
     */
    public WaitDialog(Activity activity, Call<WaitDialog> onGetContext) {
        super(activity);
        cancelable(false);
        // With a null callback nothing is scheduled, so the dialog stays open until closed
        // elsewhere.
        if (onGetContext != null)
            onShowFinish(dialog -> new android.support.tool.Thread(() -> onGetContext.run(this)).onEnd(activity, dialog::dismiss).start());
        contentView(new LoadingView(context, "请稍等...", "请稍等...").start(), new Pos(Pos.MATCH, dp(80)));
    }

}
