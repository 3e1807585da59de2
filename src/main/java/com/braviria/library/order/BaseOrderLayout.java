/*
 * Base screen for an order list: a status-bar spacer, a row of filter tabs supplied by the
 * subclass, and a refreshable list whose rows and requests the subclass builds. The shared field
 * type selects the filter. Tabs, updateOrderCreate and updateOrder change it and reload through
 * loadingHttp, which asks getHttp for a request carrying the filter and an offset. loadingFinish
 * lets one load run at a time and is set back to true on both success and failure. Single orders
 * are refreshed in place through loadingOrderHttp or dropped with removeOrder.
 */
package com.braviria.library.order;

import android.support.attach.Call;
import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.RefreshListView;

abstract public class BaseOrderLayout extends LinearLayout {
	protected ProjectActivity projectActivity;
	/**
	 * Current filter. 0 is the all-orders tab that updateOrder and updateOrderCreate switch back
	 * to, and each OrderButton compares its own type against this to draw itself selected.
	 */
	public int type = 0;

	public RefreshListView<Json> listView;
	public LinearLayout layoutButton;
	public ArrayList<OrderButton> listButton;
	// 是否加载完成
	private boolean loadingFinish = true;

	/**
	 * Called from this constructor before subclass field initializers have run, so an override
	 * must not rely on its own fields.
	 */
	abstract public ArrayList<OrderButton> getButton();
	/**
	 * listSize is the paging offset: the current row count when appending, 0 when replacing.
	 */
	abstract public Http getHttp(int type,int listSize);
	abstract public View getOrderView(Json item,int index,int size);

	public BaseOrderLayout(ProjectActivity projectActivity) {
		super(projectActivity);
		this.projectActivity = projectActivity;
		this.vertical().back(Color.BACK);

		// 添加状态栏高度固定view
		this.add(new Panel(context).back(Theme.MAIN), new Poi(Pos.MATCH, projectActivity.getStatusBarHeight()));
		// 添加子类定制顶部Button
		layoutButton = new LinearLayout(context).back(Theme.MAIN);
		this.add(layoutButton, new Poi(Pos.MATCH, dp(50)));
		listButton = getButton();
		for (OrderButton b : listButton) layoutButton.add(b, new Poi(Pos.MATCH, Pos.MATCH, 1.0F));
		listView = new RefreshListView<>(this.context);
		this.add(listView, new Poi(Pos.MATCH, Pos.MATCH));
		// The first callback appends the next page. The second runs the onDownRefresh hook and
		// then replaces the list from offset 0.
		listView.onRefresh(new Call<View>() {
			@Override
			public void run(View view) {
				loadingHttp(true, null);
			}
		}, new Call<View>() {
			@Override
			public void run(View view) {
				onDownRefresh();
				loadingHttp(false, null);
			}
		});
		listView.onGetArrayListView((index, list, viewGroup) -> getOrderView(list.get(index), index, list.size()));
		// The first load runs on a worker thread and does nothing until the user id is above 0
		// (see loadingHttp).
		threadLoadingHttp(false,null);
	}

	/**
	 * Filter tab. A tap while no load is running sets the layout's type, empties the rows, loads
	 * the new filter and then restyles every tab.
	 */
	public class OrderButton extends RelativeLayout {
		public Panel line;
		public TextView text;
		public int type;

