/*
 * Implements PushService2 on top of the push SDK's static PushManager. Two adapter callbacks,
 * created with the instance, bridge SDK events to this library's types. They read the handler and
 * filter fields at call time, so whatever init or setNotificationFilter last stored is what gets
 * used. The message listener is only stored here, for the broadcast receiver to fetch.
 */
package com.garneren.lib.push.pingan;

import android.content.Context;
import android.util.Log;

import com.garneren.lib.push.MessageHandler;
import com.garneren.lib.push.NotificationFilter;
import com.garneren.lib.push.PushMessageListener;
import com.garneren.lib.push.PushService2;

import java.util.Map;

/**
 * 推送sdk 的实现
 *
 */

public class SdkPushService implements PushService2 {
    /**
     * Package-private and never handed to the SDK. PingAnPushMessageReceiver reaches it through
     * PushClient.getPushService().getMessageListener().
     */
    PushMessageListener messageListener;
    private NotificationFilter notificationFilter;
    private MessageHandler messageHandler;
    private Context context;
    /**
     * 自定义处理消息
     */
    com.fenrenix.push.service.MessageListener messageCallback = new com.fenrenix.push.service.MessageListener() {
        @Override
        public boolean onMessage(Context context, String title, String content,  Map<String, String> extras) {
            // While no handler is stored, for example before init, false is returned to the SDK.
            if (messageHandler != null) {
                return messageHandler.onMessage(context, title, content, extras);
            }
            return false;
        }
    };

    /**
     * 只获取符合规范的消息
     */
    com.fenrenix.push.service.MessageInterceptor filterCallback = new com.fenrenix.push.service.MessageInterceptor() {
        @Override
        public boolean intercept(Context context, String content) {
            // The filter's result goes straight back to the SDK. Without a filter, every content
            // string gets false.
            if (notificationFilter != null) {
                return notificationFilter.filter(context, content);
            }
            return false;
        }
    };

    @Override
    public void init(Context context, String appKey, String apiKey, boolean isTest, MessageHandler handler) {
        // Both fields are set before startService, so a callback made during start-up already
        // finds the handler.
        this.messageHandler = handler;
        this.context = context;
        // Debug mode is configured before the service starts.
        com.fenrenix.push.PushManager.setDebugMode(isTest);
        com.fenrenix.push.PushManager.startService(context, messageCallback);
    }

    @Override
    public void setMessageListener(PushMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public PushMessageListener getMessageListener() {
        return messageListener;
    }

    @Override
    public void setAlias(String alias) {

        // The outcome is only logged. Callers get no success or failure signal, and the same holds
        // for addTag and removeTag.
        com.fenrenix.push.PushManager.setAlias(alias, new com.fenrenix.push.callback.PushCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("samplePushTag", "sample setAlias success: " + s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.i("samplePushTag", "sample setAlias fail: " + s);
            }
        });
    }

    @Override
    public void addTag(String tag) {
        // setTags takes the callback first and the tag after it, the reverse of setAlias.
        // deleteTags uses the same order as setTags.
        com.fenrenix.push.PushManager.setTags(new com.fenrenix.push.callback.PushCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("samplePushTag", "sample setTag success: " + s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.i("samplePushTag", "sample setTag fail: " + s);
            }
        }, tag);
    }

    @Override
    public void setNotificationFilter(NotificationFilter notificationFilter, boolean b) {
        // The field is stored first because filterCallback reads it on each call. The flag goes to
        // the SDK unchanged as resetLocalCache.
        this.notificationFilter = notificationFilter;
        com.fenrenix.push.PushManager.setNotificationListener(filterCallback, b);
    }

    @Override
    public void removeTag(String tag) {
        com.fenrenix.push.PushManager.deleteTags(new com.fenrenix.push.callback.PushCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("samplePushTag", "sample removeTag success: " + s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.i("samplePushTag", "sample removeTag fail: " + s);
            }
        }, tag);
    }

    @Override
    public boolean isPushMessage(Map<String, String> extras) {
        // Recognizing push extras is left entirely to the SDK; nothing about the map is checked
        // here.
        return com.fenrenix.push.PushManager.isPushMessageMap(extras);
    }

}
