/*
 * A relative layout that holds one centered IconView, with the icon left of gray text, over a
 * press ripple background. The long constructor lets callers override icon width, text size and
 * padding, where 0 means the defaults of dp(20), sp(12) and dp(10). The short constructor uses
 * those defaults and zero ripple edges. The chained setters forward to the inner IconView and
 * return this view so calls can keep chaining.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;

// 必须要有图标，展示在左侧，文字在右侧，点击事件需要进行 .onClick(...) 设置。
public class ThemeIconLeftSmallView extends RelativeLayout{

	/**
	 * The inner IconView that every setter here writes to; callers may also reach it directly.
	 */
	public IconView content;
	
	public ThemeIconLeftSmallView(Context context, String text, int icon) {
		this(context, text, icon, 0, 0, 0, 0);
	}
	
	public ThemeIconLeftSmallView(Context context, String text, int icon, int left, int top, int right, int bottom) {
		super(context);

        add(content = new IconView(context)
        	.text(text)
        	.iconWidth(dp(20))
        	.position(Position.LEFT),
        	new Pos().toCenter());
        
        content.icon(icon)
        	.iconPadding(dp(3))
        	.textSize(sp(12))
			.textColor(Color.GRAY);

        padding(dp(10));
		// The four edge values go to StyleRipple unchanged; the short constructor passes all
		// zeros.
		back(new StyleRipple(Color.PRESS, left, top, right, bottom));
	}
	
	public ThemeIconLeftSmallView(Context context, String text, int icon,
			int arrowLeft, int arrowTop, int arrowRight, int arrowBottom, 
			int iconWidth, float textSize, int padding) {
		super(context);

        add(content = new IconView(context)
        	.text(text)
        	.iconWidth(iconWidth == 0
        		? dp(20) : iconWidth)
        	.position(Position.LEFT),
        	new Pos().toCenter());
        
        content.icon(icon)
        	.iconPadding(dp(3))
        	.textSize(textSize == 0
        		? sp(12) : textSize)
			.textColor(Color.GRAY);

        padding(padding == 0
        	? dp(10) : padding);
		back(new StyleRipple(Color.PRESS,
			arrowLeft, arrowTop, arrowRight, arrowBottom));
	}

	/**
	 * Sets both icon and text, replacing the gray text color from the constructor.
	 */
	public ThemeIconLeftSmallView color(int color) {
		content.iconColor(color).textColor(color);
		return this;
	}
	
	public ThemeIconLeftSmallView iconPadding(int iconPadding) {
		content.iconPadding(iconPadding);
		return this;
	}
	
	public ThemeIconLeftSmallView textSize(float sp) {
		content.textSize(sp);
		return this;
	}
	
	/**
	 * Overridden only to return this type, so padding can sit in the middle of a chain.
	 */
	@Override
	public ThemeIconLeftSmallView padding(int padding) {
		super.padding(padding);
		return this;
	}
}
