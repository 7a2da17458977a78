/*
 * Stand-in for NumberPickerView (cn.com.cesgroup.numpickerview, not served): "-", a number field and
 * "+" in a row. The number stays between the minimum and the inventory: "-" at the minimum and "+"
 * at the inventory only warn the OnClickInputListener, a typed number above the inventory is set
 * back to it with a warning. Each accepted change of the field reaches the OnInputNumberListener.
 * There is no other upper limit, so onWarningMaxInput is never called.
 */
package cn.com.cesgroup.numpickerview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPickerView extends LinearLayout {

    public interface OnClickInputListener {

        void onWarningForInventory(int inventory);

        void onWarningMinInput(int minValue);

        void onWarningMaxInput(int maxValue);
    }

    public interface OnInputNumberListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }

    private final EditText number;
    private int inventory = Integer.MAX_VALUE;
    private int minDefaultNum = 1;
    private OnClickInputListener clickInputListener;
    private OnInputNumberListener inputNumberListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = button(context, "-");
        number = new EditText(context);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setGravity(Gravity.CENTER);
        number.setMinEms(2);
        number.setText(String.valueOf(minDefaultNum));
        TextView plus = button(context, "+");
        addView(minus);
        addView(number, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = getNumText();
                if (current <= minDefaultNum) {
                    if (clickInputListener != null) {
                        clickInputListener.onWarningMinInput(minDefaultNum);
                    }
                } else {
                    setCurrentNum(current - 1);
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = getNumText();
                if (current >= inventory) {
                    if (clickInputListener != null) {
                        clickInputListener.onWarningForInventory(inventory);
                    }
                } else {
                    setCurrentNum(current + 1);
                }
            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputNumberListener != null) {
                    inputNumberListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputNumberListener != null) {
                    inputNumberListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && parse(editable.toString()) > inventory) {
                    setCurrentNum(inventory);
                    if (clickInputListener != null) {
                        clickInputListener.onWarningForInventory(inventory);
                    }
                } else if (inputNumberListener != null) {
                    inputNumberListener.afterTextChanged(editable);
                }
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        return button;
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public NumberPickerView setCurrentInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public NumberPickerView setMinDefaultNum(int minDefaultNum) {
        this.minDefaultNum = minDefaultNum;
        return this;
    }

    public NumberPickerView setCurrentNum(int num) {
        number.setText(String.valueOf(num));
        number.setSelection(number.length());
        return this;
    }

    /** The number shown, or the minimum while the field is empty. */
    public int getNumText() {
        long value = parse(number.getText().toString());
        return value < 0 ? minDefaultNum : (int) Math.min(value, Integer.MAX_VALUE);
    }

    public NumberPickerView setmOnClickInputListener(OnClickInputListener listener) {
        clickInputListener = listener;
        return this;
    }

    public NumberPickerView setOnInputNumberListener(OnInputNumberListener listener) {
        inputNumberListener = listener;
        return this;
    }
}
