/*
 * Builds a horizontal slider from three stacked panels: a thin track, a fill whose width follows
 * the progress, and a square thumb placed where the fill ends. setProgress clamps a fraction to
 * 0..1, turns it into a pixel offset from the track's measured width and repositions fill and
 * thumb. Touches map the x position to a fraction and report it through the optional callback. A
 * global layout listener re-applies a progress set before measuring, because until then the track
 * width is 0.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.attach.Call;
import android.support.tool.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ProgressView extends RelativeLayout {
    public int lineHeight, radius;
    public Panel backgroundBar, progressBar, controlBar;
    public float progress = 0;
    /**
     * Never read in this class.
     */
    private final boolean isInit = false;
    /**
     * Called only when setProgress is asked to notify, as touch handling does; null means no
     * callback.
     */
    private Call<Float> onProgress;

    public ProgressView(Context context, final int aLineHeight, final int aRadius) {
        super(context);
        // A value of 0 for either size selects the default (3dp line, 6dp radius), so zero can't
        // be used as an actual size.
        lineHeight = 0 == aLineHeight ? dp(3) : aLineHeight;
        radius = 0 == aRadius ? dp(6) : aRadius;

        backgroundBar = new Panel(context);
        // The track is inset by radius on both sides, so a thumb of diameter 2 * radius still fits
        // inside the view at 0 and at 1.
        add(backgroundBar, new Pos(Pos.MATCH, lineHeight).toVCenter().left(radius).right(radius));
        progressBar = new Panel(context);
        add(progressBar);
        controlBar = new Panel(context);
        add(controlBar);

        // Must run after all three panels exist, since setColor writes to each of them.
        setColor(Color.WHITE);
        // Re-apply a preset progress once the bars have been measured
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removal only happens when progress is non-zero, so with progress 0 the listener
                // stays attached and runs on every layout pass.
                if (progress != 0) {
                    setProgress(progress, false);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public ProgressView(Context context) {
        this(context, 0, 0);
    }

    /**
     * The track, fill and thumb share one base colour and differ only in the alpha passed to
     * Color.setAlpha; the thumb's Style also gets the radius as its corner rounding.
     */
    public ProgressView setColor(final int color) {
        backgroundBar.back(Color.setAlpha(color, 80));
        progressBar.back(Color.setAlpha(color, 240));
        controlBar.back(new Style(Color.setAlpha(color, 180)).radius(radius));
        return this;
    }

    public ProgressView setProgress(float value, boolean isNotify) {
        if (value < 0) value = 0;
        else if (value > 1) value = 1;
        progress = value;

        // Example: a track 300 px wide at progress 0.5 gives offset 150. The fill is 150 px wide
        // starting at radius, and the thumb's left edge is at 150, so its centre (150 + radius)
        // matches the end of the fill.
        int offset = (int) (backgroundBar.getWidth() * progress);
        progressBar.pos(new Pos(offset, lineHeight).toVCenter().left(radius).right(radius));
        controlBar.pos(new Pos(radius * 2, radius * 2).toVCenter().left(offset));
        // The non-short-circuit & evaluates both sides, but the callback still runs only when
        // isNotify is true and a callback is set.
        if (isNotify & null != onProgress) onProgress.run(progress);
        return this;
    }

    /**
     * Programmatic updates made through this overload never fire the callback.
     */
    public ProgressView setProgress(float value) {
        return setProgress(value, false);
    }

    public ProgressView setOnProgress(Call<Float> aProgress) {
        onProgress = aProgress;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is measured from the track start and divided by the track width. Returning
        // true consumes every touch event, so moves keep updating progress.
        setProgress((event.getX() - radius) / backgroundBar.getWidth(), true);
        return true;
    }

    /**
     * These overrides only narrow the return type to ProgressView, so chains started on this view
     * keep access to setProgress and setColor.
     */
    @Override public ProgressView onClick(OnClickListener onClick) {super.onClick(onClick); return this; }

    @Override public ProgressView onLongClick(OnLongClickListener onLongClick) {super.onLongClick(onLongClick); return this; }

    @Override public ProgressView onKey(OnKeyListener onKey) {super.onKey(onKey); return this; }

    @Override public ProgressView onTouch(OnTouchListener onTouch) {super.onTouch(onTouch); return this; }

    @Override public ProgressView visible(int to) {super.visible(to); return this; }

    @Override public ProgressView enabled(boolean to) {super.enabled(to); return this; }

    @Override public ProgressView select(boolean to) {super.select(to); return this; }

    @Override public ProgressView clickable(boolean to) {super.clickable(to); return this; }

    @Override public ProgressView longClickable(boolean to) {super.longClickable(to); return this; }

    @Override public ProgressView rotation(float value) {super.rotation(value); return this; }

    @Override public ProgressView alpha(float value) {super.alpha(value); return this; }

    @Override public ProgressView elevation(int value) {super.elevation(value); return this; }

    @Override public ProgressView elevation(int from, int to) {super.elevation(from, to); return this; }

    @Override public ProgressView pos(ViewGroup.LayoutParams pos) {super.pos(pos); return this; }

    @Override public ProgressView back(int color) {super.back(color); return this; }

    @Override public ProgressView back(int normal, int pressed) {super.back(normal, pressed); return this; }

    @Override public ProgressView back(Drawable drawable) {super.back(drawable); return this; }

    @Override public ProgressView back(Drawable normal, Drawable pressed) {super.back(normal, pressed); return this; }

    @Override public ProgressView backResource(int resId) {super.backResource(resId); return this; }

    @Override public ProgressView padding(int left, int top, int right, int bottom) {super.padding(left, top, right, bottom); return this; }

    @Override public ProgressView padding(int value) {super.padding(value); return this; }

    @Override public ProgressView id(int value) {super.id(value); return this; }

    @Override public ProgressView tag(Object value) {super.tag(value); return this; }

    @Override public ProgressView tag(int key, Object value) {super.tag(key, value); return this; }

    @Override public ProgressView minHeight(int pixel) {super.minHeight(pixel); return this; }

    @Override public ProgressView minWidth(int pixel) {super.minWidth(pixel); return this; }

    @Override public ProgressView ani(Ani ani) {super.ani(ani); return this; }
}
