package com.garneren.business.push.message2;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.collection.event.UserStateEvent;
import com.garneren.lib.router.message.MessageCountListener;
import com.garneren.lib.router.message.MessageService;

/**
 * The message service other modules reach by path. The unread count and its reaction to the
 * user's state are added by the message-centre work.
 */
@Route(path = "/message/interfaceService/number")
public class PushServiceImpl implements MessageService {

    private MessageCountListener countListener;

    @Override
    public void init(Context context) {
    }

    @Override
    public void onUserStateChanged(UserStateEvent.State state) {
    }

    @Override
    public void clearUnread() {
    }

    @Override
    public void setCountListener(MessageCountListener listener) {
        countListener = listener;
    }
}
