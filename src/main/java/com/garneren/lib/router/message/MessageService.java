/*
 * Provider contract that takes user-state changes, clears the unread count and accepts a
 * MessageCountListener for count updates.
 */
package com.garneren.lib.router.message;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garneren.collection.event.UserStateEvent;

public interface MessageService extends IProvider{

    void onUserStateChanged(UserStateEvent.State state);

    void clearUnread();

    void setCountListener(MessageCountListener listener);
}
