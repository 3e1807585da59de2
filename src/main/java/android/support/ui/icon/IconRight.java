/*
 * Draws a check mark by rotating one rounded L-shaped corner from drawAngle.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * ‘v’
 */
public class IconRight extends Icon {

    public IconRight(int width) { super(width); }
    public IconRight(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float c = size / 2f;
        // Turning -135 degrees about the center makes the L's corner point down. The translate
        // then moves it into place.
        canvas.rotate(-135, c, c);

        canvas.translate(size/4f,size/20f);
        float hw = width/2f;
        // The arms end at 0.52 and 0.92 of the size, so the check has one short and one long
        // stroke.
        drawAngle(canvas, width, 0.5f, 0.52f*size-hw, 0.92f*size-hw);
    }

    @Override
    public float fitPadding() {
        return 0.05f;
    }
}
