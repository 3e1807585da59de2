/*
 * Draws a cross from the two diagonals of the padded square.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 删除
 */
public class IconDel extends Icon {

    public IconDel(int width) { super(width); }
    public IconDel(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // Diagonals are inset by half the stroke on both axes so the round caps do not cross the
        // edge.
        float m = width/2f, start = 0+m, end = size-m;
        canvas.drawLine(start, start, end, end, paint);
        canvas.drawLine(end, start, start, end, paint);
    }

    @Override
    public float fitPadding() {
        return 0.2f;
    }
}
