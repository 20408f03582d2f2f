/*
 * Shows one row per message type, each with an unread count and a latest-message preview, and
 * opens that type's item list when a row is tapped. On creation it first appends cached rows from
 * MessageRepository.queryMessageLists and then replaces them with the server rows from
 * fetchMessageLists. Both paths drop the TOTAL row and use its unread count to decide whether to
 * show the enable-notifications banner. The messageList field is handed to the adapter and read by
 * the tap handler and by handleMessage. handleMessage refreshes on ExitEvent and, on
 * MessageListEmptyEvent, clears that type's preview in memory and in the DBFlow table.
 */
package com.garneren.business.push.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.business.push.NotificationHelper;
import com.garneren.business.push.R;
import com.garneren.business.push.adapter.MessageListAdapter;
import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.bean.MessageListAdapter2;
import com.garneren.business.push.message.MessageRepository;
import com.garneren.collection.event.Event;
import com.garneren.collection.event.ExitEvent;
import com.garneren.collection.event.MessageListEmptyEvent;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.PascLoadMoreView;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter registers this screen under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/message/center/main")
public class MessageCenterActivity extends BaseLoadingActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    PascToolbar toolbar;
    /**
     * Row list handed to the adapter; the tap handler reads rows from it by adapter position, and
     * handleMessage matches rows in it by message type.
     */
    List<MessageList> messageList;
    private MessageListAdapter adapter;
    private ImageButton backButton;
    private PascLoadMoreView loadMoreView;
    private EmptyView emptyView;

    private Dialog firstDialog;
    private Dialog secondDialog;
    private View openNotifyView;
    /**
     * Banner asking the user to turn on notifications; it starts hidden and is shown only when a
     * load finds unread messages while NotificationHelper reports notifications off.
     */
    private View notifyLayout;
    /**
     * Collects the subscriptions made by loadMessages and requestMessages; each of them is also
     * bound to the DESTROY event through bindUntilEvent.
     */
    CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before init starts any load, so handleMessage can receive ExitEvent and the
        // MessageListEmptyEvent posted by MessageItemActivity; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.push_activity_message_center);
        toolbar = findViewById(R.id.ctv);
        backButton = toolbar.addBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);

        findViewById(R.id.iv_close).setOnClickListener(this);
        notifyLayout = findViewById(R.id.ll_notify);
        openNotifyView = findViewById(R.id.tv_openNotify);

        // Kept hidden until a load has checked the unread counts.
        notifyLayout.setVisibility(View.GONE);
        openNotifyView.setOnClickListener(this);

        // init must run after the lookups above, because it configures refreshLayout and
        // recyclerView and may show notifyLayout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sets up pull-to-refresh, the adapter with its empty and load-more views, and the row tap
     * handler, then starts the cache load and the server fetch under one spinner.
     */
    private void init() {
        refreshLayout.setColorSchemeResources(R.color.red_e03a1f);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
        messageList = new ArrayList<>();
        adapter = new MessageListAdapter(this, messageList);
        loadMoreView = new PascLoadMoreView();
        loadMoreView.setEnableRetry(true);
        adapter.setLoadMoreView(loadMoreView);
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // Paging is off; each server fetch swaps the whole list through replaceData, so the footer
        // is used only for the end state or a failed-refresh retry.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                MessageList messageListData = messageList.get(i);
                // The badge is zeroed in memory before saving, so the stored row and the redrawn
                // row both show zero unread.
                messageListData.unreadMessageNum = 0;
                MessageRepository.updateMessageList(messageListData)
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                adapter.notifyDataSetChanged();
                                // The item screen opens only after the update has been saved; the
                                // error consumer below does nothing, so on failure no screen
                                // opens.
                                MessageItemActivity.start(MessageCenterActivity.this,
                                        messageList.get(i).messageType, messageList.get(i).messageTypeDesc);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        });

        // The spinner is turned on before both loads, so requestMessages' own check finds it
        // already running and leaves it on.
        refreshLayout.setRefreshing(true);
        loadMessages();
        // true scrolls back to the first row once the server list arrives; pull-to-refresh and
        // retry pass false instead.
        requestMessages(true);
    }


    /**
     * Appends the cached rows with addData, so the rows add to whatever the adapter already holds;
     * the server fetch started right after it swaps them out with replaceData.
     */
    private void loadMessages() {
        disposables.add(MessageRepository.queryMessageLists()
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<MessageList> data = (List<MessageList>) o;
                        handleMessages(data);
                    }

                    public void handleMessages(List<MessageList> data) throws Exception {
                        // An empty or null cache shows the empty view at once; a later non-empty
                        // server result still replaces it.
                        if (data == null || data.size() == 0) {
                            emptyView.showEmpty();
                            return;
                        }
                        for (MessageList messageList : data) {
                            if (!"TOTAL".equals(messageList.messageType)) {
                                continue;
                            }
                            //因为数据库有存总数的坑货数据，在这里移除并且用于判断要不要弹窗
                            data.remove(messageList);
                            // A TOTAL row with unread messages shows the banner only when
                            // notifications are off, and hides it when they are on.
                            if (messageList.unreadMessageNum > 0) {
                                boolean notificationEnabled = NotificationHelper.isNotificationEnabled(MessageCenterActivity.this);
                                notifyLayout.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
                            }
                            // Breaking right after the remove stops the for-each before its
                            // iterator advances, which would otherwise throw
                            // ConcurrentModificationException; as a result only the first TOTAL
                            // row is removed.
                            break;
                        }
                        // On the cached path any single type with unread messages also decides the
                        // banner, even when the TOTAL row was missing or at zero; the server path
                        // makes only the TOTAL check.
                        for (MessageList messageList : data) {
                            if (messageList.unreadMessageNum > 0) {
                                boolean notificationEnabled = NotificationHelper.isNotificationEnabled(MessageCenterActivity.this);
                                notifyLayout.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
                                break;
                            }
                        }

                        adapter.addData(data);

                        updateLoadMoreState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed cache read still settles the footer or empty view before the
                        // error toast.
                        updateLoadMoreState();
                        ToastUtil2.toastMsg(NetExceptionHandler.handleException(throwable));
                    }
                }));
    }


    /**
     * Shared entry for pull-to-refresh, the empty-view retry and ExitEvent; it never scrolls back
     * to the top.
     */
    private void refreshMessages() {
        requestMessages(false);
    }

    /**
     * Fetches the server rows and swaps them in. The spinner is started if it is not already on,
     * and emptyView.reset clears any earlier empty or error state before the result arrives.
     */
    private void requestMessages(boolean scrollToTop) {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        emptyView.reset();

        disposables.add(MessageRepository.fetchMessageLists()
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<MessageList> data = (List<MessageList>) o;
                        handleMessages(data);
                    }

                    public void handleMessages(List<MessageList> data) {
                        // The spinner is stopped through post so the change runs as a later task
                        // on the UI thread; it is stopped on every result, including an empty one.
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }

                        });
                        // An empty server result leaves the rows from the cache load in place and
                        // only settles the footer or empty view.
                        if (data == null || data.size() == 0) {
                            updateLoadMoreState();
                            return;
                        }

                        for (MessageList messageList : data) {
                            if (!"TOTAL".equals(messageList.messageType)) {
                                continue;
                            }
                            //因为数据库有存总数的坑货数据，在这里移除并且用于判断要不要弹窗
                            data.remove(messageList);
                            // Only the TOTAL row decides the banner here; per-type counts are not
                            // checked on this path.
                            if (messageList.unreadMessageNum > 0) {
                                boolean notificationEnabled = NotificationHelper.isNotificationEnabled(MessageCenterActivity.this);
                                notifyLayout.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
                            }
                            break;
                        }
                        // replaceData swaps out all rows, including the ones the cache load
                        // appended.
                        adapter.replaceData(data);
                        // The list can still end up empty, for example when the server returned
                        // only the TOTAL row, which was removed above.
                        if (adapter.getData().isEmpty()) {
                            emptyView.showEmpty();
                        } else {
                            adapter.loadMoreComplete();
                            // Both scroll calls target row 0; scrollToPositionWithOffset with
                            // offset 0 puts that row flush with the top edge.
                            if (scrollToTop) {
                                recyclerView.scrollToPosition(0);
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil2.toastMsg(NetExceptionHandler.handleException(throwable));
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }

                        });
                        // With no rows on screen the empty view shows an error with a retry
                        // button; with rows already shown, such as cached ones, the footer shows a
                        // failed state with retry instead.
                        if (adapter.getData().isEmpty()) {
                            emptyView.showError(new OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    refreshMessages();
                                }
                            });
                        } else {
                            adapter.loadMoreFail();
                            loadMoreView.setEnableRetry(true);
                        }
                    }
                }));
    }

    /**
     * Settles the footer after a load: with no rows it shows the empty view, otherwise
     * loadMoreEnd(true) marks the end and hides the footer, since this list never pages.
     */
    private void updateLoadMoreState() {
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
        } else {
            adapter.loadMoreEnd(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed so it does not outlive the activity's window.
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        if (secondDialog != null && secondDialog.isShowing()) {
            secondDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the handler touch views and the adapter directly, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Event event) {
        if (event instanceof ExitEvent) {
            refreshMessages();
        } else if (event instanceof MessageListEmptyEvent) {
            MessageListEmptyEvent emptyEvent = (MessageListEmptyEvent) event;
            // Every row with the emptied type is cleared, and each one is written back to the
            // MessageList table with DBFlow, so the next cache load also shows an empty preview.
            for (MessageList bean : messageList)
                if (emptyEvent.messageType.equals(bean.messageType)) {
                    bean.lastMessage = "";
                    // A zero timestamp is stored together with the empty preview text.
                    bean.timeStamp = 0L;
                    SQLite.update(MessageList.class)
                            .set(MessageListAdapter2.lastedPushTimeProperty.eq(bean.timeStamp),
                                    MessageListAdapter2.lastedMessageProperty.eq(bean.lastMessage))
                            .where(MessageListAdapter2.messageTypeProperty.eq(bean.messageType))
                            .execute();
                }
            // The list is redrawn once after all matching rows are updated.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both buttons hide the banner; opening settings also leaves the screen. A later load shows
     * the banner again if notifications are still off and unread messages remain.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            notifyLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_openNotify) {
            NotificationHelper.openNotificationSettings(this);
            notifyLayout.setVisibility(View.GONE);
        }
    }
}
