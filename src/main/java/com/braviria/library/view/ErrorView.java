/*
 * Shows a single error image, 120 by 110dp, centered in the layout, with no text or retry action.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;

import com.braviria.library.R;

/**
 * 加载失败空布局
 */
public class ErrorView extends RelativeLayout {

    /**
     * 加载失败空布局
     */
    public ErrorView(Context context) {
        super(context);
        add(new ImageView(context).res(R.mipmap.img_error), new Pos(dp(120), dp(110)).toCenter());
    }

}
