/*
 * Lists the messages of one message type, passed in by start() as intent extras, and lets the user
 * swipe a row to delete it or tap it to mark it and open its link. Like the center screen, it
 * first appends cached items from MessageRepository.queryMessageItems and then fetches from the
 * server. Here, however, fetched items are inserted at the top instead of replacing the list, and
 * the same fetch serves load-more. Whenever the list becomes empty, after a delete or in
 * updateLoadMoreState, a MessageListEmptyEvent for this type is posted so MessageCenterActivity
 * can clear that type's preview. An ExitEvent triggers a refresh.
 */
package com.garneren.business.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.business.push.R;
import com.garneren.business.push.adapter.MessageListItemAdapter;
import com.garneren.business.push.adapter.MultiItem;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.message.MessageRepository;
import com.garneren.collection.event.Event;
import com.garneren.collection.event.ExitEvent;
import com.garneren.collection.event.MessageListEmptyEvent;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.router.Router;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.PascLoadMoreView;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageItemActivity extends BaseLoadingActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    PascToolbar toolbar;
    private ImageButton backButton;
    /**
     * Item list handed to the adapter; the tap handler reads items from it by position, and the
     * delete path removes items from it by object.
     */
    List<MultiItem> itemList;
    private MessageListItemAdapter adapter;
    private PascLoadMoreView loadMoreView;
    private EmptyView emptyView;
    private LinearLayoutManager layoutManager;
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Replaced in getExtraData; getStringExtra returns null when the extra is absent, so after an
     * intent without extras this field can hold null.
     */
    private String messageType = "";
    private String messageTypeDesc = "";

    /**
     * Extra keys here must match the ones getExtraData reads.
     */
    public static void start(Activity activity, String messageType, String messageTypeDesc) {
        Intent intent = new Intent(activity, MessageItemActivity.class);
        intent.putExtra("messageType", messageType)
                .putExtra("messageTypeDesc", messageTypeDesc);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.push_activity_message_item);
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
        // Extras are read before init, because init sets the title from messageTypeDesc and both
        // loads query by messageType.
        getExtraData();

        init();
    }

    /**
     * MAIN thread mode lets the refresh touch views; only ExitEvent is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Event event) {
        if (event instanceof ExitEvent) {
            refreshMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getExtraData() {
        if (getIntent() != null) {
            messageType = getIntent().getStringExtra("messageType");
            messageTypeDesc = getIntent().getStringExtra("messageTypeDesc");
        }
    }


    private void init() {
        toolbar.setTitle(messageTypeDesc);
        refreshLayout.setColorSchemeResources(R.color.red_e03a1f);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
        itemList = new ArrayList<>();
        adapter = new MessageListItemAdapter(itemList, this);

        loadMoreView = new PascLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.ic_push_bg_drawable));
        recyclerView.addItemDecoration(divider);
        // Load-more reuses requestMessages without scrolling; while a pull refresh is running it
        // ends the load-more at once, so two fetches do not overlap.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (refreshLayout.isRefreshing()) {
                    adapter.loadMoreComplete();
                } else {
                    requestMessages(false);
                }
            }
        }, recyclerView);

        //当滑动的时候恢复滑动状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag resets the rows; the settling and idle states leave
                // them as they are.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.restAllState();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // A tap on the swipe-revealed button deletes the message from the repository
                // before the row is removed on screen.
                if (view.getId() == R.id.ll_right) {
                    // The item is captured now and later removed by object, because position i may
                    // point at another item by the time the delete finishes.
                    final MultiItem deletedItem = itemList.get(i);
                    MessageRepository.deleteMessage(deletedItem.getData())
                            .subscribe(new Action() {
                                @Override
                                public void run() throws Exception {
                                    itemList.remove(deletedItem);
                                    adapter.notifyDataSetChanged();
                                    // After the last item is deleted, the center screen is told to
                                    // clear this type's preview.
                                    if (itemList.size() == 0) {
                                        EventBus.getDefault().post(new MessageListEmptyEvent(messageType));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On failure the row stays in the list, and the error is only
                                    // logged.
                                    Log.e("MessageItemActivity", "deleteMessage: throwable " + throwable.getMessage());
                                }
                            });
                } else if (view.getId() == R.id.ll_container) {
                    // The tapped container's parent is expected to be the row's SwipeLayout; the
                    // cast fails on any other parent.
                    SwipeLayout openSwipeLayout = (SwipeLayout) view.getParent();
                    // When resetState returns true, the tap is used up and nothing opens.
                    if (adapter.resetState(openSwipeLayout)) {
                        return;
                    }
                    // Only a fully closed row opens; a row that is open or mid-swipe ignores the
                    // tap.
                    if (openSwipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
                        final MessageListItem messageListItemData = itemList.get(i).getData();
                        // unread is set to 1 before saving with setMessageRead, so the redrawn row
                        // and the stored row agree.
                        messageListItemData.unread = 1;

                        MessageRepository.setMessageRead(messageListItemData)
                                .subscribe(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        adapter.notifyDataSetChanged();
                                        // Re-settles the footer after the redraw, using the same
                                        // row count rule as after a load.
                                        updateLoadMoreState();
                                        if (!TextUtils.isEmpty(messageListItemData.messageUrl)) {
                                            // "Native" content is an app route and opens its native
                                            // page; anything else opens as a web page.
                                            if ("Native".equals(messageListItemData.messageContentType)) {
                                                Router.navigate(messageListItemData.messageUrl);
                                            } else {

                                                // Fallback title for the web page when the message
                                                // has no title of its own.
                                                String title = "消息详情";
                                                if (!TextUtils.isEmpty(messageListItemData.messageTitle)) {
                                                    title = messageListItemData.messageTitle;
                                                }
                                                // The web page opens in the PascHybrid container,
                                                // with the message URL and the chosen title.
                                                PascHybrid.getInstance().start(MessageItemActivity.this,
                                                        new WebStrategy()
                                                                .setUrl(messageListItemData.messageUrl)
                                                                .setToolBarVisibility(0)
                                                                .setStatusBarVisibility(1)
                                                                .setTitle(title)
                                                                .setStatusBarColor("#00000000"));
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.e("MessageItemActivity", "setMessageRead: throwable " + throwable.getMessage());
                                    }
                                });

                    }
                }
            }
        });
        refreshLayout.setRefreshing(true);
        loadMessages();
        requestMessages(true);
    }

    /**
     * Appends the cached items for this type; an empty cache shows the empty view, and a failed
     * read still settles the footer.
     */
    private void loadMessages() {
        disposables.add(MessageRepository.queryMessageItems(messageType)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<MultiItem> data = (List<MultiItem>) o;
                        handleMessages(data);
                    }

                    public void handleMessages(List<MultiItem> data) throws Exception {
                        // A zero-size cache result shows the empty view; a later server result can
                        // still fill the list.
                        if (data.size() == 0) {
                            emptyView.showEmpty();
                            return;
                        }

                        adapter.addData(data);
                        updateLoadMoreState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateLoadMoreState();
                    }
                }));
    }


    private void refreshMessages() {
        requestMessages(false);
    }

    /**
     * Fetches items for this type and adds them at the top of the list; it serves the first load,
     * pull-to-refresh, retry, ExitEvent and load-more alike.
     */
    private void requestMessages(final boolean scrollToTop) {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        emptyView.reset();

        disposables.add(MessageRepository.fetchMessageItems(messageType)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        List<MultiItem> data = (List<MultiItem>) o;
                        handleMessages(data);
                    }

                    public void handleMessages(List<MultiItem> data) {
                        // Posted so the spinner change runs as a later UI-thread task; it is
                        // stopped on every result.
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }

                        });

                        // An empty result keeps the current items and only settles the footer; if
                        // the list is also empty, this posts MessageListEmptyEvent.
                        if (data.size() == 0) {
                            updateLoadMoreState();
                            return;
                        }
                        // Each item goes to index 0 in turn, so the fetched order is reversed on
                        // top of the old items: fetching [a, b, c] onto [x] gives [c, b, a, x].
                        for (MultiItem multiItem : data) {
                            adapter.addData(0, multiItem);
                        }

                        if (adapter.getData().isEmpty()) {
                            emptyView.showEmpty();
                        } else {
                            adapter.loadMoreComplete();
                            // Both scroll calls target row 0; the zero offset puts that row flush
                            // with the top edge.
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
                        // With no items, the empty view shows an error with a retry button;
                        // otherwise the footer is marked failed.
                        if (adapter.getData().isEmpty()) {
                            emptyView.showError(new OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    refreshMessages();
                                }
                            });
                        } else {
                            // updateLoadMoreState runs right after and ends the load-more, so the
                            // footer finishes in its end state rather than the failed one.
                            adapter.loadMoreFail();
                            updateLoadMoreState();
                        }
                    }
                }));
    }

    /**
     * With no items, this shows the empty view and posts MessageListEmptyEvent for this type.
     * Otherwise it counts rows to decide whether the end footer stays visible.
     */
    private void updateLoadMoreState() {
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
            EventBus.getDefault().post(new MessageListEmptyEvent(messageType));
        } else {

            // The count adds 2 for each item of type 1 and 1 for any other type, stopping before
            // the last item. For item types [1, 0, 1, 0], it adds 2 + 1 + 2 = 5.
            List<MultiItem> dataList = adapter.getData();
            int count = 0;
            // 类型为1的条目按两行计算
            for (int i = 0; i < dataList.size() - 1; i++) {
                if (dataList.get(i).getItemType() == 1) {
                    count += 2;
                } else {
                    count += 1;
                }
            }
            // More than 5 counted rows keeps the end footer visible with loadMoreEnd(); a count of
            // 5 or less, as in the [1, 0, 1, 0] case, hides it with loadMoreEnd(true).
            if (count > 5) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreEnd(true);
            }

        }
    }

    @Override
    public void onClick(View v) {

    }
}
