package com.braviria.user;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.tool.Json;
import android.view.MotionEvent;
import android.widget.ListView;

import com.braviria.library.activity.sys.ReportActivity;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.user.base.App;
import com.map.library.MapShowActivity;
import com.braviria.user.store.StoreActivity;
import com.braviria.user.sys.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.braviria.user.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the store, goods and worker pages, likes, reports, reviews, the store's map and phone, pictures (issue #8). */
public class PagesTest extends AppCase {

    @Before
    public void normalPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    App user() {
        return (App) app();
    }

    void close(Activity a) {
        controllers.removeIf(c -> {
            if (c.get() != a) return false;
            c.pause().stop().destroy();
            return true;
        });
        idle();
    }

    /** Taps the feed row that shows this name. */
    Activity openFromFeed(MainActivity main, String name) {
        ListView list = main.mainLayout.listview;
        for (int i = 1; i < list.getCount(); i++)
            if (main.mainLayout.listview.alist.get(i - 1).s("name").equals(name)) {
                row(list, i);
                tap(name);
                return follow();
            }
        throw new AssertionError(name + " not in the feed");
    }

    static int top(ListView list, int position) {
        int i = position - list.getFirstVisiblePosition();
        return i < 0 || i >= list.getChildCount() ? -1 : list.getChildAt(i).getTop();
    }

    static String types(List<Json> list) {
        List<String> t = new ArrayList<>();
        for (Json j : list) t.add(j.s("type") + (j.has("id") ? j.i("id") : ""));
        return t.toString();
    }

    @Test
    public void storePageShowsItsSectionsAndTheBarJumpsToThem() {
        MainActivity main = startApp();
        StoreActivity store = (StoreActivity) openFromFeed(main, "静心推拿中心");
        waitFor("the store", () -> store.overLayout != null);
        assertEquals("[store_info, goods3, goods4, worker_title, worker3, worker6, reply_title, store_detail]", types(store.listview.listview.alist));
        String head = screenText(store);
        assertTrue(head, head.contains("静心推拿中心\n") && head.contains("中医推拿") && head.contains("店铺地址: 浙江省杭州市上城区解放路20号") && head.contains("信用值：95"));

        tap("店内技师");
        assertEquals("the section under the bars", store.statusBarHeight + store.dp(90), top(store.listview.listview, 3));
        assertTrue(screenText(store).contains("店内技师(2 人)"));
        tap("店铺详情");
        assertEquals(store.statusBarHeight + store.dp(90), top(store.listview.listview, 6));
        String detail = screenText(store);
        assertTrue(store.overLayout.controlLayout.getChildAt(2).isSelected());
        assertTrue(detail, detail.contains("包间5间") && detail.contains("路边停车") && detail.contains("周一至周五\n09:00 - 22:00\n周六、周日\n10:00 - 21:00"));

        // a finger scrolling back up: the bar follows the list
        ListView list = store.listview.listview;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 20; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 50 + i * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 850, 0));
        settle(500);
        assertEquals(3, list.getFirstVisiblePosition());
        assertTrue(store.overLayout.controlLayout.getChildAt(1).isSelected() && !store.overLayout.controlLayout.getChildAt(2).isSelected());
    }

    static HomePageTitleLayout bar(Activity page) {
        return HomeTest.on(page, HomePageTitleLayout.class);
    }

    static boolean liked(HomePageTitleLayout bar) {
        return bar.resLike == com.braviria.library.R.mipmap.icon_title_like_s;
    }

    static String likes(String token) {
        return types(api("user_like_list", token, new Json().put("size", 0)).getJsonList("list"));
    }

    @Test
    public void aLikeOnAStoreIsKeptOnTheServerUntilUnlikedAndAGuestIsAskedToLogIn() {
        MainActivity main = startApp();
        StoreActivity store = (StoreActivity) openFromFeed(main, "静心推拿中心");
        waitFor("the store", () -> store.overLayout != null);
        HomePageTitleLayout bar = bar(store);
        tap(bar.like);
        assertEquals("请先登录", toast().trim());
        assertFalse(liked(bar));

        String token = signIn("13810000081");
        tap(bar.like);
        assertEquals("收藏成功", toast().trim());
        assertTrue(liked(bar));
        assertEquals("[store2]", likes(token));
        close(store);
        StoreActivity again = (StoreActivity) openFromFeed(main, "静心推拿中心");
        waitFor("the store", () -> again.overLayout != null);
        assertTrue("shown liked when opened again", liked(bar(again)));
        tap(bar(again).like);
        assertEquals("已取消收藏", toast().trim());
        assertFalse(liked(bar(again)));
        assertEquals("[]", likes(token));
    }

    @Test
    public void fromTheStorePageAReportItsReviewsItsMapAndACall() {
        MainActivity main = startApp();
        signIn("13810000082");
        StoreActivity store = (StoreActivity) openFromFeed(main, "静心推拿中心");
        waitFor("the store", () -> store.overLayout != null);

        tap(bar(store).menu);
        tap("投诉商家");
        ReportActivity report = (ReportActivity) follow();
        assertEquals("store", report.getIntent().getStringExtra("type"));
        tap("提交");
        assertEquals("请选择投诉类型!", toast().trim());
        tap("选择投诉类型");
        tap("虚假宣传");
        type(0, "门口照片与店内不符");
        tap("提交");
        waitFor("sent", report::isFinishing);
        assertEquals("投诉成功!", toast().trim());
        close(report);

        tap("查看评论(0)");
        OrderReplyListActivity reviews = (OrderReplyListActivity) follow();
        assertEquals(2, reviews.getIntent().getIntExtra("store", 0));
        waitFor("reviews", () -> reviews.listView.listview.alist != null);
        assertEquals(api("app_order_reply_list", null, new Json().put("store", 2).put("type", 1)).getJsonList("list").size(), reviews.listView.listview.alist.size());
        close(reviews);

        android.view.ViewGroup address = (android.view.ViewGroup) HomeTest.all(store.getWindow().getDecorView(), android.widget.TextView.class,
                v -> v.getText().toString().startsWith("店铺地址: ")).get(0).getParent();
        tap(address.getChildAt(1));
        MapShowActivity map = (MapShowActivity) follow();
        waitFor("markers", () -> map.baiduMap != null && map.baiduMap.markers.size() >= 2);
        assertEquals(30.2551, map.baiduMap.markers.get(0).position.latitude, 1e-9);
        assertEquals(120.1702, map.baiduMap.markers.get(1).position.longitude, 1e-9);
        assertEquals("浙江省杭州市上城区解放路20号", HomeTest.all(map.baiduMap.markers.get(1).icon.view, android.widget.TextView.class, v -> true).get(0).getText().toString());
        close(map);

        tap(address.getChildAt(2));
        assertTrue(shown("是否拨打商家电话？"));
        tap("确定");
        android.content.Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:057100000002", call.getDataString());
    }
}
