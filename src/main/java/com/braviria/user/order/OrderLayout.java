/*
 * Supplies the user's order list with five filter tabs numbered 0 to 4. A page request to
 * user_order_list carries the selected tab number as type, and each returned order is shown as an
 * OrderItemView.
 */
package com.braviria.user.order;

import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.order.BaseOrderLayout;
import com.braviria.user.sys.MainActivity;

public class OrderLayout extends BaseOrderLayout {

    public OrderLayout(MainActivity mainActivity) {
        super(mainActivity);
        // The typed MainActivity is kept because the OrderItemView constructor requires one.
        this.mainActivity = mainActivity;
    }

    public MainActivity mainActivity;

    @Override
    public ArrayList<OrderButton> getButton() {
        ArrayList<OrderButton> arrayList = new ArrayList<OrderButton>();
        arrayList.add(new OrderButton(0, "\u5168\u90e8"));
        arrayList.add(new OrderButton(1, "\u8fdb\u884c\u4e2d"));
        arrayList.add(new OrderButton(2, "\u5df2\u7ed3\u675f"));
        arrayList.add(new OrderButton(3, "\u5f85\u8bc4\u4ef7"));
        arrayList.add(new OrderButton(4, "\u8fdd\u7ea6/\u552e\u540e"));
        return arrayList;
    }

    @Override
    public Http getHttp(int type, int page) {
        // The page number is sent under the key "size".
        return new Http(projectActivity.projectApplication, "user_order_list").post(new Json().put("type", type).put("size", page));
    }

    @Override
    public View getOrderView(Json json, int position, int length) {
        return new OrderItemView(mainActivity, json, position, length);
    }
}
