/*
 * A centered toast with time 0 that shows lines of white text in a dark rounded box. Each content
 * call appends another text view to layout, vertically centered, and show fades the box in over
 * 300ms. back is placed with top(dp(50)) and bottom(dp(100)) inside root.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Ani;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.Toast;
import android.view.Gravity;

public class ValueToast extends Toast{

	public RelativeLayout root;
	public RelativeLayout back;
	public LinearLayout layout;
	
	public ValueToast(Context context) {
		super(context);

		gravity(Gravity.CENTER);
		time(0);
		
		setContent(root = new RelativeLayout(context)
			.add(back = new RelativeLayout(context), new Pos().top(dp(50)).bottom(dp(100))));
		// back is a faint outer box with 5dp padding around the darker layout.
		back.back(new Style(0x11000000).radius(dp(10))).padding(dp(5))
			.add(layout = new LinearLayout(context));
		
		layout.padding(dp(20))
			.back(new Style(0x99000000).radius(dp(10)));
	}

	public ValueToast content(String message) {
		layout.add(new TextView(context)
			.txt(message)
			.lineSpacing(0, 1.5f)
			.color(Color.WHITE), new Poi().toVCenter());
		return this;
	}
	
	@Override
	public void show() {
		super.show();
		// Same fade as the top toast, but the move starts at +dp(100) instead of -dp(100).
		back.ani(new Ani().time(300).type(4).alpha(0, 1).move(0, 0, dp(100), 0));
	}
}
