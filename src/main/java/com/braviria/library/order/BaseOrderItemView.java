/*
 * List card for one order, built entirely from its Json in the constructor. The card shows the
 * store header with a status label, the goods row, order time and total, a divider, and an action
 * row. Subclasses fill the action row, give the detail screen class, and share a timer map keyed
 * by order id. That map lets a card replace any countdown an earlier card started for the same
 * order. OrderButtonView instances add themselves to the action row and can count down through
 * orderTimeOver. Every click, on the card or its buttons, clears the order's notice first.
 */
package com.braviria.library.order;

import android.content.Context;
import android.content.Intent;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.SparseArray;
import android.support.tool.Str;
import android.support.tool.Timer;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.TextView;
import android.support.widget.TaskButton;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.view.RoundTaskButton;
import com.braviria.library.view.ThemeItemView;

public abstract class BaseOrderItemView extends ThemeItemView {


    /**
     * Static map from state code to label, shared by all cards; codes missing here show the
     * unknown-state label in getStateText.
     */
    public static SparseArray<String> statusList = new SparseArray<String>()
            .add(0, "创建订单")
            .add(1, "支付订单")
            .add(2, "商家已接单")
            .add(3, "技师已接单")
            .add(4, "等待技师和用户到店")
            .add(5, "技师已到店")
            .add(6, "用户已到店")
            .add(7, "服务中")
            .add(8, "服务结束")
            .add(9, "申请退款")
            .add(10, "订单取消")
            .add(11, "订单取消")
            .add(21, "商家技师超时订单取消")
            .add(22, "商家超时订单取消")
            .add(23, "技师超时订单取消")
            .add(24, "商家取消订单")
            .add(25, "技师申请取消订单")
            .add(28, "平台同意技师取消").add(29, "平台拒绝技师取消")
            .add(71, "服务中")
            .add(72, "服务中")
            .add(81, "服务结束")
            .add(82, "服务结束")
            .add(88, "已评价")
            .add(91, "技师违约订单结束")
            .add(92, "用户违约订单结束")
            .add(97, "拒绝退款")
            .add(98, "平台审核同意退款")
            .add(99, "平台审核拒绝退款");

    /**
     * Colour per state code; 97 has a label but no colour here, so getStateText shows it in
     * LIGHTGRAY.
     */
    public SparseArray<Integer> statusColor = new SparseArray<Integer>()
            .add(0, Res.DeepRed)
            .add(1, Res.DeepGreen)
            .add(2, Res.DeepGreen)
            .add(3, Res.DeepGreen)
            .add(4, Res.DeepGreen)
            .add(5, Res.DeepGreen)
            .add(6, Res.DeepGreen)
            .add(7, Theme.MAIN)
            .add(8, Color.LIGHTGRAY)
            .add(9, Res.DeepRed)
            .add(10, Color.LIGHTGRAY)
            .add(11, Color.LIGHTGRAY)
            .add(21, Color.LIGHTGRAY)
            .add(22, Color.LIGHTGRAY)
            .add(23, Color.LIGHTGRAY)
            .add(24, Res.DeepRed)
            .add(25, Res.DeepRed)
            .add(28, Color.LIGHTGRAY).add(29, Res.DeepRed)
            .add(71, Res.DeepRed)
            .add(72, Res.DeepRed)
            .add(81, Res.DeepRed)
            .add(82, Res.DeepRed)
            .add(88, Color.LIGHTGRAY)
            .add(91, Res.DeepRed)
            .add(92, Res.DeepRed)
            .add(98, Color.LIGHTGRAY).add(99, Res.DeepRed);

    public ProjectActivity projectActivity;
    public Json json;
    public int state;
    public LinearLayout userLayout;
    public OrderInfoView orderInfoView;
    public LinearLayout infoLayout;
    private Panel lineView;
    public LinearLayout buttonLayout;
    private TextView cancelText;

    public abstract Class<?> orderDetailActivity();

    public abstract String addActionButton(LinearLayout buttonLayout);

    public abstract SparseArray<Timer> orderTimers();

    public BaseOrderItemView(ProjectActivity projectActivity, Json json, int widthDp, int heightDp) {
        super(projectActivity, widthDp, heightDp);

        this.projectActivity = projectActivity;
        this.json = json;
        this.state = json.i("state");

        // Showing the order clears its notice in the application, keyed by order id.
        this.projectActivity.projectApplication.clearNotice(json.i("id"));

        // Stops a countdown left by an earlier card for the same order id, so two timers never
        // tick for one order.
        if (orderTimers().indexOfKey(json.i("id")) >= 0) orderTimers().get(json.i("id")).cancel();

        padding(dp(10));

        add(userLayout = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));

