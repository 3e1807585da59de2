/*
 * Loads one order by id once the network and location permissions are granted, then builds one of
 * two screens from the response. A finished order gets a plain scrolling column with the title bar
 * fixed in its fully moved state. Any other order gets a map under a pull-up drawer, and the
 * drawer's scroll offset drives the title bar animation. The fields json, state and record are set
 * by the request callback and must be filled before loadContent runs, because the layouts and the
 * title menu read them.
 */
package com.braviria.library.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.ScrollBox;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.view.View;
import android.view.ViewTreeObserver;

import com.braviria.library.R;
import com.braviria.library.base.Func;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.homepage.HomePageMenuDialog;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.order.OrderExpandDialog;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.DrawerLayout;

public class OrderDetailActivity extends ProjectActivity {

    public int orderId;
    public int state;
    public LinearLayout finishBox;
    public DrawerLayout box;
    public Json json;
    public ArrayList<Json> record;
    public OrderDetailMapView mapView;
    public LoadingLayout loading;
    public RelativeLayout root;
    public OrderTitleLayout orderTitleLayout;
    private int drawerHeight;//滑动窗
    private int offsetHeight;//滑动开始位置
    private ViewTreeObserver.OnGlobalLayoutListener boxOnShow;//box显示监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntentInt("id", 4);

