/*
 * Builds RippleDrawable backgrounds from one ripple color, optional content and a mask; the
 * shorter constructors pass no content and an opaque Style mask.
 */
package android.support.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public class StyleRipple extends RippleDrawable {

    public static final String AUTHOR = "anon";

    public StyleRipple(int rippleColor, Drawable layer, Drawable effect){
        // One empty state set matches every state, so the color never varies; a null effect reuses
        // layer as mask.
        super(new ColorStateList(new int[][] { new int[]{}},
                new int[] { rippleColor }), layer, effect == null ? layer : effect);
    }

    public StyleRipple(int rippleColor, Drawable layer) {
        this(rippleColor,null,layer);
    }

    public StyleRipple(int rippleColor, int radius) {
        this(rippleColor,null,new Style(0xff000000).radius(radius));
    }

    public StyleRipple(int rippleColor, int tl, int tr, int br, int bl) {
        this(rippleColor,null,new Style(0xff000000).radius(tl,tr,br,bl));
    }

    public StyleRipple(int rippleColor) {
        this(rippleColor,null,new Style(0xff000000));
    }

}
