/*
 * Receives broadcasts that PingAnPushMessageReceiver forwards, with their original context and
 * intent.
 */
package com.garneren.lib.push;

import android.content.Context;
import android.content.Intent;

public interface PushMessageListener {
    void onReceive(Context context, Intent intent);
}
