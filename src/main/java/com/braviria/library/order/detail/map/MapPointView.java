/*
 * Draws a 12dp dot in the given color with a 1dp white stroke; the 10dp corner radius rounds the
 * small square into a circle.
 */
package com.braviria.library.order.detail.map;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Panel;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;

public class MapPointView extends RelativeLayout
{
    public MapPointView(Context context, int color)
    {
        super(context);
        add(new Panel(context)
                .back(new Style(color)
                        .stroke(dp(1), Color.WHITE)
                        .radius(dp(10))
                ), new Pos(dp(12), dp(12)));
    }
}
