/*
 * Shows a paged list of order records filtered by time range and order type. A header row holds
 * four time tabs and a drop-down for the order type. Each change writes orderTime or orderType and
 * reloads from the first record. loadHttp posts both filters and an offset to "app_order_count",
 * puts the total into the title and replaces or appends rows. Tapping a row opens that order's
 * detail screen.
 */
package com.braviria.library.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.AniType;
import android.support.attach.CallArrayListView;
import android.support.attach.KeyValue;
import android.support.custom.SelectItemLayout;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.AniValue;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.PopupDialog;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconDown;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.order.detail.OrderDetailActivity;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.RefreshListView;
import com.braviria.library.view.ThemeItemView;

public class MyCountRecordActivity extends ProjectWhiteTitleActivity {

	/**
	 * orderTime is the type of the selected tab (0 to 3, in tab order) and orderType the drop-down
	 * key (0 to 2); every request sends both.
	 */
	private int orderTime = 0, orderType = 0;

	public ControlLayout controlLayout;
	public LoadingLayout loading;
	public RefreshListView<Json> listview;
	public LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setExitButton().setTitle("我的订单");

		setContentView(root = new LinearLayout(context).vertical());
		root.add(controlLayout = new ControlLayout(context), new Poi(Pos.MATCH, dp(40f)));
		root.add(loading = new LoadingLayout(context).setContent(listview = new RefreshListView<>(context)).back(Color.BACK));

		// Each refresh callback passes its own loadHttp flag: the first appends to the list and
		// the second replaces it.
		listview.onRefresh(view -> loadHttp(true), view -> loadHttp(false));
		listview.onGetArrayListView(new CallArrayListView<Json>() {
			@Override
			public View run(int position, ArrayList<Json> content, ViewGroup parent) {
				return new CountRecordView(content.get(position), position, content.size());
			}
		});

