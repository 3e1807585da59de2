/*
 * Builds one list row for a worker record held in a Json object: a circular 110dp avatar, then a
 * column with a name row that ends in a star-score view, category text, popularity and credit
 * counters, and a row with distance and a button. The button's text and colors depend on whether
 * "finishTime" is still ahead of the current timestamp, checked once during construction. Tapping
 * the row opens WorkerActivity. buttonVisible, buttonClick and lineBottom return this for
 * chaining.
 */
package com.braviria.user.standard;

import android.content.Intent;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.simple.SimpleScoreView;
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.R;
import com.braviria.user.base.Func;
import com.braviria.user.worker.WorkerActivity;

public class WorkerListItemView extends ThemeItemView {
	public LinearLayout layout;
	public LinearLayout layoutName;
	public TextView textName;
	public LinearLayout info;
	public LinearLayout layoutTag;
	public LinearLayout layoutButton;
	public TextView button;

	public WorkerListItemView(ProjectActivity activity, Json json, int showMode, int orientation) {
		super(activity, showMode, orientation);
		horizontal();
		
		add(
			new ImageView(context)
				.padding(dp(10))
				.urlCircle(json.s("avatar"), R.drawable.image_holder)
				.scaleStretch(),
				new Poi(dp(110), dp(110))
		);
		
		add(
			layout = new LinearLayout(context)
				.vertical()
				.padding(0, dp(10), dp(10), dp(10)),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		
		layout.add(
			layoutName = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		
		layoutName.add(
			textName = new TextView(context)
				.txt(json.s("name")),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter()
		);
		
		// When "open" is false, the name loses its weight so the gray label takes the free width,
		// with the score view placed after it.
		if (!json.b("open")) {
			textName.pos(new Poi().toVCenter());
			layoutName.add(
				new TextView(context)
					.txt("[不对外接单]")
					.color(Color.GRAY)
					.size(sp(12)),
					new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).left(dp(5)).toVCenter()
			);
		}
		
		// The score view comes last in the name row, sized from dp(16) and vertically centered
		// next to the name.
		layoutName.add(new SimpleScoreView(context, json.f("grade"), dp(16)), new Poi().toVCenter());
		
		// The fixed 48dp height keeps rows aligned regardless of how long the category text is.
		layout.add(
			info = new LinearLayout(context)
				.vertical(),
				new Poi(Pos.MATCH, dp(48)).top(dp(5))
		);
		
		info.add(
			new TextView(context)
				.singleLine(true)
				.txt(Func.categoryText(activity.projectApplication, " | ", json.s("category")))
				.color(Theme.MAIN)
				.size(sp(12))
		);
		
		info.add(
			layoutTag = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT).top(dp(8))
		);
		
		layoutTag.add(
			new TextView(context)
				.txt("人气单量：" + json.i("count"))
				.size(sp(12))
				.color(Color.GRAY),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f)
		);
		layoutTag.add(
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
		
		// A missing "distance" shows a placeholder. Otherwise the value is formatted by
		// Str.formatDistance.
		layoutButton.add(
			new TextView(context)
				.txt("距离：" + (json.isEmpty("distance") ? "未知" : Str.formatDistance(json.i("distance"))))
				.color(Color.GRAY)
				.size(sp(12)),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter()
		);
		layoutButton.add(
			button = new TextView(context)
				.txt(json.i("finishTime") > Str.getTimeStamp() ?
					("还剩" + Str.timeCount(json.i("finishTime") - Str.getTimeStamp())):
					"立即下单"
				)
				.color(json.i("finishTime") > Str.getTimeStamp() ? Color.GRAY : Color.WHITE)
				.size(sp(12))
				.padding(dp(15), dp(3), dp(15), dp(3))
				.back(new StyleRipple(Color.PRESS, new Style(json.i("finishTime") > Str.getTimeStamp() ? Color.MEMO : Res.DeepRed).radius(dp(20)), new Style(Theme.MAIN).radius(dp(20))))
		);
		
		// The row tap opens the worker page regardless of the button state.
		onClick(v -> activity.startActivity(new Intent(context, WorkerActivity.class).putExtra("id", json.i("id"))));
	}
	
	public WorkerListItemView buttonVisible(int visibleMode) {
		button.visible(visibleMode);
		return this;
	}
	
	/**
	 * The listener is attached whatever the button shows, including while the remaining-time text
	 * is displayed.
	 */
	public WorkerListItemView buttonClick(View.OnClickListener l) {
		button.onClick(l);
		return this;
	}
	
	/**
	 * Adds a full-width divider 1 unit high, and another on each further call.
	 */
	public WorkerListItemView lineBottom() {
		superAdd(new Panel(context).back(Color.LINE), new Poi(Pos.MATCH, 1));
		return this;
	}
}
