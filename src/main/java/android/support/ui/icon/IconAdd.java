/*
 * Draws a plus sign: two strokes through the center of the padded square.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 添加
 */
public class IconAdd extends Icon {

    public IconAdd(int width) { super(width); }
    public IconAdd(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // Ends are inset by half the stroke so the round caps stay inside; size 90 and width 8
        // give strokes from 4 to 86.
        float m = width/2f, start = 0+m, c = size/2f, end = size-m;
        canvas.drawLine(start,c,end,c, paint);
        canvas.drawLine(c,start,c,end, paint);
    }

    @Override
    public float fitPadding() {
        return 0.1f;
    }
}
