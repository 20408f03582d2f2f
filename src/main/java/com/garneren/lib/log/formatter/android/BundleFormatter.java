/*
 * Formats a Bundle for logging by casting the data and delegating to
 * ObjectToStringUtil.bundleToString; data of any other type fails the cast.
 */
package com.garneren.lib.log.formatter.android;

import android.os.Bundle;

import com.garneren.lib.log.internal.util.ObjectToStringUtil;

/**
 * @desc: Bundle格式器
 */

public class BundleFormatter implements AndroidFormatter<Bundle> {
    @Override
    public String format(Object data) {
        return formatBundle((Bundle) data);
    }

    public String formatBundle(Bundle bundle) {
        return ObjectToStringUtil.bundleToString(bundle);
    }
}
