/*
 * Wraps the platform toast with chainable setters and dp and sp conversion through a Screen built
 * from the given context; start shows the toast once content, duration and gravity are set.
 */
package android.support.ui;

import android.content.Context;
import android.support.tool.Screen;
import android.view.View;

public class Toast extends android.widget.Toast
{
    public Context context;
    public Toast(Context context) { super(context); this.context = context; screen = new Screen(context); }

    protected Screen screen;
    public int dp(float dp) { return screen.dp(dp); }
    public float sp(float sp) { return screen.sp(sp); }

    public Toast start() { show(); return this; }
    public Toast setContent(View contentView) { setView(contentView); return this; }
    public Toast time(int duration) { setDuration(duration); return this; }
    public Toast gravity(int gravity, int xOffset, int yOffset) { setGravity(gravity, xOffset, yOffset); return this; }
    /**
     * Places the toast by gravity with no x or y offset.
     */
    public Toast gravity(int gravity) { setGravity(gravity, 0, 0); return this; }
}
