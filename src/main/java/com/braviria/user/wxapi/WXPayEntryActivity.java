/*
 * Shows the result of a WeChat payment and confirms it with the server. A payment response reaches
 * onResp through the app's weixinPay helper, which returns a nonce. checkOrder posts that nonce to
 * the order-check endpoint on a worker thread and retries until retryCount is used up. update then
 * hands the resulting item, or null, to both views on the UI thread. TopLayout spins a loading
 * icon until update switches it to a success or failure mark. InfoLayout rebuilds the order
 * details and one button that either re-runs the check or opens the order page, and it sets
 * onFinish to redirect the back key.
 */
package com.braviria.user.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.custom.Res;
import android.support.custom.ext;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.tool.Thread;
import android.support.ui.Ani;
import android.support.ui.IconView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconDel;
import android.support.ui.icon.IconLoad;
import android.support.ui.icon.IconRight;
import android.view.View;

import com.pay.library.WeixinPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueTextView;
import com.braviria.user.base.App;
import com.braviria.user.base.BaseThemeTitleActivity;
import com.braviria.user.sys.MainActivity;

public class WXPayEntryActivity extends BaseThemeTitleActivity implements IWXAPIEventHandler {
	//主页面
	public LinearLayout layout;
	public TopLayout topLayout;
	public InfoLayout infoLayout;

	public App app;
	/**
	 * Each checkOrder call decrements this. Starting from 5, a check that keeps failing is tried
	 * five times: the fifth call leaves 0, the retry test fails, and update(null) runs.
	 */
	public int retryCount = 5;//重试查询次数

	@Override
	public void onResp(BaseResp resp) {
    	// The callback receives the nonce, which checkOrder sends as the "code" field. The check
    	// is started on a new thread so it never blocks the caller.
    	app.weixinPay.onResp(this, resp, new WeixinPay.OnNonceResult() {
			@Override
    		public void run(String nonceStr) {
    			ext.error("支付成功：" + nonceStr);

    			// Saved so the retry button can check the same nonce again.
    			attach = nonceStr;
				new Thread(() -> checkOrder(nonceStr)).start();
			}
		});
    }

	public String attach;
	public void checkOrder(String nonceStr) {
		retryCount--;
		// The first handler passes the returned "item" to update. The second handler waits 500 and
		// calls checkOrder again while budget remains, so every retry spends one unit of
		// retryCount.
		new Http(app, "User_Order_Pay_Check")
				.post(new Json().put("code", nonceStr))
				.onThreadEnd(new HttpBack() {
					public void run(int status, String msg, Json json) {
						// The view change is posted to the UI thread because the handler runs on
						// the request's thread.
						Thread.runUI(context, () -> update(json.j("item")));
					}
				}, new HttpBack() {
					public void run(int status, String msg, Json json) {
						if(retryCount > 0) {
							Thread.sleep(500);
							checkOrder(nonceStr);
						} else {
							// With retries spent, null makes the header show failure and the info
							// area offer a retry.
							Thread.runUI(context, () -> update(null));
						}
					}
				})
				.start();
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

    // 保存新的 intent 并交给微信支付处理
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This makes later getIntent calls return the newest intent instead of the launching one.
		setIntent(intent);

		app.weixinPay.onCreateNewIntent(this, intent);
	}

	private Runnable onFinish = null;
	@Override
	public void onBackPressed() {
		// onFinish stays null until an order item is shown. After that, back opens the main order
		// page instead of just closing.
		if(onFinish == null) {
			super.onBackPressed();
		} else {
			onFinish.run();
		}
	}

	//---------------------------------------------------------

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (App) getApplication();
		// The launching intent goes to the same helper call that onNewIntent uses for later
		// intents.
		app.weixinPay.onCreateNewIntent(this, getIntent());

		setExitButton().setTitle("支付结果");
		setContentView(layout = new LinearLayout(context)
				.vertical());
		layout.add(topLayout = new TopLayout(context),
				new Poi(Pos.MATCH, dp(180.0F)));
		layout.add(infoLayout = new InfoLayout(context),
				new Poi(Pos.MATCH, Pos.CONTENT));
	}

	public void update(Json item) {
		// A null item marks the check as failed.
		topLayout.finish(item != null);
		infoLayout.update(item);
	}

	//---------------------------------------------------------

	private class TopLayout extends IconView {
		public TopLayout(Context context) {
			super(context);

			iconWidth(dp(80))
			.textPadding(dp(10))
			.textColor(Color.WHITE);
			position(Position.TOP)
			.back(Theme.MAIN);

			loading();
		}

		public void loading() {
			icon(new IconLoad(dp(5), Color.WHITE))
			.textSize(sp(18)).text("等待支付结果...");
			text.paintFakeBold();
			// Resetting the padding and background removes the ring that finish adds, so loading
			// can be shown again after a failed check.
			icon.padding(0).back(0)
			.ani(new Ani().rotate(0, 360).time(500).type(3).count(-1));
		}

		public void finish(boolean isSuccess) {
			// The spinner is stopped before its icon is swapped.
			icon.clearAnimation();
			icon.res(isSuccess ? new IconRight(dp(5), Color.WHITE) : new IconDel(dp(5), Color.WHITE));
			icon.padding(dp(20)).back(new Style(0)
					.radius(dp(50))
					.stroke(dp(5), 0xAAFFFFFF));
			text(isSuccess ? "支付成功" : "订单查询失败！");
		}
	}

	private class InfoLayout extends LinearLayout {
		public InfoLayout(Context context) {
			super(context);
		}

		public void update(Json item) {
			// The views are cleared on each call so repeated checks do not stack rows.
			removeAllViews();

			// Only a found order gets the white card and detail rows. On failure, just the button
			// is added.
			if(item != null) {
				vertical()
				.back(Color.WHITE)
				.padding(dp(15), dp(10), dp(15), dp(10));
				
				ValueTextView priceText = new ValueTextView(context, "订单金额：")
						.value("¥ " + Str.formatFloat(item.f("price"), 2) + " 元");
				priceText.info
						.color(Res.DeepRed)
						.size(sp(20))
						.spanColorSizeRight(Color.GRAY, 0.6f, 1)
						.spanColorSizeLeft(Color.GRAY, 0.6f, 1);
				add(priceText);
				
				add(new ValueTextView(context, "订单名称：")
						.value(item.s("goodsName")));
				add(new ValueTextView(context, "服务订单号：")
						.value(item.s("id")));
				add(new ValueTextView(context, "支付订单号：")
						.value(item.s("pid")));
				add(new ValueTextView(context, "支付时间：")
						.value(item.s("backTime"))
						.removeLine());
			}

			// The back key and the "查看订单" button lead to the same page.
			onFinish = item == null ? null : () -> ext.startFirstActivity(WXPayEntryActivity.this,
					new Intent(context, MainActivity.class).putExtra("page", "order"));
			
			add(new TextView(context)
					.txt(item == null ? "再次查询" : "查看订单")
					.paintFakeBold()
					.padding(dp(10))
					.toCenter()
					.color(Color.WHITE)
					.back(new StyleRipple(Color.PRESS, Theme.main(dp(30)), null))
					.onClick(new View.OnClickListener() {
						public void onClick(View view) {
							if(item == null) {
								// The budget is reset to five attempts, and the check reuses the
								// nonce saved in attach.
								retryCount = 5;
								topLayout.loading();
								new Thread(() -> checkOrder(attach)).start();
							} else {
								ext.startFirstActivity(WXPayEntryActivity.this,
										new Intent(context, MainActivity.class).putExtra("page", "order"));
							}
						}
					}),
				new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(30)));
		}
	}
}
