/*
 * Builds the order body as three stacked sections: the work record; the goods, optional worker and
 * remark; and the payment details. Every value comes from the order json passed in. The inner
 * goods and worker views read it through the outer instance, so json and state must be set before
 * they are built. Each payment line shows a not-used label when its amount is zero, and otherwise
 * enlarges its text with shrunk prefix and suffix spans.
 */
package com.braviria.library.order.detail;

import android.content.Context;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.Func;
import com.braviria.library.edit.ValueTextView;
import com.braviria.library.order.OrderGoodsLayout;
import com.braviria.library.order.OrderWorkerLayout;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.ActionButtonView;
import com.braviria.library.view.ThemeItemView;

public class OrderDetailWorkLayout extends LinearLayout {

    public Json json;
    private int state;

    private ValueTextView mark, useCoupon, useMoney, useCredit, price;

    public OrderDetailWorkLayout(OrderDetailActivity activity, Json json, ArrayList<Json> record) {
        super(activity);

        this.json = json;
        // state is cached for the inner views, which hide their contact controls when
        // Func.orderFinish reports the order finished.
        state = json.i("state");

        vertical().back(Color.BACK);

//做工信息
        ThemeItemView work = new ThemeItemView(context, 0, 3);
        work.add(new OrderRecordView(context, json, record), new Poi(Pos.MATCH, Pos.CONTENT));

        add(work, new Poi(Pos.MATCH, Pos.CONTENT));

//服务信息
        ThemeItemView service = new ThemeItemView(context, 1, 3);

        service.add(new TextView(context).txt("服务信息").padding(dp(10)).paintFakeBold());

        service.add(new OrderDetailGoodsView(activity), new Poi(Pos.MATCH, Pos.CONTENT).bottom(dp(5)));

        Func.addLine(service);

        if (json.i("worker") > 0) {
            service.add(new OrderDetailWorkerView(activity), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(5)));
        }

        // An empty mark shows a placeholder, and the last row of the section drops its divider.
        mark = new ValueTextView(context, "备注信息").value(json.isEmpty("mark") ? "无" : json.s("mark"));
        service.add(mark);
        mark.removeLine();

        add(service, new Poi(Pos.MATCH, Pos.CONTENT));

//支付信息
        ThemeItemView pay = new ThemeItemView(context, 2, 3).paddingTopBottom();

        pay.add(new TextView(context).txt("支付信息").paintFakeBold().padding(dp(10), dp(5), dp(10), dp(10)));

        pay.add(new ValueTextView(context, "订单号").value(json.s("id")));
        // The stored time is multiplied by 1000, so it is read as seconds and formatted as
        // milliseconds.
        pay.add(new ValueTextView(context, "下单时间").value(Str.dateFormat(json.l("time") * 1000, "yyyy-MM-dd HH:mm:ss")));

        useCoupon = new ValueTextView(context, "优惠券").value(json.i("useCoupon") > 0 ? "使用优惠券（" + json.s("useCouponName") + "）减免 ¥ " + json.f("useCoupon") + " 元" : "未使用");
        pay.add(useCoupon);
        if (json.i("useCoupon") > 0) {
            // The left span length matches the text up to and including the ¥ sign: six characters
            // before the coupon name and five after it, so a 4-character name gives 15.
            useCoupon.info.size(sp(15)).spanSizeLeft(0.8f, json.s("useCouponName").length() + 11).spanSizeRight(0.8f, 1);
        }

        useMoney = new ValueTextView(context, "余额抵扣").value(json.f("useMoney") > 0 ? "使用余额支付 ¥ " + json.f("useMoney") + " 元" : "未使用");
        pay.add(useMoney);
        if (json.f("useMoney") > 0) {
            // Here the prefix up to the ¥ sign is a fixed 8 characters, and the right span of 1
            // covers the trailing unit character.
            useMoney.info.size(sp(15)).spanSizeLeft(0.8f, 8).spanSizeRight(0.8f, 1);
        }

