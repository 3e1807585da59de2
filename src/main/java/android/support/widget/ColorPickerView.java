/*
 * Shows a saturation/value square for one hue with a ring the user drags over it, and reports the
 * picked color through onColor. Saturation grows from left to right and value falls from top to
 * bottom. The starting color is split into hsvColor, and after the first layout the ring is
 * created and placed at that saturation and value. Touches move the ring and rebuild the color
 * from the stored hue and the ring's position, and setHue swaps the hue and repaints.
 */
package android.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.support.attach.Call;
import android.support.ui.Panel;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

public class ColorPickerView extends RelativeLayout {
    private final Paint paint;
    private final Call<Integer> onColor;
    private final float[] hsvColor = {1f, 1f, 1f};
    protected int controlWidth;
    protected int controlOffset;
    protected int controlColor = Color.GRAY;
    private float positionX, positionY;
    private Panel control;
    private Shader verticalShader;
    private Shader horizontalShader;

    public ColorPickerView(Context context, int color, Call<Integer> onColor) {
        super(context);
        setWillNotDraw(false);
        this.onColor = onColor;
        paint = new Paint();
        // Only hsvColor[0] is read after placement; from then on, saturation and value live in
        // positionX and positionY.
        Color.colorToHSV(color, hsvColor);

        this.controlWidth = dp(10);
        this.controlOffset = controlWidth / 2;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The ring is created only here, so control stays null until the first layout has
                // run.
                add(control = new Panel(context).back(new Style(Color.TRANSPARENT).radius(controlOffset).stroke(dp(2), controlColor)));
                // For example, width 210, controlWidth 30 and saturation 0.5 give (210 - 30) * 0.5
                // + 15 = 105.
                positionX = ((getWidth() - controlWidth) * hsvColor[1]) + controlOffset;
                positionY = ((getHeight() - controlWidth) * (1f - hsvColor[2])) + controlOffset;
                update(false);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        positionX = Math.min(Math.max(controlOffset, event.getX()), getWidth() - controlOffset);
        positionY = Math.min(Math.max(controlOffset, event.getY()), getHeight() - controlOffset);
        update(true);
        return true;
    }

    private void update(boolean event) {
        control.pos(new Pos(controlWidth, controlWidth).margin((int) (positionX - controlOffset), (int) (positionY - controlOffset), 0, 0));

        if (event) {
            // Reverses the placement: x 105 on width 210 with controlWidth 30 gives saturation
            // (105 - 15) / 180 = 0.5, and y at the top offset gives value 1.
            int color = Color.HSVToColor(new float[]{
                    hsvColor[0],
                    (positionX - controlOffset) / (getWidth() - controlWidth),
                    1f - ((positionY - controlOffset) / (getHeight() - controlWidth))
            });
            onColor.run(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        verticalShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        horizontalShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, Color.HSVToColor(new float[]{hsvColor[0], 1f, 1f}), Shader.TileMode.CLAMP);
        // Multiplying white-to-black by white-to-hue yields white at the top left, the pure hue at
        // the top right and black along the bottom.
        ComposeShader compose = new ComposeShader(verticalShader, horizontalShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(compose);
        canvas.drawRect(controlOffset, controlOffset, getMeasuredWidth() - controlOffset, getMeasuredHeight() - controlOffset, paint);
        if (getLayerType() != LAYER_TYPE_SOFTWARE) setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }

    public void setHue(float hue) {
        // Saturation and value are kept; once laid out, onColor receives the color at the current
        // point with the new hue, and invalidate redraws the square.
        hsvColor[0] = hue;
        if (control != null) update(true);
        invalidate();
    }
}
