/*
 * Reuses the dots of IconMenu turned 90 degrees counterclockwise, giving a horizontal row. It
 * keeps the stroke factor of IconMenu.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 设定
 */
public class IconSet extends IconMenu {

    public IconSet(int width) { super(width); }
    public IconSet(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float c = size/2f;
        canvas.rotate(-90, c, c);
        super.drawIcon(canvas, size, width, color, paint);

    }
}
