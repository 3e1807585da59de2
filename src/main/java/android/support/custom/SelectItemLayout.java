/*
 * Builds a vertical list of selectable rows from a data list, one SelectItemView per element. Each
 * row adds itself to the shared list field, and getSelects and getSelect read selection state back
 * from those rows. Rows read onText, onIcon, onItemView and onDefault while they are being
 * constructed, so those callbacks must be set before setList. multi and onSelect are read only
 * when a row is clicked. In single mode a click clears every row and then selects the clicked one.
 * In multi mode a click toggles the clicked row.
 */
package android.support.custom;

import android.content.Context;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

/**
 * 选择项布局
 * 
 */
public class SelectItemLayout<T> extends LinearLayout {
	/**
	 * Rows in creation order, appended by each row's constructor. setList never clears this list,
	 * so a second call appends more rows after the existing ones.
	 */
	protected ArrayList<SelectItemView> list = new ArrayList<>();
	protected OnItemSelect<T> onSelect;//选择完成
	protected CallBack<T, String> onText;//设置文字内容
	protected Call<SelectItemView> onItemView;//每一条选择项被创建后
	protected CallBack<T, Boolean> onDefault;//设置默认选择
	protected Call<LinearLayout> onIcon;//创建ICON布局
	/**
	 * -1 means no row starts selected. It is consulted only when onDefault is null.
	 */
	protected int index = -1;//选择某条记录
	protected boolean multi = false;//是否多选

	public SelectItemLayout(Context context) {
		super(context);
		vertical();
	}

	/**
	 * 增加记录数据
	 */
	public SelectItemLayout<T> setList(ArrayList<T> list) {
		for (int i = 0; i < list.size(); i++) {
			T o = list.get(i);
			// onDefault takes priority over index. For example, with onDefault null and index 2,
			// only the third row starts selected.
			boolean select = onDefault != null ? onDefault.run(o) : index == i;//默认选中
			add(new SelectItemView(o, select, i), new Poi(Pos.MATCH, Pos.CONTENT));
		}
		return this;
	}

	//获取所有选择项
	public ArrayList<T> getSelects() {
		ArrayList<T> items = new ArrayList<>();
		// Items come back in row creation order. The result is empty when nothing is selected.
		for (SelectItemView view : list) {
			if (view.isSelected()) items.add(view.item);
		}
		return items;
	}

	//获取单个选择项
	public T getSelect() {
		// Returns the first selected row's item in creation order, or null when no row is
		// selected. In multi mode any later selected rows are ignored.
		for (SelectItemView view : list) {
			if (view.isSelected()) return view.item;
		}
		return null;
	}

	public SelectItemLayout<T> onSelect(OnItemSelect<T> listener) {
		onSelect = listener;
		return this;
	}

	public SelectItemLayout<T> onText(CallBack<T, String> callBack) {
		onText = callBack;
		return this;
	}

	public SelectItemLayout<T> onItemView(Call<SelectItemView> call) {
		onItemView = call;
		return this;
	}

	public SelectItemLayout<T> onDefault(CallBack<T, Boolean> callBack) {
		onDefault = callBack;
		return this;
	}

	public SelectItemLayout<T> onIcon(Call<LinearLayout> call) {
		onIcon = call;
		return this;
	}

	public SelectItemLayout<T> onIcon() {
		onIcon = new Call<LinearLayout>() {
			@Override
			public void run(LinearLayout p) {
				// Default icon: a 10dp square, vertically centred, with a 10dp right margin. It is
				// added to the row before the text view.
				p.add(new SelectItemIconView(context), new Poi(dp(10), dp(10)).toVCenter().right(dp(10)));
			}
		};
		return this;
	}

	public SelectItemLayout<T> index(int index) {
		this.index = index;
		return this;
	}

	public SelectItemLayout<T> multi(boolean multi) {
		this.multi = multi;
		return this;
	}

	//选择项
	public class SelectItemView extends LinearLayout {
		public T item;
		public TextView text;

		public SelectItemView(T item, boolean select, int position) {
			super(SelectItemLayout.this.context);//构造
			this.item = item;
			// Registers the row in the outer list, which is the only place the outer layout tracks
			// its rows.
			list.add(this);
			// The icon hook runs before the text is added, so the icon content comes first in the
			// row.
			if (onIcon != null) onIcon.run(this);//图标
			// Falls back to toString when no onText callback is set. Weight 1 lets the text take
			// up the rest of the row's width.
			add(text = new TextView(context).txt(onText == null ? item.toString() : onText.run(item))
					.color(Color.GRAY, Color.FONT).toVCenter(), new Poi(Pos.MATCH, Pos.CONTENT, 1f).toVCenter());
			// Every row except the first (position 0) gets a 1px top line, so rows are separated
			// without a line above the list.
			padding(dp(10)).back(new StyleRipple(Color.PRESS, new Style(Color.WHITE).line(0, position == 0 ? 0 : 1, 0, 0), new Style(Color.WHITE)));
			select(select).onClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single mode every row, including this one, is cleared first, so clicking
					// an already selected row leaves it selected. onSelect then always receives
					// true in single mode.
					if (multi) select(!isSelected());
					else {
						for (SelectItemView view : list) view.select(false);
						select(true);
					}
					if (onSelect != null) onSelect.select(SelectItemView.this.item, isSelected());
				}
			});
			// Runs last, so this hook sees the finished row and can change its text, padding or
			// background.
			if (onItemView != null) onItemView.run(this);
		}
	}

	//图标布局
	public static class SelectItemIconView extends RelativeLayout {
		public SelectItemIconView(Context context) {
			super(context);
			padding(dp(2)).back(new Style(Color.WHITE).radius(dp(5)).stroke(1, Color.GRAY));
			add(new Panel(context).back(new Selector(Color.WHITE, Color.FONT, dp(5))), new Pos(Pos.MATCH, Pos.MATCH));
		}
	}

	/**
	 * 选择项选择接口
	 */
	public interface OnItemSelect<T> {
		public void select(T item, boolean select);
	}
}