        setUserLogo(userLayout);
        setUserName(userLayout);
        // Added after the logo and the weight-1 name, so the status label sits at the right end of
        // the header.
        userLayout.add(getStateText(), new Poi().toVCenter());

        // OrderInfoView reads the outer json while it is being built, so json must already be
        // assigned above.
        add(orderInfoView = new OrderInfoView(context), new Poi(Pos.MATCH, Pos.CONTENT));
        setActiveLayout(orderInfoView.active);

        add(infoLayout = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        // Weight 1 takes the spare width and pushes the total to the right edge.
        infoLayout.add(new TextView(context)
                .txt("下单时间：" + Str.relativeDate(json.l("time"), 4, "yyyy-MM-dd HH:mm"))
                .color(Color.GRAY)
                .size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT, 1));
        infoLayout.add(new TextView(context)
                .txt("合计：").color(Color.GRAY)
                .size(sp(12))
        );
        // spanColorSize over characters 0 to 1 styles only the currency sign.
        infoLayout.add(new TextView(context).txt("￥" + json.f("price"))
                .color(Res.DeepRed).spanColorSize(Color.FONT, 0.6f, 0, 1));

        lineView = new Panel(context).back(Color.LINE);

        add(lineView, new Poi(Pos.MATCH, 1).top(dp(10)));

