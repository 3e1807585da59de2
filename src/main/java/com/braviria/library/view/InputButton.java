/*
 * Builds a tappable ToolLayout row with a left icon, a central text that shows the hint until text
 * is set, a right-side IconInto drawable and a ripple background; value() reads back the trimmed
 * text.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.icon.IconInto;

public class InputButton extends ToolLayout {
    public InputButton(Context context, String hint, int image) {
        this(context, 0, hint, image);
    }

    /**
     * The text takes the full centre width and wraps to at most two lines, so a long value grows
     * the row rather than being cut to one line.
     */
    public InputButton(Context context, int style, String hint, int image) {
        super(context, style);

        icon = leftImage(image).back(0);
        text = new TextView(context).hint(hint).toVCenter().back(0);
        center(text, Pos.MATCH);
        text.setHintTextColor(Color.LIGHTGRAY);
        text.maxLines(2);
        rightImage(new IconInto( dp(1.6f), -5592406), dp(18));

        back(new StyleRipple(Color.PRESS));

    }

    public ImageView icon;
    public TextView text;

    /**
     * Trimmed, so text made only of spaces reads as an empty string.
     */
    public String value() {
        return text.getText().toString().trim();
    }
}
