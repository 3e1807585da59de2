/*
 * Coupon picker for an order, listing a store's coupons page by page from the order_coupon_list
 * request. The listener is passed across the activity start through the static onSelect field,
 * because an Intent cannot carry it. Each exit, whether cancel or choosing a coupon, calls the
 * listener at most once, clears it and finishes. A coupon whose minimum amount exceeds the order
 * amount passed in gets a seal and no button.
 */
package com.braviria.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.OnItemSelect;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.simple.BaseCouponView;

public class OrderCouponActivity extends BaseHttpMoreListActivity {
    /**
     * This field is shared by open and the running instance. It must be set before the activity
     * starts, and it is cleared after each use so a later exit cannot fire it again.
     */
    public static OnItemSelect onSelect;
    public static void open(final ProjectActivity a, int store, int moneyMin, OnItemSelect select) {
        onSelect = select;
        a.startActivity(new Intent(a, OrderCouponActivity.class).putExtra("store", store).putExtra("moneyMin", moneyMin));
    }

    @Override
    protected void onCreate(Bundle p1) {
        super.onCreate(p1);
        rightButton("取消").onClick(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // Cancelling reports id 0 with empty strings. OrderCreateActivity stores these
                    // as its coupon, which blanks the label and re-prices the order without a
                    // coupon.
                    if (onSelect != null) {
                        onSelect.run(null, 0, "", "");
                    }
                    onSelect = null;
                    finish();
                }
            });
    }

    @Override
    public View getListItemView(int position, ArrayList<Json> alist) {
        return new BaseCouponView(this, alist.get(position), alist.size(), position) {

            @Override
            public void customButton(LinearLayout layout) {
                // Order amount below the coupon's minimum: show the seal instead of a use button
                if (getIntentInt("moneyMin") < json.i("moneyMin")) {
                    addCouponSeal(2131623946);
                } else {
                    // A coupon whose target is 0 gets a different button label from the others,
                    // but both labels lead to the same selection.
                    addInfoButton(json.i("target") == 0 ? "领取使用" : "使用", Res.DeepRed)
                        .onClick(new OnClickListener() {
                            @Override
                            public void onClick(View p1) {
                                if (onSelect != null) {
                                    // The whole coupon json is passed as the note string, along
                                    // with its id and name.
                                    onSelect.run(null, json.i("id"), json.s("name"), json.toString());
                                }
                                onSelect = null;
                                finish();
                            }
                        });
                }
            }
        };
    }

    @Override
    public String getActivityTitle() {
        return "选择优惠券";
    }

    @Override
    public Http getHttpInit(boolean first, int loadPage) {
        // The store comes from the extra set in open, and loadPage is sent as the size field.
        return new Http(projectApplication, "order_coupon_list").post(new Json().put("store", getIntentInt("store")).put("size", loadPage));
    }

}
