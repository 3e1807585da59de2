/*
 * Builds a rounded white dialog from a vertical container that holds a themed header, a client
 * area for the body and, once a button method is called, a button row. The width constructor
 * builds the frame, and the title and icon views are created in the header only on first use.
 * contentView swaps the body. The button methods append a row whose handlers either dismiss, run a
 * callback after the dismiss animation ends, or run a task behind a loading overlay. Setters
 * return this so calls can be chained.
 */
package com.braviria.library.base;

import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.CustomDialog;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingView;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.R;

public class BaseDialog extends CustomDialog {

    protected LinearLayout layoutDialog;            //对话框容器
    protected RelativeLayout layoutHead;            //头部布局
    protected LinearLayout layoutButton;            //底部按钮
    protected RelativeLayout layoutClient;          //正文布局

    public Activity activity;                       //管理组件
    public View content;                            //正文布局

    public TextView titleText;                      //标题
    public ImageView titleIcon;                     //标题小图标
    public TextView cancelButton;                   //取消按钮
    public TextView okButton;                       //确定按钮

    public BaseDialog(Activity activity) {
        this(activity, "温馨提示");
    }

    /**
     * Default width is 300dp.
     */
    public BaseDialog(Activity _activity, String title) {
        // The width is in pixels. activity is set again after the chained constructor returns, and
        // then the header title view is created.
        this(_activity, _activity.dp(300f));
        activity = _activity;
        title(title);
    }

    /**
     * The container is centered at the given pixel width with content height. The header is 27% of
     * the width tall, so a 900px dialog gets a 243px header, and the client area grows with its
     * content.
     */
    public BaseDialog(Activity activity, int width) {
        super(activity);
        this.activity = activity;
        //主布局
        super.contentView(layoutDialog = new LinearLayout(context).onClick(null), new Pos(width, Pos.CONTENT).toCenter());
        layoutDialog.vertical().back(new Style(Color.WHITE).radius(dp(10))).elevation(dp(20));
        //头部
        layoutDialog.add(layoutHead = new RelativeLayout(context), new Poi(Pos.MATCH, (int) (width * 0.27f)));
        layoutHead.back(Theme.main(dp(10)));
        // The stretched image fills the header, and the title and icon views added to it later are
        // drawn above it.
        layoutHead.add(new ImageView(activity).res(R.mipmap.img_dialog_normal).scaleStretch(), new Pos(Pos.MATCH, Pos.MATCH));
        //客户端
        layoutDialog.add(layoutClient = new RelativeLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        //设置动画
        aniType(AniType.NORMAL);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    //设置主体界面
    @Override
    public BaseDialog contentView(View contentView) {
        return contentView(contentView, new Pos(Pos.MATCH, Pos.CONTENT));
    }

    //设置主体界面
    @Override
    public BaseDialog contentView(View contentView, Pos pos) {
        content = contentView;
        // Clearing first leaves only the new body and also drops any overlay added by
        // addContentLoading.
        layoutClient.removeAllViews();
        layoutClient.add(content, pos);
        return this;
    }

    //显示标准文字信息
    public BaseDialog contentText(String text) {
        return contentView(new TextView(context).txt(text).toCenter().lineSpacing(0, 1.5f).padding(dp(20), dp(30), dp(20), dp(20)));
    }

    //设置标题
    public BaseDialog title(String title) {
        // The title view is made once and centered in the header, so later calls only change its
        // text.
        if (titleText == null)
            layoutHead.add(titleText = new TextView(context).color(Color.WHITE).size(sp(16)), new Pos().toCenter());
        titleText.txt(title);
        return this;
    }

    //添加标题小图标
    public BaseDialog icon(int resourceId) {
        // The icon view is made once as a 60dp square centered in the header, so later calls only
        // swap the image.
        if (titleIcon == null)
            layoutHead.add(titleIcon = new ImageView(context).scaleStretch(), new Pos(dp(60), dp(60)).toCenter());
        titleIcon.res(resourceId);
        return this;
    }

    //添加加载层（加载对话框内容）
    public BaseDialog addContentLoading(String message) {
        // Without a body, nothing is added. Otherwise the overlay takes the body's current
        // measured height, which is 0 before layout.
        if (content != null) {
            layoutClient.add(new LoadingView(context, message, message).start().back(Color.WHITE), new Pos(Pos.MATCH, content.getHeight()));
        }
        return this;
    }

    //设置确定，取消按钮
    public BaseDialog button(String cancel, Call<BaseDialog> oncancel, String ok, Call<BaseDialog> onok) {
        // Each call appends a new 80dp row below the client area.
        layoutDialog.add(layoutButton = new LinearLayout(context).padding(dp(20)), new Poi(Pos.MATCH, dp(80)));
        // With no cancel handler, only the main button is added, inset 60dp on each side.
        // Otherwise two equal-weight buttons are split by a 20dp spacer.
        if (oncancel != null) {
            layoutButton.add(cancelButton = getButton(cancel, false).onClick(v -> oncancel.run(this)), new Poi(Pos.MATCH, Pos.MATCH, 1));
            layoutButton.add(new Panel(context), new Poi(dp(20), Pos.MATCH));
        }
        layoutButton.add(okButton = getButton(ok, true).onClick(v -> onok.run(this)), oncancel != null ?
                new Poi(Pos.MATCH, Pos.MATCH, 1) : new Poi(Pos.MATCH, Pos.MATCH, 1).left(dp(60)).right(dp(60)));
        return this;
    }

    //设置确定，取消按钮（动画隐藏）
    public BaseDialog button(String cancel, String ok, Call<BaseDialog> onok) {
        return button(cancel, d -> {
            dismiss();
        }, ok, d -> {
            onDismissFinish(e -> onok.run(this)).dismiss();
        });
    }

    //设置确定按钮
    public BaseDialog button(String ok, Call<BaseDialog> onok) {
        // The empty cancel text goes unused because the null handler leaves the cancel button out.
        return button("", null, ok, d -> {
            onDismissFinish(e -> onok.run(this)).dismiss();
        });
    }

    //异步任务对话框
    public BaseDialog buttonwait(Call<BaseDialog> call) {
        return button("取消", d -> {
            dismiss();
        }, "确定", d -> {
            // Closes the keyboard, covers the body with a loading overlay, then runs call through
            // the library Thread. Its onEnd hook, given the context, dismisses the dialog when the
            // task ends.
            Sys.closeInput(activity);
            addContentLoading("请稍等...");
            new android.support.tool.Thread(() -> {
                if (call != null) call.run(this);
            }).onEnd(context, () -> {
                dismiss();
            }).start();
        });
    }

    //生成按钮
    public TextView getButton(String text, boolean main) {
        // Main buttons get white text on the theme selector. Others get theme-coloured text on a
        // white rounded shape with a 1px theme stroke, paired in a Selector with the theme
        // background.
        TextView button = new TextView(context).txt(text).toCenter().color(main ? Color.WHITE : Theme.MAIN, Color.WHITE);
        button.back(main ? Theme.mainSelector(dp(20)) : new Selector(new Style(Color.WHITE).radius(dp(20)).stroke(1, Theme.MAIN), Theme.main(dp(20))));
        return button;
    }


}
