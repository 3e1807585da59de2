/*
 * Fills an eye shape directly with the color instead of stroking it. The shape is a lens cut by
 * two circles with a round pupil removed.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.support.ui.Paint;

/**
 * 眼睛
 */
public class IconEye extends Icon {

    public IconEye(int width) { super(width); }
    public IconEye(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        Path path = new Path();
        float cx = size/2f;

        // Example: size 60 gives circles of radius 30 centered at y 15 and y 45. Their
        // intersection is a lens between y 15 and y 45.
        path.addCircle(cx,cx-size/4f, cx, Path.Direction.CCW);
        canvas.clipPath(path);
        path  = new Path();
        path.addCircle(cx,3*size/4f, cx,  Path.Direction.CCW);
        canvas.clipPath(path);
        path  = new Path();
        // A hole of radius size/6 at the center forms the pupil.
        path.addCircle(cx,cx, size/6f, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        // Fills only the clipped area with the raw color, so the paint, stroke width and its alpha
        // are not used.
        canvas.drawColor(color);
    }
}
