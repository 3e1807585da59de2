/*
 * Draws a rounded box filled with the given color and, centred below it, a same-colored square
 * rotated 45 degrees that forms a pointer; subclasses add their content to layout.
 */
package com.braviria.library.order.detail.map;

import android.content.Context;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;

public class MapWindowView extends RelativeLayout
{
    public LinearLayout layout;

    public MapWindowView(Context c, int color)
    {
        super(c);
        padding(0, 0, 0, dp(10));
        add(layout = new LinearLayout(c).back(new Style(color).radius(dp(5))), new Pos().bottom(dp(10)));
        add(new RelativeLayout(c).add(new Panel(c).back(color).rotation(45), new Pos(dp(10), dp(10)).margin(dp(5), -dp(5), dp(5), dp(5))), new Pos().toBottom().toHCenter());
    }
}
