/*
 * Scrolling box that starts with a blank panel space pixels tall. Touches landing in that gap, in
 * content coordinates, are refused so that views underneath receive them.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.custom.ScrollBox;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.view.MotionEvent;

public class DrawerLayout extends ScrollBox {

    public int space;

    /**
     * 滑动抽屉
     *
     * @param space   空位高度
     */
    public DrawerLayout(Context context, int space) {
        super(context);
        this.space = space;
        add(new Panel(context), new Poi(Pos.MATCH, space));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//触摸时自动透传
        // E.g. space 300, scrolled 100: a touch at y 150 maps to 250 and passes through; a touch
        // at y 250 maps to 350 and scrolls.
        if (event.getY() + getScrollY() < space) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
