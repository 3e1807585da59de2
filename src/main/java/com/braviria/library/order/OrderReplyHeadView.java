/*
 * Header for a reply list. The top row shows the average grade as a number and as five stars, plus
 * the good and bad percentages. Below it are three filter tags for all, good and bad replies.
 * update(json) fills both parts from grade, countReply, countReplyGood and countReplyBad. Tags
 * read the activity's type to preselect one. A tap, ignored while the activity is loading, selects
 * only that tag and asks the activity to load replies for its id (1, 2 or 3).
 */
package com.braviria.library.order;

import android.content.Context;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.WrapLayout;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.Func;
import com.braviria.library.base.Theme;

public class OrderReplyHeadView extends LinearLayout {
	public OrderReplyListActivity activity;
	public TopGradeLayout topGradeLayout;
	public TopTagLayout topTagLayout;

	public OrderReplyHeadView(final OrderReplyListActivity activity) {
		super(activity);
		this.activity = activity;
		this.vertical().back(Color.WHITE).padding(0,dp(10),0,dp(10));
		this.add(topGradeLayout = new TopGradeLayout(context),new Poi(Pos.MATCH,Pos.CONTENT));
		Func.addLine(this);
		this.add(topTagLayout = new TopTagLayout(context, dp(10)), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(20), dp(15), dp(15), dp(15)));
	}

	public class GradeView extends LinearLayout {
		private int size;
		/**
		 * size is each star's side in pixels. Each star is padded by size/8.
		 */
		public GradeView(Context context, int size, float grade) {
			super(context);
			this.size = size;
			update(grade);
		}

		public void update(float grade) {
			this.removeAllViews();
			// Star i is filled when grade >= i, so 3.7 gives three filled and two empty stars.
			// There are no half stars.
			for (int i = 1; i <= 5; i++)
				this.add(new ImageView(context).res((grade >= i) ? R.mipmap.icon_grade : R.mipmap.icon_grade_n).padding((int) (size / 8f)), new Poi(size, size));
		}
	}
	// 更新UI
	public void update(Json json) {
		topGradeLayout.update(json);
		topTagLayout.update(json);
	}

	// 顶部
	class TopGradeLayout extends LinearLayout {
		public TextView textGrade;
		public GradeItemView grade5,grade1;
		private LinearLayout layoutGrade;
		public GradeView gradeView;
		public TopGradeLayout(Context context) {
			super(context);
			this.padding(dp(10)).back(Color.WHITE);
			this.add(textGrade = new TextView(context).txt("0.0").size(sp(30)).padding(dp(10), 0, dp(10), 0), new Poi().toVCenter());
			layoutGrade = new LinearLayout(context).vertical();
			this.add(layoutGrade, new Poi(Pos.MATCH, Pos.CONTENT, 1.0F).toVCenter());
			layoutGrade.add(new TextView(context).txt("综合评分").size(sp(10)).color(Color.GRAY).padding(dp(2), 0, 0, dp(5)));
			layoutGrade.add(gradeView = new GradeView(context, dp(22), 0f));
			this.add(grade5 = new GradeItemView(context, "5星好评", "0%"));
			this.add(grade1 = new GradeItemView(context, "1星差评", "0%"));
		}

		public void update(Json json) {
			textGrade.txt(json.f("grade"));
			gradeView.update(json.f("grade"));
			// Integer percentage rounded down, and 0 replies shows 0 instead of dividing by zero.
			// For example, 7 good of 9 gives 700/9 = 77%.
			grade5.update(((json.i("countReply") == 0) ? "0" : json.i("countReplyGood") * 100 / json.i("countReply")) + "%");
			grade1.update(((json.i("countReply") == 0) ? "0" : json.i("countReplyBad") * 100 / json.i("countReply")) + "%");
		}

		class GradeItemView extends LinearLayout {
			public TextView textValue;
			public GradeItemView(Context context, String name, String value) {
				super(context);
				this.vertical().padding(dp(5), 0, dp(15), 0);
				this.add(new TextView(context).txt(name).size(sp(10)).color(Color.GRAY).padding(0, 0, 0, dp(5)), new Poi().toHCenter());
				this.add(textValue = new TextView(context).txt(value), new Poi().toHCenter());
			}
			public void update(String value) { textValue.txt(value); }
		}
	}

	// 标签
	class TopTagLayout extends WrapLayout {
		public TagView tag1,tag2,tag3;
		public ArrayList<TagView> list;
		public TopTagLayout(Context context, int spacing) {
			super(context, spacing);
			list = new ArrayList<>();
			this.back(Color.WHITE);
			this.add(tag1 = new TagView(context, R.mipmap.icon_reply_all, "全部(0)", 1));
			this.add(tag2 = new TagView(context, R.mipmap.icon_reply_good, "好评(0)", 2));
			this.add(tag3 = new TagView(context, R.mipmap.icon_reply_bad, "差评(0)", 3));
		}
		public void update(Json json) {
			// Each count goes in parentheses after its label, so 12 replies show as 全部(12).
			tag1.update("全部(" + json.i("countReply") +")");
			tag2.update("好评(" + json.i("countReplyGood") +")");
			tag3.update("差评(" + json.i("countReplyBad") +")");
		}
		class TagView extends LinearLayout {
			public TextView textValue;
			public int id;
			public TagView(Context context, int img, String name, final int id) {
				super(context);
				this.id = id;
				// A tag starts selected when its id equals the activity's type at construction.
				// The icon and text get the same selected state, so they use their second (white)
				// color together with the Theme.MAIN background.
				this.padding(dp(10), dp(5), dp(10), dp(5)).select(OrderReplyHeadView.this.activity.type == id);
				this.add(new ImageView(context).res(img, img).padding(dp(4)).color(Color.GRAY, Color.WHITE).select(OrderReplyHeadView.this.activity.type == id),  new Poi(dp(20), dp(20)).toVCenter());
				this.add(textValue = new TextView(context).txt(name).size(sp(12)).color(Color.GRAY, Color.WHITE).select(OrderReplyHeadView.this.activity.type == id), new Poi().toVCenter());
				this.back(new Selector(new Style(Color.WHITE).radius(dp(5)).stroke(1, Color.GRAY), new Style(Theme.MAIN).radius(dp(5))));
				// Each tag registers itself in the shared list, so a tap can deselect all of them.
				list.add(this);
				this.onClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Taps are ignored while the activity is loading, so the highlighted tag
						// always matches the replies being loaded.
						if (!OrderReplyHeadView.this.activity.isLoading) {
							for (TagView v : list) v.select(false);
							select(true);
							OrderReplyHeadView.this.activity.loadReply(id);
						}
					}
				});
			}
			public void update(String name) { textValue.txt(name); }
		}
	}
}
