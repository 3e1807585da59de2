/*
 * Draws a QR-code-like mark: four rounded corner brackets and a horizontal bar across the middle.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 二维码
 */
public class IconQrcode extends Icon {

    public IconQrcode(int width) { super(width); }
    public IconQrcode(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float hw = width/2f;
        for (int i = 0; i<4; i++) {
            float c = size/2f;
            // Rotations add up, so each pass draws the next corner. After four passes the canvas
            // is back at its starting orientation for the bar.
            canvas.rotate(-90, c, c);
            float maxX = size/3.3f-hw, maxY = maxX;
            // The short overload draws with the shared iconPaint, not the paint passed in.
            drawAngle(canvas, width, .5f, maxX, maxY);
        }
        // The bar runs from 20% to 80% of the size, each end inset by half the stroke.
        float length = size * .2f;
        float cy = size/2f;
        canvas.drawLine(length+hw,cy,size-length-hw,cy, paint);
    }


    @Override
    public float fitPadding() {
        return 0.1f;
    }

    @Override
    public float fitWidth() {
        return 0.08f;
    }
}
