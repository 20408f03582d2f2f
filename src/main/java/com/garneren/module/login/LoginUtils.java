/*
 * Static helpers for the login screens: a one-second click debounce, a phone-number check that
 * shows a toast explaining any rejection, and trimmed text access for TextViews.
 */
package com.garneren.module.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.base.util.ValidateUtils;

public class LoginUtils {

    /**
     * Shared by every caller of isNotFastClick, so a click on one button counts against the next
     * click on any other; it starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * Returns true only when at least 1000 ms have passed since the previous call: calls at 5000
     * and 5800 give a distance of 800 and return false. The stored time is updated even on a
     * rejected click, so taps every 800 ms keep failing.
     */
    public static boolean isNotFastClick() {
        long curClickTime = System.currentTimeMillis();
        long distance = curClickTime - lastClickTime;
        Log.v("LoginTest","distance:" + distance);
        boolean isNotFastClick;
        if (distance >= 1000) {
            isNotFastClick = true;
        } else {
            isNotFastClick = false;
        }
        lastClickTime = curClickTime;
        return isNotFastClick;
    }

    /**
     * Empty input and a number that ValidateUtils rejects each show their own toast and return
     * false.
     */
    public static boolean checkPhoneNumber(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil2.toastMsg(context.getString(R.string.login_input_phone_number));
            return false;
        }
        if (!ValidateUtils.isMobileNumber(text)) {
            ToastUtil2.toastMsg(context.getString(R.string.login_phone_num_format_error));
            return false;
        }
        return true;
    }

    /**
     * Leading and trailing whitespace is trimmed, so whitespace-only input counts as empty in
     * isTextEmpty and as length 0 in getTextLength.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static int getTextLength(TextView textView) {
        return getText(textView).length();
    }

    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    private static boolean isDestroy;

}
