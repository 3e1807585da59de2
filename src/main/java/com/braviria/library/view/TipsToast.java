/*
 * A centered toast that shows white message text on a translucent dark rounded box. The time
 * defaults to 1 and goes to Toast.time unchanged.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.Toast;
import android.view.Gravity;

public class TipsToast extends Toast{
	
	public TextView text;
	
	public TipsToast(Context context, String message) {
		this(context, message, 1);
	}
	
	public TipsToast(Context context, String message, int time) {
		super(context);

		gravity(Gravity.CENTER, 0, 0).time(time);

		setContent(text = new TextView(context)
			.txt(message)
			.color(Color.WHITE));
		
		// Padding and background go on the text view itself, so the text forms the whole visible
		// box.
		text.padding(text.dp(20))
			.back(new Style(0x99000000).radius(text.dp(10)));
	}

}
