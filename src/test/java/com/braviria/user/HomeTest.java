/*
 * Drives the app's home screen under Robolectric and checks every list it shows against the
 * loopback server's direct answer to the same request. A list is compared through keys(), and
 * serverFeed() builds that request from the coordinates the app currently holds, so each expected
 * list follows any relocation or map pick. The location tests feed a fix through the
 * baidu.location system properties, which are cleared after each test. The row(), on() and keys()
 * helpers are static so other tests can reuse them.
 */
package com.braviria.user;

import android.Manifest;
import android.app.Activity;
import android.support.tool.Json;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.braviria.user.base.App;
import com.braviria.user.main.MainHeadLayout;
import com.braviria.user.main.MainTitleLayout;
import com.braviria.library.activity.WebActivity;
import com.braviria.library.activity.sys.HtmlActivity;
import com.braviria.library.view.EmptyView;
import com.braviria.user.goods.GoodsActivity;
import com.braviria.user.sys.CategoryActivity;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.sys.SearchActivity;
import com.map.library.MapSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the home feed, the location and the map pick, banners, category topics and search. */
public class HomeTest extends AppCase {

    /**
     * Runs before each test so that startApp() and the map screens find the network permissions
     * already granted.
     */
    @Before
    public void normalPermissions() {
        // granted at install on a device; the map screens ask for them with the location
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /**
     * Runs after each test so a fix set through these properties does not carry over. Tests that
     * set nothing, such as the relocation test, expect the place the app gets when the properties
     * are unset.
     */
    @After
    public void defaultLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.adcode");
    }

    // ---- helpers shared with PagesTest ----

    /** Scrolls the list so that this row is laid out and returns its view. */
    static View row(ListView list, int position) {
        // setSelection alone does not create the row's view. Idling and then calling layout by
        // hand lets the list build the child for this position before getChildAt reads it.
        list.setSelection(position);
        idle();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();
        // Children are indexed from the first visible row. For example, position 12 with row 9
        // first visible is child 3. A row that is not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }


    /**
     * Searches the whole window from the decor view and returns the first view of the type, or
     * null when there is none. The search test relies on that null to mean "no result list yet".
     */
    static <T extends View> T on(Activity screen, Class<T> type) {
        List<T> found = all(screen.getWindow().getDecorView(), type, v -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Reduces each item to type, id and distance. For example, {type:"worker", id:3,
     * distance:1200} becomes "worker3@1200". Comparing key lists therefore checks order and
     * distance, not just which items appear.
     */
    static List<String> keys(List<Json> list) {
        List<String> keys = new ArrayList<>();
        for (Json j : list) keys.add(j.s("type") + j.i("id") + "@" + j.i("distance"));
        return keys;
    }

    App user() {
        return (App) app();
    }

    /**
     * Calls user_main_init with the same sort and size the screen would send, plus the app's
     * current latitude and longitude. Judging by the paging check below, size acts as the number
     * of items already loaded: 0 is the first page and 10 is the page after ten items.
     */
    List<String> serverFeed(int sort, int size) {
        App app = user();
        return keys(api("user_main_init", null, new Json().put("sort", sort).put("size", size)
                .put("latitude", app.user.latitude).put("longitude", app.user.longitude)).getJsonList("list"));
    }

    static String title(MainActivity main) {
        return main.mainLayout.mainTitleLayout.addressLayout.text.getText().toString();
    }

    // ---- jobs ----

    @Test
    public void homeFeedSortTabsLoadMoreAndPullToRefresh() {
        MainActivity main = startApp();
        // The start feed uses sort 2. The tabs tapped below map to sort 3, 1 and 0, as the waits
        // require.
        waitFor("the feed for the location", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
        assertTrue(screenText().contains("悦享足道养生馆"));
        MainHeadLayout.MainAdvertLayout banners = find(MainHeadLayout.MainAdvertLayout.class, v -> true);
        // Expects one banner per list_push entry of an init call made with an empty body.
        assertEquals(api("user_main_init", null, new Json()).getJsonList("list_push").size(), banners.list.size());

        tap("推荐技师");
        waitFor("workers", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(3, 0)));
        for (Json j : main.mainLayout.listview.alist) assertEquals("worker", j.s("type"));
        tap("离我最近");
        waitFor("nearest", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(1, 0)));
        List<Json> near = main.mainLayout.listview.alist;
        // The nearest tab must come back in non-decreasing distance.
        for (int i = 1; i < near.size(); i++) assertTrue(near.get(i - 1).i("distance") <= near.get(i).i("distance"));
        tap("综合排序");
        waitFor("overall", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(0, 0)));
        // The first page of the overall sort holds ten items, so the next page is asked for at 10.
        assertEquals(10, main.mainLayout.listview.alist.size());

        // at the end of the list a pull up loads the next page
        ListView list = main.mainLayout.listview;
        // Scrolls to the last row first so the upward drag counts as a pull at the end of the
        // list.
        row(list, list.getCount() - 1);
        drag(main.mainLayout.refresh, -300);
        List<String> all = serverFeed(0, 0);
        all.addAll(serverFeed(0, 10));
        waitFor("next page", () -> keys(main.mainLayout.listview.alist).equals(all));
        // Ten plus five means the second page returned the last five items, and the screen
        // appended them instead of replacing the list.
        assertEquals(15, all.size());

        // at the top a pull down starts over from the first page
        row(list, 0);
        // A downward drag from row 0 replaces the list with the first page again.
        drag(main.mainLayout.refresh, 300);
        waitFor("first page again", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(0, 0)));
    }

