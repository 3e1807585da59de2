/*
 * Reuses the chevron of IconBack turned 90 degrees counterclockwise, so it points down. Icon.draw
 * undoes the rotation afterwards.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.support.ui.Paint;

/**
 * 返回(上入)
 */
public class IconDown extends IconBack {
   public IconDown(int width) { super(width); }
   public IconDown(int width, int color) {
      super(width, color);
   }

   @Override
   public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
      float c = size/2f;
      canvas.rotate(-90, c, c);
      super.drawIcon(canvas, size, width, color, paint);
   }
}
