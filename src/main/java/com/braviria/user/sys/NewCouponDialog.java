/*
 * Popup that offers newly fetched coupons once for each distinct coupon set and then hands off to
 * the app update check. The constructor requests the list. If the list is empty or its id key was
 * already recorded by the app, the dialog is not shown and the update check runs directly.
 * Otherwise the key is stored and setContent builds and shows the list, and dismissing the dialog
 * runs the update check.
 */
package com.braviria.user.sys;

import android.content.Intent;
import android.support.attach.Call;
import android.support.attach.CallArrayListView;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.ui.LinearLayout;
import android.support.ui.ListView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Selector;
import android.support.ui.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.simple.BaseCouponView;
import com.braviria.user.base.Func;
import com.braviria.user.my.MyCouponActivity;

//弹窗优惠劵
public class NewCouponDialog extends BaseDialog {

    public RelativeLayout layout;

    /**
     * Filled from the list response; getKey and setContent both read it, so they must run after
     * that response.
     */
    public ArrayList<Json> listCoupon;

    /**
     * Joins each coupon id behind a dash in list order, so the same ids in the same order give the
     * same key for getNewCoupon and setNewCoupon.
     */
    private String getKey() {
        String key = null;
        for (Json json : listCoupon)
            key += "-" + json.i("id");
        return key;
    }

    /**
     * Each row is a DialogCouponView built with the row's index and the list size; the second
     * button opens the coupon page from the activity passed in.
     */
    public void setContent(MainActivity activity) {
        contentView(layout = new RelativeLayout(context).back(Color.BACK));
        layout.add(listView = new ListView<>(context), new Pos(Pos.MATCH, Pos.CONTENT));
        listView.onGetArrayListView(new CallArrayListView<Json>() {
            @Override
            public View run(int index, ArrayList<Json> list, ViewGroup parent) {
                return new DialogCouponView(activity, list.get(index), list.size(), index);
            }
        }).setContent(listCoupon);
        // 点击关闭按钮后弹出新版本 这里先直接调用
        onDismissFinish(dialog -> Func.threadCheckApplicationUpdate(activity, true, null));
        button("关闭", "领取更多", new Call<BaseDialog>() {
            @Override
            public void run(BaseDialog baseDialog) {
                activity.startActivity(new Intent(context, MyCouponActivity.class));
            }
        }).show();
    }

    public ListView<Json> listView;

    public NewCouponDialog(MainActivity activity) {
        super(activity, "领取优惠券");
        onDismissFinish(dialog -> Func.threadCheckApplicationUpdate(activity, true, null));
        // 获取优惠券
        new Http(activity.app, "user_coupon_list")
                .post(new Json()
                        .put("type", -1)
                        .put("size", 0)
                        .put("count", 3)
                        .put("latitude", activity.app.user.latitude)
                        .put("longitude", activity.app.user.longitude))
                .onEnd(new HttpBack() {
                    @Override
                    public void run(int result, String message, Json data) {
                        listCoupon = data.getJsonList("list");
                        // Already-seen key or empty list skips the dialog. Example: ids 4 and 9
                        // recorded on an earlier run give the same key now, so only the update
                        // check runs.
                        if (activity.app.getNewCoupon(getKey()) || listCoupon.size() == 0)
                            Func.threadCheckApplicationUpdate(activity, true, null);
                        else {
                            // Records the key before showing, so this set is not offered again
                            // even if the user closes without claiming.
                            activity.app.setNewCoupon(getKey());
                            setContent(activity);
                        }
                    }
                }, new HttpBack() {
                    // The second callback also just runs the update check, so that check is
                    // reached on this path as well.
                    @Override
                    public void run(int result, String message, Json data) {
                        Func.threadCheckApplicationUpdate(activity, true, null);
                    }
                }).startThread();

    }

    //优惠劵内容
    private class DialogCouponView extends BaseCouponView {

        public TextView button;

        public DialogCouponView(ProjectActivity activity, Json json, int count, int index) {
            super(activity, json, count, index);
            // Narrows the left and right columns to 80 and 70 dp and strips the start/end labels
            // so only the times remain.
            layoutLeft.pos(new Poi(dp(80), Pos.MATCH));
            layoutRight.pos(new Poi(dp(70), Pos.MATCH));
            textStart.txt(textStart.getString().replace("开始时间：", ""));
            textStop.txt(textStop.getString().replace("结束时间：", ""));
        }

        @Override
        public void customButton(LinearLayout layout) {
            // Offers a claim button only when target is 0, count is positive or exactly -1, and
            // now lies inclusively between getStartTime and getStopTime. For example, with start
            // 100 and stop 200, a time of 150 shows the button and 201 does not.
            if (json.i("target") == 0 && (json.i("count") > 0 || json.i("count") == -1) && json.i("getStartTime") <= Str.getTimeStamp() && Str.getTimeStamp() <= json.i("getStopTime")) {
                button = addInfoButton("领取", Res.DeepRed).minWidth(dp(60)).onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Http(activity.projectApplication, "user_coupon_get")
                                .post(new Json().put("id", json.i("id")))
                                .onEnd(new HttpBack() {
                                    @Override
                                    public void run(int result, String message, Json data) {
                                        // Merges the returned item into this coupon's data, then
                                        // relabels the button as claimed on a green background.
                                        json.put(data.j("item"));
                                        button.txt("已领取").back(new Selector(Res.DeepGreen, Color.setAlpha(Res.DeepGreen, 200), dp(20)));
                                    }
                                }).startWithWaitDialog(activity);
                    }
                });
            }
        }
    }
}
