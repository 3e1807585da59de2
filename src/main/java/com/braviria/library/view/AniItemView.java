/*
 * Builds a vertical tab item: a 30dp Lottie icon over a small label, with a faint ripple
 * background.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.jar.LottieImageView;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;

import com.braviria.library.base.Theme;

public class AniItemView extends LinearLayout {

    public LottieImageView icon;
    public TextView text;

    /**
     * 获取组件
     */
    public AniItemView(Context context, String title, int icon, int padding) {
        // Applies the same padding to all four sides of the icon.
        this(context, title, icon, padding, padding, padding, padding);
    }

    public AniItemView(Context context, String title, int icon, int left, int top, int right, int bottom) {
        super(context);
        vertical().padding(0, dp(3), 0, 0);
        add(this.icon = new LottieImageView(context).res(icon).count(0), new Poi(dp(30), dp(30)).toHCenter());
        // The tint comes from a supplier that checks isSelected, giving Theme.MAIN when this view
        // is selected and gray otherwise; the label is given the same two colors.
        this.icon.padding(left, top, right, bottom).color(() -> isSelected() ? Theme.MAIN : Color.GRAY).play();
        add(this.text = new TextView(context).txt(title).color(Color.GRAY, Theme.MAIN).size(sp(10)), new Poi().toHCenter());
        back(new StyleRipple(0x05000000));
    }

}
