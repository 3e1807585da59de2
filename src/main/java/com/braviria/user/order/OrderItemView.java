/*
 * Builds the action buttons and status note for one order row in the user's order list, choosing
 * them from the numeric order state. addActionButton creates buttons for each group of states and
 * returns either a note string or null, and getStateText adds a live countdown to the state label
 * for states 6, 7, 71 and 72. Server calls made by the buttons send their reply through
 * updateItem, which merges the returned item into the row's json and redraws the list held by
 * MainActivity. When a countdown ends, modify redraws the list the same way, so buttons and
 * deadlines are chosen again from the current time. projectActivity must be a MainActivity,
 * because several methods cast it.
 */
package com.braviria.user.order;

import android.content.Intent;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.SparseArray;
import android.support.tool.Str;
import android.support.tool.Timer;
import android.support.ui.LinearLayout;
import android.support.ui.TextView;
import android.support.widget.TaskButton;
import android.view.View;

import com.map.library.Map;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.order.BaseOrderItemView;
import com.braviria.library.order.OrderNaviDialog;
import com.braviria.library.order.OrderQrcodeDialog;
import com.braviria.library.order.detail.OrderDetailActivity;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.worker.WorkerActivity;

public class OrderItemView extends BaseOrderItemView {
    public OrderItemView(MainActivity activity, Json json, int position, int length) {
        super(activity, json, position, length);
    }

    /**
     * Returns the timer map held on MainActivity rather than one owned by this row, so every row
     * of the list uses the same map.
     */
    @Override
    public SparseArray<Timer> orderTimers() {
        return ((MainActivity) projectActivity).orderTimers;
    }

    @Override
    public Class<?> orderDetailActivity() {
        return OrderDetailActivity.class;
    }

    /**
     * Set at the start of addActionButton and null before that runs; the payment reply and the
     * arrival dialog read it.
     */
    public MainActivity mainActivity;

