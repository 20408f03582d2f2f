/*
 * Shows a date picker dialog pinned to the screen bottom at full width, with close and confirm
 * buttons. onCreateDialog builds the dialog, taking its content from createContentView, which sets
 * the DatePicker up from pickerConfig. A change listener then keeps year, month and dayOfMonth in
 * step with the picker. Those three fields are shared between that listener and the confirm
 * button, which copies them into the confirm message's data. Both buttons look for a Message in
 * the fragment arguments and dismiss the dialog themselves only when none is found.
 */
package com.garneren.lib.widget.dialog.bottompicker;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.bottompicker.utils.PickerDateType;
import com.garneren.lib.widget.dialog.bottompicker.widget.DatePicker;

/**
 * 功能描述：底部显示的日期选择框
 */
public class DatePickerDialogFragment extends BaseDialogFragment {


    /**
     * Read by createContentView for the texts, the date type, looping and the year bounds. Being
     * final, it is created with the fragment and never replaced.
     */
    final PickerConfig pickerConfig = new PickerConfig();

    /**
     * These fields hold the date last reported by the picker. They are seeded right after the
     * picker is initialised and sent with the confirm message.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private int mPosition;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 生命周期 onCreate 方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 生命周期 onStart 方法
     */
    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so its attributes are set here to pin the dialog to the
        // bottom edge at full width and content height.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside or pressing back closes this dialog without sending the close message.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = createContentView();
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * 功能描述：创建picker控件
     */
    View createContentView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.date_picker_dialog, null);
        TextView closeTv = view.findViewById(R.id.close_tv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView confirmTv = view.findViewById(R.id.confirm_tv);

        // Each text is replaced only when the config has one; otherwise the layout's own text
        // stays.
        if (pickerConfig.getCloseText() != null) {
            closeTv.setText(pickerConfig.getCloseText());
        }

        if (pickerConfig.getTitle() != null) {
            titleTv.setText(pickerConfig.getTitle());
        }

        if (pickerConfig.getConfirmText() != null) {
            confirmTv.setText(pickerConfig.getConfirmText());
        }
        DatePicker picker = view.findViewById(R.id.date_picker);
        // A null date type, or any type other than YEAR_MONTH and MONTH_DAY, falls back to the
        // full year-month-day columns.
        if (pickerConfig.getDateType() != null) {
            if (pickerConfig.getDateType() == PickerDateType.YEAR_MONTH) {
                picker.initYearMonth(pickerConfig.isLoop());
            } else if (pickerConfig.getDateType() == PickerDateType.MONTH_DAY) {
                picker.initMonthDay(pickerConfig.isLoop());
            } else {
                picker.initYearMonthDay(pickerConfig.isLoop());
            }
        } else {
            picker.initYearMonthDay(pickerConfig.isLoop());
        }

        // Seeds the fields from the picker's initial date, so confirming without scrolling still
        // sends a date. This runs before the start and end years are applied.
        year = picker.getYear();
        month = picker.getMonth();
        dayOfMonth = picker.getDayOfMonth();

        // A year of 0, the config's default, leaves that bound untouched.
        if (pickerConfig.getStartYear() != 0) {
            picker.setStartYear(pickerConfig.getStartYear());
        }

        if (pickerConfig.getEndYear() != 0) {
            picker.setEndYear(pickerConfig.getEndYear());
        }

        picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                // The outer-class qualifier is needed because the listener's parameters share the
                // field names.
                DatePickerDialogFragment.this.year = year;
                DatePickerDialogFragment.this.month = month;
                DatePickerDialogFragment.this.dayOfMonth = dayOfMonth;
            }

            @Override
            public void onPositionSelected(int position) {
                DatePickerDialogFragment.this.mPosition = position;
            }
        });
        // Captured once as final so both click handlers can read it. When the fragment has no
        // arguments it is null, and both buttons then just dismiss.
        final Bundle arguments = getArguments();

        // 关闭按钮点击触发事件
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean onCloseListenerHandled = false;
                if (arguments != null) {
                    Parcelable onCloseListener = arguments.getParcelable("onCloseListener");
                    if (onCloseListener != null && onCloseListener instanceof Message) {
                        // Message.obtain copies the stored message, so the original in the
                        // arguments stays unsent and the copy is the one sent on this tap. Once a
                        // message is sent, dismissing is left to its handler.
                        Message.obtain((Message) onCloseListener).sendToTarget();
                        onCloseListenerHandled = true;
                    }
                }
                if (!onCloseListenerHandled) {
                    dismiss();
                }
            }
        });

        // 确认按钮点击触发事件
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean onConfirmListenerHandled = false;
                if (arguments != null) {
                    Parcelable onCloseListener = arguments.getParcelable("onConfirmListener");
                    if (onCloseListener != null && onCloseListener instanceof Message) {
                        // The copy carries its own copy of the data, so the year, month and
                        // dayOfMonth keys go into the copy's Bundle, not into the message kept in
                        // the arguments.
                        Message confirmMessage = Message.obtain((Message) onCloseListener);
                        Bundle data = confirmMessage.getData();
                        data.putInt("year", year);
                        data.putInt("month", month);
                        data.putInt("dayOfMonth", dayOfMonth);
                        confirmMessage.sendToTarget();
                        onConfirmListenerHandled = true;
                    }
                }
                if (!onConfirmListenerHandled) {
                    dismiss();
                }
            }
        });
        return view;
    }

}
