/*
 * Placeholder image shown when a list is empty. normal and orderNotLogin switch between the plain
 * image and a larger image with a login prompt.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.TextView;

import com.braviria.library.R;
import com.braviria.library.base.Theme;

/**
 * 默认加载空布局
 */
public class EmptyView extends RelativeLayout {

    public ImageView image;
    public TextView text;

    public EmptyView(Context context) {
        super(context);
        add(image = new ImageView(context).res(R.mipmap.img_enpty).color(Theme.MAIN).alpha(0.3F),
                new Pos(dp(120), dp(110)).toCenter());
    }

    public void normal() {
        image.res(R.mipmap.img_enpty).color(Theme.MAIN).alpha(0.3F).padding(0).pos(new Pos(dp(120), dp(110)).toCenter());
        if (text != null) {
            removeView(text);
            text = null;
        }
    }

    /**
     * Bottom padding on the image and top padding on the text, both centered, push the two apart
     * so the text sits below the picture. The text is created once, and normal removes it again.
     */
    public void orderNotLogin() {
        image.res(R.mipmap.img_enpty).color(Theme.MAIN).alpha(0.3F).padding(0, 0, 0, dp(100)).pos(new Pos(dp(200), dp(257)).toCenter());

        if (text == null) {
            add(text = new TextView(context).txt("您还未登录，请登录后查看。").alpha(0.6F).color(Theme.MAIN).padding(0, dp(100), 0, 0), new Pos().toCenter());
        }
    }

}
