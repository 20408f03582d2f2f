package com.garneren.lib.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.garneren.lib.widget.R;

/**
 * The pickers' wheel: the platform NumberPicker, reporting changes with this class as the picker
 * and giving its text field the id numberpicker_input.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setId(R.id.numberpicker_input);
            }
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The platform wheel reads the new texts over its current range at once, so a shorter list
     * first shrinks the range to its length. An empty list shows one blank item.
     */
    @Override
    public void setDisplayedValues(String[] displayedValues) {
        if (displayedValues != null && displayedValues.length == 0) {
            displayedValues = new String[]{""};
        }
        if (displayedValues != null && getMaxValue() - getMinValue() + 1 > displayedValues.length) {
            super.setDisplayedValues(null);
            super.setMaxValue(getMinValue() + displayedValues.length - 1);
        }
        super.setDisplayedValues(displayedValues);
    }
}
