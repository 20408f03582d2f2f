package com.garneren.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.OnSingleChoiceListener;
import com.garneren.lib.widget.dialog.bottomchoice.BottomChoiceDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import com.pingan.cs.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The widget dialogs as their callers build them: shown in an activity, their buttons reach the listeners. */
public class WidgetDialogsTest extends AppTestCase {

    private AppCompatActivity activity;
    private final DialogFragment[] reported = new DialogFragment[2];
    private int chosen = -1;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.pingan.cs.R.style.AppTheme);
        activity = controller.setup().get();
    }

    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(DialogFragment dialog, int id) {
        return (TextView) dialog.getDialog().findViewById(id);
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsConfirmAndClose() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment.Builder()
                .setTitle("提示")
                .setMessage("确定退出登录吗？")
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment d) {
                        reported[0] = d;
                    }
                })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment d) {
                        reported[1] = d;
                    }
                })
                .create();
        show(dialog);

        assertEquals("提示", text(dialog, R.id.title).getText().toString());
        assertEquals("确定退出登录吗？", text(dialog, R.id.desc).getText().toString());
        text(dialog, R.id.confirm_tv).performClick();
        idle();
        assertSame(dialog, reported[0]);
        text(dialog, R.id.cancel_tv).performClick();
        idle();
        assertSame(dialog, reported[1]);
        // With listeners the dialog stays up: closing it is the listener's call.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void confirmDialogWithoutListenersDismissesItself() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment.Builder().setMessage("m").create();
        show(dialog);
        text(dialog, R.id.cancel_tv).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void bottomChoiceBindsItsRowsAndReportsTheChosenOne() {
        BottomChoiceDialogFragment dialog = new BottomChoiceDialogFragment.BottomChoiceBuilder()
                .setItems(new ArrayList<CharSequence>(Arrays.asList("拍照", "从相册选择")))
                .setOnSingleChoiceListener(new OnSingleChoiceListener<BottomChoiceDialogFragment>() {
                    @Override
                    public void onSingleChoice(BottomChoiceDialogFragment d, int index) {
                        reported[0] = d;
                        chosen = index;
                    }
                })
                .build();
        show(dialog);

        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("从相册选择", ((TextView) row.itemView.findViewById(R.id.text)).getText().toString());
        assertEquals("取消", text(dialog, R.id.close).getText().toString());
        row.itemView.performClick();
        idle();
        assertEquals(1, chosen);
        assertSame(dialog, reported[0]);
    }
}
