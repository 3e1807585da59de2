/*
 * Shows a share screen with three entries, for users, workers and stores. Each entry has a QR code
 * and a share button carrying a URL built from the target app key, this application's name and the
 * current user's id. onCreate stacks a gradient background, a header image, a back button and the
 * ShareBox anchored to the bottom of the RelativeLayout.
 */
package com.braviria.library.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconBack;
import android.view.View;

import com.qrcode.library.QrcodeUtil;
import com.braviria.library.R;
import com.braviria.library.base.Func;
import com.braviria.library.project.ProjectActivity;

public class ShareActivity  extends ProjectActivity
{
    public RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setDarkStatusBar();
        setContentView(root = new RelativeLayout(context).back(new Style(GradientDrawable.Orientation.BL_TR, new int[]{0xFFFF6641, 0xFFED4D3A})));

        // The header image is placed 30dp below the status bar, with a fixed height of 488dp.
        root.add(new ImageView(context).res(R.mipmap.img_share_back), new Pos(Pos.MATCH, dp(488)).top(getStatusBarHeight() + dp(30)));

        root.add(new ImageView(context).res(new IconBack(dp(2.3f), Color.WHITE)).padding(dp(15)).back(new StyleRipple(Color.PRESS)).onClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        }), new Pos(dp(50), dp(50)).top(getStatusBarHeight()));

        // The ShareBox is attached last, so it is drawn above the header image where the two
        // overlap.
        root.add(new ShareBox(context), new Pos(Pos.MATCH, Pos.CONTENT).toBottom());
    }

    @Override
    public boolean openUmeng()
    {
        return true;
    }

    private class ShareBox extends RelativeLayout
    {
        public LinearLayout box;

        public ShareBox(Context context)
        {
            super(context);

            // The inner box is centered with a 15dp margin on a translucent dark rounded
            // background, and its three items are stacked 10dp apart.
            add(box = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.CONTENT).margin(dp(15)).toCenter());
            box.back(new Style(0x11000000).radius(dp(10))).padding(dp(10));
            box.add(new ItemBox("user", "分享给用户下载安装，成功下单服务结束后返点。"), new Poi(Pos.MATCH, Pos.CONTENT));
            box.add(new ItemBox("worker", "分享给技师下载安装注册，审核通过后接单并完成服务返点。"), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));
            box.add(new ItemBox("store", "分享给商家下载安装注册，审核通过后接单并完成服务返点。"), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));
        }

        /**
         * One share entry: a left column with a 120dp QR code and caption, and a right column with
         * the title, description and share button.
         */
        private class ItemBox extends LinearLayout
        {
            public LinearLayout layout1;
            public LinearLayout layout2;
            public ImageView qrcode;
            private String shareUrl;

            public ItemBox(String app, String detail)
            {
                super(ShareBox.this.context);
                add(layout1 =new LinearLayout(context).vertical());
                add(layout2 =new LinearLayout(context).vertical().padding(dp(10)));

                layout1.add(qrcode = new ImageView(context), new Poi(dp(120), dp(120)).toVCenter());
                // The link encodes the target app key together with the sharer's application name
                // and user id, so each QR code is specific to both the target app and the current
                // user.
                shareUrl = "https://app.example/?action=share&app=" + app + "&fromApp=" + projectApplication.appConfig.getApplicationName() + "&fromId=" + projectApplication.projectUser.id;
                // The QR bitmap is produced through a callback, so the ImageView stays empty until
                // the bitmap is delivered.
                QrcodeUtil.createQrcode(shareUrl, dp(120), dp(120), Color.WHITE, bitmap-> qrcode.res(bitmap));
                layout1.add(new TextView(context).txt("专属" + Func.appName(app) + "分享码").size(sp(10)).color(Color.WHITE), new Poi().toHCenter());
                layout2.add(new TextView(context).txt("分享" + Func.appName(app)).color(Color.WHITE).paintFakeBold().toCenter(), new Poi());
                layout2.add(new TextView(context).txt(detail).color(0xccFFFFFF).size(sp(12)).lineSpacing(0, 1.3f), new Poi().top(dp(10)));
                layout2.add(new ShareButton(context, app), new Poi(dp(80), dp(24)).toRight().top(dp(20)));
            }

            class ShareButton extends TextView
            {
                public String shareUrl;

                public ShareButton(Context context, String app)
                {
                    super(context);
                    // The button rebuilds the same URL as its ItemBox from the same inputs, so the
                    // QR code and the shared link carry identical parameters.
                    shareUrl = "https://app.example/?action=share&app=" + app + "&fromApp=" + projectApplication.appConfig.getApplicationName() + "&fromId=" + projectApplication.projectUser.id;
                    txt("去分享").color(Color.WHITE).size(sp(12)).toCenter();
                    // The pressed and normal states use the same orange-to-yellow gradient, with
                    // the top color's alpha lowered in the second state.
                    back(new Selector(new Style(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFFFF7408, 0xFFFFD316}).radius(dp(30)), new Style(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFFFF7408, 0xCCFFD316}).radius(dp(30))));
                    onClick(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // This hands the link and the target app's display name to the system
                            // share flow from this activity.
                            Sys.share(ShareActivity.this, Func.appName(app), shareUrl);
                        }
                    });
                }
            };
        }
    }
}