		public OrderButton(int type, String s) {
			super(BaseOrderLayout.this.context);
			this.type = type;
			this.add(text = new TextView(context).txt(s), new Pos().toCenter());
			this.add(line = new Panel(context), new Pos(dp(10), dp(2)).toBottom(dp(5)).toHCenter());
			update();
			this.onClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!loadingFinish) return;
					BaseOrderLayout.this.type = OrderButton.this.type;
					if(BaseOrderLayout.this.listView.listview.alist != null)
						BaseOrderLayout.this.listView.listview.alist.clear();
					// The rows were just cleared, so this append asks for offset 0 and fills an
					// empty list.
					threadLoadingHttp(true, BaseOrderLayout.this::updateButtons);
				}
			});
		}

		// 更新UI
		public void update() {
			// Selected tab: white bold text and a white underline. Other tabs: translucent text
			// and a transparent (0) underline.
			text.color((BaseOrderLayout.this.type == type) ? Color.WHITE : 0xaaffffff, Color.WHITE);
			if (BaseOrderLayout.this.type == type) text.paintFakeBold();
			else text.paintNormal();
			line.back(new Style((BaseOrderLayout.this.type == type) ? Color.WHITE : 0).radius(dp(2)), new Style(Color.WHITE).radius(dp(2)));
		}
	}

	private void updateButtons() {
		for (OrderButton b : listButton) b.update();
	}

	// 当订单列表+1的时候,手动更新
	public void updateOrderCreate() {
		// Switches back to all orders, reloads from offset 0 on a worker thread and then restyles
		// the tabs.
		type = 0;
		threadLoadingHttp(false, this::updateButtons);
	}

	public void threadLoadingHttp(final boolean isAppend, final Runnable runnable) {
		new android.support.tool.Thread(() -> loadingHttp(isAppend, runnable)).start();
	}

	// 更新编号为 id 的订单
	public void updateOrder(int id) {
		ext.error("刷新指定订单=" + id);
		// The list is searched only when showing all orders (type 0). Otherwise the whole list is
		// reloaded.
		// A push can come before the list's first load, while alist is still null.
		if (type == 0) { if (listView.listview.alist != null)
			for (final Json item : listView.listview.alist) {
				// Only the first row with a matching id is refreshed. The detail item is merged
				// into that row's Json and the list is redrawn.
				if (item.i("id") == id) {
					loadingOrderHttp(id,new Call<Json>() {
						@Override
						public void run(Json j) {
							item.put(j);
							listView.modify();
						}
					});
					break;
				}
			}
		} else {
			// 不是全部订单的情况下,切回全部订单并重新加载
			type = 0;
			// This reload runs on the calling thread and is skipped if another load is still
			// running.
			loadingHttp(false, this::updateButtons);
		}
	}

	//根据ID移除指定的订单
	public void removeOrder(int id) {
		if(listView.listview.alist != null) {
			for (Json item : listView.listview.alist) {
				if(item.i("id") == id) {
					// Only the first match is removed, and the loop stops right after changing the
					// list.
					listView.listview.alist.remove(item);
					listView.modify();
					break;
				}
			}
		}
	}

	// 单个更新指定订单
	public void loadingOrderHttp(int id, final Call<Json> call) {
		Http http = new Http(projectActivity.projectApplication, "app_order_detail_item");
		http.post(new Json().put("id",id)).onEnd(new HttpBack() {
			@Override
			public void run(int code, String message, Json json) {
				call.run(json.j("item"));
			}
		}).startThread();
	}

	// 下拉刷新的时候执行
	public void onDownRefresh() { }

	// 加载网络数据
	public void loadingHttp(final boolean isAppend, final Runnable runnable) {
		// Nothing loads while the user id is not above 0 or another load is running. Whichever
		// callback ends the request clears the flag again.
		if(projectActivity.projectApplication.projectUser.id > 0 && loadingFinish) {
			loadingFinish = false;
			// Offset example: appending with 20 rows asks for offset 20. A replace, or a list
			// never loaded, asks for 0.
			getHttp(type, (isAppend && listView.listview.alist != null) ? listView.listview.alist.size() : 0).onEnd(new HttpBack() {
				@Override
				public void run(int code, String message, Json result) {
					// Appending to a list never loaded (alist null, e.g. a tab tapped first) sets it instead.
					if(!isAppend || listView.listview.alist == null) {
						listView.setContent(result.getJsonList("list"));
					} else {
						// Appended through setContent, so a list hidden while empty shows again.
						listView.setContent(result.getJsonList("list"), true);
					}
					// The runnable runs only on success and before the flag clears, so a
					// loadingHttp call from inside it does nothing.
					if(runnable != null) runnable.run();
					loadingFinish = true;
				}
			}, new HttpBack() {
				@Override
				public void run(int code, String message, Json result) {
					// On failure only the flag is freed. The rows stay as they were, and the
					// runnable is not run.
					loadingFinish = true;
				}
			}).start();
		}
	}
}
