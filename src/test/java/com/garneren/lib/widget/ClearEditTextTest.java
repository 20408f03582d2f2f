package com.garneren.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ClearEditTextTest extends AppTestCase {

    private ClearEditText attachedEditText() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.pingan.cs.R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ClearEditText editText = new ClearEditText(activity);
        activity.setContentView(editText);
        editText.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editText.layout(0, 0, 600, 100);
        return editText;
    }

    @Test
    public void reportsTextChangesAndTheClearIconEmptiesTheText() {
        ClearEditText editText = attachedEditText();
        final List<String> changes = new ArrayList<>();
        final boolean[] dismissed = {false};
        editText.setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                changes.add(text);
            }
        });
        editText.setIconDismissListener(new ClearEditText.IconDismissListener() {
            @Override
            public void onIconDismiss() {
                dismissed[0] = true;
            }
        });
        editText.requestFocus();
        assertNull(editText.getCompoundDrawables()[2]);

        editText.setText("13800138000");
        assertNotNull(editText.getCompoundDrawables()[2]);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 595 - editText.getPaddingRight(), 50, 0);
        editText.onTouchEvent(up);

        assertEquals("", editText.getText().toString());
        assertTrue(dismissed[0]);
        assertEquals("13800138000", changes.get(0));
        assertEquals("", changes.get(changes.size() - 1));
        assertNull(editText.getCompoundDrawables()[2]);
    }

    @Test
    public void limitedFieldKeepsOnlyTheLettersOfAName() {
        ClearEditText editText = attachedEditText();
        editText.setLimited(true);
        editText.setText("张三 3!·Li");
        assertEquals("张三·Li", editText.getText().toString());
    }
}
