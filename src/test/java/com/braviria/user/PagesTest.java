/*
 * Robolectric tests of the store, goods and worker pages opened from the home feed, search and
 * orders tab, checking what they list against the server's APIs and what their bars, buttons and
 * pictures open. Each test starts the app itself and signs in only where a like, report or order
 * needs a user. List contents are compared as "type" plus id strings built by types, and sorted
 * orders the items first where the server's order does not matter. Some tests create and move
 * orders through the API before opening pages and put them back in finally blocks, so a worker's
 * busy state does not leak into later pages.
 */
package com.braviria.user;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.tool.Json;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braviria.library.activity.sys.ReportActivity;
import com.braviria.library.base.homepage.HomePageTitleLayout;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.library.activity.PictureActivity;
import com.braviria.library.activity.PicturesActivity;
import com.braviria.library.base.homepage.HomePageLayout;
import com.braviria.library.order.OrderReplyPreview;
import com.braviria.library.view.FocusPager;
import com.braviria.user.goods.GoodsActivity;
import com.braviria.user.main.MainTitleLayout;
import com.braviria.user.order.OrderCreateActivity;
import com.braviria.user.order.OrderNoneWorkerLayout;
import com.braviria.user.standard.GoodsListItemView;
import com.braviria.user.worker.WorkerActivity;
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

/** Jobs: the store, goods and worker pages, likes, reports, reviews, the store's map and phone, pictures. */
public class PagesTest extends AppCase {

