/*
 * Builds a task button filled with the given color in rounded corners. The label color is picked
 * by the fill's lightness: dark font on light fills, white on dark ones.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Poi;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.widget.TaskButton;

public class RoundTaskButton extends TaskButton {

	public RoundTaskButton(Context context, String text, String runningText, int color) {
		this(context, text, runningText, color, 0);
	}
	
	public RoundTaskButton(Context context, String text, String runningText, int color, int radius) {
		super(context, text, runningText);
		
		color(Color.isLightColor(color) ? Color.FONT : Color.WHITE).size(sp(12));
		this.icon.pos(new Poi(dp(16), dp(16)).toVCenter());
		padding(dp(5));

		// Both Style layers get the same color and radius, and a radius of 0 resolves to dp(5) in
		// each of them.
		back(new StyleRipple(Color.PRESS, 
			new Style(color).radius(radius == 0 ? dp(5) : radius),
			new Style(color).radius(radius == 0 ? dp(5) : radius)));
	}
}
