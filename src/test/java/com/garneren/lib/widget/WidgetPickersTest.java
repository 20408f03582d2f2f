package com.garneren.lib.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garneren.lib.widget.dialog.bottompicker.DatePickerDialogFragment;
import com.garneren.lib.widget.dialog.bottompicker.widget.DatePicker;
import com.garneren.lib.widget.dialog.bottompicker.widget.NumberPicker;
import com.garneren.lib.widget.message.MessageDialog;
import com.garneren.lib.widget.pickerview.OptionsPicker;

import com.pingan.cs.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The pickers' rules and the message box's buttons, as their callers use them. */
public class WidgetPickersTest extends AppTestCase {

    private AppCompatActivity activity;
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.pingan.cs.R.style.AppTheme);
        activity = controller.setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns a wheel as a finger would: its value changes and its listener is told. */
    private static void turn(android.widget.NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void datePickerDayWheelFollowsTheMonthAndLeapYears() {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "date");
        idle();
        DatePicker picker = (DatePicker) fragment.getDialog().findViewById(R.id.date_picker);
        NumberPicker year = (NumberPicker) picker.getChildAt(0);
        NumberPicker month = (NumberPicker) picker.getChildAt(1);
        NumberPicker day = (NumberPicker) picker.getChildAt(2);
        picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                reported.add(y + "-" + m + "-" + d);
            }

            @Override
            public void onPositionSelected(int position) {
            }
        });

        turn(year, 2024);
        turn(month, 1);
        turn(day, 31);
        turn(month, 2);
        assertEquals(29, day.getMaxValue());
        assertEquals(29, picker.getDayOfMonth());
        turn(year, 2023);
        assertEquals(28, day.getMaxValue());
        assertEquals("2023-1-28", reported.get(reported.size() - 1));

        picker.setEndYear(2020);
        assertEquals(2020, picker.getYear());
        assertEquals(2020, year.getMaxValue());
    }

    @Test
    public void optionsPickerFallsBackToFirstItemsAndReportsTheChosenIndices() {
        OptionsPicker picker = new OptionsPicker.Builder(activity, new OptionsPicker.OnSelectListener() {
            @Override
            public void onSelected(int index1, int index2, int index3, View v) {
                reported.addAll(Arrays.asList(index1, index2, index3));
            }
        }).setCyclic(false, false, false).build();
        List<String> provinces = Arrays.asList("广东", "福建");
        List<List<String>> cities = Arrays.asList(Arrays.asList("广州", "深圳"), Arrays.asList("福州"));
        List<List<List<String>>> districts = Arrays.asList(
                Arrays.asList(Arrays.asList("天河"), Arrays.asList("南山", "福田")),
                Collections.singletonList(Arrays.asList("鼓楼", "台江", "仓山")));
        picker.setPicker(provinces, cities, districts);
        // The city index is past the one city of the second province.
        picker.setSelectOptions(1, 1, 2);
        picker.show();
        idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker cityWheel = (NumberPicker) dialog.findViewById(R.id.city);
        assertArrayEquals(new String[]{"福州"}, cityWheel.getDisplayedValues());
        NumberPicker districtWheel = (NumberPicker) dialog.findViewById(R.id.country);
        assertEquals(2, districtWheel.getValue());

        dialog.findViewById(R.id.options_picker_submit).performClick();
        assertEquals(Arrays.<Object>asList(1, 0, 2), reported);
        assertFalse(picker.isShowing());
    }

    @Test
    public void messageDialogReportsEachButtonThenCloses() {
        MessageDialog.ButtonListener listener = new MessageDialog.ButtonListener() {
            @Override
            public void button1Click() {
                reported.add("cancel");
            }

            @Override
            public void button2Click() {
                reported.add("confirm");
            }
        };
        MessageDialog first = new MessageDialog(activity).setTitle("下线提示").setMessage("请重新登录")
                .setCancelText("取消").setConfirmText("重新登录", "#f14431").setButtonListener(listener);
        first.show();
        first.findViewById(R.id.message_dialog_cancel).performClick();
        MessageDialog second = new MessageDialog(activity).setTitle("去认证")
                .setConfirmText("去认证", "#f14431").setButtonListener(listener);
        second.show();
        assertEquals(View.GONE, second.findViewById(R.id.message_dialog_cancel).getVisibility());
        second.findViewById(R.id.message_dialog_confirm).performClick();

        assertEquals(Arrays.<Object>asList("cancel", "confirm"), reported);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
