package android.support.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Shows the second drawable while pressed or selected and the first otherwise. ImageView reads the
 * states by index: 0 and 2 are the normal drawable, 1 the pressed or selected one.
 */
public class Selector extends StateListDrawable {

    public Selector(Drawable normal, Drawable pressed) {
        super();
        addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected}, normal);
        addState(new int[]{}, pressed);
        addState(new int[]{}, normal);
    }

    public Selector(int normalColor, int pressedColor) {
        this(new Style(normalColor), new Style(pressedColor));
    }

    public Selector(int normalColor, int pressedColor, int radius) {
        this(new Style(normalColor).radius(radius), new Style(pressedColor).radius(radius));
    }

    public Selector(Bitmap normal, Bitmap selected) {
        this(new BitmapDrawable(Resources.getSystem(), normal), new BitmapDrawable(Resources.getSystem(), selected));
    }

    public Selector(Context context, int normalId, int selectId) {
        this(context.getDrawable(normalId), context.getDrawable(selectId));
    }
}
