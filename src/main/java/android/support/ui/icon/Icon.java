/*
 * Draws simple vector icons as a Drawable. draw() turns the bounds, the fitPadding and fitWidth
 * factors, the color and the alpha into a square drawing size, a stroke width and a paint, then
 * calls the subclass's drawIcon. setBounds must run first, because drawWidth is set only there.
 * The canvas is saved before drawIcon and restored after it, so subclasses may rotate, translate
 * or clip freely. drawAngle is a shared helper for rounded L-shaped corners.
 */
package android.support.ui.icon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.tool.Color;
import android.support.ui.Paint;

public abstract class Icon extends Drawable {

   protected Paint iconPaint;
   protected int drawWidth;
   public int iconWidth;
   public int iconColor;
   private int iconAlpha = 255;

   public Icon(int width) {
      this(width, Color.BLACK);
   }

   public Icon(int width, int color) {
      this.iconColor = color;
      this.iconWidth = width;
      this.iconPaint = new Paint().style(Paint.Style.STROKE).strokeCap(Paint.Cap.ROUND);
   }

   public abstract void drawIcon(Canvas canvas, int size, int width, int color, Paint paint);

   /**
    * 例如fitPadding=0.1， 那么绘制区域尺寸 = 0.9*drawWidth
    * @return     定义图标的间距
    */
   public float fitPadding() {
      return 0;
   }

    /**
    * 例如fitWidth=0.1， 那么笔宽尺寸 = 0.9*iconWidth
    * @return     定义图标的笔宽
    */
   public float fitWidth() {
      return 0;
   }

   @Override
   public void draw(Canvas c) {
      // Example: drawWidth 100 and fitPadding 0.1 give padding 10, a shift of 5 on each axis and a
      // drawing size of 90, so the icon stays centered in its square.
      int padding = (int) (drawWidth * fitPadding());
      int save = c.save();
      c.translate(padding / 2f, padding / 2f);

      int width = (int) (iconWidth * (1 - fitWidth()));
      int drawWidth = this.drawWidth - padding;

      Paint paint = iconPaint.color(iconColor).strokeWidth(width);
      // Combines the alpha byte of iconColor with the alpha from setAlpha. For example, color
      // alpha 128 with iconAlpha 128 gives 128*128/255 = 64, and with iconAlpha 255 the color's
      // own alpha passes through.
      paint.setAlpha((iconColor >>> 24) * iconAlpha / 255);
      drawIcon(c, drawWidth, width, iconColor, paint);
      c.restoreToCount(save);
   }

   public Icon color(int colorInt) {
      iconColor = colorInt;
      invalidateSelf();
      return this;
   }

   public Icon width(int iconWidth) {
      this.iconWidth = iconWidth;
      invalidateSelf();
      return this;
   }

   protected void drawAngle(Canvas canvas, int size, float startScale, float maxX, float maxY) {
      drawAngle(canvas, size, startScale, maxX, maxY, iconPaint);
   }

   /**
    * 角图标生成
    * @param canvas     画布
    * @param size       绘制尺寸
    * @param startScale 起点的尺寸缩放
    * @param maxX       最大X坐标
    * @param maxY       最大Y坐标
    * @param p          画笔
    */
   protected void drawAngle(Canvas canvas, int size, float startScale, float maxX, float maxY, Paint p) {
      // IconQrcode and IconRight pass the stroke width as size. Example: size 4 and startScale 0.5
      // give c 2, sx = sy = 6 and ma 10. The lines start at (6,2) and (2,6), and the arc in the
      // oval (2,2)-(10,10) runs from its top point (6,2) to its left point (2,6), joining them
      // into a rounded corner.
      float c = size / 2f;
      float sx = size * (startScale + 1);
      float sy = sx;
      float ma = 2 * size * (startScale + 1) - c;

      canvas.drawLine(sx, c, maxX, c, p);
      canvas.drawLine(c, sy, c, maxY, p);
      canvas.drawArc(c, c, ma, ma, -90, -90, false, p);
   }


   @Override
   public void setBounds(int left, int top, int right, int bottom) {
      super.setBounds(left, top, right, bottom);
      drawWidth = Math.min(right - left, bottom - top);
   }

   @Override
   public void setAlpha(int alpha) {
      iconAlpha = alpha;
      iconPaint.setAlpha(alpha);
   }

   @Override
   public void setColorFilter(ColorFilter cf) {
      iconPaint.setColorFilter(cf);
   }

   @Override
   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   public Icon copy() {
      return copy(iconWidth, iconColor);
   }


   public Icon copy(int iconWidth, int iconColor) {
      // The copy keeps its own width, color, paint and bounds but delegates drawing and the fit
      // factors to this instance. Subclass fields such as an arrow's rotation are therefore read
      // from the original.
      return new Icon(iconWidth, iconColor) {
         @Override
         public void drawIcon(Canvas canvas, int size, int width, int color, Paint paint) {
            Icon.this.drawIcon(canvas, size, width, color, paint);
         }

         @Override
         public float fitPadding() {
            return Icon.this.fitPadding();
         }

         @Override
         public float fitWidth() {
            return Icon.this.fitWidth();
         }
      };
   }
}
