/*
 * Draws a minus sign as one horizontal stroke through the vertical center.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 减少
 */
public class IconSub extends Icon {

    public IconSub(int width) { super(width); }
    public IconSub(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // Ends are inset by half the stroke so the round caps stay inside the square.
        float m = width/2f;
        canvas.drawLine(0+m, size/2f, size-m, size/2f, paint);
    }

    @Override
    public float fitPadding() {
        return 0.2f;
    }
}
