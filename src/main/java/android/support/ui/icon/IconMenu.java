/*
 * Draws three dots in a vertical column, evenly spaced.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 菜单
 */
public class IconMenu extends Icon {

    public IconMenu(int width) { super(width); }
    public IconMenu(int width, int color) {
        super(width, color);
    }

    @Override
    public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
        float hw = width * 2;
        paint.setStrokeWidth(hw);
        // Three dots each 2*width tall leave four equal gaps. Example: size 90 and width 8 give
        // unit 10.5 and centers at 18.5, 45 and 71.5, with the middle dot on the center.
        float unit = (size-width*6)/4f;
        float cx = size/2f;
        for (int i=0; i<3; i++) canvas.drawPoint(cx, unit*(i+1)+width*(i*2+1), paint);
    }

    @Override
    public float fitWidth() {
        return 0.20f;
    }
}
