/*
 * Contract for a push backend: start it with a message handler, manage alias and tags, hold the
 * broadcast listener, install a notification filter and recognize push extras.
 */
package com.garneren.lib.push;

import android.content.Context;

import java.util.Map;

public interface PushService2 {
    void init(Context context, String appKey, String appSercret, boolean debug, MessageHandler handler);

    void setMessageListener(PushMessageListener messageListener);

    PushMessageListener getMessageListener();

    void setAlias(String alias);

    void addTag(String tag);

    void setNotificationFilter(NotificationFilter notificationFilter, boolean resetLocalCache);

    void removeTag(String tag);

    boolean isPushMessage(Map<String, String> extras);
}
