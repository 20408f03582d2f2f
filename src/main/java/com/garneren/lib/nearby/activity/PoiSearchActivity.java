/*
 * Lets the user search points of interest by keyword and returns the chosen PoiItem to the caller
 * as the search_info result. Every text change starts a fresh page-1 search, and the keyboard's
 * search action does the same with a spinner and a flag that enables the empty-result view.
 * Requests run asynchronously through PoiSearch. A single listener filters out responses for
 * outdated queries, then replaces or appends to the shared poiItems list that the adapter shows.
 * Load-more requests the next page with the last answered keyword. The location, read from the
 * Intent in onResume, supplies the city for later queries.
 */
package com.garneren.lib.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.map.MapSearches;
import com.garneren.lib.nearby.adapter.SearchResultAdapter;
import com.garneren.lib.widget.ClearEditText;

import java.util.ArrayList;

public class PoiSearchActivity extends BaseLoadingActivity {

    private View topView;
    private TextView backView;
    private ClearEditText searchInput;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Shared list: the adapter is built over this same instance, and the search callback clears it
     * and appends to it before handing it back through setSearchResults.
     */
    private ArrayList<PoiItem> poiItems;
    private SearchResultAdapter poiAdapter;
    private PoiSearch poiSearch;
    private PoiSearch.OnPoiSearchListener searchListener;
    /**
     * Trimmed input text captured when a response arrives; load-more reuses it, so the next page
     * belongs to the last answered keyword.
     */
    private String keyword;

