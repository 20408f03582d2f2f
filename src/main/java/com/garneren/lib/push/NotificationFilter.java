/*
 * Boolean check on notification content, returned to the push SDK's interceptor.
 */
package com.garneren.lib.push;

import android.content.Context;

public interface NotificationFilter {
    boolean filter(Context context, String content);
}
