/*
 * Builds one list row for a store record held in a Json object: a 110dp rounded image, then a
 * column with the name, a wrapping row of colored tags from the "mark" list, popularity and credit
 * counters, and a row with grade and distance. Each tag is a nested TagView that tints its pill
 * background with its own text color. Tapping the row opens StoreActivity with the store id.
 * lineBottom adds an optional divider.
 */
package com.braviria.user.standard;

import android.content.Context;
import android.content.Intent;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.WrapLayout;

import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.R;
import com.braviria.user.store.StoreActivity;

public class StoreListItemView extends ThemeItemView {
	public LinearLayout layout;
	public LinearLayout info;
	public WrapLayout layoutTag;
	public LinearLayout layoutOther;
	public LinearLayout layoutButton;

	public StoreListItemView(ProjectActivity activity, Json json, int showMode, int orientation) {
		super(activity, showMode, orientation);
		horizontal();
		
		add(
			new ImageView(context)
				.padding(dp(10))
				.urlRound(json.s("avatar"), R.drawable.image_holder, dp(5))
				.scaleStretch(),
				new Poi(dp(110), dp(110))
		);
		
		add(
			layout = new LinearLayout(context)
				.vertical()
				.padding(0, dp(10), dp(10), dp(10)),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		
		// The name is added without layout params, so it uses the container's defaults.
		layout.add(
			new TextView(context)
				.txt(json.s("name"))
		);
		
		layout.add(
			info = new LinearLayout(context)
				.vertical()
				.padding(0, 0, 0, dp(8)),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		
		// A WrapLayout is used so that any number of tags can flow onto several lines instead of
		// overflowing one row.
		info.add(
			layoutTag = new WrapLayout(context, dp(8)),
				new Poi(Pos.MATCH, Pos.CONTENT).top(dp(5))
		);
		
		// An empty or missing "mark" list is replaced by a new empty list, so the loop runs zero
		// times and the tag area stays empty.
		for (Json j : json.isEmptyList("mark") ? new ArrayList<Json>() : json.getJsonList("mark")) {
			// The tag color is a hex string with "#FF" placed in front. For example, "3A7BD5"
			// becomes "#FF3A7BD5" before parsing.
			layoutTag.add(new TagView(context, Color.parseColor("#FF" + j.s("color")), j.s("name")));
		}
		
		info.add(
			layoutOther = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT).top(dp(8))
		);
		layoutOther.add(
			new TextView(context)
				.txt("人气单量：" + json.i("count"))
				.size(sp(12))
				.color(Color.GRAY),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f)
		);
		// Both counters take weight 1.0 and share the row equally.
		layoutOther.add(
			new TextView(context)
				.txt("信用值：" + json.i("score"))
				.size(sp(12))
				.color(Color.GRAY),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f)
		);
		
		layout.add(
			layoutButton = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		layoutButton.add(
			new TextView(context)
				.txt("综合评分：" + json.f("grade"))
				.color(Color.GRAY)
				.size(sp(12)),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter()
		);
		// When "distance" is empty the row shows a fixed placeholder. Otherwise the integer is
		// formatted by Str.formatDistance.
		layoutButton.add(
			new TextView(context)
				.txt("距离：" + (json.isEmpty("distance") ? "未知" : Str.formatDistance(json.i("distance"))))
				.color(Color.GRAY)
				.size(sp(12)),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter()
		);
		
		// Only the id is passed. Unlike the goods row, no store flag is added.
		onClick(v -> activity.startActivity(new Intent(context, StoreActivity.class).putExtra("id", json.i("id"))));
	}
	
	/**
	 * Adds a full-width divider 1 unit high. Calling it twice adds two.
	 */
	public StoreListItemView lineBottom() {
		superAdd(new Panel(context).back(Color.LINE), new Poi(Pos.MATCH, 1));
		return this;
	}
	
	/**
	 * A pill-shaped tag: its text uses the given color, and its background uses the same color
	 * with alpha 20 and a 20dp radius.
	 */
	public static class TagView extends LinearLayout {
		public TagView(Context context, int color, String name) {
			super(context);
			add(
				new TextView(context)
					.txt(name)
					.size(sp(10))
					.color(color)
			);
			padding(dp(10), dp(2), dp(10), dp(2))
				.back(new Style(Color.setAlpha(color, 20)).radius(dp(20)));
			// The 8dp right margin sets the gap between neighboring tags.
			pos(new Poi().right(dp(8)));
		}
	}
}
