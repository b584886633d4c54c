/*
 * Builds a titleless dialog in code, with a button row over three NumberPickers, and keeps the
 * selection in year, month and day fields. Range and selection setters only store values. show
 * applies the wheel layout and calls updateWheels, which clamps the selection into the range and
 * refills each wheel. Each wheel change stores the new value and runs updateWheels again so the
 * other wheels follow, then reports the wheel's index and text. Confirm dismisses the dialog and
 * passes the selection as strings.
 */
package com.ixbelor.news.widgets.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year-month-day picker dialog: three NumberPickers within a date range, a title line and
 * cancel/confirm buttons. Months run 1-12; month and day values are given in two digits.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView titleView;
    private final LinearLayout wheels;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Range bounds default to the first day of the start year and the last day of the end year;
     * months count from 1.
     */
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * The selection starts at today and is kept within the range by updateWheels.
     */
    private int year, month, day;
    private boolean useWeight;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar counts months from 0, while the picker counts them from 1.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);

        int pad = ConvertUtils.toPx(activity, 10);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        Button ok = new Button(activity);
        ok.setText("确定");
        top.addView(cancel);
        // Weight 1 with zero width gives the title the space left between the two buttons.
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(ok);
        root.addView(top);
        wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, 0, pad, pad);
        yearPicker = newPicker();
        monthPicker = newPicker();
        dayPicker = newPicker();
        root.addView(wheels);

        dialog = new Dialog(activity);
        // Must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clamped selection, with the year as plain digits and the
                // month and day padded to two digits, such as "03".
                dialog.dismiss();
                if (onDatePickListener != null)
                    onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });
        NumberPicker.OnValueChangeListener wheelListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: with day 31, turning the month to 4 stores month 4; updateWheels then
                // clamps the day to 30 and refills the day wheel.
                if (picker == yearPicker) year = newVal;
                else if (picker == monthPicker) month = newVal;
                else day = newVal;
                updateWheels();
                if (onWheelListener == null)
                    return;
                // The index counts from the wheel's current minimum: with months 3 to 12, a value
                // of 5 gives index 2.
                int index = newVal - picker.getMinValue();
                if (picker == yearPicker) onWheelListener.onYearWheeled(index, getSelectedYear());
                else if (picker == monthPicker) onWheelListener.onMonthWheeled(index, getSelectedMonth());
                else onWheelListener.onDayWheeled(index, getSelectedDay());
            }
        };
        yearPicker.setOnValueChangedListener(wheelListener);
        monthPicker.setOnValueChangedListener(wheelListener);
        dayPicker.setOnValueChangedListener(wheelListener);
    }

    private NumberPicker newPicker() {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change only by wheeling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker);
        return picker;
    }

    /**
     * Only stored; the wheels follow at the next show or wheel change, and the same holds for
     * setRangeEnd.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** Initial selection; month 1-12. */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Whether the three wheels share the dialog's width equally. */
    public void setUseWeight(boolean useWeight) {
        // Read in show, so it must be set before show to take effect.
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        // Changes only the top padding; the 10 dp side and bottom padding stay.
        wheels.setPadding(wheels.getPaddingLeft(), topPadding, wheels.getPaddingRight(), wheels.getPaddingBottom());
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    public void show() {
        // Each wheel gets either an equal share of the width or its own natural width.
        for (int i = 0; i < wheels.getChildCount(); i++) {
            wheels.getChildAt(i).setLayoutParams(useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateWheels();
        dialog.show();
    }

    /** Clamps the selection into the range and fits the month and day wheels to it. */
    private void updateWheels() {
        year = clamp(year, startYear, endYear);
        // Months are bounded by the range only in its first and last year: with start month 3,
        // startYear allows 3 to 12, and later years allow 1 to 12.
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = clamp(month, minMonth, maxMonth);
        Calendar cal = Calendar.getInstance();
        // The calendar is cleared and set to day 1, so the current day of month cannot roll the
        // date into the next month before the maximum is read.
        cal.clear();
        cal.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? startDay : 1;
        // This is the length of the chosen month, for example 29 for February of a leap year.
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth)
            maxDay = Math.min(maxDay, endDay);
        day = clamp(day, minDay, maxDay);
        fill(yearPicker, startYear, endYear, year, false);
        fill(monthPicker, minMonth, maxMonth, month, true);
        fill(dayPicker, minDay, maxDay, day, true);
    }

    private static void fill(NumberPicker picker, int min, int max, int value, boolean twoDigits) {
        // A wheel is rebuilt only on first use or when its range changes, such as the day wheel
        // going from 31 to 30 days.
        if (picker.getDisplayedValues() == null || picker.getMinValue() != min || picker.getMaxValue() != max) {
            String[] names = new String[max - min + 1];
            for (int i = 0; i < names.length; i++)
                names[i] = twoDigits ? twoDigits(min + i) : String.valueOf(min + i);
            // Names are cleared before min and max change, so the old array never has to fit the
            // new range.
            picker.setDisplayedValues(null);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setDisplayedValues(names);
        }
        // A programmatic setValue does not fire the change listener, so this cannot loop back into
        // updateWheels.
        if (picker.getValue() != value)
            picker.setValue(value);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String twoDigits(int value) {
        // Locale.US keeps ASCII digits, so 7 becomes "07".
        return String.format(Locale.US, "%02d", value);
    }
}
