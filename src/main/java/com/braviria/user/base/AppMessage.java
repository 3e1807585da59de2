/*
 * Turns one server message into the notification fields that the library's ProjectMessage reads:
 * the title, text, icon and the screen to open. Only the "order" action is handled, and any other
 * action throws an IllegalArgumentException.
 */
package com.braviria.user.base;

import android.content.Intent;
import android.support.tool.Json;

import com.braviria.library.base.Func;
import com.braviria.library.order.BaseOrderItemView;
import com.braviria.library.order.detail.OrderDetailActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectMessage;
import com.braviria.user.R;

/**
 * The user app's push and socket messages beyond the library's own: "order" (data {state}) for
 * the order in position.
 */
public class AppMessage extends ProjectMessage {

    public AppMessage(ProjectApplication projectApplication, Json json, boolean sendMessage) {
        super(projectApplication, json, sendMessage);
    }

    @Override
    public void onMessage(ProjectApplication projectApplication, boolean sendMessage) {
        if (!action.equals("order")) throw new IllegalArgumentException("未知消息");
        int state = item.i("state");
        messageTitle = "订单状态更新";
        // position is the order id: it appears in the text and goes to the detail screen as its
        // "id" extra; a state missing from statusList is shown as 未知状态.
        messageText = "[" + BaseOrderItemView.statusList.get(state, "未知状态") + "]订单号：" + json.i("position");
        messageIcon = R.mipmap.icon_logo_app;
        messageIntent = new Intent(context, OrderDetailActivity.class).putExtra("id", json.i("position"));
        //订单结束时余额、积分可能变化
        sendOrderUpdate(true, 0, Func.orderFinish(state));
    }
}
