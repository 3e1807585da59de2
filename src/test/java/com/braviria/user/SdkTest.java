package com.braviria.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.tool.Json;
import android.support.ui.ImageView;

import com.braviria.library.dialog.ShareActivity;
import com.braviria.library.order.OrderQrcodeDialog;
import com.braviria.user.base.App;
import com.braviria.user.sys.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.map.library.Map;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outside SDKs through the project's own wrappers: location, QR codes, the local database. */
public class SdkTest extends AppCase {

    @After
    public void clearLocation() {
        for (String key : new String[]{"lat", "lng", "type"}) System.clearProperty("baidu.location." + key);
    }

    /**
     * Only lat and lng are set here; province, city, district, adcode and address then come from
     * the place nearest to that point.
     */
    private static void locateAt(double lat, double lng) {
        System.setProperty("baidu.location.lat", String.valueOf(lat));
        System.setProperty("baidu.location.lng", String.valueOf(lng));
    }

    @Test
    public void theDeliveredLocationBecomesTheAddressTheScreensRead() {
        // The property is set before startApp so that the fix delivered during start is this one.
        locateAt(26.594, 106.702);
        MainActivity main = startApp();
        App app = (App) app();
        waitFor("the located address", () -> shown("枣山路187号"));
        assertEquals("枣山路187号", app.user.address);
        // A delta of 0 is safe because String.valueOf and Double.parseDouble round-trip a double
        // exactly.
        assertEquals(26.594, app.user.latitude, 0);
        assertEquals(106.702, app.user.longitude, 0);

        locateAt(26.68, 106.63);
        List<Object> got = new ArrayList<>();
        // The error callback adds a "code hint" String, so if an error arrives here the cast on
        // the next lines fails.
        Map.getLocation(main, got::add, (view, code, description, hint) -> got.add(code + " " + hint));
        waitFor("a location", () -> !got.isEmpty());
        Map.AddressResult a = (Map.AddressResult) got.get(0);
        // getAddress is expected to join province, city, district and address into one string.
        assertEquals(Arrays.asList(520113, 26.68, 106.63, "贵州省", "贵阳市", "白云区", "云峰大道", "贵州省贵阳市白云区云峰大道"),
                Arrays.asList(a.adCode, a.latitude, a.longitude, a.province, a.city, a.district, a.address, a.getAddress()));

        got.clear();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Map.getLocation(main, got::add, (view, code, description, hint) -> got.add(code + " " + hint));
        waitFor("the failure", () -> !got.isEmpty());
        assertEquals("70 定位失败，请检查是否授予定位权限", got.get(0));
        // Waiting 300 ms and then finding exactly one entry shows that no second callback follows
        // the failure.
        settle(300);
        assertEquals(1, got.size());
    }

    /** The QR code's text, read from its pixels with transparent ones shown over the screen's background. */
    private static String decode(Bitmap bitmap, int background) throws Exception {
        // Transparent pixels have a top byte of 0 (px >>> 24); they are painted the given
        // background, so 0x00000000 becomes 0xFFFF6641. ALSO_INVERTED also lets ZXing read
        // light-on-dark codes.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) if (px[i] >>> 24 == 0) px[i] = background;
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.ALSO_INVERTED, Boolean.TRUE)).getText();
    }

    @Test
    public void qrCodesDecodeBackToTheirText() throws Exception {
        MainActivity main = startApp();
        open(ShareActivity.class, new Intent(app(), ShareActivity.class));
        settle(300);
        List<String> texts = new ArrayList<>();
        // Square ImageViews with a bitmap are taken as the QR images; the expected list requires
        // the order user, worker, store.
        for (ImageView v : all(windows().get(0), ImageView.class, v -> v.getBitmap() != null && v.getLayoutParams().width == v.getLayoutParams().height))
            texts.add(decode(v.getBitmap(), 0xFFFF6641));
        String url = "https://app.example/?action=share&app=%s&fromApp=user&fromId=0";
        assertEquals(Arrays.asList(String.format(url, "user"), String.format(url, "worker"), String.format(url, "store")), texts);

        new OrderQrcodeDialog(main).show("K7Q2M9XA", "请确认服务结束后再向技师展示二维码！");
        settle(500);
        // Requiring a width over 100 px selects the QR bitmap rather than smaller icons.
        ImageView code = find(ImageView.class, v -> v.getBitmap() != null && v.getBitmap().getWidth() > 100);
        assertEquals("K7Q2M9XA", decode(code.getBitmap(), 0xFFFFFFFF));
    }

    /**
     * Counts every matching broadcast Robolectric has recorded so far, so callers compare the
     * count before and after an action.
     */
    private int broadcasts(String action) {
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) if (action.equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void dataHelperStoresReadsAndDeduplicatesIds() {
        startApp();
        App app = (App) app();
        // the same push arrives twice (push and socket): it is handled once
        Json message = new Json().put("id", 9101).put("target", 0).put("action", "order").put("position", 77).put("data", new Json().put("state", 3));
        // The snapshot excludes order broadcasts already sent during start.
        int before = broadcasts("ACTION_ORDER_UPDATE");
        assertFalse(app.data.existId(9101));
        app.onMessageInit(message, 9101);
        app.onMessageInit(message, 9101);
        // message.put changes the same Json's id to 9102, so this is a new message; the total of 2
        // proves the repeated 9101 was dropped.
        app.onMessageInit(message.put("id", 9102), 9102);
        assertEquals(2, broadcasts("ACTION_ORDER_UPDATE") - before);
        assertTrue(app.data.existId(9101) && app.data.existId(9102));
        assertFalse(app.data.existId(9103));

        // search keywords: a repeat counts up, the most used first
        app.data.deleteKeywords("main-search");
        // addKeyword returns true for repeats too. 保洁 ends with 3 uses, 搬家 with 2 and 开锁 with 1,
        // which gives the expected order.
        for (String k : new String[]{"保洁", "搬家", "保洁", "开锁", "搬家", "保洁"}) assertTrue(app.data.addKeyword("main-search", k));
        assertEquals(Arrays.asList("保洁", "搬家", "开锁"), app.data.getKeywords("main-search"));

        // settings and the page cache: a second write replaces, a missing key reads null or 0
        app.data.setString("list_icon", "[1]");
        app.data.setString("list_icon", "[{\"name\":\"保洁\"}]");
        app.data.setInteger("count", 3);
        assertEquals("[{\"name\":\"保洁\"}]", app.data.getString("list_icon"));
        assertEquals(3, app.data.getInteger("count"));
        app.data.delete("list_icon");
        assertNull(app.data.getString("list_icon"));
        assertEquals(0, app.data.getInteger("none"));
        // The cache is keyed by the full URL, so another action under the same host reads null.
        app.data.writeCache(HOST + "/?action=main", "{\"list\":[\"首页\"]}");
        assertEquals("{\"list\":[\"首页\"]}", app.data.readCache(HOST + "/?action=main"));
        assertNull(app.data.readCache(HOST + "/?action=other"));
    }
}
