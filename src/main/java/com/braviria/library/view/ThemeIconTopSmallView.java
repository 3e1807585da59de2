/*
 * The compact variant of the top-icon view: a 24dp icon above 10sp text, with 2dp padding and a
 * press ripple. The onClick override only narrows the return type for chaining.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.Position;
import android.support.ui.StyleRipple;
import android.view.View;

// 尺寸比较小，有icon则展示在上面，文字展示在下面，点击事件需要进行 .onClick(...) 设置。
public class ThemeIconTopSmallView extends IconView{

	public ThemeIconTopSmallView(Context context, String text, int icon) {
		super(context);

		text(text)
			.iconWidth(dp(24))
			.position(Position.TOP);

        padding(dp(2));
		back(new StyleRipple(Color.PRESS));

        icon(icon)
        	.iconPadding(dp(2))
        	.textSize(sp(10))
        	.textPadding(dp(2));
	}
	
	@Override
	public ThemeIconTopSmallView onClick(View.OnClickListener clickBack) {
		super.onClick(clickBack);
		return this;
	}
}
