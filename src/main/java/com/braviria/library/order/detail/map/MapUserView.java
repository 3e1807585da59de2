/*
 * Fills the shared map info window with a user's picture cropped to an oval, beside a column
 * holding the user name in white and a line of state text.
 */
package com.braviria.library.order.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.tool.Color;
import android.support.tool.Image;
import android.support.tool.Json;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.TextView;

public class MapUserView extends MapWindowView
{
    public LinearLayout info;

    public MapUserView(Context context, Json user, int color, Bitmap bitmap)
    {
        super(context, color);
        layout.padding(dp(10));
        layout.add(new ImageView(context).res(new Image(bitmap).oval()), new Poi(dp(34), dp(34)));
        layout.add(info = new LinearLayout(context).vertical(), new Poi().left(dp(10)));
        info.add(new TextView(context).color(Color.WHITE).size(sp(12)).txt(user.s("userName")));
        // The color value is prefixed with "#FF", so userStateColor supplies only the color digits
        // and the text is drawn fully opaque.
        info.add(new TextView(context).color(Color.parseColor("#FF" + user.s("userStateColor"))).size(sp(12)).txt(user.s("userStateText")));
    }
}