        setContentView(loading = new LoadingLayout(context).setContent(root = new RelativeLayout(context)).back(Color.BACK));
        setDarkStatusBar();
        // If any of the four permissions is refused the activity closes; otherwise the loading
        // layout runs loadingHttp, so no request is sent without them.
        getPermission(new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE"}, new Call<Boolean>() {
            @Override
            public void run(Boolean isAllPermission) {
                if (isAllPermission) {
                    loading.start(view -> loadingHttp());
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The callback stores the item object, its state and the record list before calling
     * loadContent, since loadContent and the child layouts read these fields.
     */
    public void loadingHttp() {
        new Http(projectApplication, "app_order_detail")
                .post(new Json().put("id", orderId))
                .onEnd(new HttpBack() {
                    @Override
                    public void run(int statusCode, String error, Json entity) {
                        json = entity.j("item");
                        state = json.i("state");
                        record = entity.getJsonList("list");
                        loadContent();
                    }
                })
                .start();
    }

    public void loadContent() {
        // mapView, box and boxOnShow are created only in the else branch, so they stay null for
        // finished orders.
        if (Func.orderFinish(state)) {
            root.add(finishBox = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.MATCH));
            finishBox.add(orderTitleLayout = new OrderTitleLayout(this), new Poi(Pos.MATCH, Pos.CONTENT));
            // Moving the title by its full moveMaxHeight at once puts it in its end state, since
            // this branch has no drawer scroll to drive it.
            orderTitleLayout.moveAnimation(orderTitleLayout.moveMaxHeight());
            finishBox.add(new ScrollBox(context)
                    .add(new OrderDetailFinishLayout(this, json), new Poi(Pos.MATCH, Pos.CONTENT))
                    .add(new OrderDetailWorkLayout(this, json, record), new Poi(Pos.MATCH, Pos.MATCH)), new Poi(Pos.MATCH, Pos.MATCH));
        } else {
            // drawerHeight is the screen height minus 200dp, and offsetHeight is how far that lies
            // below mid-screen. For example, a 1920px screen at density 3 gives drawerHeight
            // 1920-600=1320 and offsetHeight 1320-960=360.
            offsetHeight = (drawerHeight = (screen.height - dp(200))) - screen.height / 2;
            root.add(mapView = new OrderDetailMapView(this, json, offsetHeight), new Pos(Pos.MATCH, drawerHeight));
            root.add(box = new DrawerLayout(context, drawerHeight), new Pos(Pos.MATCH, Pos.MATCH));
            root.add(orderTitleLayout = new OrderTitleLayout(this), new Pos(Pos.MATCH, Pos.CONTENT));
            // The title stays still until the drawer scrolls past offsetHeight, then moves by the
            // excess: with offsetHeight 360, top 300 gives 0 and top 500 gives 140.
            box.onScroll((l, top, oldl, oldt) -> orderTitleLayout.moveAnimation(top < offsetHeight ? 0 : top - offsetHeight));
            box.add(new OrderDetailWorkLayout(this, json, record), new Poi(Pos.MATCH, Pos.CONTENT));
            // The first scroll has to wait for a layout pass, when the drawer has a size. The
            // listener removes itself so later layout passes do not snap the drawer back to
            // offsetHeight.
            box.getViewTreeObserver().addOnGlobalLayoutListener(boxOnShow = () -> {
                box.scrollTo(0, offsetHeight);
                box.getViewTreeObserver().removeOnGlobalLayoutListener(boxOnShow);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover finished orders and the time before the request returns, when no
        // map exists.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean openUmeng() {
        return true;
    }


    /**
     * The title bar hides the like button, gives the menu and back buttons round translucent
     * backgrounds, and fades those backgrounds as the title moves.
     */
    public class OrderTitleLayout extends HomePageTitleLayout {

        public OrderTitleLayout(ProjectActivity activity) {
            super(activity);

            like.visible(View.INVISIBLE);

            // 0x55 << 24 is 0x55000000, black at alpha 0x55, which is the same value onAnimation
            // computes at progress 0.
            menu.color(Color.WHITE).padding(dp(9)).pos(new Poi(dp(36), dp(36)).margin(dp(7))).back(getBackStyle(0x55 << 24));
            back.padding(dp(10)).pos(new Poi(dp(36), dp(36)).margin(dp(7))).back(getBackStyle(0x55 << 24));
            title.txt("订单详情");
        }

        @Override
        public int moveMaxHeight() {
            return dp(200);
        }

        @Override
        public void onLikeClick() {
        }

        @Override
        public HomePageMenuDialog getMenuDialog(View view) {
            HomePageMenuDialog menuDialog = new HomePageMenuDialog(activity, view, dp(200), dp(200));

            menuDialog.addMenuButton(R.mipmap.icon_phone, "联系平台", new Runnable() {
                @Override
                public void run() {
                    Sys.callPhoto(OrderDetailActivity.this, "tel:4000000000");
                }
            });
            // The complaint and refund entry appears only when the config name is "user" and the
            // loaded state is 8, 81, 82 or 88. State is read when the menu is built.
            if (projectApplication.appConfig.getApplicationName().equals("user") && (state == 8 || state == 81 || state == 82 || state == 88)) {
                menuDialog.addMenuButton(R.mipmap.icon_order_report, "投诉退款", new Runnable() {
                    @Override
                    public void run() {
                        new OrderExpandDialog(activity, "投诉退款", true, new OrderExpandDialog.OrderButtonTask[]{new OrderExpandDialog.OrderButtonTask("确定投诉", new Call<Json>() {
                            @Override
                            public void run(Json post) {
                                // The dialog's form is sent with the order id added, and the
                                // update broadcast carrying that id is sent from the callback
                                // whatever the status code.
                                new Http(activity.projectApplication, "user_order_refund")
                                        .post(post.put("id", json.i("id")))
                                        .onEnd(new HttpBack() {
                                            @Override
                                            public void run(int statusCode, String error, Json entity) {
                                                OrderDetailActivity.this.sendBroadcast(new Intent("ACTION_ORDER_UPDATE").putExtra("id", json.i("id")));
                                            }
                                        }).start();
                            }
                        })}).show();
                    }
                });
            }

            return menuDialog;
        }

        @Override
        public void onAnimation(float progress, int color) {
            // The background alpha falls linearly from 85 at progress 0 to 0 at progress 1; for
            // example, progress 0.4 gives (int)(255*0.6/3)=51.
            int back = Color.setAlpha(0xFF000000, (int) (255 * (1 - progress) / 3));
            this.back.back(getBackStyle(back));
            menu.color(color).back(getBackStyle(back));
        }

        private StyleRipple getBackStyle(int color) {
            return new StyleRipple(Color.PRESS, new Style(color).radius(dp(30)), new Style(Color.BLACK).radius(dp(30)));
        }
    }

}