    /**
     * Runs before each test so every app start sees the network permissions.
     */
    @Before
    public void normalPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }


    /** Taps the feed row that shows this name. */
    Activity openFromFeed(MainActivity main, String name) {
        // List position i holds data item i − 1; position 0 is not part of alist, which is why the
        // loop starts at 1.
        ListView list = main.mainLayout.listview;
        for (int i = 1; i < list.getCount(); i++)
            if (main.mainLayout.listview.alist.get(i - 1).s("name").equals(name)) {
                row(list, i);
                tap(name);
                return follow();
            }
        // The name must be in the feed already loaded.
        throw new AssertionError(name + " not in the feed");
    }

    /**
     * The row's top in pixels, or -1 when its position is not laid out; with position 3 and the
     * first visible at 2, child 1 is read.
     */
    static int top(ListView list, int position) {
        int i = position - list.getFirstVisiblePosition();
        return i < 0 || i >= list.getChildCount() ? -1 : list.getChildAt(i).getTop();
    }

    /**
     * Orders by type and then id, for comparing lists whose server order may vary.
     */
    static List<Json> sorted(List<Json> list) {
        List<Json> s = new ArrayList<>(list);
        // A copy is sorted so the list passed in keeps its order.
        s.sort(java.util.Comparator.comparing((Json j) -> j.s("type")).thenComparingInt(j -> j.i("id")));
        return s;
    }

    /**
     * Items without an id show their type alone, as in worker_title.
     */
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
        // The store's rows in order: info, its two goods, the workers' title and two workers, then
        // the reviews title and details.
        assertEquals("[store_info, goods3, goods4, worker_title, worker3, worker6, reply_title, store_detail]", types(store.listview.listview.alist));
        String head = screenText(store);
        assertTrue(head, head.contains("静心推拿中心\n") && head.contains("中医推拿") && head.contains("店铺地址: 贵州省贵阳市观山湖区碧海北路20号") && head.contains("信用值：" + api("user_store_detail", null, new Json().put("id", 2)).j("item").i("score")));

        tap("店内技师");
        // Tapping a section scrolls its row to just under the status bar and the 90dp of bars;
        // worker_title is at position 3.
        assertEquals("the section under the bars", store.statusBarHeight + store.dp(90), top(store.listview.listview, 3));
        assertTrue(screenText(store).contains("店内技师(2 人)"));
        tap("店铺详情");
        // 店铺详情 brings position 6 to the same place and selects the third bar tab.
        assertEquals(store.statusBarHeight + store.dp(90), top(store.listview.listview, 6));
        String detail = screenText(store);
        assertTrue(store.overLayout.controlLayout.getChildAt(2).isSelected());
        assertTrue(detail, detail.contains("包间5间") && detail.contains("路边停车") && detail.contains("周一至周五\n09:00 - 22:00\n周六、周日\n10:00 - 21:00"));

        // a finger scrolling back up: the bar follows the list
        ListView list = store.listview.listview;
        // Twenty moves of 40 pixels, 800 in all, dragging down so the list scrolls back up.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 20; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 50 + i * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 850, 0));
        settle(500);
        // The tab expected from the first visible position: from 6 up tab 2, from 3 up tab 1, else
        // 0; a first of 4 gives tab 1.
        int first = list.getFirstVisiblePosition(), tab = first + 1 >= 6 ? 2 : first + 1 >= 3 ? 1 : 0;
        assertTrue("scrolled up from the details", first < 5);
        // Exactly one of the three tabs is selected.
        for (int i = 0; i < 3; i++) assertEquals(i == tab, store.overLayout.controlLayout.getChildAt(i).isSelected());
    }

    static HomePageTitleLayout bar(Activity page) {
        return HomeTest.on(page, HomePageTitleLayout.class);
    }

    static boolean liked(HomePageTitleLayout bar) {
        // Liked when the bar shows the selected like icon.
        return bar.resLike == com.braviria.library.R.mipmap.icon_title_like_s;
    }

    /**
     * Each liked item as type and id, as in "[store2]".
     */
    static String likes(String token) {
        return types(api("user_like_list", token, new Json().put("size", 0)).getJsonList("list"));
    }

    @Test
    public void aLikeOnAStoreIsKeptOnTheServerUntilUnlikedAndAGuestIsAskedToLogIn() {
        MainActivity main = startApp();
        StoreActivity store = (StoreActivity) openFromFeed(main, "静心推拿中心");
        waitFor("the store", () -> store.overLayout != null);
        HomePageTitleLayout bar = bar(store);
        // A guest's tap is refused with a toast and leaves the icon unliked.
        tap(bar.like);
        assertEquals("请先登录", toast().trim());
        assertFalse(liked(bar));

        // Signing in keeps the same page; its next tap likes store 2.
        String token = signIn("13810000081");
        tap(bar.like);
        assertEquals("收藏成功", toast().trim());
        assertTrue(liked(bar));
        assertEquals("[store2]", likes(token));
        close(store);
        // The reopened page reads the like from the server and shows it liked.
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

        // The report screen is typed "store" and refuses to submit before a type is chosen.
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

        // The reviews link opens the list for store 2 with as many rows as the API returns.
        tap(HomeTest.all(store.getWindow().getDecorView(), android.widget.TextView.class, v -> v.getText().toString().startsWith("查看评论(")).get(0));
        OrderReplyListActivity reviews = (OrderReplyListActivity) follow();
        assertEquals(2, reviews.getIntent().getIntExtra("store", 0));
        waitFor("reviews", () -> reviews.listView.listview.alist != null);
        assertEquals(api("app_order_reply_list", null, new Json().put("store", 2).put("type", 1)).getJsonList("list").size(), reviews.listView.listview.alist.size());
        close(reviews);

        android.view.ViewGroup address = (android.view.ViewGroup) HomeTest.all(store.getWindow().getDecorView(), android.widget.TextView.class,
                v -> v.getText().toString().startsWith("店铺地址: ")).get(0).getParent();
        // In the address row, child 1 opens the map and child 2 the phone.
        tap(address.getChildAt(1));
        MapShowActivity map = (MapShowActivity) follow();
        waitFor("markers", () -> map.baiduMap != null && map.baiduMap.markers.size() >= 2);
        // Marker 0 is at the user's place and marker 1 at the store, labelled with its address.
        assertEquals(26.5988, map.baiduMap.markers.get(0).position.latitude, 1e-9);
        assertEquals(106.6475, map.baiduMap.markers.get(1).position.longitude, 1e-9);
        assertEquals("贵州省贵阳市观山湖区碧海北路20号", HomeTest.all(map.baiduMap.markers.get(1).icon.view, android.widget.TextView.class, v -> true).get(0).getText().toString());
        close(map);

        tap(address.getChildAt(2));
        assertTrue(shown("是否拨打商家电话？"));
        tap("确定");
        android.content.Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, call.getAction());
        // After the confirm dialog the dial screen opens with the store's number.
        assertEquals("tel:057100000002", call.getDataString());
    }

    static <T extends android.view.View> List<T> allOn(Activity page, Class<T> type) {
        return HomeTest.all(page.getWindow().getDecorView(), type, v -> true);
    }

    static void buttons(Activity page, int visibility) {
        // Each goods row's order button must have this visibility.
        for (GoodsListItemView g : allOn(page, GoodsListItemView.class)) assertEquals(visibility, g.button.getVisibility());
    }

    @Test
    public void aGoodsPageListsItsWorkersLikesAndAutoMatchesAndItsStoreRowGoesBackOrOpensTheStore() {
        MainActivity main = startApp();
        String token = signIn("13810000083");
        StoreActivity store = (StoreActivity) openFromFeed(main, "悦享足道养生馆");
        waitFor("the store", () -> store.overLayout != null);
        row(store.listview.listview, 1);
        tap("经典足疗");
        GoodsActivity goods = (GoodsActivity) follow();
        waitFor("the goods", () -> goods.goodsJson != null);
        // The workers offered for goods 1, as the server lists them.
        List<Json> workers = api("user_goods_detail", null, new Json().put("id", 1).put("size", 0)).getJsonList("list");
        // The page's items are the goods itself, then the server's workers in the same order.
        String offered = "[goods1, " + types(workers).substring(1);
        assertEquals(offered, types(goods.listItem));
        // Sorted, the workers are 1, 2 and 5.
        assertEquals("its store's and the platform's workers of its category", "[worker1, worker2, worker5]", types(sorted(workers)));
        String head = screenText(goods);
        assertTrue(head, head.contains("[足疗] 草本泡脚加足部按摩") && head.contains("服务时长：60分钟") && head.contains("悦享足道养生馆"));
        // the end of the list pulled up: the next page, here nothing more
        row(goods.listview.listview, 3);
        // Pulling up at the end asks for more; with none the items stay the same.
        drag(goods.listview, -300);
        assertEquals(offered, types(goods.listItem));

        tap(bar(goods).like);
        assertEquals("收藏成功", toast().trim());
        assertEquals("[goods1]", likes(token));

        row(goods.listview.listview, 0);
        // The no-worker row's button orders goods 1 with worker -1, auto-match.
        tap(HomeTest.on(goods, OrderNoneWorkerLayout.class).button);
        android.content.Intent order = shadowOf(app()).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("goods", 0));
        assertEquals(-1, order.getIntExtra("worker", 0));
        tap("悦享足道养生馆");
        // Opened from the store page, the store row finishes the goods page instead of opening
        // another store.
        assertTrue("opened from the store: back to it", goods.isFinishing());
        close(goods);
        close(store);

        row(main.mainLayout.listview, 0);
        tap(find(MainTitleLayout.SearchLayout.class, v -> true));
        Activity search = follow();
        type(0, "艾灸");
        tap("搜索");
        waitFor("found", () -> screenText(search).contains("艾灸调理"));
        tap("艾灸调理");
        GoodsActivity closed = (GoodsActivity) follow();
        waitFor("the goods", () -> closed.goodsJson != null);
        // A goods found by search is marked closed, and its store row opens store 2, as it was not
        // opened from a store.
        assertTrue(screenText(closed).contains("[不对外开放]"));
        tap("静心推拿中心");
        assertEquals(2, ((StoreActivity) follow()).storeId);
    }

    @Test
    public void aBusyWorkersPageWarnsAndHidesOrderingWhileItsAddTimePageFromTheStoreOffersIt() {
        MainActivity main = startApp();
        String token = signIn("13810000084");
        // An order for worker 4 moved to state 7 with an agreed add-time makes that worker busy.
        api("user_order_create", token, new Json().put("goods", 6).put("worker", 4).put("useMoney", 0).put("mark", ""));
        int id = api("user_order_list", token, new Json().put("type", 0).put("size", 0)).getJsonList("list").get(0).i("id");
        api("dev_order_paid", null, new Json().put("id", id));
        api("dev_order_state", null, new Json().put("id", id).put("state", 7).put("appendState", 1));
        // The finally block ends the order so the worker is free for the rest of the test.
        try {
            tap("推荐技师");
            waitFor("workers", () -> main.mainLayout.listview.alist.get(0).s("type").equals("worker"));
            WorkerActivity busy = (WorkerActivity) openFromFeed(main, "赵师傅");
            waitFor("the worker", () -> busy.workerJson != null);
            // The worker page lists the worker and goods 5 and 6.
            assertEquals("[worker4, goods5, goods6]", types(busy.listItem));
            assertTrue(screenText(busy).contains("当前技师正在服务中，距离结束预计还剩"));
            // While busy, the worker page warns and hides the order buttons.
            buttons(busy, View.GONE);
            tap(bar(busy).like);
            assertEquals("[worker4]", likes(token));
            close(busy);

            tap("订单");
            drag(main.orderLayout.listView, 300);
            waitFor("the order", () -> shown("\u52a0\u949f\u4e0b\u5355"));
            tap("\u52a0\u949f\u4e0b\u5355");
            WorkerActivity append = (WorkerActivity) follow();
            // The add-time page from the order opens with store 3, shows no warning and keeps the
            // buttons.
            assertEquals(3, append.storeId);
            waitFor("the worker", () -> append.workerJson != null);
            assertEquals("[worker4, goods5, goods6]", types(append.listItem));
            assertFalse(screenText(append).contains("当前技师正在服务中"));
            buttons(append, View.VISIBLE);
            tap(allOn(append, GoodsListItemView.class).get(0).button);
            android.content.Intent order = shadowOf(app()).getNextStartedActivity();
            assertEquals(5, order.getIntExtra("goods", 0));
            assertEquals(4, order.getIntExtra("worker", 0));
            // Its order button passes the goods, the worker and the append flag.
            assertTrue(order.getBooleanExtra("append", false));
            close(append);
        } finally {
            // State 8 ends the order, after which the worker page below shows the worker free.
            api("dev_order_state", null, new Json().put("id", id).put("state", 8));
        }
        tap("首页");
        WorkerActivity free = (WorkerActivity) openFromFeed(main, "赵师傅");
        waitFor("the worker", () -> free.workerJson != null);
        // Opened from the feed with the order ended, the page has no warning and shows the
        // buttons.
        assertFalse(screenText(free).contains("当前技师正在服务中"));
        buttons(free, View.VISIBLE);
    }

    @Test
    public void picturesOfAStoreItsLogoAGoodsAndAReview() {
        MainActivity main = startApp();
        String token = signIn("13810000085");
        // A finished order of goods 5 with a store review of two pictures, for the reviews list
        // below.
        api("user_order_create", token, new Json().put("goods", 5).put("worker", -1).put("useMoney", 0).put("mark", ""));
        int id = api("user_order_list", token, new Json().put("type", 0).put("size", 0)).getJsonList("list").get(0).i("id");
        api("dev_order_paid", null, new Json().put("id", id));
        api("dev_order_state", null, new Json().put("id", id).put("state", 8));
        Json review = api("user_order_reply", token, new Json().put("id", id).put("store", new Json().put("grade", 3).put("text", "环境不错")
                .put("images", new org.json.JSONArray().put("{host}/?action=app_file&id=review1").put("{host}/?action=app_file&id=review2"))));
        assertEquals(review.s("msg"), 200, review.i("code"));

        StoreActivity store = (StoreActivity) openFromFeed(main, "水疗SPA会所");
        waitFor("the store", () -> store.overLayout != null);
        Json item = api("user_store_detail", null, new Json().put("id", 3)).j("item");
        // The first page of the store's picture pager opens the pictures screen with the store's
        // photos.
        tap(((android.view.ViewGroup) allOn(store, FocusPager.class).get(0).pager).getChildAt(0));
        pictures(item.getStringList("photos"));
        tap(allOn(store, HomePageLayout.HomePageView.class).get(0).imageLogo);
        PictureActivity logo = (PictureActivity) follow();
        // The logo opens a single picture screen with the store's avatar url.
        assertEquals(item.s("avatar"), logo.getIntent().getStringExtra("url"));
        waitFor("the picture", () -> !allOn(logo, android.support.ui.PhotoView.class).isEmpty());
        close(logo);

        // The goods row must be in view to tap its name.
        row(store.listview.listview, 1);
        tap("精油SPA");
        GoodsActivity goods = (GoodsActivity) follow();
        waitFor("the goods", () -> goods.goodsJson != null);
        tap(((android.view.ViewGroup) allOn(goods, FocusPager.class).get(0).pager).getChildAt(0));
        pictures(goods.goodsJson.getStringList("photos"));
        close(goods);

        row(store.listview.listview, 0);
        tap(HomeTest.all(store.getWindow().getDecorView(), android.widget.TextView.class, v -> v.getText().toString().startsWith("查看评论(")).get(0));
        OrderReplyListActivity reviews = (OrderReplyListActivity) follow();
        waitFor("the review", () -> screenText(reviews).contains("环境不错"));
        // The review's images as the list holds them.
        List<String> images = reviews.listView.listview.alist.get(0).getStringList("images");
        // The first review's preview grid; its second child opens the pictures at index 1.
        android.view.ViewGroup grid = (android.view.ViewGroup) allOn(reviews, OrderReplyPreview.class).get(0).getChildAt(0);
        tap(grid.getChildAt(1));
        assertEquals(1, pictures(images));
    }

    /** The picture pager that opened shows these pictures; returns the page it starts at. */
    int pictures(List<String> urls) {
        // The pictures screen just opened, which is closed before returning.
        PicturesActivity pictures = (PicturesActivity) follow();
        android.support.ui.ViewPager<?> pager = allOn(pictures, android.support.ui.ViewPager.class).get(0);
        // The pager holds exactly the urls passed, in order.
        assertEquals(urls, pager.list);
        // It starts at the index the intent asked for.
        assertEquals(pictures.getIntent().getIntExtra("index", -1), pager.getCurrentItem());
        close(pictures);
        return pager.getCurrentItem();
    }
}
