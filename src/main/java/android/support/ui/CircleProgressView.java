/*
 * Custom view that draws a circular progress ring: a full background circle and, over it, an arc
 * whose sweep is proportional to progress. The colour, width and progress setters store a value
 * and call invalidate. onDraw recomputes the geometry from the canvas size on every pass, so
 * changes show on the next frame. The remaining methods delegate to the base View and return this
 * typed as CircleProgressView, so chains keep access to the ring setters.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.custom.Res;
import android.support.tool.Color;

/**
 * 进度显示控件
 */
public class CircleProgressView extends View {
    /**
     * Reused by each draw rather than allocated per frame.
     */
    protected final RectF arcElements;
    protected final Paint ringPaint = new Paint();
    protected int ringWidth;
    /**
     * Expected in the range 0 to 1; nothing here clamps it.
     */
    protected float progress = 0;
    /**
     * true gives rounded stroke caps at the arc ends; false gives flat butt caps.
     */
    protected boolean ringRound;
    protected int ringColor = Res.DeepGreen;
    protected int backColor = Color.LIGHTGRAY;

    public CircleProgressView(Context context, int ringWidth) {
        this(context, ringWidth, true);
    }

    public CircleProgressView(Context context, int ringWidth, boolean ringRound) {
        super(context);
        ringPaint.setAntiAlias(true);
        this.arcElements = new RectF();
        this.ringWidth = ringWidth;
        this.ringRound = ringRound;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both halvings are integer divisions. A 200 x 100 canvas with ringWidth 10 gives radius
        // 100/2 - 10/2 = 45, and an odd width such as 11 halves to 5.
        float radius = Math.min(canvas.getHeight(), canvas.getWidth()) / 2 - ringWidth / 2;
        // Centres a square of side 2 * radius; for the same canvas, left is 55 and top is 5.
        float left = (canvas.getWidth() - radius * 2) / 2;
        float top = (canvas.getHeight() - radius * 2) / 2;
        // Insets by half the stroke so the stroke, which is centred on the path, stays inside.
        // Here the rect runs from 60,10 to 140,90, and the 10 px stroke spans x 55 to 145.
        this.arcElements.set(left + ringWidth / 2, top + ringWidth / 2, left + radius * 2 - ringWidth / 2, top + radius * 2 - ringWidth / 2);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(ringWidth);
        this.ringPaint.setStrokeCap(ringRound ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        ringPaint.setColor(backColor);//背景环颜色
        // The background is drawn first so the progress arc paints on top of it.
        canvas.drawArc(arcElements, 0, 360, false, ringPaint);
        ringPaint.setColor(ringColor);
        // Starts at -90, the top, and sweeps clockwise; progress 0.25 gives a 90 degree arc from
        // 12 to 3 o'clock.
        canvas.drawArc(arcElements, -90, 360 * progress, false, ringPaint);
    }


    /**
     * 背景环颜色
     */
    public CircleProgressView backColor(int color) {
        backColor = color;
        invalidate();
        return this;
    }

    /**
     * 进度，百分比[0~1]
     */
    public CircleProgressView progress(float progress) {
        this.progress = progress;
        invalidate();
        return this;
    }

    /**
     * 进度环颜色
     */
    public CircleProgressView ringColor(int color) {
        ringColor = color;
        invalidate();
        return this;
    }

    /**
     * 环宽
     */
    public CircleProgressView ringWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
        return this;
    }

    /** 基类覆写 -----------------------------------  **/

    public CircleProgressView onClick(OnClickListener onClick) {
        super.onClick(onClick);
        return this;
    }

    public CircleProgressView onLongClick(OnLongClickListener onLongClick) {
        super.onLongClick(onLongClick);
        return this;
    }

    public CircleProgressView onKey(OnKeyListener onKeyListener) {
        super.onKey(onKeyListener);
        return this;
    }

    public CircleProgressView onTouch(OnTouchListener onTouchListener) {
        super.onTouch(onTouchListener);
        return this;
    }

    public CircleProgressView visible(int visible) {
        super.visible(visible);
        return this;
    }

    public CircleProgressView enabled(boolean enabled) {
        super.enabled(enabled);
        return this;
    }

    public CircleProgressView select(boolean select) {
        super.select(select);
        return this;
    }

    public CircleProgressView clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }

    public CircleProgressView longClickable(boolean longClickable) {
        super.longClickable(longClickable);
        return this;
    }

    public CircleProgressView rotation(float degrees) {
        super.rotation(degrees);
        return this;
    }


    public CircleProgressView alpha(float alpha) {
        super.alpha(alpha);
        return this;
    }


    public CircleProgressView elevation(int localDp) {
        super.elevation(localDp);
        return this;
    }

    public CircleProgressView elevation(int localDp, int colorResId) {
        super.elevation(localDp, colorResId);
        return this;
    }

    public CircleProgressView pos(android.view.ViewGroup.LayoutParams poi) {
        super.pos(poi);
        return this;
    }


    public CircleProgressView back(int color) {
        super.back(color);
        return this;
    }

    public CircleProgressView back(int colorToPress, int colorToUnable) {
        super.back(colorToPress, colorToUnable);
        return this;
    }

    public CircleProgressView back(Drawable resIdPress) {
        super.back(resIdPress);
        return this;
    }

    public CircleProgressView back(Drawable resIdPress, Drawable resIdUnable) {
        super.back(resIdPress, resIdUnable);
        return this;
    }

    public CircleProgressView backResource(int icoId) {
        super.backResource(icoId);
        return this;
    }

    public CircleProgressView padding(int left, int top, int right, int bottom) {
        super.padding(left, top, right, bottom);
        return this;
    }


    public CircleProgressView padding(int allPadding) {
        super.padding(allPadding);
        return this;
    }

    public CircleProgressView id(int id) {
        super.id(id);
        return this;
    }

    public CircleProgressView tag(Object tag) {
        super.tag(tag);
        return this;
    }

    public CircleProgressView tag(int resId, Object tag) {
        super.tag(resId, tag);
        return this;
    }

    public CircleProgressView minHeight(int minHeight) {
        super.minHeight(minHeight);
        return this;
    }

    public CircleProgressView minWidth(int minWidth) {
        super.minWidth(minWidth);
        return this;
    }

    /**
     * Passes an Ani built with its fluent methods to the base view, keeping the chain typed as
     * CircleProgressView.
     */
    public CircleProgressView ani(Ani ani) {
        super.ani(ani);
        return this;
    }
}
