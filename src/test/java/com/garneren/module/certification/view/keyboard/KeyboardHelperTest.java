package com.garneren.module.certification.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garneren.module.certification.R;

import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The number keyboard popup in its three modes, as the bank-card form binds it to its fields. */
public class KeyboardHelperTest extends AppTestCase {

    @Test
    public void keysFollowTheFieldsMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText card = new EditText(activity);
        EditText idNo = new EditText(activity);
        EditText amount = new EditText(activity);
        root.addView(card);
        root.addView(idNo);
        root.addView(amount);
        activity.setContentView(root);
        KeyboardHelper helper = KeyboardHelper.getInstance();
        helper.showKeyboard(activity, card, 1);
        helper.showKeyboard(activity, idNo, 2);

        // Mode 1: digits only; the key left of 0 does nothing; backspace removes the last digit.
        KeyboardPopup popup = helper.showPopup(1, activity, card);
        press(popup, 0, 1, 10, 9, 11, 2);
        assertEquals("123", card.getText().toString());

        // The showing popup moves to the ID field and takes its mode 2: that key types X.
        assertSame(popup, helper.showPopup(1, activity, idNo));
        press(popup, 4, 10, 9);
        assertEquals("50X", idNo.getText().toString());

        // Mode 3: a decimal point, "0." in front when typed first, and only one of them.
        helper.dismissPopup();
        popup = helper.showPopup(3, activity, amount);
        press(popup, 9, 4, 9, 1);
        assertEquals("0.52", amount.getText().toString());
        helper.dismissPopup();
    }

    private static void press(KeyboardPopup popup, int... positions) {
        GridView grid = popup.getContentView().findViewById(R.id.gv_keybord);
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
    }
}
