/*
 * Shows a title row with a read-only text value, optionally with an icon and a view on the right;
 * setters return this as ValueTextView for chaining.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

public class ValueTextView extends ValueBaseView {
    public TextView info;
    public View rightView;
    public ImageView icon;

    public ValueTextView(Context context, String title) {
        super(context, title);
        // The weight of 1.0 lets info fill the space left after the title and any added views.
        add(info = new TextView(context).size(fontSize).padding(0, paddingSize, paddingSize, paddingSize).toRight(), new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter());
    }

    @Override
    public ValueTextView size(float size) {
        super.size(size);
        return this;
    }

    @Override
    public ValueTextView padding(int padding) {
        super.padding(padding);
        return this;
    }

    public ValueTextView value(String value) {
        return value(value, null);
    }

    public ValueTextView value(String value, View.OnClickListener onClickListener) {
        info.txt(value);
        // The listener is attached only when icon() has already been called; otherwise it is
        // dropped.
        if (onClickListener != null && icon != null) {
            icon.back(new StyleRipple(Color.PRESS)).onClick(onClickListener);
        }
        return this;
    }

    public String value() {
        return info.getString();
    }

    public ValueTextView icon(int resId) {
        return icon(resId, paddingSize);
    }

    public ValueTextView icon(int resId, int iconPadding) {
        // Adding an icon narrows info's vertical padding to 10dp and removes its right padding.
        info.padding(0, dp(10), 0, dp(10));
        add(icon = new ImageView(context).res(resId).padding(iconPadding), new Poi(dp(40), dp(40)).toVCenter());
        return this;
    }

    /**
     * Each call adds another view, and rightView keeps only the last one; info's padding is reset
     * to leave a 5dp gap on the right.
     */
    public ValueTextView right(View view, View.OnClickListener onClickListener, Poi poi) {
        rightView = view;
        add(view, poi);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        info.padding(paddingSize, paddingSize, dp(5), paddingSize);
        return this;
    }

    public ValueTextView right(String text) {
        return right(new TextView(context).txt(text).size(fontSize).padding(0, 0, paddingSize, 0), null, new Poi().toVCenter());
    }

    public ValueTextView right(int resId, View.OnClickListener onClickListener) {
        return right(resId, dp(10), onClickListener);
    }

    public ValueTextView right(int resId, int iconPadding, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(context).res(resId).padding(iconPadding);
        if (onClickListener != null) {
            // A ripple is added only when there is a click listener, so plain icons give no press
            // feedback.
            imageView.back(new StyleRipple(Color.PRESS));
        }
        return right(imageView, onClickListener, new Poi(dp(40), dp(40)).toVCenter());
    }
}
