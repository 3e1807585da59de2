/*
 * A Path that carries its own Paint, so draw needs only the canvas to render it.
 */
package android.support.ui;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * 曲线，用自己的画笔绘制
 */
public class PathMap extends Path {
    public final Paint paint;

    public PathMap(Paint paint) {
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(this, paint);
    }
}
