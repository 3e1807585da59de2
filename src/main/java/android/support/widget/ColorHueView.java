/*
 * Shows a vertical hue bar with a marker the user drags up and down, and reports the picked hue
 * through onHueValue. After the first layout the marker is placed from the starting color's hue.
 * Each touch clamps the marker's center inside the bar, moves it and converts its position back to
 * a hue in degrees. onDraw paints the bar from a gradient of 360 precomputed colors.
 */
package android.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

public class ColorHueView extends RelativeLayout {
    private final Paint paint;
    private final Call<Float> onHueValue;
    private final int[] hueColors = new int[360];
    protected int controlWidth;
    protected int controlOffset;
    protected int controlColor = Color.GRAY;
    private float position;
    private final LinearLayout control;
    private Shader hueShader;

    public ColorHueView(Context context, final int color, Call<Float> onHueValue) {
        super(context);
        setWillNotDraw(false);
        paint = new Paint();

        // One color for each whole degree from 0 to 359 at saturation and value 1, used as
        // gradient stops from top to bottom.
        for (int i = 0; i < hueColors.length; i++)
            hueColors[i] = Color.HSVToColor(new float[]{i, 1f, 1f});

        this.onHueValue = onHueValue;
        this.controlWidth = dp(6);
        // Negative side margins of controlWidth / sqrt(2) let the rotated end squares stick out
        // past the bar. For example, controlWidth 18 px gives an offset of 12.
        this.controlOffset = (int) (controlWidth / Math.sqrt(2));

        control = new LinearLayout(context);
        add(control, new Pos(Pos.MATCH, controlWidth).margin(-controlOffset, 0, -controlOffset, 0));
        control.add(new Panel(context).back(controlColor).rotation(45f), new Poi(controlWidth, controlWidth));
        control.add(new Panel(context).back(controlColor), new Poi(Pos.MATCH, dp(1), 1f).toVCenter());
        control.add(new Panel(context).back(controlColor).rotation(45f), new Poi(controlWidth, controlWidth));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // position is the marker's center in pixels, and the usable bar is height -
                // controlWidth. With height 318, controlWidth 18 and hue 180 this gives 300 * 180
                // / 360 + 9 = 159. onHueValue is not called for this initial placement.
                position = ((getHeight() - controlWidth) * Color.colorToHSV(color)[0]) / 360 + (controlWidth / 2f);
                update(false);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch event type is consumed, and its y is clamped to [controlWidth / 2, height -
        // controlWidth / 2].
        position = Math.min(Math.max(controlWidth / 2f, event.getY()), getHeight() - (controlWidth / 2f));
        update(true);
        return true;
    }

    private void update(boolean event) {
        control.pos(new Pos(Pos.MATCH, controlWidth).margin(-controlOffset, (int) position - controlWidth / 2, -controlOffset, 0));

        if (event) {
            // Reverses the layout mapping: position 159 with height 318 and controlWidth 18 gives
            // (159 - 9) * 360 / 300 = 180.
            onHueValue.run((position - controlWidth / 2f) * 360f / (getHeight() - controlWidth));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        hueShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), hueColors, null, Shader.TileMode.CLAMP);
        paint.setShader(hueShader);
        canvas.drawRect(controlWidth / 2f, controlWidth / 2f, getMeasuredWidth() - (controlWidth / 2f), getMeasuredHeight() - (controlWidth / 2f), paint);
        if (getLayerType() != LAYER_TYPE_SOFTWARE) setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }
}
