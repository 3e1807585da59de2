/*
 * A white rounded card. The outer vertical layout only supplies margins, and an inner layout holds
 * the content. add, padding, horizontal and vertical act on the inner layout, while superAdd
 * places views in the outer one beside the card. Margins follow the item's place in a list so that
 * stacked cards keep even gaps. Setting a click or long-click listener swaps the plain background
 * for a ripple of the same shape.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.view.View;

import com.braviria.library.base.Func;

public class ThemeItemView extends LinearLayout{

	/**
	 * The card's inner layout; every overridden add and padding call lands here.
	 */
	public LinearLayout layout;
	
	public ThemeItemView(Context context) {
		this(context, 0, 1);
	}
	
	public ThemeItemView(Context context, int index, int length) {
		this(context, index, length, 0);
	}
	
	public ThemeItemView(Context context, int index, int length, int space) {
		super(context);

		// Calls super.vertical because the overridden vertical() acts on layout, which is still
		// unassigned at this point.
		super.vertical();

		space = space == 0 ? dp(15) : space;
        // Only the first item gets the full space on top and only the last gets it at the bottom;
        // inner edges get half, so two neighbours together leave one full space. With space 30px,
        // item 1 of 3 gets 15px above and below.
        super.add(layout = new LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT)
        	.margin(space, index == 0 ? space : space / 2, space, index == length - 1 ? space : space / 2));

        layout.back(
        	new Style(Color.WHITE).radius(dp(10)));
	}
	
	/**
	 * Replaces the card's position, discarding the index-based margins from the constructor.
	 */
	public ThemeItemView margin(int left, int top, int right, int bottom) {
		this.layout.pos(new Poi(Pos.MATCH, Pos.CONTENT).margin(left, top, right, bottom));
		return this;
	}
	
	public ThemeItemView margin(int dp) {
		return margin(dp, dp, dp, dp);
	}
	
	public ThemeItemView superAdd(View view) {
		super.add(view);
		return this;
	}
	
	public ThemeItemView superAdd(View view, Poi poi) {
		super.add(view, poi);
		return this;
	}

	@Override
	public ThemeItemView horizontal() {
		this.layout.horizontal();
		return this;
	}

	@Override
	public ThemeItemView vertical() {
		this.layout.vertical();
		return this;
	}
	
	/**
	 * The divider type follows the inner layout's orientation: Func.addLine for vertical,
	 * Func.addLineVertical otherwise.
	 */
	public ThemeItemView addLine() {
		if (layout.getOrientation() == LinearLayout.VERTICAL) {
			Func.addLine(layout);
		} else {
			Func.addLineVertical(layout);
		}
		
		return this;
	}
	
	public ThemeItemView paddingTopBottom() {
		return this.padding(0, dp(10), 0, dp(10));
	}

	@Override
	public ThemeItemView padding(int left, int top, int right, int bottom) {
		this.layout.padding(left, top, right, bottom);
		return this;
	}

	@Override
	public ThemeItemView add(View view) {
		this.layout.add(view);
		return this;
	}

	@Override
	public ThemeItemView add(View view, Poi poi) {
		this.layout.add(view, poi);
		return this;
	}
	
	@Override
	public ThemeItemView onClick(View.OnClickListener clickBack) {
		// The ripple keeps the same white rounded style, so the card looks unchanged until
		// pressed; the listener itself is set on the outer view.
		this.layout.back(
		new StyleRipple(Color.PRESS,
			new Style(Color.WHITE).radius(dp(10)),
			new Style(Color.WHITE).radius(dp(10))));
		super.onClick(clickBack);
		return this;
	}
	
	@Override
	public ThemeItemView onLongClick(View.OnLongClickListener clickBack) {
		this.layout.back(
		new StyleRipple(Color.PRESS,
			new Style(Color.WHITE).radius(dp(10)),
			new Style(Color.WHITE).radius(dp(10))));
		super.onLongClick(clickBack);
		return this;
	}
}
