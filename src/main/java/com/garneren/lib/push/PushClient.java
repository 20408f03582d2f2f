/*
 * A process-wide singleton facade over a PushService2, which the private constructor always fills
 * with an SdkPushService. Each interface method logs and skips when the delegate is null.
 * Otherwise it forwards its arguments and return value unchanged. Callers reach the push layer
 * through getInstance(). The broadcast receiver uses getPushService() to read back the listener
 * stored in the delegate, so both sides share one SdkPushService.
 */
package com.garneren.lib.push;

import android.content.Context;
import android.util.Log;

import com.garneren.lib.push.pingan.SdkPushService;

import java.util.Map;

public class PushClient implements PushService2 {

    /**
     * volatile makes the fully built instance visible to threads that read it in getInstance
     * without taking the lock.
     */
    private static volatile PushClient instance;
    private PushService2 pushService;

    private PushClient() {
        pushService = new SdkPushService();
    }

    public PushService2 getPushService() {
        return pushService;
    }

    public static PushClient getInstance() {

        // The unlocked check skips synchronization once the instance exists. The second check,
        // under the lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, String appKey, String appSercret, boolean debug, MessageHandler handler) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {

            // The handler passed here is the one SdkPushService calls for each incoming message,
            // so calling init again replaces it.
            pushService.init(context, appKey, appSercret, debug, handler);
        }
    }

    @Override
    public void setMessageListener(PushMessageListener messageListener) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {

            pushService.setMessageListener(messageListener);
        }
    }

    @Override
    public PushMessageListener getMessageListener() {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            // Returns the listener held by the delegate, or null when there is no delegate or no
            // listener was set.
            return pushService.getMessageListener();
        }
        return null;
    }

    @Override
    public void setAlias(String alias) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            pushService.setAlias(alias);
        }
    }

    @Override
    public void addTag(String tag) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            pushService.addTag(tag);
        }
    }

    @Override
    public void setNotificationFilter(NotificationFilter notificationFilter, boolean resetLocalCache) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            pushService.setNotificationFilter(notificationFilter, resetLocalCache);
        }
    }

    @Override
    public void removeTag(String tag) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            pushService.removeTag(tag);
        }
    }

    @Override
    public boolean isPushMessage(Map<String, String> extras) {
        logIfNull(pushService, "iPush can't be null");
        if (pushService != null) {
            return pushService.isPushMessage(extras);
        }
        // With no delegate, every map counts as not a push message.
        return false;
    }

    /**
     * For the extras of an arriving message: true when they are those of a push notification,
     * which the SDK has already shown (see PushMessageHandler.showMessage), so nothing is left to do.
     */
    public boolean handleNotification(Map<String, String> extras) {
        return isPushMessage(extras);
    }

    /**
     * Package-private. It only logs at info level under the shared tag and never throws, so
     * callers still guard on null themselves.
     */
    void logIfNull(Object pushService, String tip) {
        if (pushService == null) {
            Log.i("samplePushTag", tip);
        }
    }
}
