/*
 * Reuses the chevron of IconBack turned 180 degrees, so it points right.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 进入(右入)
 */
public class IconInto extends IconBack {
    public IconInto(int width) { super(width); }
    public IconInto(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float c = size/2f;
        canvas.rotate(180, c, c);
        super.drawIcon(canvas, size, width, color, paint);
    }
}
