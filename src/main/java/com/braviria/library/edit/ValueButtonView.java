/*
 * A form row that shows its value as read-only text beside a small arrow icon. The text is set by
 * code through value(String) or by a click handler, such as the 24-hour time picker from
 * setTimeClick. value(), valueInteger() and check() all read that text, and check() shows a
 * failure toast when a required row is empty.
 */
package com.braviria.library.edit;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.tool.Str;
import android.support.ui.ImageView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.support.ui.icon.IconInto;
import android.view.View;
import android.widget.TimePicker;

import com.braviria.library.base.MessageToast;
import com.braviria.library.project.ProjectActivity;

public class ValueButtonView extends ValueBaseView {

    public TextView info;
    public ImageView arrow;

    protected boolean showOnly = false;
    protected String hint;

    public ValueButtonView(Context context, String text, String hint) {
        super(context, text);
        this.hint = hint;

        // The info text takes the remaining width with weight 1, is right-aligned and limited to
        // two lines, and shows the hint until a value is set.
        add(info = new TextView(context).toRight().hint(hint).size(fontSize).maxLines(2), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
        info.padding(paddingSize, paddingSize, dp(5), paddingSize);

        add(arrow = new ImageView(context).res(new IconInto(dp(1.6f), -5592406)), new Poi(dp(12), dp(12)).toVCenter().right(paddingSize));
    }

    public ValueButtonView setTimeClick(ProjectActivity activity) {
        // The picker opens at 00:00 in 24-hour mode; hour and minute each go through
        // Str.formatZero with width 2, and the seconds are fixed at 00.
        onClick(v -> new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                value(Str.formatZero(hour, 2) + ":" + Str.formatZero(minute, 2) + ":00");
            }
        }, 0, 0, true).show());
        return this;
    }

    public ValueButtonView value(String value) {
        info.txt(value);
        return this;
    }

    public String value() {
        // The text is trimmed, so text of only spaces reads as empty and fails check() on a
        // required row.
        return info.getText().toString().trim();
    }

    public int valueInteger() {
        try {
            // Any text that is not a whole number, such as empty text or "12.5", gives 0.
            return Integer.parseInt(value());
        } catch (Exception e) {
            return 0;
        }
    }

    public ValueButtonView showOnly() {
        showOnly = true;
        arrow.visible(View.GONE);
        return this;
    }

    @Override
    public ValueButtonView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        if (must && value().equals(""))
            MessageToast.failure(context, text.getString() + "不能为空！");
        else
            return super.check();
        return false;
    }

    @Override
    public ValueButtonView onClick(View.OnClickListener listener) {
        super.onClick(listener);
        return this;
    }
}