		loading.start(view -> loadHttp(false));
	}

	public void loadHttp(boolean append) {
		// size works as an offset: when appending with 20 rows already loaded it sends 20, and
		// otherwise 0 to start again from the beginning.
		new Http(projectApplication, "app_order_count").post(new Json().put("time", orderTime).put("type", orderType).put("size", append ? listview.listview.alist.size() : 0)).onEnd(new HttpBack() {
			@Override
			public void run(int code, String msg, Json data) {
				// The title shows the total count reported by the server, not the number of rows
				// loaded.
				setTitle("共计(" + data.i("count") + ")");
				listview.setContent(data.getJsonList("list"), append);
			}
		}).start();
	}

	public class CountRecordView extends ThemeItemView {

		public CountRecordView(Json data, int position, int length) {
			super(MyCountRecordActivity.this.context, position, length);
			horizontal().padding(dp(12));
			add(new TextView(context).txt(data.s("action")), new Poi(Pos.MATCH, Pos.CONTENT, 1f).toVCenter());
			// The time value is multiplied by 1000 before formatting; for example, 1,700,000,000
			// becomes 1,700,000,000,000.
			add(new TextView(context).txt(Str.dateFormat(data.l("time") * 1000L)).color(Color.GRAY).size(sp(12)), new Poi().toVCenter());
			// The order id goes to the detail screen as the int extra "id".
			onClick(view -> MyCountRecordActivity.this.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("id", data.i("orderId"))));
		}
	}

	public class ControlLayout extends LinearLayout {

		public ArrayList<SelectButton> listButton = new ArrayList<>();

		public ControlLayout(Context context) {
			super(context);
			back(Color.WHITE);
			add(new SelectButton(context, 0, "近一月"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
			add(new SelectButton(context, 1, "近一年"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
			add(new SelectButton(context, 2, "本月"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
			add(new SelectButton(context, 3, "本年"), new Poi(Pos.MATCH, Pos.MATCH, 1f));
			// The first tab starts selected, matching orderTime's initial 0.
			listButton.get(0).select(true);

			// Each key becomes orderType when chosen, and each value is the label shown on the
			// button.
			ArrayList<IntString> listString = new ArrayList<IntString>().a(new IntString(0, "全部订单")).a(new IntString(1, "正常订单")).a(new IntString(2, "异常订单"));
			add(new DropButton(context, listString, listString.get(0).value, (data, position) -> {
				orderType = data.key;
				loading.start(view -> loadHttp(false));
			}), new Poi(dp(100), Pos.MATCH));
		}

		public class SelectButton extends RelativeLayout {
			public int type;
			public String txt;
			public TextView text;

			public SelectButton(Context context, int type, String txt) {
				super(context);
				this.type = type;
				this.txt = txt;
				// Each button adds itself to listButton, which already exists because field
				// initializers run before the constructor body; the click handler needs this list
				// to deselect every tab.
				listButton.add(this);
				add(text = new TextView(context).txt(txt).color(Color.FONT, Theme.MAIN).toCenter(), new Pos(Pos.MATCH, Pos.MATCH));
				back(new StyleRipple(Color.PRESS));
				// Clears every tab, marks this one, stores its type and reloads from offset 0.
				onClick(view -> {
					for (SelectButton button : listButton) {
						button.select(false);
					}
					select(true);
					orderTime = type;
					loading.start(v -> loadHttp(false));
				});
				add(new Panel(context).back(new Selector(0, Theme.MAIN, dp(2))), new Pos(dp(10), dp(2)).toHCenter().toBottom(dp(4)));
			}

		}

		class DropButton extends RelativeLayout {
			public LinearLayout layout;
			public ImageView icon;
			public TextView text;

			public DropButton(Context context, ArrayList<IntString> list, String select, SelectItemLayout.OnItemSelect<IntString> onItemSelect) {
				super(context);
				back(new StyleRipple(Color.PRESS));
				add(layout = new LinearLayout(context), new Pos().toCenter());
				layout.add(text = new TextView(context).txt(select), new Poi().toVCenter());
				layout.add(icon = new ImageView(context).res(new IconDown(dp(2.3f), Color.GRAY)).padding(dp(5)), new Poi(dp(20), dp(20)).toVCenter());
				onClick(view -> {
					// The button's current text is passed as the selection, so the dialog marks
					// the matching item by its label.
					new DropDialog(MyCountRecordActivity.this, list, text.getString(), (data, position) -> {
						text.txt(data.value);
						onItemSelect.select(data, position);
					}).onShow(dialog -> {
						// The arrow turns to -180 degrees while the list is open and back to 0
						// when it closes.
						new AniValue(0, -180).onFloat(degree -> icon.rotation(degree)).start();
					}).onDismiss(dialog -> {
						new AniValue(-180, 0).onFloat(degree -> icon.rotation(degree)).start();
					}).show();
				});
			}
		}
	}

	class IntString extends KeyValue<Integer, String> {
		public IntString(Integer key, String value) {
			super(key, value);
		}
	}

	public class DropDialog extends PopupDialog {

		public DropDialog(Activity owner, ArrayList<IntString> list, String select, SelectItemLayout.OnItemSelect<IntString> onItemSelect) {
			super(owner);
			aniType(AniType.FROMTOP);
			// The list drops in from the top, offset by the status bar height plus 90dp.
			margin(0, MyCountRecordActivity.this.getStatusBarHeight() + dp(90), 0, 0);
			contentView(new DropLayout(context, select, onItemSelect).setList(list), new Pos(Pos.MATCH, Pos.CONTENT));
		}

		class DropLayout extends SelectItemLayout<IntString> {

			public DropLayout(Context context, String select, OnItemSelect<IntString> onItemSelect) {
				super(context);
				onText(data -> data.value).onDefault(data -> {
					// The default item is matched by label, so any item whose text equals the
					// button text is marked.
					return data.value.equals(select);
				}).onIcon();
				onItemView(item -> {
					item.padding(dp(12));
					item.text.size(sp(12));
				}).onSelect((data, position) -> {
					// The dialog is closed before the choice is passed on to the button.
					DropDialog.this.dismiss();
					onItemSelect.select(data, position);
				});
			}

		}
	}
}