        useCredit = new ValueTextView(context, "积分抵扣").value(json.i("useCredit") > 0 ? "使用" + json.i("useCredit") + "积分抵扣 ¥ " + json.f("useCreditToMoney") + " 元" : "未使用");
        pay.add(useCredit);
        if (json.i("useCredit") > 0) {
            // The credit number's string length sizes this span: 2 characters before it and 6
            // after it up to the ¥ sign, so 150 credits gives 11.
            useCredit.info.size(sp(15)).spanSizeLeft(0.8f, json.s("useCredit").length() + 8).spanSizeRight(0.8f, 1);
        }

        pay.add(new ValueTextView(context, "支付方式").value("微信支付"));

        // States 0 and 10 label the amount as still due; any other state labels it as paid.
        price = new ValueTextView(context, json.i("state") == 0 || json.i("state") == 10 ? "待支付金额" : "支付金额").value("￥ " + json.f("price") + " 元");
        pay.add(price, new Poi(Pos.MATCH, Pos.CONTENT));
        price.removeLine();
        // The first character, the currency sign, is grayed and the last one is shrunk, which
        // leaves the number at full size.
        price.info.color(Res.DeepYellow).size(sp(16)).spanColorSizeLeft(Color.GRAY, 0.6f, 1).spanSizeRight(0.6f, 1);

        add(pay, new Poi(Pos.MATCH, Pos.CONTENT));

    }

    /**
     * Adds a compact action button with layout weight 1, so buttons added to the same row share
     * its width equally.
     */
    public ActionButtonView addButton(LinearLayout work, String text, int drawable) {

        ActionButtonView button = new ActionButtonView(context, text, drawable, dp(26));
        button.content.iconPadding(dp(5)).textPadding(0).textSize(sp(10));
        work.add(button, new Poi(Pos.MATCH, Pos.MATCH, 1f));
        return button;
    }

    /**
     * Shows the goods summary from the outer order json, with its contact control hidden for
     * finished orders.
     */
    public class OrderDetailGoodsView extends OrderGoodsLayout {

        public OrderDetailGoodsView(ProjectActivity activity) {
            super(activity, OrderDetailWorkLayout.this.json.i("goods"),
                    OrderDetailWorkLayout.this.json.s("goodsName"),
                    OrderDetailWorkLayout.this.json.s("goodsLogo"),
                    OrderDetailWorkLayout.this.json.s("storePhone"),
                    OrderDetailWorkLayout.this.json.s("storeName"),
                    OrderDetailWorkLayout.this.json.f("goodsPrice"),
                    OrderDetailWorkLayout.this.json.f("goodsRawPrice"));

            if (Func.orderFinish(OrderDetailWorkLayout.this.state)) {
                contact.visible(GONE);
            }

        }

    }

    public class OrderDetailWorkerView extends OrderWorkerLayout {

        public OrderDetailWorkerView(ProjectActivity activity) {
            super(activity, OrderDetailWorkLayout.this.json.i("worker"),
                    OrderDetailWorkLayout.this.json.s("workerName"),
                    OrderDetailWorkLayout.this.json.s("workerLogo"),
                    OrderDetailWorkLayout.this.json.s("workerPhone"),
                    OrderDetailWorkLayout.this.json.b("workerOwner"), "");

            if (Func.orderFinish(OrderDetailWorkLayout.this.state)) {
                contact.visible(GONE);
            }
        }

    }

    /**
     * Builds a centered, rounded text button. With textWhite it is filled with back and has white
     * text; otherwise it is white, with a border of width 1 and text in back.
     */
    class OrderButton extends RelativeLayout {

        public TextView text;

        public OrderButton(Context context, String txt, int back, boolean textWhite) {
            super(context);
            padding(dp(10));
            add(text = new TextView(context).txt(txt).toCenter()
                    .size(sp(12)).color(textWhite ? Color.WHITE : back)
                    .padding(dp(8)).minWidth(dp(120))
                    , new Pos().toCenter());
            text.back(new StyleRipple(textWhite ? Color.LIGHTPRESS : Color.PRESS
                    , new Style(textWhite ? back : Color.WHITE).radius(dp(5)).stroke(textWhite ? 0 : 1, textWhite ? 0 : back)
                    , new Style(Color.WHITE).radius(dp(5))));
        }

        /**
         * Clicks are bound to the inner text, which carries the ripple, rather than to the padded
         * outer layout.
         */
        @Override
        public RelativeLayout onClick(View.OnClickListener listener) {
            text.onClick(listener);
            return this;
        }

    }

}
