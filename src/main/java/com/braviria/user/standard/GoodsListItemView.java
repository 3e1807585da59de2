/*
 * Builds one list row for a goods record held in a Json object: a 110dp square image on the left
 * and, on the right, a vertical column with a name row, a fixed-height info block and a price row
 * that ends in an action button. Every value is read from the Json once, inside the constructor,
 * so the row does not follow later changes to that object. Tapping anywhere on the row opens
 * GoodsActivity. Callers control the button and an optional bottom divider through chainable
 * methods that return this.
 */
package com.braviria.user.standard;

import android.content.Intent;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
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
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.R;
import com.braviria.user.goods.GoodsActivity;
import com.braviria.user.store.StoreActivity;

/**
 * The public fields keep references to inner containers and the button so callers can adjust the
 * row after it is built.
 */
public class GoodsListItemView extends ThemeItemView {
	public LinearLayout layout;
	public LinearLayout layoutName;
	public TextView textName;
	public LinearLayout info;
	public LinearLayout layoutTag;
	public LinearLayout layoutButton;
	public TextView button;

	public GoodsListItemView(ProjectActivity activity, Json json, int showMode, int orientation) {
		super(activity, showMode, orientation);
		// Lays the image and the right-hand column side by side.
		horizontal();
		
		add(
			new ImageView(context)
				.padding(dp(10))
				.urlRound(json.s("avatar"), R.drawable.image_holder, dp(5))
				.scaleStretch(),
				new Poi(dp(110), dp(110))
		);
		
		// MATCH width lets this column take the space the fixed 110dp image leaves.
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
		
		// With weight 1.0 the name fills the rest of the name row when nothing else is added to
		// it.
		layoutName.add(
			textName = new TextView(context)
				.txt(json.s("name")),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter()
		);
		
		// When "open" is false, the name drops its weight and sizes to its text, so the gray label
		// added next takes the remaining width with a 5dp gap.
		if (!json.b("open")) {
			textName.pos(new Poi().toVCenter());
			layoutName.add(
				new TextView(context)
					.txt("[不对外开放]")
					.maxLines(1)
					.color(Color.GRAY)
					.size(sp(12)),
					new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).left(dp(5)).toVCenter()
			);
		}
		
		// The 48dp fixed height keeps rows the same height whatever the detail and tag texts
		// contain.
		layout.add(
			info = new LinearLayout(context)
				.vertical(),
				new Poi(Pos.MATCH, dp(48)).top(dp(5))
		);
		
		// The numeric "category" value is passed to category.get, and that entry's name is shown
		// in brackets before the "detail" text.
		info.add(
			new TextView(context)
				.txt("[" + activity.projectApplication.category.get(json.i("category")).name + "] " + json.s("detail"))
				.singleLine(true)
				.padding(dp(5), dp(1), dp(5), dp(1))
				.back(new Style(Color.MEMO).radius(dp(10)))
				.color(Color.GRAY)
				.size(sp(10)),
				new Poi(Pos.CONTENT, Pos.CONTENT)
		);
		
		info.add(
			layoutTag = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT).top(dp(8))
		);
		
		// The two counters each get weight 1.0, so they split the tag row evenly.
		layoutTag.add(
			new TextView(context)
				.txt("人气单量：" + json.i("count"))
				.size(sp(12))
				.color(Color.GRAY),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f)
		);
		layoutTag.add(
			new TextView(context)
				.txt("服务时长：" + json.i("duration") + "分钟")
				.size(sp(12))
				.color(Color.GRAY),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f)
		);
		
		layout.add(
			layoutButton = new LinearLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT)
		);
		
		// The span from 0 to 1 covers only the leading currency sign, drawing it gray at 60% size.
		// A price of 19.9 shows as "￥ 19.9" with only the sign reduced.
		layoutButton.add(
			new TextView(context)
				.txt("￥ " + json.f("price"))
				.color(Res.DeepYellow)
				.size(sp(16))
				.spanColorSize(Color.GRAY, 0.6f, 0, 1),
				new Poi().toVCenter()
		);
		// The span from 0 to 3 shrinks the three-character prefix to 80%, leaving the number at
		// full size.
		layoutButton.add(
			new TextView(context)
				.txt("原价￥ " + json.f("rawPrice"))
				.size(sp(12))
				.color(Color.GRAY)
				.spanSize(0.8f, 0, 3),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).top(dp(2)).left(dp(10)).toVCenter()
		);
		// The button gets no layout params here. It stays visible and has no click handler until
		// buttonVisible or buttonClick is called.
		layoutButton.add(
			button = new TextView(context)
				.txt("立即下单")
				.color(Color.WHITE)
				.size(sp(12))
				.padding(dp(15), dp(3), dp(15), dp(3))
				.back(new StyleRipple(Color.PRESS, new Style(Res.DeepRed).radius(dp(20)), new Style(Theme.MAIN).radius(dp(20))))
		);
		
		// The flag tells GoodsActivity whether the row is shown inside a StoreActivity. The id is
		// read from the captured Json when the tap happens.
		onClick(v -> activity.startActivity(new Intent(context, GoodsActivity.class).putExtra("id", json.i("id")).putExtra("store", activity instanceof StoreActivity)));
	}
	
	/**
	 * Passes the mode straight to the button and returns this, so it can be chained after the
	 * constructor.
	 */
	public GoodsListItemView buttonVisible(int visibleMode) {
		button.visible(visibleMode);
		return this;
	}
	
	/**
	 * Sets a listener on the button only. Taps elsewhere on the row still go to the row handler.
	 */
	public GoodsListItemView buttonClick(View.OnClickListener l) {
		button.onClick(l);
		return this;
	}
	
	/**
	 * Adds a full-width separator with a height of 1 rather than dp(1). Each call adds another
	 * separator.
	 */
	public GoodsListItemView lineBottom() {
		superAdd(new Panel(context).back(Color.LINE), new Poi(Pos.MATCH, 1));
		return this;
	}
}
