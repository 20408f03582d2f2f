/*
 * Shows one category of search results in a list and fetches them page by page through
 * SearchRepository. The category code comes from the fragment arguments. searchByType (run when
 * the view is built), searchKeyword and the load-more listener all lead into searchFromNet, which
 * records the keyword, saves it to history and picks the repository call for that code. Each
 * call's success handler builds a list of row objects and hands it to showResults, which replaces
 * or appends to the items list the adapter displays. Each failure handler rolls back the page
 * counter and offers a retry through the empty view, and pending requests are dropped when a new
 * keyword starts or the fragment detaches.
 */
package com.garneren.lib.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.business.base.fragment.BaseLoadingFragment;
import com.garneren.lib.base.util.StringUtil2;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.search.R;
import com.garneren.lib.search.adapter.SearchResultAdapter;
import com.garneren.lib.search.api.SearchRepository;
import com.garneren.lib.search.bean.SearchEmptyItem;
import com.garneren.lib.search.bean.SearchHeaderItem;
import com.garneren.lib.search.bean.SearchServiceDepartment;
import com.garneren.lib.search.bean.SearchServiceLink;
import com.garneren.lib.search.bean.SearchTitleItem;
import com.garneren.lib.search.bean.SearchTypeHolder;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.search.db2.SearchHistoryItem;
import com.garneren.lib.search.resp.SearchServiceAllResp;
import com.garneren.lib.search.resp.SearchServiceDepartResp;
import com.garneren.lib.search.resp.SearchServiceResp;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.OnRetryListener;
import com.pingan.cs.resp.InteractionNewsBean;
import com.pingan.cs.urls.WebUrls;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.widget.LoadMoreView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainSearchResultFragment extends BaseLoadingFragment {

    /**
     * Bundle key under which newInstance stores the category code that onCreateView reads back.
     */
    private static final String KEY_TYPE = "key_type";

    private RecyclerView                 recyclerView;
    /**
     * Built over the same items list the fragment mutates, so changes to items appear after a
     * notifyDataSetChanged call.
     */
    private SearchResultAdapter          adapter;
    /**
     * Installed as the adapter's empty view; kept GONE until the first result or failure arrives,
     * then switched between its empty and error states.
     */
    private EmptyView                    emptyView;
    public  boolean                      searching = false;

    /**
     * Category code choosing the repository call in searchFromNet: 1 searchServiceItems, 2 and 5
     * searchServices, 3 searchNews, 4 searchAffairsAndDepartments, 6 searchDepartments, and 0 or
     * any other value searchAll.
     */
    private int type; //搜索类型

    //主搜索结果item列表
    private List<MultiItemEntity> items = new ArrayList<MultiItemEntity>();

    /**
     * Holds every pending request subscription so they can be cancelled together; clear() disposes
     * them but leaves the container usable for later requests.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    //每页10条
    private int  pageSize = 10;
    /**
     * Zero-based page index passed to the paged repository calls; at 0 the next result replaces
     * the list, above 0 it is appended.
     */
    private int  pageNum  = 0;
    /**
     * Last keyword given to searchFromNet; load-more reuses it and searchKeyword compares against
     * it to skip repeat searches.
     */
    private String keyword;

    /**
     * Creates the fragment with its category code stored in the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new MainSearchResultFragment();
        Bundle   bundle   = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_search_result, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = new EmptyView(mContext);
        emptyView.setEmptyTip("未搜索到相关内容哦").setErrorTip("未搜索到相关内容哦").setNoDataTip(R.drawable.ic_search_result_emtpy, "未搜索到相关内容哦");
        emptyView.setEmptyIcon(R.drawable.ic_search_result_emtpy);
        emptyView.setVisibility(View.GONE);
        // With no arguments, type stays 0 and the fragment runs the all-categories summary search.
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
        }
        adapter = new SearchResultAdapter<>(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(itemClickListener);
        // Load-more starts enabled; searchByType turns it off again for the summary categories 4
        // and 0.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; onLoadFailed steps it back on failure, so
                // the next scroll asks for the same page again. Example: pageNum 1 becomes 2, the
                // request fails and it returns to 1, the next scroll makes it 2 again.
                pageNum += 1;
                searchFromNet(keyword,type);
            }
        }, recyclerView);

        // Starts the first search as soon as the view exists, using the text currently in the host
        // activity's search box.
        searchByType();
        return rootView;
    }

    /**
     * Maps a tapped row to a destination by its concrete class; rows of other classes, such as
     * headers and divider rows, do nothing.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes items directly because the adapter was built over this same
            // list.
            MultiItemEntity baseItem = items.get(position);
            if (baseItem == null) {
                return;
            }
            if (baseItem instanceof InteractionNewsBean) {
                InteractionNewsBean interactionNewsBean = (InteractionNewsBean) baseItem;
                JumpManager.openWebPage(mContext, interactionNewsBean.h5LinkURL, true);

            } else if (baseItem instanceof MainSearchServiceItem) {
                MainSearchServiceItem serviceItem = (MainSearchServiceItem) baseItem;
                if (serviceItem != null) {

                    // Links that start with http, or that contain the ${baseUrl} placeholder, open
                    // as an in-app web page; any other value is handed to openScheme.
                    if (serviceItem.link != null && (serviceItem.link.startsWith("http") || serviceItem.link.contains("${baseUrl}"))) {
                        if (serviceItem.link.contains("${baseUrl}")) {
                            // Example: "${baseUrl}/guide" becomes WebUrls.baseUrl followed by
                            // "/guide".
                            String link = serviceItem.link.replace("${baseUrl}", WebUrls.baseUrl);
                            JumpManager.openWebPage(getContext(), link, true);
                        } else {
                            JumpManager.openWebPage(getContext(), serviceItem.link, true);
                        }
                    } else {
                        JumpManager.openScheme(getContext(), serviceItem.link, "");
                    }
                } else {
                    ToastUtil2.toastMsg(getResources().getString(R.string.not_realized_msg));
                }
            } else if (baseItem instanceof SearchServiceLink) {
                SearchServiceLink searchServiceLink = (SearchServiceLink) baseItem;
                JumpManager.openWebPage(mContext, searchServiceLink.h5LinkURL, true);
            } else if (baseItem instanceof SearchTitleItem) {
                SearchTitleItem titleItem = (SearchTitleItem) baseItem;
                // A "see more" row carries the category code it was built with (0 to 2 in
                // searchAll, 4 and 5 in searchAffairsAndDepartments) and posts that code on the
                // default EventBus.
                EventBus.getDefault().post(new SearchTypeHolder(titleItem.type));
            } else if (baseItem instanceof SearchServiceDepartment) {
                SearchServiceDepartment searchServiceDepartment = (SearchServiceDepartment) baseItem;
                JumpManager.openWebPage(mContext, searchServiceDepartment.h5LinkURL, true);
            }
        }
    };

    /**
     * Runs a fresh search for key with this fragment's own category. An empty key only shows a
     * toast, and the same key while results are already shown does nothing, so searching "tax"
     * twice sends one request.
     */
    public void searchKeyword(String key, int type, int posTemp) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil2.toastMsg("请输入搜索内容");
        } else if (items.isEmpty() || !key.equals(this.keyword)) {
            this.items.clear();
            pageNum = 0;
            // Cancels requests for the previous keyword so a late response cannot add stale rows
            // to the new list.
            disposables.clear();
            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }
            searchFromNet(key,this.type);
        }
    }

    /**
     * Returns to the blank first-page state: no rows, page 0 and the empty view hidden, so the
     * next result replaces rather than appends.
     */
    public void reset() {
        pageNum = 0;
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Reads the keyword from the host activity, so mContext must be a MainSearchResultActivity or
     * the cast throws.
     */
    private void searchByType() {
        pageNum = 0;
        MainSearchResultActivity activity = (MainSearchResultActivity) mContext;
        if (activity == null) {
            return;
        }
        // Spaces are trimmed before searching; if nothing remains, searchFromNet shows an empty
        // list without a request.
        String keyword = StringUtil2.trimSpaces(activity.etSearch.getText().toString());

        if (type == 3) {//资讯
            searchFromNet(keyword, 3);
        } else if (type == 1) { //办事
            searchFromNet(keyword, 1);
        } else if (type == 2) {
            searchFromNet(keyword, 2);
        } else if (type == 4) {
            // Categories 4 and 0 return capped multi-section summaries with no further pages, so
            // load-more is switched off for them.
            adapter.setEnableLoadMore(false);
            searchFromNet(keyword, 4);
        } else if (type == 5) {
            searchFromNet(keyword, 5);
        } else if (type == 6) { //部门搜索
            searchFromNet(keyword, 6);
        } else {
            // Any code not listed above is searched as the all-categories summary 0.
            adapter.setEnableLoadMore(false);
            searchFromNet(keyword, 0);
        }
    }

    /**
     * The keyword is stored before the empty check because load-more and searchKeyword's repeat
     * check read it even when no request is sent.
     */
    private void searchFromNet(String keyword, int type) {
        LogUtils.v("Test", "searchFromNet");
        this.keyword = keyword;  //请求网络前重新赋值
        // An empty keyword clears the list through showResults, which also makes the empty view
        // visible in its empty state, and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            items.clear();
            showResults(items);
            return;
        }
        // History is saved under group 2 for categories 4, 5 and 6 and group 1 for the rest, on
        // every call including load-more pages and retries.
        if (type == 4 || type == 5 || type == 6) {
            saveSearchHistory(keyword, 2);
        } else {
            saveSearchHistory(keyword, 1);
        }

        //根据 type 搜索不同类型的结果
        if (type == 3) {
            searchNews(keyword, type);
        } else if (type == 1) {
            searchServiceItems(keyword, type);
        } else if (type == 2) {
            searchServices(keyword, type);
        } else if (type == 4) {
            searchAffairsAndDepartments(keyword, type);
        } else if (type == 5) {
            searchServices(keyword, type);
        } else if (type == 6) {
            searchDepartments(keyword, type);
        } else {
            searchAll(keyword, type);
        }
    }

    private void saveSearchHistory(String keyword, int i) {
        SearchHistoryItem.saveKeyWord(keyword, i);
    }

    /**
     * Runs on the result of each request: on page 0 it replaces the rows, otherwise it appends,
     * then refreshes the keyword highlight from the search box and updates the load-more footer.
     */
    private <T extends MultiItemEntity> void showResults(List<T> data) {
        if (pageNum == 0) {
            items.clear();
        }
        items.addAll(data);
        // Casts the host to MainSearchResultActivity to read its search text, so the fragment must
        // be attached to that activity when results arrive.
        MainSearchResultActivity resultActivity = (MainSearchResultActivity) getContext();
        adapter.setKeywords(resultActivity.etSearch.getText().toString().trim());
        adapter.notifyDataSetChanged();

        // Types 4 and 0 show capped summaries with load-more turned off, so paging state is only
        // updated for the paged types. With pageSize 10, a page of 4 after 10 loaded rows gives 14
        // > 10 and shows the end footer. A first page of 4 hides the footer instead. A page of
        // exactly 10 only completes the load, so another page can still be requested.
        if (!(type == 4) && !(type == 0)) {
            if (data.size() < pageSize) {
                if (adapter.getData().size() > pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                adapter.loadMoreComplete();
            }
        }

        // The empty view starts GONE; the first result makes it visible, and it is switched to its
        // empty state only when no rows are held.
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (items.isEmpty()) {
            emptyView.showEmpty();
        }
    }

    //全部类型搜索
    private void searchAll(final String keyword,
                           final int type) {
        // Fetches a summary of three sections in one request; each non-empty section gets a
        // header, at most five rows (three for news), then either a "see more" row or a divider
        // row.
        Disposable disposable = SearchRepository.searchHome(keyword, 6, 6, 6).subscribe(new Consumer<SearchServiceAllResp>() {
            @Override
            public void accept(SearchServiceAllResp response) throws Exception {
                handleResponse(response);
            }

            public void handleResponse(SearchServiceAllResp response) throws Exception {
                List<MultiItemEntity> results = new ArrayList<>();
                if (response.servingList != null && response.servingList.list != null && response.servingList.list.size() > 0) {
                    results.add(new SearchHeaderItem("服务"));
                    // Example: 8 service rows give a header, the first 5 rows and a "see more" row
                    // with code 0; 3 rows give a header, all 3 rows and a SearchEmptyItem divider.
                    // A missing or empty section adds nothing.
                    if (response.servingList.list.size() > 5) {
                        //只保留5个
                        results.addAll(response.servingList.list.subList(0, 5));
                        results.add(new SearchTitleItem("查看更多结果", 0));
                    } else {
                        results.addAll(response.servingList.list);
                        results.add(new SearchEmptyItem());//添加底部条线
                    }
                }
                if (response.matterList != null && response.matterList.list != null && response.matterList.list.size() > 0) {
                    results.add(new SearchHeaderItem("行政审批事项"));
                    if (response.matterList.list.size() > 5) {
                        results.addAll(response.matterList.list.subList(0, 5));
                        results.add(new SearchTitleItem("查看更多结果", 1));
                    } else {
                        results.addAll(response.matterList.list);
                        results.add(new SearchEmptyItem());  //添加底部条线
                    }
                }

                if (response.informationList != null && response.informationList.list != null && response.informationList.list.size() > 0) {
                    results.add(new SearchHeaderItem("资讯"));
                    // The news section is capped at three rows instead of five.
                    if (response.informationList.list.size() > 3) {
                        results.addAll(response.informationList.list.subList(0, 3));
                        results.add(new SearchTitleItem("查看更多结果", 2));
                    } else {
                        results.addAll(response.informationList.list);
                        results.add(new SearchEmptyItem());
                    }
                }
                showResults(results);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure rolls back paging, then switches the empty view to its error state;
                // retry repeats the same keyword and category at the current page.
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        searchFromNet(keyword, type);
                    }
                });
            }
        });
        disposables.add(disposable);
    }

    /**
     * Failure step shared by all searches: shows the empty view, undoes the page advance made by
     * load-more, and ends the footer's loading state. On page 0 the counter stays 0.
     */
    private void onLoadFailed() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (pageNum > 0) {
            pageNum--;
        }
        // Without this call the load-more footer would stay in its loading state after a failed
        // page.
        adapter.loadMoreComplete();
    }

    //资讯搜索
    private void searchNews(final String keyword, final int type) {
        // Paged news search; a missing or empty list is passed on as an empty page, which
        // showResults treats as a short page that ends load-more.
        disposables.add(SearchRepository.searchInformation(keyword, pageSize, pageNum).subscribe(new Consumer<SearchServiceResp<InteractionNewsBean>>() {
            @Override
            public void accept(SearchServiceResp<InteractionNewsBean> searchServiceInteractionNewsResp)
                    throws Exception {
                handleResponse(searchServiceInteractionNewsResp);
            }

            public void handleResponse(SearchServiceResp<InteractionNewsBean> searchServiceInteractionNewsResp)
                    throws Exception {
                List<InteractionNewsBean> results = new ArrayList<>();
                if (searchServiceInteractionNewsResp.list != null && searchServiceInteractionNewsResp.list.size() > 0) {
                    results.addAll(searchServiceInteractionNewsResp.list);
                }
                showResults(results);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        searchFromNet(keyword, type);
                    }
                });
            }
        }));

    }

    //服务搜索
    private void searchServices(final String keyword, final int type) {
        // Paged search for categories 2 and 5 through searchMatters; rows are SearchServiceLink
        // items that open their h5LinkURL when tapped.
        disposables.add(SearchRepository.searchMatters(keyword, pageSize, pageNum).subscribe(new Consumer<SearchServiceResp<SearchServiceLink>>() {
            @Override
            public void accept(SearchServiceResp<SearchServiceLink> searchServiceMaterialResp)
                    throws Exception {
                handleResponse(searchServiceMaterialResp);

            }

            public void handleResponse(SearchServiceResp<SearchServiceLink> searchServiceMaterialResp)
                    throws Exception {
                List<SearchServiceLink> results = new ArrayList<>();
                if (searchServiceMaterialResp.list != null && searchServiceMaterialResp.list.size() > 0) {
                    results.addAll(searchServiceMaterialResp.list);
                }
                showResults(results);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        searchFromNet(keyword, type);
                    }
                });
            }
        }));
    }

    /**
     * 部门服务和行政审批搜索
     */
    private void searchAffairsAndDepartments(final String keyword, final int type) {
        // Summary for category 4 with a matter section and a department section, each capped at
        // five rows; their "see more" rows carry codes 4 and 5 for the EventBus post on tap.
        disposables.add(SearchRepository.searchServiceHalls(keyword, 6, 6).subscribe(new Consumer<SearchServiceDepartResp>() {
            @Override
            public void accept(SearchServiceDepartResp searchServiceDepartResp)
                    throws Exception {
                handleResponse(searchServiceDepartResp);
            }

            public void handleResponse(SearchServiceDepartResp searchServiceDepartResp)
                    throws Exception {
                List<MultiItemEntity> results = new ArrayList<>();
                if (searchServiceDepartResp.matterList != null && searchServiceDepartResp.matterList.list != null && searchServiceDepartResp.matterList.list.size() > 0) {
                    results.add(new SearchHeaderItem("行政审批事项"));
                    // Example: 7 matters give a header, the first 5 and a "see more" row with code
                    // 4; 2 matters give a header, both rows and a divider.
                    if (searchServiceDepartResp.matterList.list.size() > 5) {
                        //最多显示5个
                        results.addAll(searchServiceDepartResp.matterList.list.subList(0, 5));
                        results.add(new SearchTitleItem("查看更多结果", 4));
                    } else {
                        results.addAll(searchServiceDepartResp.matterList.list);
                        results.add(new SearchEmptyItem());//添加底部条线
                    }
                }

                if (searchServiceDepartResp.departmentList != null && searchServiceDepartResp.departmentList.list != null && searchServiceDepartResp.departmentList.list.size() > 0) {
                    results.add(new SearchHeaderItem("部门"));
                    if (searchServiceDepartResp.departmentList.list.size() > 5) {
                        results.addAll(searchServiceDepartResp.departmentList.list.subList(0, 5));
                        results.add(new SearchTitleItem("查看更多结果", 5));
                    } else {
                        results.addAll(searchServiceDepartResp.departmentList.list);
                        results.add(new SearchEmptyItem());
                    }
                }
                showResults(results);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        searchFromNet(keyword, type);
                    }
                });
            }
        }));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending requests so their handlers do not reach the adapter and views after the
        // fragment leaves its activity.
        disposables.clear();
    }

    //部门
    private void searchDepartments(final String keyword, final int type) {
        // Paged department search for category 6; tapped rows open their h5LinkURL as a web page.
        disposables.add(SearchRepository.searchDepartments(keyword, pageSize, pageNum).subscribe(new Consumer<SearchServiceResp<SearchServiceDepartment>>() {
            @Override
            public void accept(SearchServiceResp<SearchServiceDepartment> departmentResp) throws Exception {
                handleResponse(departmentResp);
            }

            public void handleResponse(SearchServiceResp<SearchServiceDepartment> departmentResp) {
                List<SearchServiceDepartment> results = new ArrayList<>();
                if (departmentResp.list != null && departmentResp.list.size() > 0) {
                    results.addAll(departmentResp.list);
                }
                showResults(results);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        searchFromNet(keyword, type);
                    }
                });
            }
        }));
    }

    //办事
    private void searchServiceItems(final String keyword, final int type) {
        // Paged search for category 1; rows are MainSearchServiceItem entries whose link decides
        // between web page and openScheme on tap.
        disposables.add(SearchRepository.searchServings(keyword, pageSize, pageNum).subscribe(new Consumer<SearchServiceResp<MainSearchServiceItem>>() {
            @Override
            public void accept(SearchServiceResp<MainSearchServiceItem> searchServiceItemResp) throws Exception {
                handleResponse(searchServiceItemResp);
            }

            public void handleResponse(SearchServiceResp<MainSearchServiceItem> searchServiceItemResp) {
                List<MainSearchServiceItem> results = new ArrayList<>();
                if (searchServiceItemResp.list != null && searchServiceItemResp.list.size() > 0) {
                    results.addAll(searchServiceItemResp.list);
                }
                showResults(results);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onLoadFailed();
                emptyView.showError(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retrying goes back through searchFromNet, so the keyword is stored and
                        // saved to history again before the request repeats.
                        searchFromNet(keyword, type);
                    }
                });

            }
        }));

    }


}
