/*
 * The shared text-entry row: a ValueEditNumberView inside a relative layout fills the space after
 * the title. The value overloads both set the text and choose a drag mode (integer, float or list)
 * for that field. right() adds an optional trailing view. check(), value() and the parsing helpers
 * all read the field's current text, so subclasses mostly change only the input type and length.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.base.MessageToast;

public class ValueEditView extends ValueBaseView {

    public ValueEditNumberView edit;

    public View rightView;

    public ValueEditView(Context context, String text, String hint) {
        super(context, text);

        RelativeLayout layout = new RelativeLayout(context);
        add(layout.add(edit = new ValueEditNumberView(context), new Pos(Pos.CONTENT, Pos.CONTENT).toRight()), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
        edit.toRight().hint(hint);
        edit.back(0).padding(paddingSize, paddingSize, paddingSize, paddingSize).size(fontSize);
        // While focused the text aligns left for typing, and it goes back to right alignment when
        // focus leaves.
        edit.minWidth(dp(100)).setOnFocusChangeListener((view, b) -> {
            if (b)
                edit.toLeft();
            else
                edit.toRight();
        });

        // Tapping anywhere on the row opens the soft keyboard for the field.
        onClick(v -> Sys.openInput(context, edit));
    }

    public ValueEditView value(int value, int max) {
        // Only positive values are written, so 0 leaves the hint visible; the drag range runs from
        // 0 to max.
        if (value > 0)
            value(String.valueOf(value));
        edit.setIntegerType(dp(10), 0, max);
        return this;
    }

    public ValueEditView value(float value, float max) {
        if (value > 0)
            value(String.valueOf(value));
        edit.setFloatType(dp(2), 0, max, 2);
        return this;
    }

    private ValueEditView value(Json json, String key, int max, int defaultValue, boolean showDefault) {
        // A missing or empty key writes defaultValue only when showDefault is set; otherwise the
        // hint stays. The Json overloads allow dragging down to -1, unlike the plain overloads,
        // which stop at 0.
        if (json.has(key) && !json.isEmpty(key))
            value(String.valueOf(json.i(key)));
        else if (showDefault)
            value(String.valueOf(defaultValue));
        edit.setIntegerType(dp(10), -1, max);
        return this;
    }

    public ValueEditView value(Json json, String key, int max, int defaultValue) {
        return value(json, key, max, defaultValue, true);
    }

    public ValueEditView value(Json json, String key, int max) {
        return value(json, key, max, 0, false);
    }

    private ValueEditView value(Json json, String key, float max, float defaultValue, boolean showDefault) {
        if (json.has(key) && !json.isEmpty(key))
            value(String.valueOf(Str.formatFloat(json.f(key), 2)));
        else if (showDefault)
            value(String.valueOf(defaultValue));
        edit.setFloatType(dp(2), -1, max, 2);
        return this;
    }

    public ValueEditView value(Json json, String key, float max, float defaultValue) {
        return value(json, key, max, defaultValue, true);
    }

    public ValueEditView value(Json json, String key, float max) {
        return value(json, key, max, 0, false);
    }

    public ValueEditView value(ArrayList<String> list, String value) {
        // The text is set before the list mode, which looks up its position only when a drag
        // begins.
        value(value);
        edit.setStringType(dp(10), list);
        return this;
    }

    public ValueEditView showOnly() {
        edit.edit(false);
        return this;
    }

    public ValueEditView maxEms(int value) {
        edit.maxEms(value);
        return this;
    }

    public ValueEditView inputType(int type) {
        edit.inputType(type);
        return this;
    }

    public ValueEditView value(String value) {
        edit.txt(value);
        return this;
    }

    public String value() {
        return edit.getString();
    }

    public int valueInteger() {
        try {
            return Integer.parseInt(value());
        } catch (Exception e) {
            return 0;
        }
    }

    public float valueFloat() {
        try {
            // Parse failures, including empty text, give 0; parsed values go through
            // Str.formatFloat with two decimals.
            return Str.formatFloat(Float.parseFloat(value()), 2);
        } catch (Exception e) {
            return 0;
        }
    }

    public ValueEditView right(View view, View.OnClickListener onClick, Poi poi) {
        rightView = view;
        add(view, poi);
        if (onClick != null)
            view.setOnClickListener(onClick);
        // The field's right padding shrinks to dp(5) so its text sits close to the added view.
        edit.padding(paddingSize, paddingSize, dp(5), paddingSize);
        return this;
    }

    public ValueEditView right(String text) {
        // A plain label, such as a unit, with no click handler and padding only on its right.
        return right(new TextView(context).txt(text).size(fontSize).padding(0, 0, paddingSize, 0), null, new Poi().toVCenter());
    }

    public ValueEditView right(int id, View.OnClickListener onClick) {
        // A 40dp square icon with a ripple background; the listener receives this ImageView as its
        // view.
        return right(new ImageView(context).res(id).padding(dp(10)).back(new StyleRipple(Color.PRESS)),
                onClick,
                new Poi(dp(40), dp(40)).toVCenter()
        );
    }

    @Override
    public ValueEditView size(float size) {
        super.size(size);
        edit.size(size);
        return this;
    }

    @Override
    public ValueEditView padding(int padding) {
        super.padding(padding);
        edit.padding(padding);
        return this;
    }

    @Override
    public ValueEditView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        // A required row with empty text shows a failure toast naming the row title and returns
        // false; otherwise the base class decides.
        if (must && value().equals(""))
            MessageToast.failure(context, text.getString() + "不能为空！");
        else
            return super.check();
        return false;
    }
}
