/*
 * Formats an Intent for logging by casting the data and delegating to
 * ObjectToStringUtil.intentToString; data of any other type fails the cast.
 */
package com.garneren.lib.log.formatter.android;

import android.content.Intent;

import com.garneren.lib.log.internal.util.ObjectToStringUtil;

/**
 * @desc: Intent格式器
 */

public class IntentFormatter implements AndroidFormatter<Intent> {
    @Override
    public String format(Object data) {
        return formatIntent((Intent) data);
    }

    public String formatIntent(Intent intent) {
        return ObjectToStringUtil.intentToString(intent);
    }
}
