/*
 * Builds a section heading: a padded row holding a 2 by 10dp Theme.MAIN bar and the title 10dp to
 * its right, both vertically centered.
 */
package com.braviria.library.simple;

import android.content.Context;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;

import com.braviria.library.base.Theme;

public class SimpleTitleView extends LinearLayout {

    /**
     * Exposed so callers can append views to the heading row after the title.
     */
    public LinearLayout layout;

    /**
     * 获取组件
     */
    public SimpleTitleView(Context context, String title) {
        super(context);
        vertical().add(layout = new LinearLayout(context).padding(dp(10)), new Poi(Pos.MATCH, Pos.CONTENT));
        layout.add(new Panel(context).back(new Style(Theme.MAIN).radius(dp(2))), new Poi(dp(2), dp(10)).toVCenter());
        layout.add(new TextView(context).txt(title), new Poi().left(dp(10)).toVCenter());
    }

}
