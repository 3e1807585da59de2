/*
 * Its whole state is checked plus progress. checked() sets the flag, moves progress to 0 or 1 at
 * once or through a 300 ms AniValue, then calls the listener. onDraw reads only progress, so
 * frames in between show a partial fill and tick.
 */
package android.support.jar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.ui.AniValue;
import android.support.ui.Paint;
import android.view.View;

/**
 * 圆形勾选框：勾选时填充色从中心展开并画出对勾。点击切换；checked()同样通知监听
 */
public class AniCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onChange(boolean isChecked);
    }

    private final Paint paint = new Paint().strokeCap(Paint.Cap.ROUND);
    private final int strokeWidth, normalColor, checkedColor;
    private boolean checked;
    // 0 unchecked to 1 checked
    private float progress;
    private AniValue ani;
    private OnCheckedChangeListener onChange;

    public AniCheckBox(Context context, int strokeWidth, int normalColor, int checkedColor) {
        super(context);
        this.strokeWidth = strokeWidth;
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        // A View keeps one click listener, so a later setOnClickListener call replaces this
        // toggle.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked(!checked, true);
            }
        });
    }

    public AniCheckBox onChange(OnCheckedChangeListener onChange) {
        this.onChange = onChange;
        return this;
    }

    public AniCheckBox checked(boolean check, boolean animate) {
        checked = check;
        // Cancelling first stops an older animation from still writing progress; the new one
        // starts from the current progress, so unchecking at 0.4 animates 0.4 to 0.
        if (ani != null) ani.cancel();
        ani = null;
        if (animate) {
            ani = new AniValue(progress, check ? 1f : 0f).time(300).onFloat(f -> {
                progress = f;
                invalidate();
            });
            ani.start();
        } else {
            progress = check ? 1 : 0;
            invalidate();
        }
        // Fires on every call, even when check equals the current state.
        if (onChange != null) onChange.onChange(check);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is the smaller half-size less one stroke width: a 48×48 view with stroke 4 gives r =
        // 20.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - strokeWidth;
        paint.strokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, r, paint.style(Paint.Style.STROKE).color(normalColor));
        if (progress <= 0) return;
        // The outline's stroke is centred on r, so at progress 1 the fill radius r + strokeWidth/2
        // reaches its outer edge and covers it.
        canvas.drawCircle(cx, cy, (r + strokeWidth / 2f) * progress, paint.style(Paint.Style.FILL).color(checkedColor));
        Path tick = new Path(), part = new Path();
        tick.moveTo(cx - r * 0.45f, cy);
        tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        tick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
        PathMeasure measure = new PathMeasure(tick, false);
        // Takes the first progress fraction of the tick's length from its left end; at 0.5 that is
        // the short stroke and part of the long one.
        measure.getSegment(0, measure.getLength() * progress, part, true);
        canvas.drawPath(part, paint.style(Paint.Style.STROKE).color(0xffffffff));
    }
}
