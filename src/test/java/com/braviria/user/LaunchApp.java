/*
 * Pumps the main looper in 20 ms slices for the time in the system property app.runMillis, 3000 ms
 * by default. When app.accept is set, it grants both location permissions, taps the consent
 * button, and lets whatever activity the splash started replace it. Only then does it read the
 * window roots held by WindowManagerGlobal. Each root is dumped as a tree and composited, activity
 * first, into one bitmap.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android does it: the manifest's Application, then the MAIN/LAUNCHER activity found through the
 * package manager and started by its intent. Runs the main looper a while, prints every shown window's view tree
 * (class, id, visible text; dialogs included) and writes target/screen.png. Not a *Test: RunApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * The launch intent goes to buildActivity too, so the launcher sees the same intent on
     * getIntent() as on a real start. The controller is kept so the splash can be taken down
     * later.
     */
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + context.getClass().getName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        System.out.println("[start] launcher " + launcher.getName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // has a window and a laid-out decor view before the looper runs.
        org.robolectric.android.controller.ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
        Activity activity = splash.get();
        run(Long.getLong("app.runMillis", 3000));
        if (Boolean.getBoolean("app.accept")) { // a user's tap on 同意 (and yes to location), then the screen the app opens
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            AppCase.tap("同意");
            run(Long.getLong("app.runMillis", 3000));
            // This holds the intent from the splash's startActivity, or null when the tap opened
            // nothing; the splash then stays the activity that is dumped and drawn.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The splash's lifecycle is ended in the order Android uses before the next
                // activity is built from the recorded intent.
                splash.pause().stop().destroy();
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                run(Long.getLong("app.runMillis", 3000));
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        final View top = activity.getWindow().getDecorView();
        // The size comes from the activity's decor view. Math.max keeps each side at least 1,
        // because Bitmap.createBitmap rejects a zero width or height, as it would get before any
        // layout.
        Bitmap screen = Bitmap.createBitmap(Math.max(top.getWidth(), 1), Math.max(top.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // White fills what no window covers, which would otherwise stay transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        java.util.List<View> roots = new java.util.ArrayList<>();
        for (String name : windows.getViewRootNames()) roots.add(windows.getRootView(name));
        // Boolean.compare puts false before true, so the activity's decor (a != top is false)
        // sorts first and is drawn first, under its dialogs. List.sort is stable, so the other
        // windows keep their order.
        roots.sort((a, b) -> Boolean.compare(a != top, b != top)); // the activity below its dialogs
        for (View root : roots) {
            String name = root.getRootView().getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).getTitle().toString() : "";
            System.out.println("[start] window " + name);
            dump(root, "  ");
            // A root with no size has nothing to draw, but it is still dumped above.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                int[] at = new int[2];
                // Each window is drawn at its own screen offset; save/restore undoes the translate
                // before the next root.
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen written to " + png.getAbsolutePath());
    }

    /**
     * The bound is wall-clock time. Each pass advances the main looper's clock 20 ms and runs what
     * is due, then sleeps 20 ms of real time so other threads can post results. With 3000 ms there
     * are at most 150 passes.
     */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Each level of depth
     * adds two spaces to the indent.
     */
    static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        // Ids above 0x7f000000 lie in the app's own resource package, which getResourceEntryName
        // can name. Framework ids, ids from View.generateViewId and NO_ID (-1) are not looked up.
        if (view.getId() > 0x7f000000) line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println("[start] " + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
