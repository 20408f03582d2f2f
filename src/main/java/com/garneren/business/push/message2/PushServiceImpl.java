package com.garneren.business.push.message2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.push.PushManager;
import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.push.message.MessageRepository;
import com.garneren.business.push.shortcutbadger.BadgeUpdater;
import com.garneren.business.user.UserManager;
import com.garneren.collection.event.UserStateEvent;
import com.garneren.lib.router.message.MessageCountListener;
import com.garneren.lib.router.message.MessageService;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The message service other modules reach by path: the unread count of the logged-in user's
 * messages (the home bell), and the push side of the user's state: a login switches the push
 * database to the user's own, real-name changes set the push tags.
 */
@Route(path = "/message/interfaceService/number")
public class PushServiceImpl implements MessageService {

    private MessageCountListener countListener;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onUserStateChanged(UserStateEvent.State state) {
        String mobileNo = UserManager.getInstance().getMobileNo();
        switch (state) {
            case LOGIN:
                PushDbManager.getInstance().getDbContext().switchUserDb(mobileNo);
                refreshCount();
                break;
            case REALNAME:
                PushManager.onRealNameVerified(mobileNo);
                break;
            case UNREALNAME:
                PushManager.onRealNameUnverified(mobileNo);
                break;
            case LOGOUT:
                notifyCount(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void clearUnread() {
        notifyCount(0);
        if (context != null) {
            BadgeUpdater.setBadgeCount(context, 0);
        }
    }

    /** The listener hears the current count now and after each login and logout. */
    @Override
    public void setCountListener(MessageCountListener listener) {
        countListener = listener;
        refreshCount();
    }

    /** The server's count; when it can't be had, the stored one. Nobody logged in has none. */
    private void refreshCount() {
        if (!UserManager.getInstance().isLogin()) {
            notifyCount(0);
            return;
        }
        final String mobileNo = UserManager.getInstance().getMobileNo();
        final Consumer<List<MessageList>> onLists = new Consumer<List<MessageList>>() {
            @Override
            public void accept(List<MessageList> lists) {
                // An answer for a user who has since been replaced is dropped: the new login refreshes.
                if (TextUtils.equals(mobileNo, UserManager.getInstance().getMobileNo())) {
                    notifyCount(MessageRepository.totalUnread(lists));
                }
            }
        };
        MessageRepository.fetchMessageLists().subscribe(onLists, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                MessageRepository.queryMessageLists().subscribe(onLists, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
            }
        });
    }

    private void notifyCount(int count) {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }
}
