/*
 * An Android Paint that starts anti-aliased, with setters that return this so a brush can be set
 * up in one expression. The copy constructor takes the other paint's settings instead of the flag.
 */
package android.support.ui;

import android.graphics.ColorFilter;

/**
 * Anti-aliased paint with chained setters.
 */
public class Paint extends android.graphics.Paint {

    public Paint() {
        super(ANTI_ALIAS_FLAG);
    }

    public Paint(android.graphics.Paint paint) {
        super(paint);
    }

    public Paint style(Paint.Style style) { setStyle(style); return this; }
    public Paint strokeCap(Paint.Cap cap) { setStrokeCap(cap); return this; }
    public Paint color(int color) { setColor(color); return this; }
    public Paint strokeWidth(float width) { setStrokeWidth(width); return this; }
    public Paint colorFilter(ColorFilter filter) { setColorFilter(filter); return this; }
    public Paint textSize(float size) { setTextSize(size); return this; }
}
