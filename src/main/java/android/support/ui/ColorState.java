package android.support.ui;

import android.content.res.ColorStateList;

/**
 * Text colour that takes the second value while pressed or selected.
 */
public class ColorState extends ColorStateList {

    public ColorState(int normal, int pressed) {
        super(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, pressed, normal});
    }
}
