/*
 * Draws a left-pointing chevron from two diagonal strokes joined by a rounded arc; the other
 * chevron icons rotate it.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 返回(左入)
 */
public class IconBack extends Icon {

    public IconBack(int width) { super(width); }
    public IconBack(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // Half the stroke projected onto a 45-degree line; width 8 gives about 5.66. It keeps the
        // stroke ends inside the square.
        float h = (float) (width*Math.sqrt(2)/2f);
        float s = size;
        // Shifts the chevron a quarter of the size right so its mass sits near the middle.
        canvas.translate(s/4f, 0);
        float c = s/2f;
        float end = c-h;
        canvas.drawLine(h, end, end, h, paint);
        canvas.drawLine(h, c+h, end, s-h, paint);
        // rounded corner joining the two strokes
        float cx = h*2;
        float r = width;
        canvas.drawArc(cx-r, c-r, cx+r, c+r, -135, -90, false, paint);
    }
}
