/*
 * Forwards a click to onSingleClick only when interval ms of elapsed realtime have passed since
 * the last forwarded click.
 */
package android.support.attach;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops clicks that come within interval ms of the last one passed on.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private final long interval;
    private long lastTime;

    public OnSingleClickListener() {
        this(1000);
    }

    public OnSingleClickListener(long interval) {
        this.interval = interval;
        // Starting at -interval lets the first click through, since elapsedRealtime is never
        // negative.
        this.lastTime = -interval;
    }

    protected abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks leave lastTime alone: with 1000 ms, clicks at 5000, 5600 and 6000 pass,
        // drop and pass.
        if (now - lastTime < interval) return;
        lastTime = now;
        onSingleClick(v);
    }
}
