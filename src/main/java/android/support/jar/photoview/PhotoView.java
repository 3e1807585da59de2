/*
 * reset() fits the drawable into base and clears zoom; pinch, drag and double tap edit zoom;
 * apply() composes draw as base then zoom, pulls the result back on screen and sets it as the
 * image matrix. shown() and canScrollHorizontally read bounds through that last draw.
 */
package android.support.jar.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image: pinch or double tap to zoom (1x to 3x), drag to pan. While the image can pan
 * further sideways it reports canScrollHorizontally, so a parent ViewPager leaves the drag to it.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    // base fits the drawable into the view; zoom holds the user's scale and pan on top of it.
    private final Matrix base = new Matrix(), zoom = new Matrix(), draw = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Reused buffer for reading zoom, which only ever gets uniform scales and translations, so
     * MSCALE_X is its scale.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so scale × f stays in 1..3: at scale 2.5 a factor of 1.5
                // is cut to 1.2, at scale 1 a factor of 0.8 to 1.
                float s = scale(), f = Math.max(1 / s, Math.min(detector.getScaleFactor(), MAX_SCALE / s));
                zoom.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports distance as previous minus current position, so the
                // negation moves the image with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in, 1 / scale returns to fit; at fit, 3 / 1.5 doubles the scale about the
                // tap.
                float f = scale() > 1 ? 1 / scale() : MAX_SCALE / 1.5f;
                zoom.postScale(f, f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double-tap timeout passes without a second tap, so a double
                // tap does not also click.
                return performClick();
            }
        });
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF shown() {
        Drawable d = getDrawable();
        rect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        draw.mapRect(rect);
        return rect;
    }

    /** Keeps the image on screen: centred where smaller than the view, edge to edge otherwise. */
    private void apply() {
        draw.set(base);
        draw.postConcat(zoom);
        RectF r = shown();
        float w = getWidth(), h = getHeight();
        // A 1000 px wide view showing 1500 px of image with left at 100 gets dx = -100; an image
        // 800 px wide is centred whatever its left.
        float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
        float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
        // The correction goes into zoom too, so later gestures start from the corrected position.
        zoom.postTranslate(dx, dy);
        draw.postTranslate(dx, dy);
        setImageMatrix(draw);
    }

    private void reset() {
        Drawable d = getDrawable();
        base.reset();
        zoom.reset();
        // Without a sized drawable base stays identity; before layout the view size is 0, and
        // onSizeChanged calls reset again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = shown();
        // The 1 px slack absorbs float rounding, so an image exactly filling the view claims no
        // scroll.
        return direction > 0 ? r.right > getWidth() + 1 : r.left < -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger starts a pinch, which the parent must not take as a swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the focal movement from also counting
        // as a pan.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }
}
