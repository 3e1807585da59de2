/*
 * A white toolbar row built on ToolLayout, with a single-line title in the center. It can add a
 * left icon, a right arrow or view, and a gray value text. Each background is a Style with
 * per-side border lines and a press ripple, and the constructor starts with no lines. text() draws
 * the bracketed part of the title smaller and gray.
 */
package android.support.widget;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.icon.IconInto;
import android.view.Gravity;
import android.view.View;

public class ToolButton extends ToolLayout {
    public ImageView icon, arrow;
    public TextView text, value;

    public ToolButton(Context c, String title) {
        this(c, title, 0);
    }

    public ToolButton(Context c, String title, int height) {
        super(c, height);
        center(text = new TextView(c).toVCenter().singleLine(true), Pos.CONTENT);
        text(title);
        // By default there are no border lines; lineBottom keeps only a one-unit bottom line.
        line(0, 0, 0, 0);
    }

    public ToolButton lineBottom() {
        return line(0, 0, 0, 1);
    }

    public ToolButton line(int leftLine, int topLine, int rightLine, int bottomLine) {
        back(new Style(Color.WHITE).line(leftLine, topLine, rightLine, bottomLine).ripple(Color.PRESS));
        return this;
    }

    public ToolButton icon(int res, int padding) {
        // Each call builds a new ImageView and points icon at it.
        left(icon = new ImageView(context).res(res).padding(padding));
        return this;
    }

    public ToolButton icon(int res) {
        return icon(res, dp(12));
    }

    public ToolButton text(String txt) {
        text.txt(txt);
        // The span runs from "(" through ")": for "Cache (12 MB)", 6 and 12 + 1 = 13 cover "(12
        // MB)". txt must not be null, since indexOf is called on it.
        text.spanColorSize(Color.GRAY, 0.85f, txt.indexOf("("), txt.indexOf(")") + 1);
        return this;
    }

    public ToolButton textPadding(int left, int top, int right, int bottom) {
        text.padding(left, top, right, bottom);
        return this;
    }

    public ToolButton textPadding(int padding) {
        text.padding(padding);
        return this;
    }

    public ToolButton textColor(int color) {
        text.color(color);
        return this;
    }

    public ToolButton arrow(int res, int padding) {
        right(arrow = new ImageView(context).res(res).padding(padding));
        return this;
    }

    public ToolButton arrow() {
        // The padding shrinks for shorter rows: when height equals dp(50) it is dp(16), and at
        // dp(30) it is dp(16) - dp(20)/4 = dp(11).
        right(arrow = new ImageView(context).res(new IconInto(dp(1.6f), 0xffaaaaaa)).padding((int) (dp(16) - (dp(50) - height) / 4f)));
        return this;
    }

    public ToolButton value(String v) {
        // The value view is created once and placed in the center. Later calls only change its
        // text.
        if (value == null) {
            center(value = new TextView(context).txt(v).color(Color.GRAY).size(sp(12)), Pos.MATCH);
            value.gravity(Gravity.END | Gravity.CENTER);
        } else {
            value.txt(v);
        }
        return this;
    }

    /**
     * This places any view on the right. It does not set or use the value field.
     */
    public ToolButton value(View view) {
        right(view, Pos.MATCH);
        return this;
    }
}
