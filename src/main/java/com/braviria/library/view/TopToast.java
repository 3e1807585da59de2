/*
 * A toast at the top center that shows an icon and a message in a dark rounded box. root wraps
 * back, which sits dp(100) from the top and holds layout. Each content call appends another icon
 * and text pair to layout. show then runs a 300ms fade-in on back.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Ani;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.Toast;
import android.view.Gravity;

public class TopToast extends Toast{

	public RelativeLayout root;
	public RelativeLayout back;
	public LinearLayout layout;
	
	public TopToast(Context context) {
		super(context);

		gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		time(1);
		
		setContent(root = new RelativeLayout(context)
			.add(back = new RelativeLayout(context), new Pos(Pos.MATCH, Pos.CONTENT).top(dp(100))));
		// back is a faint box with 5dp padding that frames the darker layout inside it.
		back.back(new Style(0x11000000).radius(dp(10))).padding(dp(5))
			.add(layout = new LinearLayout(context), new Pos(Pos.MATCH, Pos.CONTENT));
		
		layout.padding(dp(20))
			.back(new Style(0x99000000).radius(dp(10)));
	}
	
	public TopToast content(int resIcon, String message) {
		layout.add(new ImageView(context)
			.res(resIcon),
			new Poi(dp(30), dp(30))
			.toVCenter()
			.right(dp(10)));
		
		// The text fills the rest of the row beside the 30dp icon and its 10dp right gap.
		layout.add(new TextView(context)
			.txt(message)
			.color(Color.WHITE),
			new Poi(Pos.MATCH, Pos.CONTENT)
			.toVCenter());
		
		return this;
	}
	
	@Override
	public void show() {
		super.show();
		// The animation starts only after the toast is shown; alpha goes from 0 to 1 over 300ms,
		// and the move starts at -dp(100).
		back.ani(new Ani().time(300).type(3).alpha(0, 1).move(0, 0, -dp(100), 0));
	}
}
