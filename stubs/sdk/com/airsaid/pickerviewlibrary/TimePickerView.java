/*
 * Stand-in for airsaid's TimePickerView (com.airsaid.pickerviewlibrary, not served): year, month,
 * day, hour and minute wheels (Type.ALL) opening on now, the year ten either side of this one;
 * submit gives the chosen time as a Date.
 */
package com.airsaid.pickerviewlibrary;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int YEARS = 10;
    private final int firstYear;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR) - YEARS;
        year = addWheel();
        month = addWheel();
        day = addWheel();
        hour = addWheel();
        minute = addWheel();
        setTexts(year, numbers(firstYear, 2 * YEARS + 1, "年"), YEARS);
        setTexts(month, numbers(1, 12, "月"), now.get(Calendar.MONTH));
        setTexts(hour, numbers(0, 24, "时"), now.get(Calendar.HOUR_OF_DAY));
        setTexts(minute, numbers(0, 60, "分"), now.get(Calendar.MINUTE));
        fillDays(now.get(Calendar.DAY_OF_MONTH) - 1);
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(day.getValue());
            }
        };
        year.setOnValueChangedListener(monthChanged);
        month.setOnValueChangedListener(monthChanged);
    }

    private static String[] numbers(int first, int count, String unit) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = (first + i) + unit;
        }
        return texts;
    }

    private void fillDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(firstYear + year.getValue(), month.getValue(), 1);
        setTexts(day, numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"), dayIndex);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(firstYear + year.getValue(), month.getValue(), day.getValue() + 1,
                    hour.getValue(), minute.getValue());
            listener.onTimeSelect(calendar.getTime());
        }
    }
}
