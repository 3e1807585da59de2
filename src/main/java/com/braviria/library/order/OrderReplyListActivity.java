/*
 * Shows a paged list of order reviews loaded from "app_order_reply_list", with a head view
 * inserted at the top of the root layout. Each request carries the page size, the current type
 * filter and at most one of the store, worker or goods intent extras. Every row becomes an
 * OrderReplyItemView. loadReply changes the type and reloads, and results with isStart false also
 * refresh the head view.
 */
package com.braviria.library.order;

import android.os.Bundle;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;

public class OrderReplyListActivity extends BaseHttpMoreListActivity {

  public OrderReplyHeadView orderReplyHeadView;

  /**
   * Sent with every list request; loadReply replaces it before reloading.
   */
  public int type = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Index 0 puts the head view above the list inside the root layout.
    layoutRoot.add(orderReplyHeadView = new OrderReplyHeadView(this), 0);

    listView.listview.spacing(dp(10)).spacingColor(Color.BACK);

  }

  @Override
  public String getActivityTitle() {
    return "订单评价";
  }

  @Override
  public void onCreateInit() {

  }

  public void loadReply(int type) {
    // Stored first so the getHttpInit call made during the reload sends the new type.
    this.type = type;
    new android.support.tool.Thread(() -> {
      httpLoading(false);
    }).start();
  }

  @Override
  public View getListItemView(int i, ArrayList<Json> listData) {
    return new OrderReplyItemView(OrderReplyListActivity.this, listData.get(i));
  }

  @Override
  public Http getHttpInit(boolean isStart, int size) {
    Json json = new Json().put("size", size).put("type", type);
    // Only the first positive extra in the order store, worker, goods is sent, so store 5 with
    // worker 3 sends store 5 alone.
    if (getIntentInt("store") > 0) {
      json.put("store", getIntentInt("store"));
    } else if (getIntentInt("worker") > 0) {
      json.put("worker", getIntentInt("worker"));
    } else if (getIntentInt("goods") > 0) {
      json.put("goods", getIntentInt("goods"));
    }
    return new Http(projectApplication, "app_order_reply_list")
      .post(json);
  }

  @Override
  public ArrayList<Json> onGetList(Json result, boolean isStart) {
    // The head view is updated from the result's item only when isStart is false; the list itself
    // is always handed to the parent with isStart true.
    if(!isStart) {
      orderReplyHeadView.update(result.j("item"));
    }
    return super.onGetList(result, true);
  }
}
