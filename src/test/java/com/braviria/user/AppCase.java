package com.braviria.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.tool.Json;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.braviria.user.sys.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh server stand-in per test on a free loopback port (Http.host points at it), and
 * a user's hands: start the app from the launcher, tap what shows a text, type, follow the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = OneTurnSet.class)
public abstract class AppCase {
    /** The server stand-in of the running test: a fresh one, from the seed, for every test. */
    static String HOST;
    private server.Server backend;

    @org.junit.Before
    public void startServer() throws Exception {
        backend = server.Server.start(0);
        HOST = "http://localhost:" + backend.port();
        com.braviria.library.base.Http.host = HOST;
        System.setProperty("braviria.host", HOST);
        System.setProperty("braviria.socketPort", String.valueOf(backend.socketPort()));
    }

    protected final List<ActivityController<?>> controllers = new ArrayList<>();
    protected Activity current;

    @After
    public void closeScreens() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself
            }
        }
        backend.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity the way the system would for this intent. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        current = controller.get();
        idle();
        return controller.get();
    }

    /** Starts the next activity the app asked for and returns it. */
    protected Activity follow() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's start: privacy accepted, then the main screen with the home feed loaded. */
    protected MainActivity startApp() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (shown("同意")) tap("同意");
        MainActivity main = (MainActivity) follow();
        waitFor("home feed", () -> !main.mainLayout.listview.alist.isEmpty());
        return main;
    }

    // ---- the looper and waiting for the server ----

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Lets the app's background work and timers run for a while. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // ---- what the screen shows ----

    /** The shown windows, the top one first. */
    protected static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isAttachedToWindow()) roots.add(0, root);
        }
        return roots;
    }

    protected static <T extends View> List<T> all(View root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, Predicate<T> test, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view) && test.test(type.cast(view))) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, test, found);
        }
    }

    /** The first shown view of the type that passes the test, in the top window that has one. */
    protected static <T extends View> T find(Class<T> type, Predicate<T> test) {
        for (View root : windows()) {
            List<T> found = all(root, type, test);
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    protected static boolean shown(String text) {
        return find(TextView.class, v -> v.getText().toString().contains(text)) != null;
    }

    /** Every text on the shown windows, top first. */
    protected static String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : windows())
            for (TextView view : all(root, TextView.class, v -> v.getText().length() > 0)) text.append(view.getText()).append('\n');
        return text.toString();
    }

    /** Taps the view that shows exactly this text (or its nearest clickable parent). */
    protected static void tap(String text) {
        TextView view = find(TextView.class, v -> v.getText().toString().trim().equals(text));
        if (view == null) view = find(TextView.class, v -> v.getText().toString().contains(text));
        assertNotNull("nothing shows \"" + text + "\"\n" + screenText(), view);
        tap(view);
    }

    protected static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue("not clickable: " + view, target.isClickable());
        target.performClick();
        settle(400);
    }

    /** Types into the n-th shown text field of the top window that has one. */
    protected static void type(int index, String text) {
        for (View root : windows()) {
            List<EditText> fields = all(root, EditText.class, v -> true);
            if (fields.size() > index) {
                fields.get(index).setText(text);
                idle();
                return;
            }
        }
        throw new AssertionError("no text field " + index + "\n" + screenText());
    }

    // ---- the server, as the store's and worker's apps and the tests see it ----

    protected static Json api(String action, String token, Json body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(HOST + "/?action=" + action).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) http.setRequestProperty("token", token);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs this phone in (registering it when new) through the server, then ends the login the way
     * UserLoginActivity.loginFinish does: token stored, user logged in, ACTION_USER_LOGIN sent. For jobs that
     * start logged in; the login screens have their own tests. Returns the token.
     */
    protected String signIn(String phone) {
        api("app_send_code", null, new Json().put("type", "userLogin").put("phone", phone));
        Json user = api("user_login", null, new Json().put("phone", phone).put("code", smsCode(phone))).j("user");
        com.braviria.user.base.App app = (com.braviria.user.base.App) app();
        app.data.setString("token", user.s("token"));
        app.projectUser.login(user);
        app.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        settle(300);
        return user.s("token");
    }

    protected static String smsCode(String phone) {
        return api("dev_sms_code", null, new Json().put("phone", phone)).s("code");
    }

    // ---- more hands: the real date, back, drag a list, long press, the last toast ----

    /** The app reads the date from Robolectric's clock, which starts in 1970; the server's is real (coupon windows). */
    @org.junit.Before
    public void realDate() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Presses Back on the top screen and closes it. */
    protected void back() {
        ActivityController<?> top = controllers.remove(controllers.size() - 1);
        top.get().onBackPressed();
        top.pause().stop().destroy();
        current = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
        later();
    }

    /** A second of the app's clock: a user's next tap on a control comes after the kit's one-click-a-second guard. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Drags a pull-to-refresh list by dy pixels (negative: up, the next page) and lets it load. */
    protected static void drag(android.support.ui.RefreshLayout list, int dy) {
        long t = android.os.SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 400 + dy, 0));
        settle(1500);
    }

    /** Long-presses the view that shows this text (or its nearest long-clickable parent); true when the press was taken. */
    protected static boolean longTap(String text) {
        View target = find(TextView.class, v -> v.getText().toString().contains(text));
        assertNotNull("nothing shows \"" + text + "\"\n" + screenText(), target);
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        boolean taken = target.performLongClick();
        settle(400);
        return taken;
    }

    /** The texts of the last toast shown, or "". */
    protected static String toast() {
        android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        if (last != null && last.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (last != null && last.getView() != null)
            for (TextView view : all(last.getView(), TextView.class, v -> true)) text.append(view.getText()).append('\n');
        return text.toString();
    }

    /** Every text on one screen. */
    protected static String screenText(Activity screen) {
        StringBuilder text = new StringBuilder();
        for (TextView view : all(screen.getWindow().getDecorView(), TextView.class, v -> v.getText().length() > 0)) text.append(view.getText()).append('\n');
        return text.toString();
    }

    // ---- frames that follow the clock ----

    /**
     * The launcher's start, then frames only as the clock moves: with Robolectric's default each frame moves the
     * clock itself, so a loading spinner's endless animation never lets the looper idle. Screens then draw on
     * settle/waitFor; next() waits for a screen's first frame.
     */
    protected MainActivity startAppPaced() {
        MainActivity main = startApp();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        return main;
    }

    /** The screen the app opened, once its first frame is drawn. */
    protected Activity next() {
        Activity screen = follow();
        settle(200);
        return screen;
    }

    /** Starts the app again from the launcher (privacy accepted), as a user reopening it. */
    protected MainActivity restart() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        MainActivity main = (MainActivity) next();
        waitFor("home feed", () -> !main.mainLayout.listview.alist.isEmpty());
        return main;
    }

    /** Destroys a screen that finished, as the system does. */
    protected void close(Activity a) {
        controllers.removeIf(c -> {
            if (c.get() != a) return false;
            c.pause().stop().destroy();
            return true;
        });
        idle();
    }
}
