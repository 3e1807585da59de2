/*
 * A layered drawable whose set call insets one layer by index and returns this for chaining;
 * ripple wraps the list in a StyleRipple with the given colour.
 */
package android.support.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StyleList extends LayerDrawable {

    public StyleList(Drawable[] layers) {
        super(layers);
    }

    /** 功能：图层边距 */
    public StyleList set(int index, int left, int top, int right, int bottom) {
        super.setLayerInset(index, left, top, right, bottom);
        return this;
    }

    /** 功能：生成反馈类 */
    public StyleRipple ripple(int rippleColor) {
        return new StyleRipple(rippleColor, this, this);
    }
}
