/*
 * Builds a modal dialog with an Android DatePicker and TimePicker, a cancel label, a live summary
 * text and a confirm label. The constructor seeds both pickers from the given values, or from the
 * current time for any value passed as -1, then copies the pickers' values into the public fields.
 * Each picker's change listener rewrites those fields and reformats the summary through
 * showDateTime. Confirm dismisses the dialog and, once dismissal finishes, hands the stored fields
 * to the listener; cancel only dismisses. The helper methods hide parts of the pickers by reaching
 * into child views or private fields, and they ignore any failure.
 */
package android.support.custom;

import android.app.Activity;
import android.os.Build;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Str;
import android.support.ui.CustomDialog;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateTimePickerDialog extends CustomDialog {
  public DatePicker datePicker;
  public TimePicker timePicker;
  public TextView text;

  public LinearLayout layout, layoutPicker, button;

  /**
   * Mirror the current picker selection and are what confirm reports. monthOfYear is zero-based
   * like DatePicker, so 0 means January.
   */
  public int year, monthOfYear, dayOfMonth, hourOfDay, minute;

  //region 构造模组
  public DateTimePickerDialog(Activity activity, OnDateTimeSetListener listener) {
    // Passing -1 for every value makes each picker start at the current time. The pickers are
    // stacked vertically.
    this(activity, listener, -1, -1, -1, -1, -1, true);
  }

  public DateTimePickerDialog(Activity activity, OnDateTimeSetListener listener, Calendar cal) {
    // Calendar.MONTH is already zero-based, so it is passed unchanged as the month.
    this(activity, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
  }

  /**
   * A value of -1 in any of year to minute selects the current value for that part. When vertical
   * is false, layoutPicker keeps its default orientation.
   */
  public DateTimePickerDialog(Activity activity, final OnDateTimeSetListener listener, int year, int month, int day, int hour, int minute, boolean vertical) {
    super(activity);

    //主模板
    contentView(layout = new LinearLayout(context).vertical().back(new Style(Color.WHITE).radius(dp(5))), new Pos().toCenter().margin(dp(20), 0, dp(20), 0));

    layout.add(layoutPicker = new LinearLayout(context));
    if (vertical) layoutPicker.vertical();

    layoutPicker.add(datePicker = new DatePicker(context), new Poi());
    layoutPicker.add(timePicker = new TimePicker(context), new Poi());

    datePickerHideTitle(datePicker);
    // With the 24-hour view, hourOfDay runs from 0 to 23.
    timePicker.setIs24HourView(true);

    timePickerHideTitle(timePicker);
    timePickerHideKeyboardInput(timePicker);

    //取消，确定
    layout.add(button = new LinearLayout(context).padding(dp(10)), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(10)));

    // Cancel closes the dialog without calling the listener. The label takes its colours from the
    // window's status bar colour, and the second colour is the same value at alpha 200.
    button.add(new TextView(context).txt("取消").padding(dp(10)).color(getWindow().getStatusBarColor(), Color.setAlpha(getWindow().getStatusBarColor(), 200)).onClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    }));

    // Weight 1 lets the summary text take the width left between the two buttons.
    button.add(text = new TextView(context).txt("").toCenter().paintFakeBold(), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());

    button.add(new TextView(context).txt("确定").padding(dp(10)).color(getWindow().getStatusBarColor(), Color.setAlpha(getWindow().getStatusBarColor(), 200)).onClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener runs in the dismiss-finish callback. It reads the fields at that moment,
        // not when the button was pressed.
        onDismissFinish(new Call<CustomDialog>() {
          @Override
          public void run(CustomDialog value) {
            // With a null listener, confirm only closes the dialog.
            if (listener != null)
              listener.onDateTimeSet(DateTimePickerDialog.this, DateTimePickerDialog.this.year, DateTimePickerDialog.this.monthOfYear, DateTimePickerDialog.this.dayOfMonth, DateTimePickerDialog.this.hourOfDay, DateTimePickerDialog.this.minute);
          }
        }).dismiss();
      }
    }));

    //日期时间选择
    Calendar now = Calendar.getInstance();
    // DatePicker.init takes a zero-based month, so the fallback from getCalendarIndex is lowered
    // by one.
    datePicker.init(
      year == -1 ? ext.getCalendarIndex(now, 0) : year,
      month == -1 ? ext.getCalendarIndex(now, 1) - 1 : month,
      day == -1 ? ext.getCalendarIndex(now, 2) : day,
      new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker picker, int pickerYear, int pickerMonth, int pickerDay) {
          DateTimePickerDialog.this.year = pickerYear;
          DateTimePickerDialog.this.monthOfYear = pickerMonth;
          DateTimePickerDialog.this.dayOfMonth = pickerDay;
          showDateTime();
        }
      });

    // The hour and minute are set before the change listener is attached, so no callback fills the
    // fields for these starting values.
    timePicker.setCurrentHour(hour == -1 ? ext.getCalendarIndex(now, 3) : hour);
    timePicker.setCurrentMinute(minute == -1 ? ext.getCalendarIndex(now, 4) : minute);
    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, int pickerHour, int pickerMinute) {
        DateTimePickerDialog.this.hourOfDay = pickerHour;
        DateTimePickerDialog.this.minute = pickerMinute;
        showDateTime();
      }
    });

    // The fields are copied here so that confirming without touching the pickers reports the
    // values that are shown.
    this.year = datePicker.getYear();
    this.monthOfYear = datePicker.getMonth();
    this.dayOfMonth = datePicker.getDayOfMonth();
    this.hourOfDay = timePicker.getCurrentHour();
    this.minute = timePicker.getCurrentMinute();

    showDateTime();
  }
  //endregion

  //region 私有模组
  private void showDateTime() {
    // Only the year is printed without Str.formatZero. The month is printed one higher than the
    // stored zero-based value, so a stored 0 appears as 1.
    text.txt(this.year + "-" + Str.formatZero(this.monthOfYear + 1, 2) + "-" + Str.formatZero(this.dayOfMonth, 2) + " " + Str.formatZero(this.hourOfDay, 2) + ":" + Str.formatZero(this.minute, 2));
  }

  /**
   * From API 26 on, hides the first child of the picker's first child view. A different view
   * structure or a failed cast lands in the empty catch, and the picker stays as it was.
   */
  public void datePickerHideTitle(DatePicker dp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        ((android.widget.LinearLayout) dp.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
      } catch (Exception e) { }
    }
  }

  /**
   * Same steps as datePickerHideTitle, applied to a TimePicker.
   */
  public void timePickerHideTitle(TimePicker dp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        ((android.widget.LinearLayout) dp.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
      } catch (Exception e) { }
    }
  }

  /**
   * Uses reflection to read the private mDelegate field, then the delegate's
   * mRadialTimePickerModeButton, and hides that button. There is no version check here. A missing
   * field, a null or a type mismatch ends in the catch, and the picker is left unchanged.
   */
  public void timePickerHideKeyboardInput(TimePicker timePicker) {
    try {
      Field field = TimePicker.class.getDeclaredField("mDelegate");
      field.setAccessible(true);
      Object timePickerDelegate = field.get(timePicker);
      Field mRadialTimePickerModeButtonField = timePickerDelegate.getClass().getDeclaredField("mRadialTimePickerModeButton");
      mRadialTimePickerModeButtonField.setAccessible(true);
      ImageButton mRadialTimePickerModeButton = (ImageButton) mRadialTimePickerModeButtonField.get(timePickerDelegate);
      mRadialTimePickerModeButton.setVisibility(View.GONE);
    } catch (Exception e) { }
  }
  //endregion

  //region 事件
  public interface OnDateTimeSetListener {
    /**
     * month is zero-based and hour runs from 0 to 23, matching the fields passed in.
     */
    void onDateTimeSet(DateTimePickerDialog dateTimePicker, int year, int month, int day, int hour, int minute);
  }
  //endregion
}
