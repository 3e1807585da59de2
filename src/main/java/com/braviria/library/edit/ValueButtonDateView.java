/*
 * Form row holding a date as text; a tap opens the platform DatePickerDialog seeded from the
 * current text, or from today if the text does not parse, and writes the picked date back.
 */
package com.braviria.library.edit;

import android.app.DatePickerDialog;
import android.support.custom.ext;

import com.braviria.library.project.ProjectActivity;

import java.util.Calendar;

public class ValueButtonDateView extends ValueButtonView {
    public ValueButtonDateView(ProjectActivity activity, String text, String hint) {
        super(activity.context, text, hint);

        onClick(view -> {
            Calendar calendar = ext.setCalendar(value(), "yyyy-MM-dd");
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            // The picker's month argument is zero-based, so 1 is subtracted from the second
            // calendar field.
            new DatePickerDialog(activity, (datePicker, year, month, dayOfMonth) -> {
                // The listener month is zero-based, hence + 1, and fields are not zero-padded, so
                // the fifth day of the third month is written with -3-5.
                value(year + "-" + (month + 1) + "-" + dayOfMonth);
            }, ext.getCalendarIndex(calendar, 0), ext.getCalendarIndex(calendar, 1) - 1, ext.getCalendarIndex(calendar, 2)).show();
        });
    }

    @Override
    public ValueButtonDateView value(String value) {
        super.value(value);
        return this;
    }

    @Override
    public ValueButtonDateView must() {
        super.must();
        return this;
    }
}
