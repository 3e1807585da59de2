/*
 * Holds the two app colours as mutable statics and builds backgrounds from MAIN each time a method
 * runs, so MAIN must be set before any view calls them, because an unset int field is 0.
 * mainSelector's pressed state is MAIN at alpha 180 of 255, and mainRipple adds the shared press
 * ripple to main.
 */
package com.braviria.library.base;

import android.support.tool.Color;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;

/**
 * App colours, set by ProjectApplication.initApplicationTheme(), and the drawables built from them.
 */
public class Theme {
    //主题色
    public static int MAIN;
    //主题色上的文字颜色
    public static int FONT;

    public static Style main(int radius) {
        return new Style(MAIN).radius(radius);
    }

    public static Selector mainSelector(int radius) {
        return backgroundSelector(MAIN, Color.setAlpha(MAIN, 180), radius);
    }

    public static StyleRipple mainRipple(int radius) {
        return main(radius).ripple(Color.PRESS);
    }

    public static Selector backgroundSelector(int normal, int pressed, int radius) {
        return new Selector(normal, pressed, radius);
    }
}
