/*
 * Form row holding a time of day as HH:mm:ss text; a tap opens a TimePickerDialog seeded from the
 * current text, or from the current time if the text does not parse.
 */
package com.braviria.library.edit;

import android.app.TimePickerDialog;
import android.support.custom.ext;
import android.support.tool.Str;

import com.braviria.library.project.ProjectActivity;

import java.util.Calendar;

public class ValueButtonTimeView extends ValueButtonView {
    public ValueButtonTimeView(ProjectActivity activity, String text, String hint) {
        super(activity.context, text, hint);

        onClick(view -> {
            Calendar calendar = ext.setCalendar(value(), "HH:mm:ss");
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            // The final true selects the picker's 24-hour view.
            new TimePickerDialog(activity, (view1, hourOfDay, minute) -> {
                // The picker has no seconds, so seconds are always written as 00: hour 9 and
                // minute 5 become 09:05:00.
                value(Str.formatZero(hourOfDay, 2) + ":" + Str.formatZero(minute, 2) + ":00");
            }, ext.getCalendarIndex(calendar, 3), ext.getCalendarIndex(calendar, 4), true).show();
        });
    }

    @Override
    public ValueButtonTimeView value(String value) {
        super.value(value);
        return this;
    }

    @Override
    public ValueButtonTimeView must() {
        super.must();
        return this;
    }

}
