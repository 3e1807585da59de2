/*
 * Reuses the chevron of IconBack turned 90 degrees clockwise, so it points up.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 返回(下入)
 */
public class IconUp extends IconBack {
   public IconUp(int width) { super(width); }
   public IconUp(int width, int color) {
      super(width, color);
   }

   @Override
   public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
      float c = size/2f;
      canvas.rotate(90, c, c);
      super.drawIcon(canvas, size, width, color, paint);
   }
}