    /**
     * Each branch creates OrderButtonView objects for its states and may return a note. States 95,
     * 24, 96 and 97 return text only. States 0 and 1, unmatched states, and the cases where no
     * note applies fall through to null.
     */
    @Override
    public String addActionButton(LinearLayout layout) {
        mainActivity = (MainActivity) projectActivity;

        if (state == 0 || state == 1) {
            // Cancelling asks for confirmation first, then posts the order id. updateItem(true)
            // refreshes the user record as well as the row.
            new OrderButtonView("\u53d6\u6d88\u8ba2\u5355", Color.BACK).onClick(projectActivity.confirmWaitClick("\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355\u5417\uff1f", view1 ->
                    new Http(projectActivity.projectApplication, "user_order_cancel").post(new Json().put("id", json.i("id"))).onEnd(updateItem(true))
                            .start()));
            // Payment is only offered while the order is still unpaid
            if (state == 0) {
                // The pay button's countdown ends at payTime. A click asks the server for a WeChat
                // payment order for this id and hands the reply's "order" object to the app's
                // weixinPay; this reply does not refresh the row.
                new OrderButtonView("\u7acb\u5373\u652f\u4ed8", Res.DeepRed).timeOver(json.l("payTime")).onClick(new Call<TaskButton>() {
                    @Override
                    public void run(TaskButton taskButton) {
                        new Http(projectActivity.projectApplication, "user_order_pay_weixin").post(new Json().put("id", json.i("id"))).onEnd(
                                new HttpBack() {
                                    @Override
                                    public void run(int code, String message, Json json) {
                                        // Here json is the HTTP reply, which hides the row's json
                                        // field.
                                        mainActivity.app.weixinPay.pay(json.j("order"));
                                    }
                                }).start();
                    }
                });
            }
        }
        else if (state == 4 || state == 5) {
            // The navigation dialog opens only after getPermissionSuccess confirms the map
            // permission.
            new OrderButtonView("\u5bfc\u822a\u5230\u5e97", Res.DeepGreen).onClick((View.OnClickListener) v -> projectActivity.getPermissionSuccess(Map.permission, () ->
                    new OrderNaviDialog(projectActivity, json).show()
            ));

            // Once the arrival time has passed, the button turns red and counts down to the stop time
            new OrderButtonView("\u6211\u5df2\u5230\u5e97", (Str.getTimeStamp() > json.i("arrivedTime")) ? Res.DeepRed : Res.DeepGreen)
                    .timeOver((Str.getTimeStamp() > json.i("arrivedTime")) ? json.l("stopTime") : json.l("arrivedTime"), new Runnable() {
                        // When the countdown ends, the list is redrawn so the button picks its
                        // color and deadline again. For example, at time 1000 with arrivedTime
                        // 1200 it is green and counts to 1200. After the redraw at 1200 it is red
                        // and counts to stopTime.
                        @Override
                        public void run() {
                            modify();
                        }
                    }).onClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets updateItem(false), so a confirmed arrival refreshes only
                    // this row and not the user record.
                    new OrderArrivedDialog(mainActivity, json, updateItem(false)).show();
                }
            });
            // The late note is returned only after both buttons have been created, so it appears
            // together with them.
            if (Str.getTimeStamp() > json.i("arrivedTime")) return "\u60a8\u5df2\u8fdf\u5230!";
        }
        else if (state == 6) {
            // Past the overtime limit the technician has defaulted and a refund is offered
            if (Str.getTimeStamp() > json.i("overTime")) {
                // overTime is tested before arrivedTime. Past overTime gives the refund button and
                // its note. Past arrivedTime only gives the waiting note. Before arrivedTime there
                // is no button and the method returns null.
                new OrderButtonView("\u6295\u8bc9\u5e76\u9000\u6b3e", Res.DeepRed).onClick(new Call<TaskButton>() {
                    @Override
                    public void run(TaskButton taskButton) {
                        new Http(projectActivity.projectApplication, "user_order_arrived_refund").post(new Json().put("id", json.i("id")))
                                .onEnd(updateItem(true)).start();
                    }
                });
                return "\u6280\u5e08\u5df2\u8fdd\u7ea6\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u7acb\u5373\u9000\u6b3e\uff01";
            }
            else if (Str.getTimeStamp() > json.l("arrivedTime")) {
                return "\u6280\u5e08\u8fdf\u5230\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff01";
            }
        }
        else if (state == 7 || state == 71 || state == 72) {
            // Append options exist only in state 7. States 71 and 72 skip them but still get the
            // QR button. appendState 1 opens WorkerActivity with the worker and store ids, 0 sends
            // a request, and any other value shows no append button.
            if (state == 7) {
                if (json.i("appendState") == 1) {
                    new OrderButtonView("\u52a0\u949f\u4e0b\u5355", Theme.MAIN).onClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, WorkerActivity.class).putExtra("id", json.i("worker")).putExtra("store",
                                    json.i("store")));
                        }
                    });
                }
                else if (json.i("appendState") == 0) {
                    new OrderButtonView("\u8bf7\u6c42\u52a0\u949f", Res.DeepGreen).onClick(new Call<TaskButton>() {
                        @Override
                        public void run(TaskButton button) {
                            new Http(projectActivity.projectApplication, "user_order_append_ask").post(new Json().put("id", json.i("id")))
                                    .onEnd(new HttpBack() {
                                        @Override
                                        public void run(int code, String message, Json data) {
                                            // Stores the server's new appendState in the row's
                                            // json and redraws, so the button shown changes to
                                            // match. For example, a reply of 1 switches the row to
                                            // the button that opens WorkerActivity.
                                            json.put("appendState", data.i("appendState"));
                                            modify();
                                        }
                                    }).start();
                        }
                    });
                }
            }
            // The QR dialog shows the order's codeFinish value with a fixed prompt.
            new OrderButtonView("\u670d\u52a1\u7ed3\u675f\u4e8c\u7ef4\u7801", Res.DeepRed).onClick((View.OnClickListener) view -> new OrderQrcodeDialog(projectActivity).show(json.s("codeFinish"),
                    "\u8bf7\u786e\u8ba4\u670d\u52a1\u7ed3\u675f\u540e\u518d\u5411\u6280\u5e08\u5c55\u793a\u4e8c\u7ef4\u7801\uff01"));
        }
        else if (state == 8 || state == 81 || state == 82) {
            // The review screen receives the whole order, serialized, as the "json" extra.
            new OrderButtonView("\u7acb\u5373\u8bc4\u4ef7", Theme.MAIN).onClick((View.OnClickListener) view -> projectActivity.startActivity(new Intent(context, OrderReplyActivity.class)
                    .putExtra("json", json.toString())));
        }
        else if (state == 95 || state == 24) {
            return (state == 24 ? "\u5546\u5bb6\u53d6\u6d88\u539f\u56e0\uff1a" : "\u5546\u5bb6\u62d2\u7edd\u7406\u7531\uff1a") + json.s("causeStoreText");
        }
        else if (state == 96) {
            return "\u6280\u5e08\u62d2\u7edd\u7406\u7531\uff1a" + json.s("causeWorkerText");
        }
        else if (state == 97) {
            // Joins the store and worker reasons, each followed by a space and each skipped when
            // empty. If both are empty the result is "".
            return (!json.isEmpty("causeStoreText") ? "\u5546\u5bb6\u62d2\u7edd\u7406\u7531\uff1a" + json.s("causeStoreText") + " " : "") + (!json.isEmpty("causeWorkerText") ? "\u6280\u5e08\u62d2\u7edd\u7406\u7531\uff1a" + json.s(
                    "causeWorkerText") + " " : "");
        }
        return null;
    }

    /**
     * The base label's text is captured once, and each tick sets "(n)" onto that original text, so
     * counts never pile up. In state 6 the target is stopTime when past overTime, overTime when
     * past arrivedTime, and arrivedTime otherwise. Expiry redraws the list so the next deadline is
     * chosen.
     */
    @Override
    public TextView getStateText() {
        TextView tv = super.getStateText();
        String stateString = tv.getString();
        if (state == 7 || state == 71 || state == 72) {
            orderTimeOver(json.l("stopTime"), integer -> tv.txt(stateString + "(" + integer + ")"), () -> modify());
        }
        else if (state == 6) {
            orderTimeOver((Str.getTimeStamp() > json.i("overTime")) ? json.l("stopTime") : (Str.getTimeStamp() > json.i("arrivedTime")) ? json.l(
                    "overTime") : json.i("arrivedTime"), integer -> tv.txt(stateString + "(" + integer + ")"), new Runnable() {
                @Override
                public void run() {
                    modify();
                }
            });
        }
        return tv;
    }

    /**
     * Redraws the whole order list through MainActivity, not just this row.
     */
    public void modify() {
        ((MainActivity) projectActivity).orderLayout.listView.modify();
    }

    /**
     * The returned callback first refreshes the user record when user is true. It then merges the
     * reply's "item" into this.json (the lambda's json parameter is the reply) and redraws the
     * list.
     */
    public HttpBack updateItem(boolean user) {
        return (code, message, json) -> {
            if (user) projectActivity.projectApplication.projectUser.updateWithToastOnHttpThread();
            this.json.put(json.j("item"));
            ((MainActivity) projectActivity).orderLayout.listView.modify();
        };
    }
}
