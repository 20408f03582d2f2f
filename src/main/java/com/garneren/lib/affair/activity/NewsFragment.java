package com.garneren.lib.affair.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.affair.R;
import com.garneren.lib.affair.api.NewsRepository;
import com.garneren.lib.affair.db.NewsInfo;
import com.pingan.cs.router.AppRouter;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * One news page of the affairs tab: the news of one information type, {@link #PAGE_SIZE} at a time
 * (NewsRepository.getNewsList, pages counted from 0); the next page loads when the list's end shows.
 * A tap opens the item's web page.
 */
public class NewsFragment extends RxFragment {
    private static final String TAG = "NewsFragment";
    private static final String ARG_TYPE = "type";
    static final int PAGE_SIZE = 10;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private String type;
    private int nextPage;
    RecyclerView recyclerView;
    View emptyView;
    NewsAdapter adapter;

    public static NewsFragment newInstance(String type) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments() == null ? null : getArguments().getString(ARG_TYPE);
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        recyclerView = view.findViewById(R.id.news_list);
        emptyView = view.findViewById(R.id.tv_news_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                AppRouter.openWebPage(getContext(), adapter.getItem(position).h5LinkURL);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(nextPage);
            }
        }, recyclerView);
        refreshData();
        return view;
    }

    /** Loads the first page again; does nothing before the page's view exists. */
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        loadPage(0);
    }

    private void loadPage(final int page) {
        if (page == 0) {
            // A reload drops the answers still on their way, so no page of the old list is added twice.
            disposables.clear();
        }
        disposables.add(NewsRepository.getNewsList(type, page, PAGE_SIZE).subscribe(new Consumer<List<NewsInfo>>() {
            @Override
            public void accept(List<NewsInfo> news) {
                List<NewsInfo> items = news == null ? new ArrayList<NewsInfo>() : news;
                if (page == 0) {
                    adapter.setNewData(items);
                } else {
                    adapter.addData(items);
                }
                nextPage = page + 1;
                if (items.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.d(TAG, "news not loaded: " + throwable.getMessage());
                if (page > 0) {
                    adapter.loadMoreFail();
                }
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        adapter = null;
        super.onDestroyView();
    }

    static class NewsAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {
        NewsAdapter() {
            super(R.layout.item_news, new ArrayList<NewsInfo>());
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsInfo item) {
            helper.setText(R.id.tv_news_title, item.title)
                    .setText(R.id.tv_news_source, item.publishUnit)
                    .setText(R.id.tv_news_time, item.infoTime);
        }
    }
}
