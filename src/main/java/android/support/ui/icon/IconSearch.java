/*
 * Draws a magnifier: a ring in the upper-left area and a handle to the lower-right corner.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 查询
 */
public class IconSearch extends Icon {

    public IconSearch(int width) { super(width); }
    public IconSearch(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float hw    = width / 2f;
        float rsize = 0.93f*size;

        float end = rsize-hw;
        // Half-stroke plus asize is the circle center plus r/√2, where r = (rsize-width)/2. The
        // handle therefore starts on the ring at 45 degrees.
        float asize = (float) ((rsize-width)/2 * (1/Math.sqrt(2)+1));
        canvas.drawArc(hw, hw, end, end, 0, -360, false, paint);
        canvas.drawLine(hw+asize,hw+asize,size-hw,size-hw, paint);
    }

    @Override
    public float fitWidth() {
        return 0.1f;
    }

    @Override
    public float fitPadding() {
        return 0.1f;
    }
}