        add(buttonLayout = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));

        // Weight 1 makes this text fill the row, and buttons added afterwards line up to its
        // right.
        buttonLayout.add(cancelText = new TextView(context)
                .color(Res.DeepRed).size(sp(12))
                .padding(0, dp(8), dp(8), dp(8)).maxLines(3), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());

        // addActionButton adds the buttons, since each OrderButtonView adds itself to
        // buttonLayout, and returns the text for cancelText.
        cancelText.txt(addActionButton(buttonLayout));

        // The row is hidden only when the returned text is empty and cancelText is its only child,
        // meaning no buttons were added.
        buttonLayout.visible(cancelText.getString().equals("") && buttonLayout.getChildCount() == 1 ? GONE : VISIBLE);
        // The divider follows the action row, so both show or both hide.
        lineView.visible(buttonLayout.getVisibility());

        onClick(v -> projectActivity.startActivity(new Intent(context, orderDetailActivity())
                .putExtra("id", json.i("id"))));

    }

    public void setActiveLayout(LinearLayout layout) {
    }

    public void setUserLogo(LinearLayout userLayout) {
        userLayout.add(new ImageView(context)
                .urlRound(json.s("storeLogo"), R.mipmap.img_logo, dp(3))
                .padding(dp(5)), new Poi(dp(24), dp(24)));
    }

    public void setUserName(LinearLayout userLayout) {
        userLayout.add(new TextView(context).txt(json.s("storeName")),
                new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
    }

    public TextView getStateText() {
        return new TextView(context)
                .size(sp(12)).paintFakeBold()
                .txt(statusList.indexOfKey(state) > -1 ? statusList.get(state) : "未知状态")
                .color(statusColor.indexOfKey(state) > -1 ? statusColor.get(state) : Color.LIGHTGRAY);
    }

    /**
     * time is a deadline in epoch seconds, compared with currentTimeMillis / 1000. Any older timer
     * for this order is cancelled first. If the deadline has already passed, no timer starts and
     * neither callback runs.
     */
    public void orderTimeOver(long time, Call<Integer> call, Runnable onOver) {

        SparseArray<Timer> timers = orderTimers();

        if (timers.indexOfKey(json.i("id")) >= 0)
            timers.get(json.i("id")).cancel();

        if (time > System.currentTimeMillis() / 1000) {

            // Logs the remaining seconds, e.g. 90 when the deadline is 90 seconds away.
            ProjectApplication.log(projectActivity.projectApplication.appConfig.getApplicationName() + "创建定时器时长：" + (time - System.currentTimeMillis() / 1000));

            // Ticks every 1000 ms and is stored under the order id so a later card or call can
            // cancel it.
            timers.add(json.i("id"), new Timer().start(1000, new Call<Timer>() {
                @Override
                public void run(Timer timer) {
                    // Strict comparison, so a tick with 0 can still appear before the timer stops
                    // and onOver runs. Like call, onOver is posted through runUI.
                    if (System.currentTimeMillis() / 1000 > time) {
                        timer.cancel();
                        if (onOver != null)
                            android.support.tool.Thread.runUI(context, () -> onOver.run());
                    } else {
                        if (call != null)
                            android.support.tool.Thread.runUI(context, () -> call.run((int) (time - System.currentTimeMillis() / 1000)));
                    }
                }
            }));
        }
    }

    /**
     * Goods row: image, a vertical info column (name, active row, prices), and a worker column
     * when the order has one.
     */
    public class OrderInfoView extends LinearLayout {

        public LinearLayout info, active, layoutButton, worker;

        public OrderInfoView(Context context) {
            super(context);

            padding(dp(0), dp(15), dp(0), dp(15));

            add(new ImageView(context)
                    .urlRound(json.s("goodsLogo"), R.mipmap.img_loading, dp(5)), new Poi(dp(70), dp(70)));

            add(info = new LinearLayout(context).vertical(),
                    new Poi(Pos.MATCH, Pos.CONTENT, 1).left(dp(10)));
            info.add(new TextView(context).txt(json.s("goodsName")));

            // Fixed 30dp row handed to setActiveLayout so subclasses can fill it.
            info.add(active = new LinearLayout(context), new Poi(Pos.MATCH, dp(30)));

            info.add(layoutButton = new LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
            layoutButton.add(new TextView(context).txt("￥ " + json.f("goodsPrice"))
                            .color(Res.DeepYellow).size(sp(16))
                            .spanColorSize(Color.GRAY, 0.6f, 0, 1)
                    , new Poi().toVCenter());

            // spanSize covers the first three characters, shrinking the "原价￥" prefix.
            layoutButton.add(new TextView(context).txt("原价￥ " + json.f("goodsRawPrice"))
                            .size(sp(12)).color(Color.GRAY)
                            .spanSize(0.8f, 0, 3)
                    , new Poi(Pos.MATCH, Pos.CONTENT, 1).top(dp(2)).left(dp(10)).toVCenter());

            // The worker column appears only when the order's "worker" value is positive.
            if (json.i("worker") > 0) {
                add(worker = new LinearLayout(context).vertical(), new Poi());
                worker.add(new ImageView(context).urlCircle(json.s("workerLogo"), R.mipmap.img_avatar_worker), new Poi(dp(50), dp(50)).toHCenter());
                worker.add(new TextView(context).txt(json.s("workerName")).size(sp(12)).color(Color.GRAY).maxWidth(dp(80)),
                        new Poi().toHCenter().top(dp(5)));
            }

        }
    }

    /**
     * Action button that adds itself to the outer buttonLayout, so it may only be created once
     * that layout exists, as inside addActionButton.
     */
    public class OrderButtonView extends RoundTaskButton {
        public OrderButtonView(String stopMessage, int color) {
            // stopMessage is passed for both text arguments.
            super(buttonLayout.context, stopMessage, stopMessage, color);

            buttonLayout.add(padding(dp(10), dp(3), dp(10), dp(3)), new Poi().margin(dp(5)).toVCenter());
        }

        public OrderButtonView timeOver(long time) {
            return timeOver(time, null);
        }

        /**
         * Each tick sets the label to stopMessage plus the seconds in parentheses, e.g. "Pay(5)".
         * onEnd runs once the deadline passes.
         */
        public OrderButtonView timeOver(long time, Runnable onEnd) {
            orderTimeOver(time, new Call<Integer>() {
                @Override
                public void run(Integer time) {
                    text.txt(stopMessage + "(" + time + ")");
                }
            }, onEnd);
            return this;
        }

        @Override
        public RelativeLayout onClick(View.OnClickListener listener) {
            // Both click forms clear the order's notice before running the caller's handler.
            return super.onClick((View.OnClickListener) v -> {
                projectActivity.projectApplication.clearNotice(json.i("id"));
                listener.onClick(v);
            });
        }

        @Override
        public TaskButton onClick(Call<TaskButton> call) {
            return super.onClick((Call<TaskButton>) taskButton -> {
                projectActivity.projectApplication.clearNotice(json.i("id"));
                call.run(taskButton);
            });
        }
    }
}
