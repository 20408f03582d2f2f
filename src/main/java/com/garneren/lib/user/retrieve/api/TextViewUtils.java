/*
 * Reads a TextView's text as a trimmed String, or that string's length; for example, "  12 " gives
 * "12" and 2.
 */
package com.garneren.lib.user.retrieve.api;

import android.widget.TextView;

public class TextViewUtils {

    public static String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static int getTrimmedLength(TextView textView) {
        return getTrimmedText(textView).length();
    }
}
