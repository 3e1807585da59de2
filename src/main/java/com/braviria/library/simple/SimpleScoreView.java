/*
 * Shows a five-star rating of size-by-size icons; star i is filled when grade is at least i, so
 * 3.5 fills three, and each icon is padded by size/8, e.g. 5 pixels at size 40.
 */
package com.braviria.library.simple;

import android.content.Context;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;

import com.braviria.library.R;

public class SimpleScoreView extends LinearLayout {

    /**
     * 获取组件
     */
    public SimpleScoreView(Context context, float grade, int size) {
        super(context);
        for (int i = 1; i <= 5; i++) {
            add(new ImageView(context).res(grade >= i ? R.mipmap.icon_grade : R.mipmap.icon_grade_n).padding((int) (size / 8f)), new Poi(size, size));
        }
    }

}
