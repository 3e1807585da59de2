/*
 * Builds controls from the kit in a bare FloatActivity, lays them out, draws them and drives them
 * the way a user would. Each test gets AppCase's fresh server and its looper helpers (settle,
 * idle, waitFor, all) but not its app launch, so the screens here never pass through open() or the
 * controllers list. The first test covers layout, pixels, selection, pickers, the city list,
 * spinner bounds, the wait dialog and the overlay window. The second covers what the pager timer
 * and the media players do when they leave the window and come back. The third covers a dialog
 * with view content and a slide animation.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.custom.CollapsingLayout;
import android.support.custom.ConRoundPager;
import android.support.custom.FocusPager;
import android.support.custom.HorizontalScrollBox;
import android.support.custom.NestedScrollBox;
import android.support.custom.TabLayout;
import android.support.custom.WaitDialog;
import android.support.attach.AniType;
import android.support.tool.MediaPlayer;
import android.support.ui.CustomDialog;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Screen;
import android.support.tool.SparseArray;
import android.support.attach.OnItemSelect;
import android.support.ui.AudioPlayer;
import android.support.ui.CircleProgressView;
import android.support.ui.ImageView;
import android.support.ui.LoadingView;
import android.support.ui.Paint;
import android.support.ui.PathMap;
import android.support.ui.PathPanel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.ProgressBar;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.VideoPlayer;
import android.support.ui.icon.Icon;
import android.support.ui.icon.IconAdd;
import android.support.ui.icon.IconAllow;
import android.support.ui.icon.IconEye;
import android.support.ui.icon.IconQrcode;
import android.support.ui.icon.IconSet;
import android.support.ui.icon.IconSub;
import android.support.ui.icon.IconUp;
import android.support.widget.ColorHueView;
import android.support.widget.ColorPickerView;
import android.support.widget.FloatActivity;
import android.support.widget.FloatWindows;
import android.support.widget.SelectLayout;
import android.support.widget.SpinEdit;
import android.support.widget.ToolEdit;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kit's controls no screen uses yet, each built in an activity, laid out and driven once. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest extends AppCase {

    /** Cities under their initials. */
    public static class Cities extends SelectLayout {
        Cities(Activity activity) {
            super(activity);
        }

        /**
         * Four entries with ids 1 to 4, with mixed-case initials: the keys are g, A, g and b,
         * which is why the test expects the groups A, b and g.
         */
        @Override
        public SparseArray<String> getList() {
            return new SparseArray<String>().add(1, "guiyang").add(2, "Anshun").add(3, "guangzhou").add(4, "beijing");
        }

        /**
         * The key is the first character with its case kept, so "guiyang" and "guangzhou" share
         * the key "g" and "Anshun" gets "A".
         */
        @Override
        public String getKey(int id, String value) {
            return value.substring(0, 1);
        }

        /**
         * No selection listener is needed, because the test never picks a city.
         */
        @Override
        public OnItemSelect getOnItemSelect() {
            return null;
        }

        /**
         * Exposes the inherited keys list so the test can read the groups currently shown, both
         * before and after filtering.
         */
        List<String> keys() {
            return keys;
        }
    }

    /**
     * Renders a laid-out view into a new ARGB bitmap of its own size. Bitmap.createBitmap throws
     * when the width or height is zero, so call this only after layout.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * One long walk through every control. Later steps depend on earlier ones, such as the layout
     * done by settle(300) before any drawing or touch.
     */
    @Test
    public void everyUnusedControlBuildsInAnActivityAndLaysOut() {
        // This activity is built directly, so AppCase's after-hook does not close it.
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class).setup().get();
        Screen screen = new Screen(activity);
        int dp40 = screen.dp(40), dp200 = screen.dp(200);
        NestedScrollBox page = new NestedScrollBox(activity);
        activity.setContentView(page);

        TextView hover = new TextView(activity).txt("hover");
        CollapsingLayout collapsing = new CollapsingLayout(activity, new TextView(activity).txt("head"), hover,
                new NestedScrollBox(activity).add(new TextView(activity).txt("body"))).position(dp40);
        ConRoundPager<TextView> round = new ConRoundPager<>(activity);
        ArrayList<View> pages = new ArrayList<>();
        ArrayList<TextView> items = new ArrayList<>();
        for (String s : new String[]{"a", "b", "c", "d"}) {
            pages.add(new TextView(activity).txt(s));
            items.add(new TextView(activity).txt(s.toUpperCase()));
        }
        AtomicInteger roundAt = new AtomicInteger(-1);
        round.setContent(pages).setItems(items).onSelect(roundAt::set);
        TabLayout tabs = new TabLayout(activity, 0);
        View[] tabPages = {new TextView(activity).txt("首页"), new TextView(activity).txt("订单"), new TextView(activity).txt("我的")};
        for (View v : tabPages) tabs.addPage("tab", android.R.drawable.star_off, android.R.drawable.star_on, v);
        // Given an interval of Integer.MAX_VALUE, the pager is not expected to turn by itself here
        // (the second test turns one with an interval of 100), so select(1) decides which caption
        // shows.
        FocusPager focus = new FocusPager(activity).time(Integer.MAX_VALUE)
                .setContent(new ArrayList<View>().a(new TextView(activity).txt("1")).a(new TextView(activity).txt("2")),
                        new ArrayList<String>().a("第一张").a("第二张"));
        CircleProgressView circle = new CircleProgressView(activity, screen.dp(8)).ringColor(0xFFFF0000).backColor(0xFF888888).progress(0.25f);
        // A progress of 40 out of 100 becomes drawable level 4000, because drawable levels run
        // from 0 to 10000: 40 / 100 × 10000 = 4000.
        ProgressBar bar = new ProgressBar(activity, new Style(Color.LIGHTGRAY), new Style(0xFF00AA00)).max(100).progress(40);
        PathMap line = new PathMap(new Paint().style(Paint.Style.STROKE).strokeWidth(4).color(0xFF0000FF));
        line.moveTo(0, 10);
        line.lineTo(dp200, 10);
        PathPanel path = new PathPanel(activity).add(line);
        HorizontalScrollBox icons = new HorizontalScrollBox(activity);
        Icon[] glyphs = {new IconAdd(4, 0xFF00AA00), new IconAllow(4, 0xFF00AA00), new IconEye(4, 0xFF00AA00), new IconQrcode(4, 0xFF00AA00),
                new IconSet(4, 0xFF00AA00), new IconSub(4, 0xFF00AA00), new IconUp(4, 0xFF00AA00)};
        for (Icon icon : glyphs) icons.add(new ImageView(activity).res(icon), new Poi(dp40, dp40));
        // Arrays of length one act as mutable holders that the lambdas can write to. The hue
        // starts at -1, so a value of 180 can only come from the touch.
        float[] hue = {-1};
        int[] picked = {0};
        ColorPickerView picker = new ColorPickerView(activity, 0xFFFF0000, c -> picked[0] = c);
        ColorHueView hues = new ColorHueView(activity, 0xFFFF0000, h -> {
            hue[0] = h;
            picker.setHue(h);
        });
        Cities cities = new Cities(activity);
        SpinEdit spin = new SpinEdit(activity).max(3).min(1);
        ToolEdit edit = new ToolEdit(activity, "关键字").clearButton();
        AudioPlayer audio = new AudioPlayer(activity);
        VideoPlayer video = new VideoPlayer(activity);

        View[] controls = {collapsing, round, tabs, focus, circle, bar, path, icons, hues, picker, cities, spin, edit, audio, video};
        // The bar, the spinner and the edit get a height of dp40 and every other control gets
        // dp200, all at full width.
        for (View v : controls) page.add(v, new Poi(Pos.MATCH, v == bar || v == spin || v == edit ? dp40 : dp200));
        settle(300);
        for (View v : controls) assertTrue(v.getClass().getSimpleName() + " laid out", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(collapsing.appBarLayout.getHeight() > 0 && hover.getHeight() > 0);
        assertEquals(dp40, collapsing.collapsingToolbarLayout.getMinimumHeight());

        // each drawn in its own canvas (as a view's render node): a quarter ring from 12 o'clock clockwise, the path, every glyph
        Bitmap ring = drawn(circle);
        // The distance cy - dp(8) is laid along the 45° diagonal, so each axis offset is that
        // distance / √2. For example, with cy = 100 and an 8-pixel ring, r = round(92 / 1.4142) =
        // 65. The upper-right point is in the first quarter clockwise from 12 o'clock, and the
        // lower-left point is in the uncovered part.
        int cx = ring.getWidth() / 2, cy = ring.getHeight() / 2, r = Math.round((cy - screen.dp(8)) / 1.4142f);
        assertEquals(0xFFFF0000, ring.getPixel(cx + r, cy - r));
        assertEquals(0xFF888888, ring.getPixel(cx - r, cy + r));
        // The line runs along y = 10 from x = 0 to dp200, so the pixel at x = dp(100) sits in the
        // middle of its 4-pixel stroke.
        assertEquals(0xFF0000FF, drawn(path).getPixel(screen.dp(100), 10));
        for (int i = 0; i < glyphs.length; i++) {
            // Children of icons.root follow the order in which they were added, so child i is
            // glyph i.
            Bitmap one = drawn(icons.root.getChildAt(i));
            int green = 0;
            // Only exact colour matches are counted, since antialiased edges blend with the
            // background. More than 10 matches shows that the glyph drew something in its own
            // colour.
            for (int x = 0; x < dp40; x++) for (int y = 0; y < dp40; y++) if (one.getPixel(x, y) == 0xFF00AA00) green++;
            assertTrue(glyphs[i].getClass().getSimpleName() + " drawn", green > 10);
        }
        assertEquals(4000, bar.getProgressDrawable().getLevel());

        // tabs and pagers select one item and show its page
        items.get(2).performClick();
        idle();
        assertEquals(2, roundAt.get());
        assertTrue(items.get(2).isSelected() && !items.get(0).isSelected());
        tabs.select(1);
        assertEquals(tabPages[1], tabs.layoutPage.getChildAt(2));
        focus.select(1);
        idle();
        assertEquals("第二张", focus.text.getText().toString());

        // drawn once, the gradient views ask for no further frames (drawing clears the view's dirty flag; an invalidate sets it)
        for (View v : new View[]{hues, picker}) {
            // The view is drawn, the looper is run, and the view is drawn again. If anything
            // invalidated the view during the draw or the idle, it would be left dirty and the
            // assertion would fail.
            drawn(v);
            idle();
            drawn(v);
            assertFalse(v.getClass().getSimpleName() + " redraws itself", v.isDirty());
        }

        // a touch halfway down the hue bar picks hue 180; the square then gives that hue at its saturation and value
        float half = hues.getHeight() / 2f;
        hues.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, half, 0));
        assertEquals(180, hue[0], 2);
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(picked[0], hsv);
        assertEquals(180, hsv[0], 2);
        // Saturation and value each lie between 0 and 1, so a product of 1 means both are at full,
        // as they are in the initial red.
        assertEquals(1, hsv[1] * hsv[2], 0.01);

        // the city list: groups by initial, sorted ignoring case, filtered by what is typed
        assertEquals(Arrays.asList("A", "b", "g"), cities.keys());
        // The first EditText inside the city list is its search field, and typing into it filters
        // the list straight away with no idle.
        EditText search = all(cities, EditText.class, v -> true).get(0);
        search.setText("yang");
        assertEquals(Arrays.asList("g"), cities.keys());

        // the spinner stops at its bounds; the edit's clear button shows with text and empties it
        for (View button : new View[]{spin.add, spin.add, spin.add, spin.sub}) {
            button.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals("2", spin.txt.getText().toString());
        // value() returns the text without its surrounding spaces.
        edit.edit.setText(" 保洁 ");
        assertEquals("保洁", edit.value());
        assertEquals(View.VISIBLE, edit.clear.getVisibility());
        edit.clear.performClick();
        assertEquals("", edit.value());
        assertEquals(View.GONE, edit.clear.getVisibility());
        // With no media source set, both players show a total time of zero.
        assertEquals("00:00", audio.totalTime.getText().toString());
        assertEquals("00:00", video.timeTotal.getText().toString());

        // the wait dialog runs its work off the main thread, then closes
        AtomicBoolean worked = new AtomicBoolean();
        WaitDialog wait = new WaitDialog(activity, d -> worked.set(true));
        wait.show();
        // Robolectric's view-animation runner never gets past an endless spinner; the spinner is not under test here
        for (LoadingView spinner : all(wait.getWindow().getDecorView(), LoadingView.class, v -> true)) spinner.stop();
        assertTrue(wait.isShowing());
        assertEquals(1, all(wait.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().equals("请稍等...")).size());
        // waitFor runs the main looper, so a close that the background work posts back to the main
        // thread can run.
        waitFor("the work and the dialog's end", () -> worked.get() && !wait.isShowing());

        // a floating window asks for the overlay right first, then shows, hides and shows again
        TextView ball = new TextView(activity).txt("ball");
        FloatWindows[] floating = {null};
        // The factory is only called once the overlay right is granted; until then an activity for
        // the overlay settings is started for a result.
        activity.showFloatWindows(() -> floating[0] = new FloatWindows(activity, ball));
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertFalse(ball.isAttachedToWindow());
        // The right is granted before the result is delivered, so the activity's check after the
        // result passes and the window shows.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
        assertTrue(ball.isAttachedToWindow());
        floating[0].hide();
        idle();
        assertFalse(ball.isAttachedToWindow());
        floating[0].show();
        idle();
        assertTrue(ball.isAttachedToWindow());
    }

    @Test
    public void offTheWindowThePagerTimerStopsAndPlayersAreReleasedThenTakenUpAgain() {
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class).setup().get();
        android.widget.FrameLayout page = new android.widget.FrameLayout(activity);
        activity.setContentView(page);
        ArrayList<View> pages = new ArrayList<>();
        // With 200 pages the dot count is large enough that adding the dots twice would show
        // clearly as 400.
        for (int i = 0; i < 200; i++) pages.add(new TextView(activity).txt("p" + i));
        FocusPager focus = new FocusPager(activity).time(100).setContent(pages, null);
        // set again: one dot a page, from page 0
        focus.setContent(pages, null);
        assertEquals(200, focus.dotPanel.getChildCount());
        VideoPlayer video = new VideoPlayer(activity);
        android.support.ui.LinearLayout both = new android.support.ui.LinearLayout(activity).vertical();
        both.add(focus, new Poi(Pos.MATCH, 200));
        both.add(video, new Poi(Pos.MATCH, 200));
        page.addView(both);
        // With an interval of 100 ms, 300 ms attached to the window must turn the pager at least
        // once.
        settle(300);
        assertTrue("the pager turns", focus.index > 0);

        // The old player is kept so the test can check that detaching released it (state END) and
        // that reattaching made a new one.
        MediaPlayer player = video.player;
        page.removeView(both);
        settle(100);
        // The index is read only after 100 ms off the window and then must stay the same over 400
        // more.
        int at = focus.index;
        settle(400);
        assertEquals("no turn off the window", at, focus.index);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        page.addView(both);
        settle(500);
        assertTrue("the pager turns again", focus.index > at);
        // After reattaching, a different player exists in the IDLE state, ready for a source.
        assertTrue(video.player != null && video.player != player);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(video.player).getState());

        // a sound played on a player of its own releases it at the end
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/ding.mp3"), new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer[] made = {null};
        // playMusic creates its player internally, so the creation listener is the only way to get
        // hold of that player's shadow.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made[0] = shadow);
        MediaPlayer.playMusic("http://localhost/ding.mp3");
        settle(600);
        assertEquals(ShadowMediaPlayer.State.END, made[0].getState());
        page.removeView(both); // its timer stops here, before the next test
    }

    @Test
    public void aDialogWhoseContentIsSetAsAViewShowsAndClosesWithItsAnimation() {
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class).setup().get();
        CustomDialog dialog = new CustomDialog(activity);
        TextView body = new TextView(activity).txt("内容");
        dialog.setContentView(body);
        // With the FROMBOTTOM animation the dialog slides in. After dismiss, the close is only
        // checked through waitFor, which keeps the looper running until the dialog stops showing.
        dialog.aniType(AniType.FROMBOTTOM).show();
        idle();
        assertTrue(dialog.isShowing() && body.isAttachedToWindow());
        dialog.dismiss();
        waitFor("the dialog closed", () -> !dialog.isShowing());
    }
}
