/*
 * Draws a loading ring: a full faint circle with a quarter arc in the main color on top.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.tool.Color;
import android.support.ui.Paint;

/**
 * 进度圆
 */
public class IconLoad extends Icon {

    public IconLoad(int width) { super(width); }
    public IconLoad(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // Inset of half the stroke keeps the ring inside the square.
        float s =  width/2f;
        Paint newPaint = new Paint(paint);
        // A separate paint keeps the shared paint's color for the second pass.
        newPaint.setColor(Color.setAlpha(color, 50));
        for (int r=0; r<2; r++) {
            // The first pass sweeps -360 with the faint paint; the second sweeps -90 with the main
            // paint, so the quarter is drawn over the ring.
            float sa = 0, ea = r<1 ? -360 : -90;
            canvas.drawArc(s,s,size-s,size-s,sa,ea,false,r<1 ? newPaint : paint);
        }
    }

    @Override
    public float fitPadding() {
        return 0.1f;
    }
}
