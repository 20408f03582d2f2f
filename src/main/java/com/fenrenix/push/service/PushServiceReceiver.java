package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the SDK's broadcasts in the app (show, message, click, wake-up, boot, package
 * changes) and hands them to PushDispatcher.
 */
public class PushServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushDispatcher.getInstance(context).dispatch(intent);
    }
}
