/*
 * An IconView preset with a 40dp icon above 12sp text, 5dp padding and a press ripple background.
 * onClick is overridden only to return this type, so setup calls can chain after it.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.Position;
import android.support.ui.StyleRipple;
import android.view.View;

// 有icon则展示在上面，文字展示在下面，点击事件需要进行 .onClick(...) 设置。
public class ThemeIconTopLargeView extends IconView{

	public ThemeIconTopLargeView(Context context, String text, int icon) {
		super(context);
        
		text(text)
			.iconWidth(dp(40))
			.position(Position.TOP);

        padding(dp(5));
		back(new StyleRipple(Color.PRESS));

        icon(icon)
        	.iconPadding(dp(2))
        	.textSize(sp(12))
        	.textPadding(dp(5));
	}

	@Override
	public ThemeIconTopLargeView onClick(View.OnClickListener clickBack) {
		super.onClick(clickBack);
		return this;
	}
}
