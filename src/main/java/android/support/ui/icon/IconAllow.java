/*
 * Draws a filled triangular arrow whose proportions and rotation can be changed at run time. Each
 * setter triggers a redraw.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.graphics.Path;
import android.support.tool.Color;
import android.support.ui.Paint;

/**
 * 指引
 */
public class IconAllow extends Icon {

    /**
     * Rotation in degrees about the icon's center.
     */
    public float arrowRotate = 0;
    /**
     * arrowWidth is the base height as a fraction of size; arrowHeight is the tip-to-base length
     * as a fraction of size.
     */
    public float arrowWidth  = 1;
    public float arrowHeight = (float) (1 / Math.sqrt(2));

    public IconAllow(int width) { this(width, Color.BLACK); }
    public IconAllow(int width, int color) {
        super(width, color);
    }

    public IconAllow rotate(float degress) {
        arrowRotate = degress;
        invalidateSelf();
        return this;
    }

    public IconAllow size(float w, float h) {
        arrowWidth  = w;
        arrowHeight = h;
        invalidateSelf();
        return this;
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        // A copy is filled so the shared stroke paint keeps its style.
        Paint newPaint = new Paint(paint);
        newPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        float m  = size /2f;
        // Example: size 100 with the defaults gives a tip at (14.6, 50) and a base from (85.4, 0)
        // to (85.4, 100), so the arrow points left before rotation.
        float x1 = (1-arrowHeight)*size/2;
        float y1 = size/2f;
        float x2 = (1+arrowHeight)*size/2;
        float y2 = (1-arrowWidth)*size/2;
        float x3 = (1+arrowHeight)*size/2;
        float y3 = (1+arrowWidth)*size/2;
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.rotate(arrowRotate, m, m);
        canvas.drawPath(path, newPaint);
    }

    @Override
    public float fitPadding() {
        return 0.1f;
    }
}
