/*
 * Order checkout screen. It first loads pricing for the goods, and the worker when one is given,
 * through user_order_create_init, then builds a service section and a payment section in a scroll
 * box above a fixed price bar. Each change to the coupon, the balance amount or the credit switch
 * posts the same init request again with those choices, and only the bar's prices are refreshed
 * from the reply. The pay button posts user_order_create with the same choices plus the note and
 * the user's store. On success it updates the user, broadcasts ACTION_ORDER_NEW and starts WeChat
 * payment with the returned order. loadContent needs the fields set by loadingHttp, and updateHttp
 * needs the views created by loadContent.
 */
package com.braviria.user.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.attach.OnItemSelect;
import android.support.custom.Res;
import android.support.custom.ScrollBox;
import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.GridView;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.EditDialog;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueButtonView;
import com.braviria.library.edit.ValueCheckView;
import com.braviria.library.order.OrderGoodsLayout;
import com.braviria.library.order.OrderWorkerLayout;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.base.BaseThemeTitleActivity;
import com.braviria.user.base.Func;

public class OrderCreateActivity extends BaseThemeTitleActivity {
    public static void open(ProjectActivity a, int goods, int worker) {
        // Without the append flag, fromWorker is sent as false in every request.
        open(a, goods, worker, false);
    }
    public static void open(ProjectActivity a, int goods, int worker, boolean append) {
        // The append extra is read back in each request as the fromWorker field.
        a.startActivity(new Intent(a, OrderCreateActivity.class).putExtra("goods", goods).putExtra("worker", worker).putExtra("append", append));
    }

    public int goodsId;
    public int workerId;
    public LinearLayout root;
    public LoadingLayout loading;
    public ScrollBox box;

    /**
     * pay holds the latest pricing reply and is replaced on every update. goods and worker are set
     * only on the first load.
     */
    public Json pay;
    public Json goods;
    public Json worker;
    public ConfirmView confirmView;
    public ValueCheckView useCredit;
    private ValueButtonView coupon;
    private ValueButtonView useMoney;
    private ValueButtonView mark;
    private ValueButtonView payType;

    protected void onCreate(Bundle state) {
        super.onCreate(state);
        goodsId = getIntentInt("goods", 5);
        workerId = getIntentInt("worker", 200);

        setExitButton().setTitle("创建订单");
        setContentView(loading = new LoadingLayout(context).setContent(root = new LinearLayout(context).vertical()));
        
        // Content is built only in the callback of the first request, so the screen shows the
        // loading state until that request ends.
        loading.start(v -> loadingHttp());
    }

    public void loadingHttp() {
        // The first request carries no payment choices, so the prices it returns are taken as the
        // starting prices.
        new Http(app, "user_order_create_init").post(new Json().put("goods", goodsId).put("worker", workerId).put("fromWorker", getIntentBoolean("append", false))).onEnd(new HttpBack() {
                @Override
                public void run(int code, String msg, Json json) {
                    pay = json.j("item");
                    goods = json.j("goods");
                    // The worker is read only for a positive id. Otherwise it stays null, and
                    // loadContent skips the worker row under the same check.
                    if (workerId > 0) {
                        worker = json.j("worker");
                    }
                    // The balance is refreshed before loadContent runs, because that method uses
                    // app.user.money to decide whether the balance row is shown and to cap its
                    // input.
                    app.user.setMoney(pay.f("money"));
                    loadContent();
                }
            }).start();
    }
    public void updateHttp() {
        // Current choices are resent so the server can recompute the price. coupon.extId is 0
        // until a coupon is chosen, and again after the picker is cancelled.
        new Http(app, "user_order_create_init").post(new Json()
                .put("goods", goodsId)
                .put("worker", workerId)
                .put("fromWorker", getIntentBoolean("append", false))
                .put("useCredit", useCredit.value())
                .put("useMoney", useMoney.valueInteger())
                .put("coupon", coupon.extId)
                ).onEnd(new HttpBack() {
                @Override
                public void run(int code, String msg, Json json) {
                    pay = json.j("item");
                    // When the server reports that the coupon was not applied, only the shown
                    // coupon name is cleared.
                    if (pay.i("useCoupon") == 0) {
                        coupon.value("");
                    }
                    // Only the two prices are updated. The rows are not rebuilt, so the credit
                    // row's label and visibility keep the values from the first load.
                    confirmView.update(pay.f("rawPrice"), pay.f("price"));
                }
            }).startThread();
    }

