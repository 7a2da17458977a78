/*
 * Stand-in for airsaid's OptionsPickerView (com.airsaid.pickerviewlibrary, not served): one or two
 * wheels of options (each shown by its toString); with linkage the second wheel shows the list of
 * the first wheel's option, without it always the first list. Submit gives the chosen indexes.
 */
package com.airsaid.pickerviewlibrary;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private NumberPicker first;
    private NumberPicker second;
    private ArrayList<ArrayList<T>> secondItems;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        clearWheels();
        this.linkage = linkage;
        secondItems = options2;
        first = addWheel();
        setTexts(first, texts(options1), 0);
        second = null;
        if (options2 != null && !options2.isEmpty()) {
            second = addWheel();
            fillSecond();
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillSecond();
                }
            });
        }
    }

    private void fillSecond() {
        int index = linkage ? first.getValue() : 0;
        setTexts(second, texts(index < secondItems.size() ? secondItems.get(index) : null), 0);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null && first != null) {
            listener.onOptionsSelect(first.getValue(), second == null ? 0 : second.getValue(), 0);
        }
    }
}
