/*
 * Form row for a date and a time to the minute, stored as text in yyyy-MM-dd HH:mm form. It
 * converts to and from a timestamp in seconds. A tap opens a DateTimePickerDialog seeded from the
 * current text.
 */
package com.braviria.library.edit;

import android.support.custom.DateTimePickerDialog;
import android.support.custom.ext;
import android.support.tool.Str;

import com.braviria.library.project.ProjectActivity;

import java.util.Calendar;

public class ValueButtonDateTimeView extends ValueButtonView {
    public ValueButtonDateTimeView(ProjectActivity activity, String text, String hint) {
        super(activity.context, text, hint);

        onClick(view -> {
            // Empty or unparsable text gives null, and the picker then starts from the current
            // time.
            Calendar calendar = ext.setCalendar(value(), "yyyy-MM-dd HH:mm");

            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(activity, new DateTimePickerDialog.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(DateTimePickerDialog dialog, int year, int month, int dayOfMonth, int hourOfDay, int min) {
                    // month is zero-based, hence + 1, and every field is zero-padded to two
                    // digits, so month index 2 and hour 9 become 03 and 09.
                    value(year + "-" + Str.formatZero(month + 1, 2) + "-" + Str.formatZero(dayOfMonth, 2) + " " + Str.formatZero(hourOfDay, 2) + ":" + Str.formatZero(min, 2));
                }
            }, calendar == null ? Calendar.getInstance() : calendar);
            dateTimePickerDialog.show();
        });
    }

    @Override
    public ValueButtonDateTimeView value(String value) {
        super.value(value);
        return this;
    }

    public ValueButtonDateTimeView valueTimeStamp(long timeStamp) {
        // A zero or negative stamp leaves the current text unchanged. Seconds are multiplied by
        // 1000 for the millisecond formatter, and seconds past the minute are dropped, so a stamp
        // 45 seconds past a minute reads back 45 smaller.
        if (timeStamp > 0) {
            super.value(Str.dateFormat(timeStamp * 1000, "yyyy-MM-dd HH:mm"));
        }
        return this;
    }

    public int valueTimeStamp() {
        // Converts back to seconds, the unit that valueTimeStamp(long) takes.
        // An empty or unparsable value gives 0.
        Calendar calendar = ext.setCalendar(value(), "yyyy-MM-dd HH:mm");
        return calendar == null ? 0 : (int) (calendar.getTime().getTime() / 1000);
    }

    @Override
    public ValueButtonDateTimeView must() {
        super.must();
        return this;
    }
}
