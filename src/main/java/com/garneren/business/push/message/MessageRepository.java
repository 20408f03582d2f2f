package com.garneren.business.push.message;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.push.adapter.MultiItem;
import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.bean.MessageListItemAdapter2;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The message center's data: the server's lists, kept in the push database (one file per user, see
 * PushDbContext) so that a screen first shows what was stored and then what the server returns.
 * Results arrive on the main thread.
 */
public class MessageRepository {

    /** The row of the type list that carries the unread count of all types. */
    public static final String TOTAL = "TOTAL";
    static final int PAGE_SIZE = 20;

    private static MessageApi api() {
        return ApiGenerator.createApi(MessageApi.class);
    }

    private static <T> Observable<T> local(Callable<T> query) {
        return Observable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Completable localAction(Action action) {
        return Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The stored message types, "TOTAL" row included. */
    public static Observable<List<MessageList>> queryMessageLists() {
        return local(new Callable<List<MessageList>>() {
            @Override
            public List<MessageList> call() {
                return SQLite.select().from(MessageList.class).queryList();
            }
        });
    }

    /**
     * The server's message types ("TOTAL" row included); they replace the stored ones; if another user's
     * store has taken over while they were fetched, that user's stored types are answered instead.
     */
    public static Observable<List<MessageList>> fetchMessageLists() {
        final String userId = com.garneren.business.push.db.PushDbManager.getInstance().getDbContext().userId;
        return api().getMessageTypeList(new MessageQuery())
                .compose(BaseV2RespTransformer.<List<MessageList>>create())
                .observeOn(Schedulers.io())
                .map(new Function<List<MessageList>, List<MessageList>>() {
                    @Override
                    public List<MessageList> apply(List<MessageList> lists) {
                        if (!android.text.TextUtils.equals(userId,
                                com.garneren.business.push.db.PushDbManager.getInstance().getDbContext().userId)) {
                            return SQLite.select().from(MessageList.class).queryList();
                        }
                        Delete.table(MessageList.class);
                        for (MessageList list : lists) {
                            list.insert();
                        }
                        return new ArrayList<>(lists);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    /** The unread count of all types: the "TOTAL" row's, else the sum of the types'. */
    public static int totalUnread(List<MessageList> lists) {
        int sum = 0;
        for (MessageList list : lists) {
            if (TOTAL.equals(list.messageType)) {
                return list.unreadMessageNum;
            }
            sum += list.unreadMessageNum;
        }
        return sum;
    }

    /** Stores a type's row as it is now (the center zeroes its count when the user opens it). */
    public static Completable updateMessageList(final MessageList messageList) {
        return localAction(new Action() {
            @Override
            public void run() {
                messageList.save();
            }
        });
    }

    /** The stored messages of a type, newest first. */
    public static Observable<List<MultiItem>> queryMessageItems(final String messageType) {
        return local(new Callable<List<MultiItem>>() {
            @Override
            public List<MultiItem> call() {
                List<MessageListItem> items = SQLite.select().from(MessageListItem.class)
                        .where(MessageListItemAdapter2.messageTypeProperty.eq(messageType))
                        .orderBy(MessageListItemAdapter2.pushDateProperty, false)
                        .queryList();
                return toMultiItems(items);
            }
        });
    }

    /**
     * The next page of the type's messages pushed after the newest stored one, oldest first (so
     * that adding each at the top leaves the newest on top); they are stored.
     */
    public static Observable<List<MultiItem>> fetchMessageItems(final String messageType) {
        return Single.fromCallable(new Callable<MessageQuery>() {
            @Override
            public MessageQuery call() {
                MessageListItem newest = SQLite.select().from(MessageListItem.class)
                        .where(MessageListItemAdapter2.messageTypeProperty.eq(messageType))
                        .orderBy(MessageListItemAdapter2.pushDateProperty, false)
                        .querySingle();
                MessageQuery query = new MessageQuery();
                query.messageType = messageType;
                query.pushDate = newest == null ? 0L : newest.pushDate;
                query.pageNum = 1;
                query.pageSize = PAGE_SIZE;
                return query;
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<MessageQuery, Single<List<MessageListItem>>>() {
                    @Override
                    public Single<List<MessageListItem>> apply(MessageQuery query) {
                        return api().getMessageList(query)
                                .compose(BaseV2RespTransformer.<List<MessageListItem>>create());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<List<MessageListItem>, List<MultiItem>>() {
                    @Override
                    public List<MultiItem> apply(List<MessageListItem> items) {
                        for (MessageListItem item : items) {
                            item.insert();
                        }
                        return toMultiItems(items);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    /** Tells the server the message is read, then stores the item (its unread field set by the caller). */
    public static Completable setMessageRead(final MessageListItem item) {
        MessageQuery query = new MessageQuery();
        query.messageId = item.messageId;
        return api().readMessage(query)
                .compose(BaseV2RespTransformer.<VoidObject>create())
                .ignoreElement()
                .andThen(localAction(new Action() {
                    @Override
                    public void run() {
                        item.save();
                    }
                }));
    }

    /** Deletes the message on the server, then from the store. */
    public static Completable deleteMessage(final MessageListItem item) {
        MessageQuery query = new MessageQuery();
        query.messageId = item.messageId;
        return api().deleteMessage(query)
                .compose(BaseV2RespTransformer.<VoidObject>create())
                .ignoreElement()
                .andThen(localAction(new Action() {
                    @Override
                    public void run() {
                        item.delete();
                    }
                }));
    }

    private static List<MultiItem> toMultiItems(List<MessageListItem> items) {
        List<MultiItem> multiItems = new ArrayList<>();
        for (MessageListItem item : items) {
            multiItems.add(new MultiItem(item));
        }
        return multiItems;
    }
}
