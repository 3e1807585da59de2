package com.braviria.user;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.tool.Json;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.braviria.user.base.App;
import com.braviria.user.main.MainHeadLayout;
import com.braviria.user.sys.MainActivity;
import com.map.library.MapSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the home feed, the location and the map pick, banners, category topics and search (issue #8). */
public class HomeTest extends AppCase {

    @Before
    public void normalPermissions() {
        // granted at install on a device; the map screens ask for them with the location
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    @After
    public void defaultLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    // ---- helpers shared with PagesTest ----

    /** A finger drag on the view: down in its middle, moved by dy, up. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(1200);
    }

    /** Scrolls the list so that this row is laid out and returns its view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Destroys a screen that finished, as the system does. */
    void close(Activity a) {
        for (ActivityController<?> c : controllers) if (c.get() == a) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        controllers.removeIf(c -> c.get() == a);
        idle();
    }

    static List<String> keys(List<Json> list) {
        List<String> keys = new ArrayList<>();
        for (Json j : list) keys.add(j.s("type") + j.i("id") + "@" + j.i("distance"));
        return keys;
    }

    App user() {
        return (App) app();
    }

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
        List<Json> shown = main.mainLayout.listview.alist;
        waitFor("the feed for the location", () -> keys(shown).equals(serverFeed(2, 0)));
        assertTrue(screenText().contains("悦享足道养生馆"));
        MainHeadLayout.MainAdvertLayout banners = find(MainHeadLayout.MainAdvertLayout.class, v -> true);
        assertEquals(api("user_main_init", null, new Json()).getJsonList("list_push").size(), banners.list.size());

        tap("推荐技师");
        waitFor("workers", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(3, 0)));
        for (Json j : main.mainLayout.listview.alist) assertEquals("worker", j.s("type"));
        tap("离我最近");
        waitFor("nearest", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(1, 0)));
        List<Json> near = main.mainLayout.listview.alist;
        for (int i = 1; i < near.size(); i++) assertTrue(near.get(i - 1).i("distance") <= near.get(i).i("distance"));
        tap("综合排序");
        waitFor("overall", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(0, 0)));
        assertEquals(10, main.mainLayout.listview.alist.size());

        // at the end of the list a pull up loads the next page
        ListView list = main.mainLayout.listview;
        row(list, list.getCount() - 1);
        drag(main.mainLayout.refresh, -300);
        List<String> all = serverFeed(0, 0);
        all.addAll(serverFeed(0, 10));
        waitFor("next page", () -> keys(main.mainLayout.listview.alist).equals(all));
        assertEquals(15, all.size());

        // at the top a pull down starts over from the first page
        row(list, 0);
        drag(main.mainLayout.refresh, 300);
        waitFor("first page again", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(0, 0)));
    }

    MapSelectActivity openMap(MainActivity main) {
        tap(main.mainLayout.mainTitleLayout.addressLayout);
        MapSelectActivity map = (MapSelectActivity) follow();
        waitFor("the map at the device location", () -> shown("贵州省贵阳市"));
        return map;
    }

    @Test
    public void locationShownAtStartThenAKeywordAndAMovedMapPickTheAddressOfTheFeed() {
        System.setProperty("baidu.location.lat", "26.598");
        System.setProperty("baidu.location.lng", "106.718");
        MainActivity main = startApp();
        waitFor("located", () -> title(main).equals("北京路66号"));
        waitFor("the feed there", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
        assertEquals(106.718, user().user.longitude, 1e-9);

        MapSelectActivity map = openMap(main);
        assertTrue(shown("贵州省贵阳市云岩区北京路66号贵州饭店"));
        type(0, "黔");
        settle(300);
        assertFalse("one letter asks nothing", shown("黔灵山公园"));
        type(0, "黔灵");
        waitFor("suggestions", () -> shown("云岩区黔灵山公园"));
        tap("云岩区黔灵山公园");
        tap("确定");
        close(map);
        waitFor("the pick in the title", () -> title(main).equals("黔灵山公园"));
        assertTrue(user().customAddress);
        assertEquals(26.594, user().user.latitude, 1e-9);
        assertEquals(106.702, user().user.longitude, 1e-9);
        waitFor("the feed for the pick", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));

        map = openMap(main);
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
        for (ActivityController<?> c : controllers) if (c.get() == main) screen = c;
        // 30 m north of the first fix, then 3 m more
        for (String lat : new String[]{"26.593798", "26.593825"}) {
            main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
            screen.pause().stop();
            System.setProperty("baidu.location.lat", lat);
            screen.restart().resume();
            settle(1500);
        }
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
        assertEquals("a pull keeps the pick", 26.598, user().user.latitude, 1e-9);
        waitFor("the feed for the pick", () -> keys(main.mainLayout.listview.alist).equals(serverFeed(2, 0)));
    }
}
