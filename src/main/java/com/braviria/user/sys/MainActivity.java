/*
 * Hosts the three bottom tabs (home, orders, my) in a pager whose touch handling is turned off,
 * and an intent extra "page" can choose the opening tab. A broadcast receiver keeps the order and
 * my tabs in step with user and order actions until onDestroy unregisters it, and onDestroy also
 * cancels any order timers. Pressing back minimizes instead of finishing and sets freeApplication.
 * The next onRestart then reads the location again and reloads the home tab if the user has moved.
 */
package com.braviria.user.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.ControlPager;
import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.SparseArray;
import android.support.tool.Timer;
import android.support.ui.IconView;
import android.support.ui.Position;
import android.view.KeyEvent;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.Theme;
import com.braviria.library.view.AniItemView;
import com.braviria.user.base.App;
import com.braviria.user.base.BaseActivity;
import com.braviria.user.base.Func;
import com.braviria.user.main.MainLayout;
import com.braviria.user.my.MyLayout;
import com.braviria.user.order.OrderLayout;

public class MainActivity extends BaseActivity {

    public ControlPager controlPager;
    public MainLayout mainLayout;
    public OrderLayout orderLayout;
    public MyLayout myLayout;
    /**
     * pages and items are filled in matching order, so index n of each belongs to tab n; the
     * select callback and the page switch below rely on indexes 0, 1 and 2.
     */
    public ArrayList<View> pages = new ArrayList<>();
    public ArrayList<View> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDarkStatusBar();
        setContentView(controlPager = new ControlPager(context, Position.BOTTOM));
        controlPager.controlHeight(dp(55)).enableTouchEvent(false);
        //首页
        pages.add(mainLayout = new MainLayout(this, () -> {
            // Callback from MainLayout: a logged-in user (id above 0) gets the coupon dialog,
            // which runs the update check itself when it closes or has nothing to show; anyone
            // else gets the update check straight away.
            if (app.user.id > 0)//登录了
                new NewCouponDialog(MainActivity.this);
            else
                Func.threadCheckApplicationUpdate(MainActivity.this, true, null);
        }));
        items.add(new AniItemView(context, "首页", R.raw.icon_ani_main, dp(3)));
        //订单
        pages.add(orderLayout = new OrderLayout(this));
        items.add(new AniItemView(context, "订单", R.raw.icon_ani_order, dp(1)));
        //我的
        pages.add(myLayout = new MyLayout(this));
        items.add(new AniItemView(context, "我的", R.raw.icon_ani_my, dp(2)));
        // Replays the animated icon of whichever tab is selected; the my tab (index 2) also starts
        // its own animation.
        controlPager.onSelect(new Call<Integer>() {
            @Override
            public void run(Integer index) {
                ((AniItemView) items.get(index)).icon.play();
                if (index == 2)
                    myLayout.startAniView();
            }
        });
        controlPager.setContent(pages, items);
        setDarkStatusBar();
        String page = getIntentString("page", "");
        // Any other value, including the empty default, makes no select call and leaves the tab
        // chosen by setContent.
        switch (page) {
            case "main":
                controlPager.select(0);
                break;
            case "order":
                controlPager.select(1);
                break;
            case "my":
                controlPager.select(2);
                break;
        }
        //接收广播
        registerReceiver(updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                App.error(app.appConfig.getApplicationName() + "收到消息：" + intent.getAction());
                // Login refreshes the my tab and reloads created orders, and logout empties the
                // order list. ACTION_ORDER_UPDATE passes its "id" extra, or 0 when absent, to
                // refresh one order.
                switch (intent.getAction()) {
                    case "ACTION_USER_UPDATE":
                        myLayout.update();
                        break;
                    case "ACTION_USER_LOGIN":
                        myLayout.update();
                        orderLayout.updateOrderCreate();
                        break;
                    case "ACTION_USER_LOGOUT":
                        myLayout.update();
                        orderLayout.listView.setContent(new ArrayList<>());
                        break;
                    case "ACTION_ORDER_NEW":
                        orderLayout.updateOrderCreate();
                        break;
                    case "ACTION_ORDER_UPDATE":
                        orderLayout.updateOrder(intent.getIntExtra("id", 0));
                        break;
                }
            }
        }, new String[]{
                "ACTION_USER_UPDATE",
                "ACTION_USER_LOGIN",
                "ACTION_USER_LOGOUT",
                "ACTION_ORDER_NEW",
                "ACTION_ORDER_UPDATE"
        });
    }

    //重新获得一下位置成功
    @Override
    protected void onRestart() {
        super.onRestart();
        // freeApplication is set by the back-key handler; clearing it before asking for a location
        // keeps later restarts from repeating the lookup until back is pressed again.
        if (app.freeApplication) {
            app.freeApplication = false;
            Func.getLocation(MainActivity.this, mapData -> {
                // The distance check and reload run off the UI thread. The saved address changes
                // only when the new fix is more than 10 away from the stored one, in whatever unit
                // calculateDistance returns.
                new android.support.tool.Thread(() -> {
                    //判断距离是否超过10
                    if (ext.calculateDistance(app.user.longitude, app.user.latitude, mapData.longitude, mapData.latitude) > 10) {
                        app.user.setAddress(mapData.latitude, mapData.longitude, mapData.address);
                        mainLayout.threadLoadingHttp();
                    }
                }).start();
            });
        }
    }

    public BroadcastReceiver updateReceiver = null;
    /**
     * Order timers keyed by int; every one still held here is cancelled in onDestroy.
     */
    public SparseArray<Timer> orderTimers = new SparseArray<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before onCreate assigned the receiver.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        // 关闭全部订单计时器
        for (int i = 0; i < orderTimers.size(); i++) {
            orderTimers.valueAt(i).cancel();
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clears customAddress and arms freeApplication so onRestart refreshes the location;
            // the key result is whatever minimizeMainActivity returns.
            app.customAddress = false;
            app.freeApplication = true;
            return ext.minimizeMainActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tab button with the title and icon, drawn in gray and the theme's main colour, at 10 sp text
     * and a 30 dp icon.
     */
    class PageItemView extends IconView {

        public PageItemView(String title, int resid, int size) {
            super(MainActivity.this.context);
            text(title).iconWidth(dp(30)).position(Position.TOP);
            icon(resid, size).iconPadding(dp(2)).iconColor(Color.GRAY, Theme.MAIN);
            textColor(Color.GRAY, Theme.MAIN).textSize(sp(10)).textPadding(0, 0, 0, dp(2));
        }
    }
}