    /**
     * Whether the request in flight started at page 1; the callback uses it to choose between
     * replacing and appending results and to decide whether pageNum is rolled back on failure.
     */
    private boolean isNewSearch;
    /**
     * Set only by the keyboard search action and cleared after every response, so only that path
     * can show emptyView.
     */
    private boolean isKeywordSearch;
    /**
     * Latest query sent; responses carrying a different query are dropped by the callback.
     */
    private PoiSearch.Query query;
    /**
     * Page most recently requested, starting at 1.
     */
    private int pageNum = 1;
    private Gson gson;
    /**
     * Null until onResume reads it from the Intent; while it is null, searches run with an empty
     * city.
     */
    private AMapLocation location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard is requested here through the window mode and again in onStart.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.emergency_activity_poisearch);

        // The order matters: initAdapter uses recyclerView and refreshLayout from initView, and
        // bindListeners attaches to poiAdapter and uses poiItems from initAdapter.
        initView();

        initAdapter();

        bindListeners();

    }

    private void initView() {
        topView = findViewById(R.id.top_view);
        searchInput = findViewById(R.id.et_search);
        backView = findViewById(R.id.iv_back);
        contentLayout = findViewById(R.id.linearLayout);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.tv_result);
    }

    private void bindListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new page-1 search, so requests can overlap; the query check in
                // the callback keeps only the latest one. Clearing the field empties the list and
                // passes an empty keyword to the adapter instead of searching.
                if (s != null) {
                    if (TextUtils.isEmpty(s)) {
                        poiItems.clear();
                        poiAdapter.setSearchResults(poiItems,
                                "");
                    } else {
                        doSearch(s.toString(), true);
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtil2.toastMsg("请输入搜索地点");
                    } else {
                        // Shows the spinner even though the pull gesture is disabled; the callback
                        // turns it off for any result code.
                        refreshLayout.setRefreshing(true);
                        isKeywordSearch = true;
                        doSearch(keyWord, true);
                    }
                    // Returning true consumes the search action; other actions return false so
                    // their default handling still runs.
                    return true;
                }
                return false;
            }
        });

        poiAdapter.setOnItemClickListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes the same list the adapter shows; the chosen item goes back to
                // the caller with RESULT_OK.
                PoiItem poiItem  = poiItems.get(position);
                if (poiItem!= null) {
                    Intent intent = new Intent();
                    intent.putExtra("search_info", poiItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        poiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page using the keyword saved from the last response, not the
                // current field text.
                doSearch(keyword, false);
            }
        }, recyclerView);

        searchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                // A response whose query doesn't equal the latest one is ignored, so an older
                // overlapping request can't overwrite newer results; a null result or null query
                // passes this check.
                if (poiResult != null && poiResult.getQuery() != null
                        && !poiResult.getQuery().equals(query)) {
                    return;
                }
                keyword = searchInput.getText().toString().trim();

                refreshLayout.setRefreshing(false);
                // Only resultCode 1000 is handled as success. Any other code stops the spinner,
                // rolls back and fails a pending load-more page and, for a keyboard search, shows
                // emptyView.
                if (resultCode== 1000) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Closes a running load-more indicator before the new page is merged.
                    poiAdapter.loadMoreComplete();
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        if (isNewSearch) {
                            // A page-1 response replaces the list; later pages are appended.
                            poiItems.clear();
                        }
                        poiItems.addAll(poiResult.getPois());
                        // A page with fewer items than the page size of 20 ends load-more. A full
                        // page of 20 leaves it on, so a total that is an exact multiple of 20
                        // needs one more, empty, request to reach the end.
                        if (poiResult.getPois().size() < 20) {
                            poiAdapter.loadMoreEnd();
                        }
                        if (isKeywordSearch && poiResult.getPois().isEmpty()) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if(poiAdapter != null) {
                            poiAdapter.setSearchResults(poiItems,
                                    searchInput.getText().toString()
                                            .trim());
                            if (isNewSearch) {
                                // Only a fresh search scrolls back to the top; appended pages keep
                                // the current scroll position.
                                recyclerView.smoothScrollToPosition(0);
                            }
                        }

                    }
                } else {
                    // A failed load-more undoes the increment made in searchPoi, e.g. pageNum 3
                    // drops back to 2, so the next attempt asks for page 3 again.
                    if (!isNewSearch) {
                        pageNum--;
                        poiAdapter.loadMoreFail();
                    }
                    if (isKeywordSearch) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Reset after every response, so a later text-change or load-more search never
                // shows emptyView.
                isKeywordSearch = false;
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        };

    }

    /**
     * Builds a new query for each call, with a fixed filter of four category names joined by "|"
     * and the given city code, which is empty when no location is known.
     */
    protected void searchPoi(String keyWord, String cityCode, LatLonPoint latLonPoint, boolean isNewSearch) {
        query = new PoiSearch.Query(keyWord, "商务住宅|交通设施服务|风景名胜|地名地址信息",
                cityCode);
        query.setPageSize(20);// 设置每页最多返回多少条poiItem

        if(isNewSearch) {
            pageNum = 1;
            query.setPageNum(1);// 设置查第一页
        } else {
            // Load-more advances the page before sending; a failure in the callback steps it back.
            pageNum++;
            query.setPageNum(pageNum);// 设置查下一页
        }

        // Stored in a field because the callback receives only the result and the code.
        this.isNewSearch = isNewSearch;

        // A new PoiSearch is created for each request; the field keeps only the newest one, which
        // onDestroy detaches.
        poiSearch = MapSearches.newPoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(searchListener);
        poiSearch.searchPOIAsyn();
    }


    private void initAdapter() {
        poiItems =new ArrayList();
        poiAdapter =new SearchResultAdapter(this, poiItems);
        poiAdapter.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(poiAdapter);
        // Disables the pull gesture; setRefreshing is still called from code as a busy indicator.
        refreshLayout.setEnabled(false);
        gson = new Gson();
    }

    private void doSearch(String key, boolean isNewSearch) {
        // With a location, its city name becomes the query's city; otherwise the city is empty.
        if (location != null) {
            searchPoi(key, location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()), isNewSearch);
        } else {
            searchPoi(key, "", null, isNewSearch);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read only once; later resumes keep the first value.
        if (location == null) {
            location = this.getIntent().getParcelableExtra("location_info");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keyboard request is posted through the input view to run 300 ms later, and it is
        // skipped if the input method service is unavailable.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(searchInput, 0);
                }
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the most recent request, if it is still in flight, from
        // calling back into the destroyed activity.
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
            poiSearch = null;
        }
    }
}