    /**
     * Opens the map picker from the address in the title bar. It returns only after the picker
     * shows the region of the device's current location.
     */
    MapSelectActivity openMap(MainActivity main) {
        tap(main.mainLayout.mainTitleLayout.addressLayout);
        MapSelectActivity map = (MapSelectActivity) follow();
        waitFor("the map at the device location", () -> shown("贵州省贵阳市"));
        return map;
    }

    @Test
    public void locationShownAtStartThenAKeywordAndAMovedMapPickTheAddressOfTheFeed() {
        // The properties are set before startApp so the first fix already uses them. The empty
        // area code checks that the title still resolves an address.
        System.setProperty("baidu.location.lat", "26.598");
        System.setProperty("baidu.location.lng", "106.718");
        System.setProperty("baidu.location.adcode", "");  // a fix without its area code
        MainActivity main = startApp();
        waitFor("located", () -> title(main).equals("北京路66号"));
        waitFor("the feed there", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
        assertEquals(106.718, user().user.longitude, 1e-9);

        MapSelectActivity map = openMap(main);
        assertTrue(shown("贵州省贵阳市云岩区北京路66号贵州饭店"));
        type(0, "黔");
        // Gives any suggestion request time to answer, so the absence checked next really means
        // one character asks nothing.
        settle(300);
        assertFalse("one letter asks nothing", shown("黔灵山公园"));
        type(0, "黔灵");
        waitFor("suggestions", () -> shown("云岩区黔灵山公园"));
        tap("云岩区黔灵山公园");
        tap("确定");
        close(map);
        waitFor("the pick in the title", () -> title(main).equals("黔灵山公园"));
        // Confirming a suggestion marks the address as chosen by the user and moves the app's
        // coordinates to the pick.
        assertTrue(user().customAddress);
        assertEquals(26.594, user().user.latitude, 1e-9);
        assertEquals(106.702, user().user.longitude, 1e-9);
        waitFor("the feed for the pick", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));

        map = openMap(main);
        // Moves the map in code to the given point at zoom 18. The picker then reverse-looks-up
        // the address under the pin, and confirming takes the map's centre.
        map.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(26.5772, 106.7171), 18));
        waitFor("the address under the pin", () -> shown("贵州省贵阳市南明区翠微巷8号甲秀楼"));
        tap("确定");
        close(map);
        waitFor("the moved map in the title", () -> title(main).equals("翠微巷8号甲秀楼"));
        assertEquals(26.5772, user().user.latitude, 1e-9);
        waitFor("the feed for the moved map", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
    }

    @Test
    public void backToTheAppRelocatesWhenMovedMoreThan10mAndAPullKeepsAPickedAddress() {
        MainActivity main = startApp();
        waitFor("located", () -> title(main).equals("长岭南路33号"));
        ActivityController<?> screen = null;
        // Finds the controller that created the main screen so the loop can drive its lifecycle
        // directly.
        for (ActivityController<?> c : controllers) if (c.get() == main) screen = c;
        // 30 m north of the first fix, then 3 m more
        for (String lat : new String[]{"26.593798", "26.593825"}) {
            // Each round presses back, stops the screen, changes the fix, then restarts and
            // resumes, as when the user leaves and returns.
            main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
            screen.pause().stop();
            System.setProperty("baidu.location.lat", lat);
            screen.restart().resume();
            // Leaves time for the relocation started on resume to finish before the next round or
            // the assertion.
            settle(1500);
        }
        // The 30 m move is taken. The further 3 m is below the 10 m threshold, so the latitude
        // stays at the first new value.
        assertEquals("moved 30 m: the new place", 26.593798, user().user.latitude, 1e-9);
        waitFor("the feed for it", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));

        MapSelectActivity map = openMap(main);
        type(0, "贵州饭店");
        waitFor("suggestions", () -> shown("云岩区贵州饭店"));
        tap("云岩区贵州饭店");
        tap("确定");
        close(map);
        waitFor("the pick", () -> title(main).equals("贵州饭店"));
        row(main.mainLayout.listview, 0);
        drag(main.mainLayout.refresh, 300);
        // A pull to refresh after a pick must not relocate. The latitude stays at the hotel's,
        // which equals the fix used in the earlier test.
        assertEquals("a pull keeps the pick", 26.598, user().user.latitude, 1e-9);
        waitFor("the feed for the pick", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
    }

    @Test
    public void bannersOpenAStoreGoodsAWorkerACategoryTopicAWebPageAndAnHtmlPage() {
        startApp();
        MainHeadLayout.MainAdvertLayout banners = find(MainHeadLayout.MainAdvertLayout.class, v -> true);
        List<Json> push = api("user_main_init", null, new Json()).getJsonList("list_push");
        assertEquals(6, push.size());
        // Each entry is the simple class name of the screen a banner opens, then one space, then
        // text that screen must show. Entry 5 takes its address from the server's push item.
        String[] expect = {"StoreActivity 悦享足道养生馆", "GoodsActivity 精油SPA", "CategoryActivity 推拿专题", "HtmlActivity 每张优惠券每人限领一张",
                "WorkerActivity 陈师傅", "WebActivity " + push.get(5).s("url")};
        for (int i = 0; i < push.size(); i++) {
            tap(banners.list.get(i));
            Activity screen = follow();
            String[] want = expect[i].split(" ");
            assertEquals(want[0], screen.getClass().getSimpleName());
            // A web screen is checked by the last URL loaded into its WebView, and an HTML screen
            // by the data passed to loadDataWithBaseURL. Any other screen is checked by its
            // visible text.
            if (screen instanceof WebActivity) {
                assertEquals(want[1], shadowOf(((WebActivity) screen).web).getLastLoadedUrl());
            } else if (screen instanceof HtmlActivity) {
                waitFor("the page", () -> shadowOf(((HtmlActivity) screen).web).getLastLoadDataWithBaseURL() != null);
                assertTrue(shadowOf(((HtmlActivity) screen).web).getLastLoadDataWithBaseURL().data.contains(want[1]));
            } else {
                waitFor(want[1], () -> screenText(screen).contains(want[1]));
            }
            // Each screen is closed before the next banner is tapped, so follow() returns the
            // newly opened screen.
            close(screen);
        }
    }

    @Test
    public void aCategoryTopicListsTheGoodsAndWorkersOfItsCategory() {
        startApp();
        MainHeadLayout.MainAdvertLayout banners = find(MainHeadLayout.MainAdvertLayout.class, v -> true);
        // Banner 2 is the category topic from the banner test. Its list is requested below with id
        // 2 and size 0.
        tap(banners.list.get(2));
        CategoryActivity topic = (CategoryActivity) follow();
        assertTrue(screenText(topic).contains("推拿专题"));
        App app = user();
        Json asked = new Json().put("id", 2).put("size", 0).put("latitude", app.user.latitude).put("longitude", app.user.longitude);
        waitFor("the topic", () -> topic.listView.listview.alist != null && !topic.listView.listview.alist.isEmpty());
        List<String> server = keys(api("user_category_list", null, asked).getJsonList("list"));
        assertEquals(server, keys(topic.listView.listview.alist));
        // Sorting makes this check independent of the server's order, while the previous line
        // checks the order itself.
        assertEquals("[goods2, goods3, worker1, worker3, worker5, worker6]", PagesTest.types(PagesTest.sorted(topic.listView.listview.alist)));
        assertTrue(shown("肩颈推拿"));
        tap(row(topic.listView.listview, 1));
        GoodsActivity goods = (GoodsActivity) follow();
        // Row 1 in the server's order is goods 3, which the opened goods screen must carry.
        assertEquals(3, goods.goodsId);
        waitFor("the goods", () -> screenText(goods).contains("全身推拿"));
    }

    @Test
    public void searchFindsByKeywordKeepsTheHistoryAndClearsIt() {
        startApp();
        tap(find(MainTitleLayout.SearchLayout.class, v -> true));
        SearchActivity search = (SearchActivity) follow();
        tap("搜索");
        // Tapping search with an empty box must not open a result list.
        assertTrue("an empty box searches nothing", on(search, ListView.class) == null);
        for (String word : new String[]{"推拿", "足疗"}) {
            type(0, word);
            tap("搜索");
            List<String> server = keys(api("user_main_search", null, new Json().put("keyword", word)
                    .put("latitude", user().user.latitude).put("longitude", user().user.longitude)).getJsonList("list"));
            // The cast gives access to the kit list's items, which are compared with the server's
            // search for the same keyword and location.
            waitFor(word, () -> on(search, ListView.class) != null && keys(((android.support.ui.ListView<Json>) on(search, ListView.class)).alist).equals(server));
            assertTrue(server.size() > 2);
            // Clearing the box between words brings back the history panel checked after the loop.
            tap(search.searchLayout.clear);
        }
        assertTrue(screenText(search), screenText(search).contains("历史搜索\n推拿\n足疗"));
        close(search);
        tap(find(MainTitleLayout.SearchLayout.class, v -> true));
        SearchActivity again = (SearchActivity) follow();
        // A newly opened search screen still lists both words in the order they were searched, so
        // the history is stored outside the screen.
        assertTrue("kept", screenText(again).contains("历史搜索\n推拿\n足疗"));
        // Tapping a history word fills the box and searches it again.
        tap("足疗");
        assertEquals("足疗", again.searchLayout.edit.getText().toString());
        waitFor("results again", () -> screenText(again).contains("悦享足道养生馆"));
        type(0, "火星");
        tap("搜索");
        // A keyword with no results shows the EmptyView.
        waitFor("nothing found", () -> on(again, EmptyView.class) != null);
        tap(again.searchLayout.clear);
        TextView head = all(again.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals("历史搜索")).get(0);
        // Child 2 of the history header's row is the control that clears the history. Afterwards
        // no word shows and the stored main-search keywords are empty.
        tap(((android.view.ViewGroup) head.getParent()).getChildAt(2));
        assertFalse(screenText(again).contains("足疗"));
        assertTrue(user().data.getKeywords("main-search").isEmpty());
    }
}
