/*
 * Bottom sheet that shares a link to one of eight platforms. The link is built from the target
 * app, the current application's name and the current user's id. ShareLayout builds a title, two
 * rows of four ShareButtons and a cancel bar. Each ShareButton hands its platform action to
 * onDismissFinish and then dismisses, so the action is tied to the dialog closing. The chosen
 * constant picks the branch: clipboard copy, a WeChat mini-program share, the system share with a
 * clipboard copy, or UmengShare.share for the rest.
 */
package com.braviria.library.dialog;

import android.app.Activity;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.Ani;
import android.support.ui.CustomDialog;
import android.support.ui.IconView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.umeng.library.R;
import com.umeng.library.UmengShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.braviria.library.base.Func;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;

public class ShareAppDialog extends CustomDialog {
    private ProjectActivity projectActivity;
    /**
     * shareUrl is built once in the constructor and every button reads it, so it carries the user
     * id present when the dialog was created.
     */
    private String app, shareUrl;

    public ShareAppDialog(ProjectActivity projectActivity, String app) {
        super(projectActivity);
        this.projectActivity = projectActivity;
        this.app = app;
        this.shareUrl = "https://share.example/?action=share&app=" + app + "&fromApp=" + projectActivity.projectApplication.appConfig.getApplicationName() + "&fromId=" + projectActivity.projectApplication.projectUser.id;

        // The content takes full width and its own height, and is anchored to the bottom of the
        // dialog.
        contentView(new ShareLayout(activity), new Pos(Pos.MATCH, Pos.CONTENT).toBottom());

        //动画
        showAni(new Ani().alpha(0f, 1f).type(3).move(0, 0, dp(200), 0));
        // Dismissal mirrors the show animation: it fades out while its move offset runs from 0 to
        // dp(200), the offset the show animation started from.
        dismissAni(new Ani().alpha(1f, 0f).type(3).move(0, 0, 0, dp(200)));
    }

    private class ShareLayout extends LinearLayout {
        private LinearLayout root, root2;

        public ShareLayout(Activity activity) {
            super(activity);
            vertical().back(0xFFE7EFF1).onClick(null);//防止事件穿透
            add(new TextView(context).txt("选择要分享到的平台").toCenter().back(new Style(0xFFE7EFF1).line(0, 1, 0, 0)), new Poi(Pos.MATCH, dp(50)));
            // Each row is 100dp high, and its four buttons are added with weight 1 so they split
            // the width equally.
            add(root = new LinearLayout(context), new Poi(Pos.MATCH, dp(100)));
            add(root2 = new LinearLayout(context), new Poi(Pos.MATCH, dp(100)));

            // The first four buttons fill root and the last four fill root2. The click handler
            // reads two constants as markers: WXWORK picks the mini-program branch and EMAIL picks
            // the copy-link branch, so changing either constant here changes behaviour there.
            new ShareButton(root, "微信", R.mipmap.umeng_socialize_wechat, SHARE_MEDIA.WEIXIN);
            new ShareButton(root, "微信小程序", R.mipmap.umeng_socialize_wechat, SHARE_MEDIA.WXWORK);
            new ShareButton(root, "微信朋友圈", R.mipmap.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE);
            new ShareButton(root, "QQ", R.mipmap.umeng_socialize_qq, SHARE_MEDIA.QQ);
            new ShareButton(root2, "抖音", R.mipmap.umeng_socialize_bytedance, SHARE_MEDIA.BYTEDANCE);
            new ShareButton(root2, "短信", R.mipmap.umeng_socialize_sms, SHARE_MEDIA.SMS);
            new ShareButton(root2, "复制链接", R.mipmap.umeng_socialize_copyurl, SHARE_MEDIA.EMAIL);
            new ShareButton(root2, "更多分享", R.mipmap.umeng_socialize_menu_default, SHARE_MEDIA.MORE);


            // Cancel only dismisses and registers no onDismissFinish callback, so no share action
            // runs.
            add(new TextView(context).txt("取消分享").toCenter().back(new StyleRipple(Color.PRESS, new Style(Color.WHITE), new Style(Color.WHITE))).onClick(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            }), new Poi(Pos.MATCH, dp(50)));
        }

        private class ShareButton extends IconView {
            public ShareButton(LinearLayout layout, String text, int res, SHARE_MEDIA platform) {
                super(layout.context);
                // The icon sits above the label and is 45dp wide.
                this.text(text).iconWidth(dp(45)).position(Position.TOP);
                icon(res).icon.padding(dp(5));
                textPadding(dp(5)).textSize(sp(12));
                icon.back(new StyleRipple(Color.PRESS, new Style(Color.WHITE).radius(dp(3)), new Style(0xFF878F91).radius(dp(3))));
                layout.add(this, new Poi(Pos.MATCH, Pos.MATCH, 1f));

                onClick(view -> {
                    ProjectApplication.log("分享目标：" + platform.toString());
                    // The action is registered before dismiss() is called below, so it is bound to
                    // this close; the cancel path never registers one.
                    onDismissFinish(new Call<CustomDialog>() {
                        @Override
                        public void run(CustomDialog data) {
                            if (platform == SHARE_MEDIA.EMAIL) {//复制链接
                                Sys.setClipboard(context, shareUrl);
                                projectActivity.success("复制成功!");
                            } else if (platform == SHARE_MEDIA.WXWORK) {
                                UmengShare.shareWxapp(activity, shareUrl
                                        , Func.appName(app)
                                        , Func.appShareTxt(app)
                                        , new UMImage(activity, Func.appShareIcon(app))
                                        , "YOUR_WX_MINIPROGRAM_ID"
                                        , "pages/storeModules/store/store?uid=" + projectActivity.projectApplication.projectUser.id, null);
                            } else if (platform == SHARE_MEDIA.MORE) {
                                // MORE copies the link and also passes the app name and link to
                                // Sys.share, so the link is on the clipboard whichever target the
                                // user then picks.
                                Sys.setClipboard(context, shareUrl);
                                Sys.share(activity, Func.appName(app), shareUrl);
                            } else {
                                // WeChat, Moments, QQ, the ByteDance entry and SMS all go through
                                // UmengShare.share with the same link, name, text and icon,
                                // differing only in the platform passed.
                                UmengShare.share(activity, shareUrl
                                        , Func.appName(app)
                                        , Func.appShareTxt(app)
                                        , new UMImage(activity, Func.appShareIcon(app))
                                        , platform, null);
                            }
                        }
                    });
                    dismiss();
                });
            }
        }
    }
}
