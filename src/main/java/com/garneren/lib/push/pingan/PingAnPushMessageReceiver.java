/*
 * Forwards each broadcast it receives to the listener stored in PushClient's delegate. The
 * delegate is fetched on every call, so a listener set later is picked up. Broadcasts that arrive
 * while no listener is set are dropped.
 */
package com.garneren.lib.push.pingan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.push.PushClient;
import com.garneren.lib.push.PushService2;

/**
 * 推送sdk 自定义消息接收器，转发给已设置的消息监听
 */
public class PingAnPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushService2 pushService2 = PushClient.getInstance().getPushService();

        if (pushService2 != null && pushService2.getMessageListener() != null) {
            pushService2.getMessageListener().onReceive(context, intent);
        }
    }

}
