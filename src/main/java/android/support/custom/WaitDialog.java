/*
 * Shows a cancelable loading dialog and, once it is on screen, runs a blocking callback on a
 * worker thread, dismissing the dialog when that work ends.
 */
package android.support.custom;

import android.app.Activity;
import android.support.attach.Call;
import android.support.tool.HttpPost;
import android.support.ui.CustomDialog;
import android.support.ui.HoloDialog;

/**
 * 等待对话框
 */
public class WaitDialog extends HoloDialog {

    /**
     * Convenience form whose background work is starting the given HttpPost.
     */
    public WaitDialog(Activity activity, final HttpPost httpPost) {
        this(activity, new Call<WaitDialog>() {
            @Override
            public void run(WaitDialog view) {
                httpPost.start();
            }
        });
    }

    public WaitDialog(final Activity activity, final Call<WaitDialog> blockedThread) {
        super(activity);
        cancelable(true).contentLoading("请稍等...");
        // The work starts only after the dialog has finished showing, so the dialog is visible
        // before the blocking call begins.
        onShowFinish(new Call<CustomDialog>() {
            @Override
            public void run(final CustomDialog customDialog) {
                new android.support.tool.Thread(new Runnable() {
                    @Override
                    public void run() {
                        blockedThread.run(WaitDialog.this);
                    }
                }).onEnd(activity, new Runnable() {
                    @Override
                    public void run() {
                        customDialog.dismiss();
                    }
                }).start();
            }
        });
    }
}
