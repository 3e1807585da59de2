/*
 * Wraps a centered IconView that has the icon above small gray text, padded 10dp. onClick adds a
 * ripple background with per-corner radii before attaching the listener.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;
import android.view.View;

public class ActionButtonView extends RelativeLayout {

    public IconView content;

    /**
     * 获取一个动作按钮
     */
    public ActionButtonView(Context context, String title, int image) {
        this(context, title, image, 0);
    }

    /**
     * 获取一个动作按钮
     */
    public ActionButtonView(Context context, String title, int image, int imageSize) {
        super(context);
        // An imageSize of 0 selects the default 50dp icon width.
        add(content = new IconView(context).text(title).iconWidth(imageSize == 0 ? dp(50) : imageSize).position(Position.TOP), new Pos().toCenter());
        content.icon(image).iconPadding(dp(5)).textSize(sp(12)).textPadding(0, 0, 0, dp(5)).textColor(Color.GRAY);
        padding(dp(10));
    }

    @Override
    public ActionButtonView onClick(View.OnClickListener listener) {
        // Square corners: all four radii are zero.
        return onClick(listener, 0, 0, 0, 0);
    }

    /**
     * 添加点击事件 ripple
     */
    public ActionButtonView onClick(View.OnClickListener click, int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // Radii go clockwise from the top-left corner; the ripple replaces any earlier background.
        back(new StyleRipple(Color.PRESS, leftTop, rightTop, rightBottom, leftBottom));
        super.onClick(click);
        return this;
    }

}
