/*
 * Rescales display density for every activity created while registered, so layout units follow a
 * 360-unit-wide shorter screen side. register saves the application's density values and starts
 * the lifecycle callback. unregister stops the callback and writes the saved values back, so the
 * two are meant to be called in that order.
 */
package android.support.tool;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayAdaption {
    android.app.Application application;

    android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    private float savedDensity;
    private float savedScaledDensity;

    public DisplayAdaption(android.app.Application application) {
        this.application=application;


        // For each created activity, sets density and scaledDensity to the shorter screen side
        // divided by 360. A 1080x1920 screen gives 3.0, so 360 density-independent units span the
        // short side. scaledDensity is set equal to density, so the user's font scale no longer
        // affects sp sizes in those activities.
        activityLifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                int w = dm.widthPixels ;
                int h = dm.heightPixels ;
                int min = h < w ? h : w;
                float norm = min / 360.0f;
                Log.i("ext","原始density="+dm.density);
                Log.i("ext","原始scaledDensity="+dm.scaledDensity);
                dm.density = dm.scaledDensity = norm ;
            }

            @Override public void onActivityStarted(android.app.Activity activity) {}
            @Override public void onActivityResumed(android.app.Activity activity) {}
            @Override public void onActivityPaused(android.app.Activity activity) {}
            @Override public void onActivityStopped(android.app.Activity activity) {}
            @Override public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(android.app.Activity activity) {}
        };
    }

    public DisplayAdaption register() {
        DisplayMetrics appDm = application.getResources().getDisplayMetrics();
        savedDensity = appDm.density;
        savedScaledDensity = appDm.scaledDensity;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        return this;
    }
    /**
     * Without a prior register, savedDensity is still 0 and the restore step is skipped.
     */
    public DisplayAdaption unregister() {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Restores the application's density and scaledDensity to the values that were in
        // place at register.
        if (savedDensity != 0) {
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            appDm.density = savedDensity;
            appDm.scaledDensity = savedScaledDensity;
        }
        return this;
    }


}
