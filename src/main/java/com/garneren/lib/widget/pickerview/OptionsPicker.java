package com.garneren.lib.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.bottompicker.widget.CityPicker;
import com.garneren.lib.widget.dialog.bottompicker.widget.NumberPicker;

import java.util.List;

/**
 * Three linked option wheels (e.g. province, city, district) in a box at the bottom of the screen,
 * or in the middle in dialog mode. Submit reports the three chosen indices, then closes; cancel
 * only closes. Items show through toString().
 */
public class OptionsPicker<T> {

    public interface OnSelectListener {
        void onSelected(int index1, int index2, int index3, View v);
    }

    private final Dialog dialog;
    private final CityPicker<T> wheels;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int index1;
    private int index2;
    private int index3;

    @SuppressWarnings("unchecked")
    private OptionsPicker(final Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context, R.style.BottomChoiceDialog);
        dialog.setContentView(R.layout.widget_options_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(builder.dialogMode ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = dialog.findViewById(R.id.options_picker_cancel);
        TextView title = dialog.findViewById(R.id.options_picker_title);
        TextView submit = dialog.findViewById(R.id.options_picker_submit);
        title.setText(builder.titleText);
        if (builder.cancelText != null) {
            cancel.setText(builder.cancelText);
        }
        if (builder.submitText != null) {
            submit.setText(builder.submitText);
        }
        if (builder.buttonTextSize > 0) {
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.buttonTextSize);
            submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.buttonTextSize);
        }
        if (builder.titleSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        }
        if (builder.titleColor != null) {
            title.setTextColor(builder.titleColor);
        }
        if (builder.submitColor != null) {
            submit.setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null) {
            cancel.setTextColor(builder.cancelColor);
        }
        if (builder.titleBackgroundColor != null) {
            dialog.findViewById(R.id.options_picker_title_bar).setBackgroundColor(builder.titleBackgroundColor);
        }
        if (builder.backgroundColor != null) {
            dialog.findViewById(R.id.options_picker_content).setBackgroundColor(builder.backgroundColor);
        }

        wheels = dialog.findViewById(R.id.options_picker_wheels);
        int[] wheelIds = {R.id.province, R.id.city, R.id.country};
        for (int i = 0; i < wheelIds.length; i++) {
            NumberPicker wheel = wheels.findViewById(wheelIds[i]);
            wheel.setWrapSelectorWheel(builder.cyclic[i]);
            if (builder.contentTextSize > 0 && android.os.Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
        }
        wheels.setOnDateChangedListener(new CityPicker.OnCityChangedListener() {
            @Override
            public void onCitySelected(int provinceIndex, int cityIndex, int countyIndex) {
                index1 = provinceIndex;
                index2 = cityIndex;
                index3 = countyIndex;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onSelectListener != null) {
                    builder.onSelectListener.onSelected(index1, index2, index3, v);
                }
                dismiss();
            }
        });
    }

    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        wheels.setCityData(items1, items2, items3);
        setSelectOptions(0, 0, 0);
    }

    /**
     * Turns the wheels to these indices. An index past the end of its list falls back to 0, as
     * the wheels themselves do.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        index1 = option1 >= 0 && option1 < items1.size() ? option1 : 0;
        List<T> second = items2.get(index1);
        index2 = second != null && option2 >= 0 && option2 < second.size() ? option2 : 0;
        List<T> third = items3.size() > index1 && items3.get(index1) != null
                && items3.get(index1).size() > index2 ? items3.get(index1).get(index2) : null;
        index3 = third != null && option3 >= 0 && option3 < third.size() ? option3 : 0;
        wheels.setSelection(index1, index2, index3);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnSelectListener onSelectListener;
        private CharSequence submitText;
        private CharSequence cancelText;
        private CharSequence titleText;
        private int buttonTextSize;
        private int titleSize;
        private int contentTextSize;
        private Integer titleColor;
        private Integer submitColor;
        private Integer cancelColor;
        private Integer titleBackgroundColor;
        private Integer backgroundColor;
        private final boolean[] cyclic = {false, false, false};
        private boolean dialogMode;

        public Builder(Context context, OnSelectListener listener) {
            this.context = context;
            this.onSelectListener = listener;
        }

        public Builder setSubmitText(CharSequence text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelText = text;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            titleText = text;
            return this;
        }

        /** In sp. */
        public Builder setButtonTextSize(int size) {
            buttonTextSize = size;
            return this;
        }

        /** In sp. */
        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        /** In sp; wheels take a text size from Android 10 on. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Whether each wheel goes round from its last item to its first. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        /** true: in the middle of the screen; false: at the bottom. */
        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public <T> OptionsPicker<T> build() {
            return new OptionsPicker<>(this);
        }
    }
}
