package com.pingan.sdklibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pingan.cs.AppTestCase;
import com.pingan.sdklibrary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SDK's two dialogs, shown on a screen as their callers would show them. */
public class CustomDialogTest extends AppTestCase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void customDialogShowsItsTextsAndTellsWhichButton() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(screen, R.style.dialog, "确认提交吗？", new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog d, boolean confirm) {
                answers.add(confirm);
            }
        }).setTitle("提交").setPositiveButton("提交").setNegativeButton("返回");
        dialog.show();
        assertEquals("提交", text(dialog, R.id.title));
        assertEquals("确认提交吗？", text(dialog, R.id.content));
        assertEquals("返回", text(dialog, R.id.cancel));
        dialog.findViewById(R.id.submit).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals("[true, false]", answers.toString());
    }

    @Test
    public void authorDialogAsksAndEitherButtonAnswersAndCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[] buttons = {"允许", "拒绝"};
        String[] toasts = {"允许授权", "拒绝授权"};
        int[] ids = {R.id.submit, R.id.cancel};
        for (int i = 0; i < 2; i++) {
            CustomAuthorDialog dialog = new CustomAuthorDialog(screen);
            dialog.show();
            assertEquals(screen.getString(R.string.dialog_custom_title), text(dialog, R.id.title));
            assertEquals(screen.getString(R.string.dialog_custom_content), text(dialog, R.id.content));
            assertEquals(buttons[i], text(dialog, ids[i]));
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(toasts[i], ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        }
    }
}
