package com.garneren.lib.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels. It starts on today's date; the day wheel always holds the days of
 * the chosen month (28 to 31), and a day past the end of a newly chosen month moves back to its
 * last day. Months are reported 0-based (0 = January), as Calendar does.
 */
public class DatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int month, int dayOfMonth);

        /** The index in its wheel of the value just chosen. */
        void onPositionSelected(int position);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private int startYear = 1900;
    private int endYear = 2100;
    private int year;
    private int month;
    private int dayOfMonth;
    private OnDateChangedListener listener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == yearPicker) {
                    year = newVal;
                } else if (picker == monthPicker) {
                    month = newVal - 1;
                } else {
                    dayOfMonth = newVal;
                }
                updateWheels();
                if (listener != null) {
                    listener.onDateChanged(DatePicker.this, year, month, dayOfMonth);
                    listener.onPositionSelected(newVal - picker.getMinValue());
                }
            }
        };
        yearPicker = addWheel(context, onChange);
        monthPicker = addWheel(context, onChange);
        dayPicker = addWheel(context, onChange);
        initYearMonthDay(false);
    }

    private NumberPicker addWheel(Context context, NumberPicker.OnValueChangeListener onChange) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOnValueChangedListener(onChange);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void initYearMonth(boolean loop) {
        showWheels(true, true, false, loop);
    }

    public void initMonthDay(boolean loop) {
        showWheels(false, true, true, loop);
    }

    public void initYearMonthDay(boolean loop) {
        showWheels(true, true, true, loop);
    }

    private void showWheels(boolean showYear, boolean showMonth, boolean showDay, boolean loop) {
        yearPicker.setVisibility(showYear ? VISIBLE : GONE);
        monthPicker.setVisibility(showMonth ? VISIBLE : GONE);
        dayPicker.setVisibility(showDay ? VISIBLE : GONE);
        updateWheels();
        // Only month and day go round; years run from the start year to the end year.
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setWrapSelectorWheel(loop);
        dayPicker.setWrapSelectorWheel(loop);
    }

    /** Years before it can't be chosen; a date before it moves to it. */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
        if (endYear < startYear) {
            endYear = startYear;
        }
        updateWheels();
    }

    /** Years after it can't be chosen; a date after it moves to it. */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
        if (startYear > endYear) {
            startYear = endYear;
        }
        updateWheels();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    private void updateWheels() {
        year = Math.max(startYear, Math.min(endYear, year));
        int days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayOfMonth = Math.max(1, Math.min(days, dayOfMonth));
        setRange(yearPicker, startYear, endYear, year);
        setRange(monthPicker, 1, 12, month + 1);
        setRange(dayPicker, 1, days, dayOfMonth);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
    }
}
