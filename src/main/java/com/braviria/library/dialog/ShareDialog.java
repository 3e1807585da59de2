/*
 * Bottom sheet with the same title, two rows of four platform buttons and cancel bar as the
 * app-share dialog, but it does no sharing itself. A tapped button registers a callback through
 * onDismissFinish and then dismisses. That callback passes the button's SHARE_MEDIA to the onShare
 * Call given to the constructor, which decides what to do. Cancel dismisses without calling
 * onShare.
 */
package com.braviria.library.dialog;

import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.tool.Color;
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
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends CustomDialog {
    /**
     * Called with the tapped button's platform; it is not called on cancel.
     */
    private Call<SHARE_MEDIA> onShare;

    public ShareDialog(Activity activity, Call<SHARE_MEDIA> onShare) {
        super(activity);
        this.onShare = onShare;

        // The content is full width, sized to its content and anchored to the bottom; the show and
        // dismiss animations below use mirrored move offsets.
        contentView(new ShareLayout(activity), new Pos(Pos.MATCH, Pos.CONTENT).toBottom());

        //动画
        showAni(new Ani().alpha(0f, 1f).type(3).move(0, 0, dp(200), 0));
        dismissAni(new Ani().alpha(1f, 0f).type(3).move(0, 0, 0, dp(200)));
    }

    private class ShareLayout extends LinearLayout {
        private LinearLayout root, root2;

        public ShareLayout(Activity activity) {
            super(activity);
            vertical().back(0xFFE7EFF1).onClick(null);//防止事件穿透
            add(new TextView(context).txt("选择要分享到的平台").toCenter().back(new Style(0xFFE7EFF1).line(0, 1, 0, 0)), new Poi(Pos.MATCH, dp(50)));
            add(root = new LinearLayout(context), new Poi(Pos.MATCH, dp(100)));
            add(root2 = new LinearLayout(context), new Poi(Pos.MATCH, dp(100)));

            new ShareButton(root, "微信", R.mipmap.umeng_socialize_wechat, SHARE_MEDIA.WEIXIN);
            new ShareButton(root, "微信小程序", R.mipmap.umeng_socialize_wechat, SHARE_MEDIA.WXWORK);
            new ShareButton(root, "微信朋友圈", R.mipmap.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE);
            new ShareButton(root, "QQ", R.mipmap.umeng_socialize_qq, SHARE_MEDIA.QQ);
            new ShareButton(root2, "抖音", R.mipmap.umeng_socialize_bytedance, SHARE_MEDIA.BYTEDANCE);
            new ShareButton(root2, "短信", R.mipmap.umeng_socialize_sms, SHARE_MEDIA.SMS);
            // The copy-link and mini-program buttons report EMAIL and WXWORK, so an onShare
            // implementation must read those constants as those actions.
            new ShareButton(root2, "复制链接", R.mipmap.umeng_socialize_copyurl, SHARE_MEDIA.EMAIL);
            new ShareButton(root2, "更多分享", R.mipmap.umeng_socialize_menu_default, SHARE_MEDIA.MORE);


            add(new TextView(context).txt("取消分享").toCenter().back(new StyleRipple(Color.PRESS, new Style(Color.WHITE), new Style(Color.WHITE))).onClick(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            }), new Poi(Pos.MATCH, dp(50)));
        }

        private class ShareButton extends IconView {
            public ShareButton(LinearLayout layout, String text, int res, SHARE_MEDIA shareMedia) {
                super(layout.context);
                this.text(text).iconWidth(dp(45)).position(Position.TOP);
                icon(res).icon.padding(dp(5));
                textPadding(dp(5)).textSize(sp(12));
                icon.back(new StyleRipple(Color.PRESS, new Style(Color.WHITE).radius(dp(3)), new Style(0xFF878F91).radius(dp(3))));
                // Weight 1 in a row of four gives each button a quarter of the width.
                layout.add(this, new Poi(Pos.MATCH, Pos.MATCH, 1f));

                onClick(view -> {
                    // onShare runs from the dismiss callback rather than directly in the click, so
                    // the dialog is already closing when the caller acts on the choice.
                    onDismissFinish(data -> onShare.run(shareMedia));
                    dismiss();
                });
            }
        }
    }
}
