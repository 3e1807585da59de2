/*
 * Pairs a gray status label with an animated toggle, in a row or a column depending on position,
 * and makes the whole view clickable. A click anywhere is forwarded to the toggle. The toggle's
 * change callback rewrites the label with the open or close text, then calls the listener set
 * through onChange. open() sets the label and the toggle state directly.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Position;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.widget.AniToggle;
import android.view.View;

import com.braviria.library.base.Theme;

public class ThemeTextToggle extends LinearLayout{

	private final String textOpen;
	private final String textClose;
	public TextView text;
	public AniToggle toggle;
	/**
	 * Shared alignment for both children: vertical centering in a row, horizontal centering in a
	 * column.
	 */
	private Poi pos;
	private Call<Boolean> onChange = null;
	
	public ThemeTextToggle(Context context, Position position, String textOpen, String textClose, int toggleHeightDp) {
		super(context);

		this.textOpen = textOpen;
		this.textClose = textClose;
		
		this.text = new TextView(context)
			.size(sp(12))
			.color(Color.GRAY);

		// The toggle is twice as wide as it is tall; 16 gives 32dp by 16dp.
		this.toggle = new AniToggle(context,
			dp(toggleHeightDp * 2),
			dp(toggleHeightDp), 1);
		this.toggle.color(Color.LIGHTGRAY, Theme.MAIN, Color.WHITE);
		if (position == Position.LEFT || position == Position.RIGHT) {
			pos = new Poi().toVCenter();
		} else if (position == Position.TOP || position == Position.BOTTOM) {
			this.vertical();
			pos = new Poi().toHCenter();
		}
		
		// LEFT and TOP put the text first, RIGHT and BOTTOM put the toggle first, with a 5dp Panel
		// between them.
		if (position == Position.LEFT || position == Position.TOP) {
			this.add(text, pos)
			.add(new Panel(context), new Poi(dp(5), dp(5)))
			.add(toggle, pos);
		} else if (position == Position.RIGHT || position == Position.BOTTOM) {
			this.add(toggle, pos)
			.add(new Panel(context), new Poi(dp(5), dp(5)))
			.add(text, pos);
		}

		// Forwarding the click makes the label and the spacer toggle the switch too.
		back(new StyleRipple(Color.PRESS))
		.onClick(callToggleClick());
    	
    	toggle.onChange(new Call<Boolean>(){@Override public void run(Boolean open) {
    		text.txt(open ? ThemeTextToggle.this.textOpen : ThemeTextToggle.this.textClose);
			// The outside listener is optional and hears the new state only after the label is
			// updated.
			if (onChange != null) {
				onChange.run(open);
			}
    	}});
	}
	
	public ThemeTextToggle(Context context, Position position) {
		this(context, position, "开启", "关闭", 16);
	}
	
	/**
	 * Writes the label here as well as setting the toggle state.
	 */
	public ThemeTextToggle open(boolean open) {
		text.txt(open ? textOpen : textClose);
		toggle.check(open);
		return this;
	}
	
	private View.OnClickListener callToggleClick() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				toggle.callOnClick();
			}
		};
	}
	
	/**
	 * Replaces any earlier listener; null stops forwarding.
	 */
	public ThemeTextToggle onChange(Call<Boolean> onChange) {
		this.onChange = onChange;
		return this;
	}
}
