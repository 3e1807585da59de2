/*
 * Builds the header for a finished order: a bold status line looked up in the shared status table,
 * with a short greeting line beneath it.
 */
package com.braviria.library.order.detail;

import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.support.ui.TextView;

import com.braviria.library.order.BaseOrderItemView;

public class OrderDetailFinishLayout extends LinearLayout {

    public LinearLayout layout;

    public OrderDetailFinishLayout(OrderDetailActivity activity, Json json) {
        super(activity);

        back(Color.BACK);

        add(new TextView(context)
                .txt(BaseOrderItemView.statusList.indexOfKey(json.i("state")) > -1 ? BaseOrderItemView.statusList.get(json.i("state")) : "未知状态")
                .size(sp(18)).paintFakeBold().color(Color.GRAY).padding(dp(20), dp(20), dp(10), dp(5)));

        add(new TextView(context).txt("欢迎您的再次光临!").size(sp(12)).color(Color.GRAY));

    }
}
