/*
 * Every geometry change only sets reset, and the next onDraw rebuilds image from the drawable's
 * intrinsic size mapped through the image matrix, then centres a fresh frame in it. A touch picks
 * a corner or the body on down; moves then resize or shift frame, clamped to image. cropBitmap
 * scales frame back into bitmap pixels. Both rects are in view coordinates, the ones MotionEvent
 * reports.
 */
package android.support.jar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.ui.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪视图：图片居中显示，拖动选框或其四角，cropBitmap取出选框内的原图像素
 */
public class CropImageView extends ImageView {

    public enum CropMode { RATIO_FREE, RATIO_1_1, RATIO_16_9, RATIO_9_16, CIRCLE, RATIO_CUSTOM }

    private CropMode mode = CropMode.RATIO_FREE;
    private int ratioX = 1, ratioY = 1;
    // image: where the picture shows; frame: the crop box, always inside image.
    private final RectF image = new RectF(), frame = new RectF();
    private final Paint paint = new Paint();
    private final float density;
    /**
     * Set when the picture, size or mode changes; the box is rebuilt only in onDraw because the
     * image matrix depends on the laid-out size.
     */
    private boolean reset = true;
    // Dragged part: corners 0-3 clockwise from top-left, 4 the whole box, -1 nothing.
    private int drag = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        int p = (int) (16 * density);
        // Padding keeps the corner handles, drawn around the box corners, inside the view when the
        // box touches the picture edge.
        setPadding(p, p, p, p);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public CropImageView cropMode(CropMode mode) {
        this.mode = mode;
        reset = true;
        invalidate();
        return this;
    }

    public CropMode getCropMode() {
        return mode;
    }

    /** Fixes the box to x:y and switches to RATIO_CUSTOM. */
    public CropImageView cropRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        return cropMode(CropMode.RATIO_CUSTOM);
    }

    /** Turns the picture by degrees, e.g. 90 or -90, and resets the box. */
    public CropImageView rotate(int degrees) {
        Bitmap bitmap = bitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // createBitmap with the matrix yields a new bitmap, so a 90 degree turn of 400×300
            // gives 300×400; setImageBitmap goes through setImageDrawable, which sets reset.
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return this;
    }

    /** The box's pixels of the picture at full size; CIRCLE leaves the corners transparent. */
    public Bitmap cropBitmap() {
        Bitmap bitmap = bitmap();
        if (bitmap == null || image.width() <= 0) return null;
        // FIT_CENTER scales both axes equally, so one factor maps view pixels to bitmap pixels: a
        // 2000 px wide bitmap shown 500 px wide gives s = 4, and a box 50 px right of image.left
        // starts at x = 200.
        float s = bitmap.getWidth() / image.width();
        int x = Math.max(0, (int) ((frame.left - image.left) * s)), y = Math.max(0, (int) ((frame.top - image.top) * s));
        // Clamping keeps x + w within the bitmap despite rounding, and at least 1 because
        // createBitmap rejects empty sizes.
        int w = Math.max(1, Math.min((int) (frame.width() * s), bitmap.getWidth() - x));
        int h = Math.max(1, Math.min((int) (frame.height() * s), bitmap.getHeight() - y));
        Bitmap crop = Bitmap.createBitmap(bitmap, x, y, w, h);
        if (mode != CropMode.CIRCLE) return crop;
        Bitmap circle = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint p = new Paint();
        canvas.drawOval(new RectF(0, 0, w, h), p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(crop, 0, 0, p);
        return circle;
    }

    private Bitmap bitmap() {
        Drawable d = getDrawable();
        // A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new one
        // at its intrinsic size, or gives null when it has none.
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /** Width over height of the box; 0 for free. */
    private float ratio() {
        switch (mode) {
            case RATIO_1_1: case CIRCLE: return 1;
            case RATIO_16_9: return 16 / 9f;
            case RATIO_9_16: return 9 / 16f;
            case RATIO_CUSTOM: return ratioX / (float) ratioY;
            default: return 0;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset = true;
    }

    /** The box becomes the largest one of its ratio that fits the picture, centred. */
    private void resetFrame() {
        Drawable d = getDrawable();
        // Needs a drawable, which onDraw checks first. The mapped rect is in content coordinates,
        // so the padding offset turns it into view coordinates.
        image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float r = ratio(), w = image.width(), h = image.height();
        if (r > 0) {
            // The side that is too long is cut: a 600×400 picture with ratio 1 has 1.5 > 1, so the
            // box becomes 400×400.
            if (w / h > r) w = h * r;
            else h = w / r;
        }
        frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        reset = false;
    }

    private float cornerX(int i) { return i == 0 || i == 3 ? frame.left : frame.right; }
    private float cornerY(int i) { return i < 2 ? frame.top : frame.bottom; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        if (reset) resetFrame();
        Path outside = new Path();
        // EVEN_ODD leaves the overlap of the two shapes unfilled, so only the picture outside the
        // box is darkened.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (mode == CropMode.CIRCLE) outside.addOval(frame, Path.Direction.CW);
        else outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, paint.style(Paint.Style.FILL).color(0x99000000));
        canvas.drawRect(frame, paint.style(Paint.Style.STROKE).color(0xffffffff).strokeWidth(density));
        paint.style(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) canvas.drawCircle(cornerX(i), cornerY(i), 6 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = -1;
                for (int i = 0; i < 4; i++)
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 24 * density) drag = i;
                if (drag < 0 && frame.contains(x, y)) drag = 4;
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(drag >= 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 4) {
                    // Each delta is clamped between the gaps to the picture edges: with 10 px free
                    // left of the box, a 30 px move left shifts it only 10 px.
                    frame.offset(Math.max(image.left - frame.left, Math.min(x - lastX, image.right - frame.right)),
                            Math.max(image.top - frame.top, Math.min(y - lastY, image.bottom - frame.bottom)));
                } else if (drag >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner; the opposite corner stays, the ratio is kept, the box stays inside. */
    private void resize(float x, float y) {
        boolean left = drag == 0 || drag == 3, top = drag < 2;
        // fx, fy is the opposite corner, which stays put; maxW and maxH are the room from it to
        // the picture edges on the dragged side.
        float fx = left ? frame.right : frame.left, fy = top ? frame.bottom : frame.top;
        float maxW = left ? fx - image.left : image.right - fx, maxH = top ? fy - image.top : image.bottom - fy;
        float min = Math.min(48 * density, Math.min(maxW, maxH));
        float w = Math.max(min, Math.min(left ? fx - x : x - fx, maxW));
        float h = Math.max(min, Math.min(top ? fy - y : y - fy, maxH));
        float r = ratio();
        if (r > 0) {
            // With a ratio the width leads: at 16:9 and w = 320, h = 180; if only 150 is free, h =
            // 150 and w ≈ 266.7.
            h = w / r;
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
        }
        // Rebuilding from the fixed corner means dragging past it stops at the minimum size
        // instead of flipping the box.
        frame.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
    }
}