    public void loadContent() {
        // The root is cleared before rebuilding, so a repeated load does not stack a second copy
        // of the sections.
        root.removeAllViews();
        // A weight of 1 lets the scroll box fill all the height above the 45dp price bar.
        root.add(box = new ScrollBox(context), new Poi(Pos.MATCH, Pos.CONTENT, 1.0f));
        root.add(confirmView = new ConfirmView(context).update(pay.f("rawPrice"), pay.f("price")), new Poi(Pos.MATCH, dp(45)));

        ThemeItemView goodsMain = new ThemeItemView(context, 0, 3);
        goodsMain.add(new TextView(context).txt("服务信息").padding(dp(10)).paintFakeBold());
        goodsMain.add(new OrderGoodsLayout(
                          self,
                          goods.i("id"),
                          goods.s("name"),
                          goods.s("avatar"),
                          goods.s("storePhone"),
                          goods.s("storeName"),
                          goods.f("price"),
                          goods.f("rawPrice")),
                      new Poi(Pos.MATCH, Pos.CONTENT).bottom(dp(5)));
        Func.addLine(goodsMain);
        if (workerId > 0) {
            goodsMain.add(new OrderWorkerLayout(this,
                              worker.i("id"),
                              worker.s("name"),
                              worker.s("avatar"),
                              worker.s("phone"),
                              worker.i("store") == goods.i("store"), "距离商家：" + Str.formatDistance(worker.i("distance"))),
                          new Poi(Pos.MATCH, Pos.CONTENT).top(dp(5)));
        }
        goodsMain.add(mark = new ValueButtonView(context, "备注", "无"));
        // The current note is passed to the note screen, and the result is written back into the
        // row. It is not sent to the server until payment.
        mark.onClick(p1 -> OrderMarkActivity.open(self, mark.value(), p2 -> mark.value(p2))).removeLine();
        box.add(goodsMain, new Poi(Pos.MATCH, Pos.CONTENT));

        ThemeItemView payMain = new ThemeItemView(context, 2, 3).paddingTopBottom();
        payMain.add(new TextView(context).txt("支付信息").paintFakeBold().padding(dp(10), dp(5), dp(10), dp(10)));
        payMain.add(coupon = new ValueButtonView(context, "优惠券", "选择优惠券").onClick(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // The goods price is passed as the order amount, so coupons with a higher
                    // minimum appear sealed in the picker.
                    OrderCouponActivity.open(self, goods.i("store"), goods.i("price"), new OnItemSelect() {
                        @Override
                        public void run(View v, int id, String name, String note) {
                            coupon.extId = id;
                            coupon.value(name);
                            updateHttp();
                        }
                    });
                }
            }));
        payMain.add(useMoney = new ValueButtonView(context, "余额抵扣", "不使用"));
        // The balance row is hidden when the balance is 0 or less.
        useMoney.info("当前余额：" + app.user.money).visible(app.user.money > 0 ? View.VISIBLE : View.GONE);
        useMoney.onClick(view -> {
                new EditDialog(self, "使用余额数量", "当前余额：" + app.user.money)
                    .value(useMoney.value())
                    .onEditCustom(e -> e.inputTypeNumber(0, (int) app.user.money))
                    .onSelectEdit(new Call<String>() {
                        @Override
                        public void run(String p1) {
                            useMoney.value(p1);
                            updateHttp();
                        }
                    })
                    .show();
            });
        // The label is built from the first load's fromCredit and toMoney, and the switch starts
        // off.
        payMain.add(useCredit = new ValueCheckView(context, pay.i("fromCredit") + "积分抵扣￥" + pay.f("toMoney") + "元", "使用", "不使用").value(false));
        // The credit row is shown only when the server offers a credit deduction, that is, when
        // fromCredit is above 0.
        useCredit.info("当前积分：" + app.user.credit).visible(pay.i("fromCredit") > 0 ? View.VISIBLE : View.GONE);
        useCredit.onChange(new Call<Boolean>() {
            @Override
            public void run(Boolean p1) {
                updateHttp();
            }
        });
        Func.addLine(payMain);
        // The payment type is fixed text. Its arrow is hidden below, so the row offers no choice.
        payMain.add(payType = new ValueButtonView(context, "支付方式", "无").value("微信支付 "));
        payType.removeLine();
        payType.arrow.visible(View.GONE);
        box.add(payMain, new Poi(Pos.MATCH, Pos.CONTENT));
    }

    /**
     * Bottom bar holding the struck-through original price, the current price, and the pay button.
     */
    public class ConfirmView extends LinearLayout {
        public TextView textRawPrice;
        public TextView textPrice;
        public TextView textPayButton;

        public ConfirmView(Context context) {
            super(context);
            back(Color.WHITE).elevation(dp(10));
            add(textRawPrice = new TextView(context).paintStrikeThru().size(sp(14)).color(Color.GRAY), new Poi().top(dp(2)).left(dp(40)).toVCenter());
            add(textPrice = new TextView(context).color(Res.DeepYellow).size(sp(18)), new Poi().toVCenter().left(dp(20)));
            // An empty panel with weight 1 takes up the spare width, which pushes the pay button
            // to the right edge.
            add(new Panel(context), new Poi(Pos.MATCH, 1, 1.0f));
            add(textPayButton = new TextView(context).txt("立即支付").color(Color.WHITE).size(sp(16)), new Poi(Pos.CONTENT, Pos.MATCH));
            textPayButton.paintFakeBold().padding(dp(40), 0, dp(40), 0).toCenter().back(Theme.mainRipple(0));
            textPayButton.onClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This posts the same choices as the last price update, plus the user's
                        // store and the note.
                        new Http(app, "user_order_create").post(new Json()
                                .put("goods", goodsId)
                                .put("fromStore", app.user.fromStore)
                                .put("fromWorker", getIntentBoolean("append", false))
                                .put("worker", workerId)
                                .put("useCredit", useCredit.value())
                                .put("useMoney", useMoney.valueInteger())
                                .put("coupon", coupon.extId)
                                .put("mark", mark.value())).onEnd(new HttpBack() {
                                @Override
                                public void run(int code, String msg, Json json) {
                                    // After the user data is updated and the new-order broadcast
                                    // is sent, payment starts with the order json from the reply.
                                    app.user.updateWithToast(json.j("user"));
                                    sendBroadcast(new Intent("ACTION_ORDER_NEW"));
                                    ext.error("开始调起支付");
                                    app.weixinPay.pay(json.j("order"));
                                }
                            }, (code, msg, json) -> failure(msg)
                        ).startWithWaitDialog(OrderCreateActivity.this.self);
                    }
                });

        }

        /**
         * The first three characters of the original-price text, the label before the number, are
         * shrunk to 0.8. The leading currency sign of the current price is greyed and shrunk to
         * 0.6. For example, raw 100.0 shows as "原价￥ 100.0".
         */
        public ConfirmView update(float raw, float price) {
            textRawPrice.txt("原价￥ " + raw).spanSize(0.8f, 0, 3);
            textPrice.txt("￥ " + price).spanColorSize(Color.GRAY, 0.6f, 0, 1);
            return this;
        }
    }

    /**
     * Service-time picker: a title above a three-column grid of time slots. The first slot is
     * preselected. When the list is empty, the grid is hidden and a red notice is shown instead.
     */
    public class TimePartView extends LinearLayout {
        public GridView<Json> listview;

        public TimePartView(Context context, ArrayList<Json> alist) {
            super(context);
            vertical();
            // Preselecting the first slot means value() is non-zero whenever any slot exists.
            if (alist.size() > 0) {
                alist.get(0).put("select", true);
            }
            add(new TextView(context).txt("服务时间").padding(dp(12)).size(sp(12)).color(Color.DARKGRAY));
            add(listview = new GridView(context).autoSize(true), new Poi(Pos.MATCH, Pos.CONTENT));
            listview.columns(3).onGetArrayListView((position, alist1, parent) -> new TimeItemView(alist1.get(position)));
            listview.spacing(dp(10)).padding(dp(10), 0, dp(10), dp(15)).setContent(alist);

            if (alist.size() == 0) {
                listview.visible(View.GONE);
                add(new TextView(context).txt("没有可服务时间段！").padding(dp(12), 0, 0, dp(15)).color(Res.DeepRed).size(sp(10)));
            }
            Func.addLine(this);
        }

        // Start of the selected slot today, in seconds; 0 when nothing is selected
        public long value() {
            // Example: a selected start of "14:30:00" is joined to today's date, parsed, and
            // converted from milliseconds to seconds.
            for (Json json : listview.alist) {
                if (json.b("select")) {
                    return ext.setCalendar(Str.getCurrentTime("yyyy-MM-dd") + " " + json.s("start"), "yyyy-MM-dd HH:mm:ss").getTimeInMillis() / 1000;
                }
            }
            return 0;
        }

        private class TimeItemView extends TextView {
            public Json json;
            public TimeItemView(Json json) {
                super(TimePartView.this.context);
                this.json = json;
                // The last three characters of start and stop are dropped, so "14:30:00 -
                // 16:00:00" is shown as "14:30 - 16:00".
                txt(Str.deleteRight(json.s("start"), 3) + " - " + Str.deleteRight(json.s("stop"), 3));
                toCenter().size(sp(12)).color(json.b("select") ? Color.WHITE : Color.FONT).padding(dp(5), dp(2), dp(5), dp(2));
                back(new Style(json.b("select") ? Theme.MAIN : Color.BACK).radius(dp(5)));
                // A click clears every slot's select flag and sets only this one. modify then
                // redraws the grid, which keeps a single selected slot for value() to find.
                onClick(p1 -> {
                        for (Json json1 : listview.alist) {
                            json1.put("select", false);
                        }
                        this.json.put("select", true);
                        listview.modify();
                    });
            }
        }
    }
}
