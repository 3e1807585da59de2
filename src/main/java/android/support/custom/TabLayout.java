/*
 * A tab screen: a vertical layout with the page area (weight 1) above a strip of tab buttons.
 * addPage builds a ControlView, which stacks its page at full size in layoutPage and adds itself
 * to layoutItem. Selecting a tab clears every button, brings that tab's page to the front and
 * marks its button selected. onLoadItem is read while a button is being built, so it must be set
 * before addPage. onPageShow is read at each selection.
 */
package android.support.custom;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.ui.IconView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.view.View;

/**
 * 标签按钮布局 - 底部水平标签布局 可任意增加按钮, 可点击
 */
public class TabLayout extends LinearLayout {
	private final ArrayList<ControlView> list = new ArrayList<>();
	private Call<IconView> onLoadItem;
	private Call<View> onPageShow;
	public RelativeLayout layoutPage;
	public LinearLayout layoutItem;

	/**
	 * @param context context
	 */
	public TabLayout(Context context) {
		this(context, 0);
	}

	/**
	 * @param context context
	 * @param layoutItemHeight 按钮栏的高度，为0时使用默认高度
	 */
	public TabLayout(Context context, int layoutItemHeight) {
		super(context);
		vertical();
		add(layoutPage = new RelativeLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
		// A height of 0 selects the default of 50dp.
		add(layoutItem = new LinearLayout(context), new Poi(Pos.MATCH, layoutItemHeight == 0 ? dp(50) : layoutItemHeight));
		layoutItem.elevation(dp(10)).back(new Style(Color.WHITE).line(0, 1, 0, 0));
	}

	/**
	 * 选择某一项
	 * @param index 索引
	 * @return this
	 */
	public TabLayout select(int index) {
		// index counts pages in the order addPage was called.
		list.get(index).select();
		return this;
	}

	/**
	 * 标签按钮加载事件，用与设置图标大小，修改按钮样式
	 */
	public TabLayout onLoadItem(Call<IconView> onLoadItem) {
		this.onLoadItem = onLoadItem;
		return this;
	}

	/**
	 * 标签按钮页面加载
	 */
	public TabLayout onPageShow(Call<View> listener) {
		this.onPageShow = listener;
		return this;
	}

	public TabLayout addPage(String text, int icon, int iconSelect, View view) {
		list.add(new ControlView(text, icon, iconSelect, view));
		return this;
	}

	//---------------按钮定义
	private class ControlView extends IconView {
		public View view;//页面

		public ControlView(String text, int icon, int iconSelect, View view) {
			super(TabLayout.this.context);
			text(text).iconWidth(dp(30)).position(Position.TOP);
			this.view = view;
			// Every page is stacked at full size in the same RelativeLayout. The visible page is
			// whichever one is in front.
			layoutPage.add(view, new Pos(Pos.MATCH, Pos.MATCH));
			iconPadding(dp(5)).icon(icon, iconSelect);//icon
			textSize(sp(12)).textColor(Color.GRAY, Res.DeepGreen);
			// Weight 1 on every button makes the buttons share the strip's width equally.
			layoutItem.add(this, new Poi(Pos.MATCH, Pos.MATCH, 1));
			if (onLoadItem != null) onLoadItem.run(this);//加载回调
			onClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select();//点击选择
				}
			});
		}

		//选择
		public void select() {
			// Clears every button before marking this one, so only one tab shows its selected icon
			// and colour.
			for (ControlView control : list) control.setSelected(false);
			// Moves this page on top of the stacked pages. The layout request and invalidate calls
			// that follow make the new order take effect on screen.
			view.bringToFront();
			view.requestLayout();
			view.invalidate();
			setSelected(true);
			if (onPageShow != null) onPageShow.run(view);
		}
	}
}
