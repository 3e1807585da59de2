/*
 * Unit-tests, under Robolectric and without the app's server, the kit classes the screens build
 * on. These are fields kept by a ShareClass in a Share, two-state drawables on the kit's ImageView
 * and TextView, text span helpers, column-name reads through Query, Json lists and their text
 * round trip, the body of a form HttpPost, and the digit filter of a range EditText. Each test
 * builds its own objects from the Robolectric application context, except that the first reopens
 * its Share store by name to read back what it wrote.
 */
package com.braviria.user;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.tool.ArrayList;
import android.support.tool.HttpPost;
import android.support.tool.Json;
import android.support.tool.Query;
import android.support.tool.Share;
import android.support.tool.ShareClass;
import android.support.ui.ImageView;
import android.support.ui.TextView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The kit's rules the app's jobs rest on: stored fields, state drawables, spans, cursors, JSON lists. */
@RunWith(RobolectricTestRunner.class)
public class KitTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A ShareClass with one public field of each type it stores, and one it cannot (as ProjectUser's socket). */
    public static class Saved extends ShareClass {
        public int count;
        public String name;
        public boolean bound;
        public double latitude;
        public long time;
        public float money;
        public Object other = new Object();

        Saved(Share share) {
            super(share);
        }

        void set(String field, Object value) {
            setValue(field, value);
        }

        void saveAll() {
            saveToLocal();
        }

        void wipe() {
            clear();
        }
    }

    @Test
    public void shareRoundTripsEveryFieldTypeShareClassStores() {
        // Some fields go in through setValue and others by plain assignment. saveToLocal then
        // writes them all to the store named "kit".
        Saved saved = new Saved(new Share(context, "kit"));
        saved.set("count", 7);
        saved.set("name", "李四");
        saved.set("latitude", 26.593528);
        saved.money = 12.5f;
        saved.bound = true;
        saved.time = 1_700_000_000_123L;
        saved.saveAll();

        // A new instance over a new Share of the same name reads every field back from storage.
        Saved read = new Saved(new Share(context, "kit"));
        assertEquals(7, read.count);
        assertEquals("李四", read.name);
        assertTrue(read.bound);
        assertEquals(26.593528, read.latitude, 0);
        assertEquals(1_700_000_000_123L, read.time);
        assertEquals(12.5f, read.money, 0);

        // Setting a string to null takes effect at once. A fresh reader then gets "" rather than
        // null.
        saved.set("name", null);
        assertEquals("a removed string reads empty", "", new Saved(new Share(context, "kit")).name);
        // Clearing through another instance empties the shared store, so the next reader sees 0
        // and false.
        read.wipe();
        Saved cleared = new Saved(new Share(context, "kit"));
        assertEquals(0, cleared.count);
        assertFalse(cleared.bound);
        assertEquals(0, cleared.latitude, 0);
    }

    /**
     * Builds a 2x2 bitmap of one colour, so any pixel identifies which state image is shown.
     */
    private static Bitmap solid(int color) {
        return Bitmap.createBitmap(new int[]{color, color, color, color}, 2, 2, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the drawable the view's current state selects, rather than the whole selector.
     */
    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void selectorShowsItsPressedAndSelectedStatesAndImageViewReadsThemByIndex() {
        int red = 0xFFFF0000, blue = 0xFF0000FF, green = 0xFF00FF00, yellow = 0xFFFFFF00;
        // res(normal, other) shows the first bitmap normally. Both pressed and selected show the
        // second, and getBitmap follows selection but not pressing.
        ImageView view = new ImageView(context).res(solid(red), solid(blue));
        assertEquals(red, shown(view));
        view.setPressed(true);
        assertEquals(blue, shown(view));
        view.setPressed(false);
        view.select(true);
        assertEquals(blue, shown(view));
        assertEquals(blue, view.getBitmap().getPixel(0, 0));
        view.select(false);
        assertEquals(red, shown(view));
        assertEquals(red, view.getBitmap().getPixel(0, 0));

        // color(normal, selected) rebuilds the pair from the states it reads by index
        view.color(green, yellow);
        assertEquals(green, view.getBitmap().getPixel(0, 0));
        view.select(true);
        assertEquals(yellow, view.getBitmap().getPixel(0, 0));
        assertEquals(yellow, shown(view));

        // back(normal, pressed) builds a GradientDrawable per state, and the pressed state
        // switches which one is current.
        TextView button = new TextView(context).back(0xFFFFFFFF, 0xFFEEEEEE);
        assertEquals(0xFFFFFFFF, ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
        button.setPressed(true);
        assertEquals(0xFFEEEEEE, ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    @Test
    public void textSpanStylesItsRangeAndIgnoresAnEmptyOrMissingOne() {
        // The range 0 to 1 of "￥ 12.5" covers only the currency sign. The end is exclusive, so
        // both spans stop at 1 with colour 0xFF999999 and size 0.6.
        Spanned price = (Spanned) new TextView(context).txt("￥ 12.5").spanColorSize(0xFF999999, 0.6f, 0, 1).getText();
        ForegroundColorSpan[] colors = price.getSpans(0, price.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(0xFF999999, colors[0].getForegroundColor());
        assertEquals(1, price.getSpanEnd(colors[0]));
        assertEquals(0.6f, price.getSpans(0, 1, RelativeSizeSpan.class)[0].getSizeChange(), 0);

        // an empty range (1,1), a score line without its "分" (0,-1), a range past the end
        TextView view = new TextView(context).txt("￥").spanColorSize(0xFF333333, 0.6f, 1, 1);
        // indexOf of a missing "分" gives -1, and 0 to 5 runs past the one-character text. Together
        // with the empty range 1 to 1, none of these may add a span or change the text.
        view.spanColor(0xFF333333, 0, "12".indexOf("分")).spanSize(1.2f, 0, 5);
        Spanned text = (Spanned) view.getText();
        assertEquals("￥", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }

    @Test
    public void queryReadsByColumnName() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "name", "count", "tag"});
        cursor.addRow(new Object[]{1, "保洁", 3, "main-search"});
        cursor.addRow(new Object[]{2, "搬家", 1, "main-search"});
        Query query = new Query(cursor);
        ArrayList<String> read = new ArrayList<>();
        while (query.moveToNext()) read.add(query.s("name") + query.i("count") + query.getString("tag"));
        assertEquals(java.util.Arrays.asList("保洁3main-search", "搬家1main-search"), read);
    }

    @Test
    public void jsonListsAreTheKitsListAndRoundTripThroughText() throws Exception {
        // A kit ArrayList of Json put into a Json survives toString and parsing back, with 40.5
        // staying a double.
        Json order = new Json().put("id", 5).put("goods", new ArrayList<Json>()
                .a(new Json().put("name", "保洁").put("price", 80))
                .a(new Json().put("name", "擦窗").put("price", 40.5)));
        Json back = new Json(order.toString());
        ArrayList<Json> goods = back.getJsonList("goods");
        assertEquals(2, goods.size());
        assertEquals("擦窗", goods.get(1).s("name"));
        assertEquals(40.5, goods.get(1).d("price"), 0);
        // the kit's list: chained adds and de-duplication as the screens use them
        assertEquals(3, goods.a(new Json().put("name", "x")).size());
        // "[1,2,1]" loads as strings, and removeDuplicate keeps the first of each value, giving
        // ["1","2"].
        assertEquals(java.util.Arrays.asList("1", "2"), Json.loadStringList("[1,2,1]").removeDuplicate());
        // sortInt(false) sorts descending, so [1,3,2] starts with 3.
        assertEquals(3, (int) Json.loadIntegerList("[1,3,2]").sortInt(false).get(0));

        // a non-object element keeps its place as null; a missing or non-array key gives null
        ArrayList<Json> mixed = Json.loadList("[{\"a\":1},2]");
        assertEquals(1, mixed.get(0).i("a"));
        assertNull(mixed.get(1));
        assertNull(back.getJsonList("none"));
        assertNull(back.getJsonList("id"));
        assertEquals(2, Json.loadArray(Json.loadList(new JSONArray("[{},{}]"))).length());
    }

    @Test
    public void aFormPostSendsEachFieldEncodedAndAnEmptyFormAsAnEmptyBody() throws Exception {
        // Runs once with a value full of form-special characters and once with no field at all.
        for (String value : new String[]{"a b&c=d", null}) {
            HttpPost.HttpMap form = new HttpPost.HttpMap();
            if (value != null) form.p("q", value);
            okhttp3.Request[] sent = {null};
            // onBuilder hands over the request builder, so the test builds the request and
            // captures it without sending anything.
            new HttpPost("http://localhost/").post(form).onBuilder((post, builder) -> sent[0] = builder.build());
            okio.Buffer body = new okio.Buffer();
            sent[0].body().writeTo(body);
            String text = body.readUtf8();
            if (value == null) assertEquals("", text);
            else {
                // The space, "&" and "=" in the value are encoded, so the body splits into a
                // single pair. Dropping its "q=" and decoding gives the value back.
                assertEquals(1, text.split("&").length);
                assertEquals(value, java.net.URLDecoder.decode(text.substring(2), "UTF-8"));
            }
        }
    }

    @Test
    public void aRangeFieldTakesADigitBelowItsMinWhileMoreDigitsCanStillBringItInRange() {
        // Accepts a digit only if the text, or some longer text made by adding digits, can still
        // fall within 10 to 50. "6" fails because 60 to 69 are above 50. "3" passes because 30 to
        // 39 fit, "35" is in range, and "350" exceeds 50.
        android.support.ui.EditText edit = new android.support.ui.EditText(context).inputTypeNumber(10, 50);
        edit.append("6");
        assertEquals("60 would pass 50", "", edit.getText().toString());
        edit.append("3");
        edit.append("5");
        assertEquals("35", edit.getText().toString());
        edit.append("0");
        assertEquals("35", edit.getText().toString());

        android.support.ui.EditText money = new android.support.ui.EditText(context).inputTypeDecimal(2, 10.0, 50.0);
        // With bounds 10.0 to 50.0, "2" is kept because adding a digit can still reach the range,
        // and "25" is within it.
        money.append("2");
        money.append("5");
        assertEquals("25", money.getText().toString());
    }
}
