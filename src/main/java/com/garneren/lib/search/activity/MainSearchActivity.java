/*
 * A service search screen with three modes, chosen by the int extra "search_in". At startup a JSON
 * service catalog is read from the key-value store, or from a bundled asset when the stored copy
 * is empty, and copied into the local MainSearchServiceItem table. As the user types, that table
 * is matched with LIKE and the rows fill the shared serviceItems list behind the RecyclerView.
 * Submitting a search in mode 3 pages results from SearchRepository into the same list. In the
 * other modes, submitting opens a separate result screen, and onResume resets the field on return.
 * History and hot-word tag panels show while the field is empty, and a few boolean flags pass
 * state between the listeners.
 */
package com.garneren.lib.search.activity;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.StringUtil2;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.router.search.SearchRouter;
import com.garneren.lib.search.R;
import com.garneren.lib.search.adapter.ServiceSearchAdapter;
import com.garneren.lib.search.api.SearchRepository;
import com.garneren.lib.search.bean.SearchBlankItem;
import com.garneren.lib.search.bean.SearchItemList;
import com.garneren.lib.search.bean.SearchTagItem;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.search.db2.MainSearchServiceItemAdapter;
import com.garneren.lib.search.db2.SearchHistoryItem;
import com.garneren.lib.search.resp.SearchServiceResp;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.common.SearchItem;
import com.garneren.lib.widget.common.SearchTagAdapter;
import com.garneren.lib.widget.flowlayout.FlowLayout;
import com.garneren.lib.widget.flowlayout.TagFlowLayout;
import com.garneren.lib.widget.ClearEditText;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.common.AppConfigManager;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.urls.WebUrls;
import com.pingan.cs.widget.LoadMoreView;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed by path; the caller passes "search_in" (default 1), which selects the mode used
 * throughout.
 */
@Route(path = "/search/homepage/main")
public class MainSearchActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvCalce;
  private ClearEditText etSearch;
  private LinearLayout historyLayout;
  private TextView hotSearchTitle;
  private TagFlowLayout historyFlow;
  private TagFlowLayout hotFlow;
  private ImageView removeIcon;
  private RecyclerView recyclerView;
  private TextView searchHintView;
  private EmptyView emptyView;
  private ServiceSearchAdapter searchAdapter;
  /**
   * Backs searchAdapter directly: every path clears or fills this same instance and then notifies
   * the adapter, so it must never be reassigned.
   */
  private List<MainSearchServiceItem> serviceItems = new ArrayList<>();
  private List<SearchHistoryItem> historyItems = new ArrayList<>();
  /**
   * Created in initData and handed to the tag adapters, so both tag lists are always cleared and
   * refilled in place.
   */
  private List<SearchItem> hotTags;
  private List<SearchItem> historyTags;
  private SearchTagAdapter historyTagAdapter, hotTagAdapter;
  /**
   * isSearchSubmitted makes the next empty local match show "no results" instead of the prompt,
   * and is reset once read. isNavigatedAway tells onResume to reset the screen. isFromTagClick
   * makes the next load-more request restart at page 0. isLoading gates load-more.
   */
  private boolean isSearchSubmitted = false, isNavigatedAway = false, isFromTagClick = false, isLoading = false;
  /**
   * pageNum is the zero-based page index sent to the server; pageSize is requested per page and is
   * also the local threshold for ending load-more.
   */
  private int pageSize = 20, pageNum = 0;
  public int searchType;
  /**
   * The last non-empty keyword given to searchServices; load-more and the "view more" row use it,
   * not the field text.
   */
  public String keywords;
  public static final String SEARCH_DATA = "search_data";

  @Override protected int getLayoutId() {
    return R.layout.activity_main_search;
  }

  @Override protected void initView() {
    tvCalce = findViewById(R.id.tv_cacle);
    etSearch = findViewById(R.id.et_name);
    historyLayout = findViewById(R.id.ll_search_history);
    hotSearchTitle = findViewById(R.id.tv_hot_search);
    historyFlow = findViewById(R.id.flow_history);
    hotFlow = findViewById(R.id.flow_hot);
    removeIcon = findViewById(R.id.img_remove);
    recyclerView = findViewById(R.id.recyclerview);
    searchAdapter = new ServiceSearchAdapter(serviceItems);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(searchAdapter);
    searchHintView = findViewById(R.id.tv_search_hint);
    // Lets onFinsh close this screen; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);
    // 为adapter添加加载更多
    searchAdapter.setEnableLoadMore(true);
    // 上拉加载更多
    searchAdapter.setLoadMoreView(new LoadMoreView());
    // Bound to recyclerView, this fires when the list is scrolled to its end. For example, pageNum
    // 0 becomes 1 and page 1 is appended; right after a tag click it is reset to 0 instead, so
    // page 0 is fetched again.
    searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {//到达底部，自动刷新
        // isLoading is set true by searchServices and false at the start of loadSearchResult, so
        // after a local match load-more does nothing until a remote search starts.
        if (isLoading) {
          return;
        }
        pageNum++;
        if (isFromTagClick) {
          isFromTagClick = false;
          pageNum = 0;
        }
        loadSearchResult(keywords);
      }
    }, recyclerView);

    // Set as the adapter's empty view and hidden until loadSearchResult shows it.
    emptyView = new EmptyView(this);
    emptyView.setEmptyTip("未搜索到相关内容哦").setErrorTip("未搜索到相关内容哦").setNoDataTip(R.drawable.ic_search_result_emtpy, "未搜索到相关内容哦");
    emptyView.setEmptyIcon(R.drawable.ic_search_result_emtpy);
    emptyView.setVisibility(View.GONE);
    searchAdapter.setEmptyView(emptyView);
  }

  @Override protected void initData() {
    // Missing extra means mode 1; modes 2 and 3 change behaviour across the listeners below.
    searchType = getIntent().getIntExtra("search_in", 1);
    if (searchType == 2) {
      etSearch.setHint("请输入办事业务关键词");
    } else {
      etSearch.setHint("搜索城市服务");
    }
    hotTags = new ArrayList<>();
    historyTags = new ArrayList<>();
    historyTagAdapter = new SearchTagAdapter<SearchItem>(this, historyTags);
    historyFlow.setAdapter(historyTagAdapter);
    hotTagAdapter = new SearchTagAdapter<SearchItem>(this, hotTags);
    hotFlow.setAdapter(hotTagAdapter);

    List<SearchItemList.SearchItemEntry> items = new ArrayList<>();
    // Falls back to the asset when the stored value is null, empty or the literal "{}".
    String localSearchJson = KeyValueStore.getAsString("pasc.smt.more.server");
    if (TextUtils.isEmpty(localSearchJson) || localSearchJson.equals("{}")) {
      localSearchJson = AppUtils
          .readAssetFile(this, "configSystem/pasc.smt.more.server.json");
    }
    try {
      JSONArray jsonArray;
      // The catalog is a JSON array of groups. When the balance service is off and the text
      // mentions that entry, the first group is edited before parsing.
      if (AppConfigManager.getInstance().isBalanceServiceEnabled() || !localSearchJson.contains("余额查询")) {
        jsonArray = new JSONArray(localSearchJson);
      } else {
        // 去掉第一组中的前两项
        jsonArray = new JSONArray(localSearchJson);
        JSONObject balanceObject = jsonArray.getJSONObject(0);
        JSONArray itemArray = balanceObject.getJSONArray("items");
        // Only when the first group has more than two items. Removing index 0 twice drops the
        // original items 0 and 1 because the rest shift left, so 5 items become 3.
        // JSONArray.remove needs API 19, so on older devices the items stay.
        if (itemArray != null && itemArray.length() > 2) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            itemArray.remove(0);
            itemArray.remove(0);
          }
        }
        // Writes the trimmed group back; put at index 0 replaces, it does not insert.
        balanceObject.put("items", itemArray);
        jsonArray.put(0, balanceObject);
      }
      // Only groups whose raw text contains "component-iconText" are parsed with Gson, and their
      // items are appended in order. A JSONException stops the loop, but the items collected
      // before it are still written.
      for (int i = 0; i < jsonArray.length(); i++) {
        String resultJson = jsonArray.getString(i);
        if (resultJson.contains("component-iconText")) {
          SearchItemList result = new Gson().fromJson(resultJson, SearchItemList.class);
          if (result != null && result.items != null && result.items.size() > 0) {
            items.addAll(result.items);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The table is wiped and rebuilt only when at least one item was parsed, so a failed or empty
    // parse keeps the previous rows. Null entries are skipped, and itemType 7 marks a catalog
    // service row.
    if (items.size() > 0) {
      Delete.table(MainSearchServiceItem.class);
      for (int i = 0; i < items.size(); i++) {
        SearchItemList.SearchItemEntry item = items.get(i);
        final MainSearchServiceItem mainSearchServiceItem = new MainSearchServiceItem();
        if (item != null) {
          mainSearchServiceItem.serviceName = item.title;
          mainSearchServiceItem.serviceImg = item.iconUrl;
          // Without a non-empty clickParams url, link is left unset and the click handler falls
          // back to onClick.
          if (item.clickParams != null && !TextUtils.isEmpty(item.clickParams.url)) {
            mainSearchServiceItem.link = item.clickParams.url;
          }
          mainSearchServiceItem.onClick = item.onClick;
          mainSearchServiceItem.itemType = 7;
          mainSearchServiceItem.insert();
        }
      }
    }

    // position indexes serviceItems, so header (1) and footer (1001) rows are counted but do
    // nothing when tapped. A type 7 row opens a web page when its link starts with "http" or holds
    // a host placeholder, and otherwise a native page. A type 2 row opens the result tab screen
    // for the last keywords.
    searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MainSearchServiceItem mainSearchServiceItem = serviceItems.get(position);
        if (mainSearchServiceItem.itemType == 7) {
          if (mainSearchServiceItem.link != null && (mainSearchServiceItem.link
              .startsWith("http") || mainSearchServiceItem.link.contains("{h5Host}")
              || mainSearchServiceItem.link.contains("${baseUrl}"))) {
            // {h5Host} is checked first, so a link holding both placeholders has only {h5Host}
            // replaced. For example, "{h5Host}/a" becomes WebUrls.baseUrl + "/a".
            if (mainSearchServiceItem.link.contains("{h5Host}")) {
              JumpManager.openWeb(MainSearchActivity.this,
                  mainSearchServiceItem.link.replace("{h5Host}", WebUrls.baseUrl), true);
            } else if (mainSearchServiceItem.link.contains("${baseUrl}")) {
              JumpManager.openWeb(MainSearchActivity.this,
                  mainSearchServiceItem.link.replace("${baseUrl}", WebUrls.baseUrl), true);
            } else {
              JumpManager.openWeb(MainSearchActivity.this, mainSearchServiceItem.link, true);
            }
          } else {
            if (mainSearchServiceItem.link != null) {
              JumpManager.openPage(MainSearchActivity.this, mainSearchServiceItem.link, "");
            } else {
              JumpManager.openPage(MainSearchActivity.this, mainSearchServiceItem.onClick, "");
            }
          }
        } else if (mainSearchServiceItem.itemType == 2) {
          SearchRouter.openSearchResultWithTab(keywords, searchType, 1);
        }
      }
    });
    // Clearing the field also fires the text watcher, which empties the list; this listener then
    // restores the hot panel and history for all modes except 2.
    etSearch.setIconDismissListener(new ClearEditText.IconDismissListener() {
      @Override public void onIconDismiss() {
        emptyView.setVisibility(View.GONE);
        if (searchType != 2) {
          hotFlow.setVisibility(View.VISIBLE);
          hotSearchTitle.setVisibility(View.VISIBLE);
          searchHintView.setVisibility(View.GONE);
          loadSearchHistory();
        }
      }
    });
  }

  /**
   * Runs on the main thread whenever a SearchBlankItem is posted, closing the screen without a
   * transition.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinsh(SearchBlankItem searchBlankItem) {
    finish();
    // 关闭动画
    overridePendingTransition(0, 0);
  }

  @Override protected void onViewReady() {
    super.onViewReady();
    tvCalce.setOnClickListener(this);
    removeIcon.setOnClickListener(this);
    // Handles only the keyboard's search action and returns true to consume it; other actions
    // return false and keep their default handling. Mode 3 searches in place from page 0 and saves
    // the keyword; the other modes open the result screen and set isNavigatedAway.
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
              .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
          String keyword = StringUtil2.trimSpaces(v.getText().toString().trim());
          if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.toastMsg("请输入搜索内容");
            return true;
          }
          // isSearchSubmitted is set before the load so that a later empty local match shows the
          // no-results text rather than the prompt.
          if (searchType == 3) {
            isSearchSubmitted = true;
            pageNum = 0;
            loadSearchResult(keyword);
            saveKeyword(keyword, 3);
          } else {
            isNavigatedAway = true;
            SearchRouter.openSearchResult(keyword, searchType);
          }
          return true;
        }
        return false;
      }
    });
    // In mode 3, setText fires the text watcher first, so searchServices runs a local match and
    // resets pageNum and keywords before the remote page 0 load.
    historyFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (searchType == 3) {
          isFromTagClick = true;
          String historyStr = historyTags.get(position).getString();
          etSearch.setText(historyStr);
          etSearch.setSelection(historyStr.length());
          pageNum = 0;
          loadSearchResult(historyTags.get(position).getString());
        } else {
          isNavigatedAway = true;
          SearchRouter.openSearchResult(historyTags.get(position).getString(), searchType);
        }
        return false;
      }
    });
    // Same flow as a history tag, but in mode 3 the chosen hot word is also saved to history for
    // the current mode.
    hotFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (searchType == 3) {
          isFromTagClick = true;
          String hotStr = hotTags.get(position).getString();
          etSearch.setText(hotStr);
          etSearch.setSelection(hotStr.length());
          pageNum = 0;
          loadSearchResult(hotTags.get(position).getString());
          SearchHistoryItem.saveKeyWord(hotStr, searchType);
        } else {
          isNavigatedAway = true;
          SearchRouter.openSearchResult(hotTags.get(position).getString(), searchType);
        }
        return false;
      }
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Mode 2 never shows live local matches. Whitespace-only input trims to an empty string,
        // and searchServices then shows a toast and returns early.
        if (TextUtils.isEmpty(charSequence) || searchType == 2) {
          serviceItems.clear();
          searchAdapter.notifyDataSetChanged();
        } else {
          String keywords = charSequence.toString().trim();
          searchServices(keywords);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * Clearing history deletes only the current mode's entries, then hides the panel.
   */
  @Override public void onClick(View view) {
    if (view.getId() == R.id.tv_cacle) {
      finish();
    } else if (view.getId() == R.id.img_remove) {
      SearchHistoryItem.deleteAllByType(searchType);
      historyLayout.setVisibility(View.GONE);
      historyFlow.setVisibility(View.GONE);
    }
  }

  private void saveKeyword(String keywords, int type) {
    SearchHistoryItem.saveKeyWord(keywords, type);
  }

  /**
   * Local LIKE match on serviceName, limited to 20 rows in mode 3 and 6 otherwise. For example, in
   * mode 1 with 8 matching services the query returns 6, and the list becomes header + 6 + "more"
   * row + footer = 9 rows.
   */
  private void searchServices(String keywords) {
    isLoading = true;
    emptyView.setVisibility(View.GONE);
    // The early return comes after isLoading and the empty view were already changed.
    if (TextUtils.isEmpty(keywords)) {
      ToastUtil2.toastMsg("请输入搜索内容");
      return;
    }
    this.keywords = keywords;
    recyclerView.setVisibility(View.VISIBLE);
    int limit = searchType == 3 ? 20 : 6;
    serviceItems.clear();
    List<MainSearchServiceItem> items = SQLite.select()
        .from(MainSearchServiceItem.class)
        .where(MainSearchServiceItemAdapter.serviceNameColumn.like("%" + keywords + "%"))
        .limit(limit)
        .queryList();
    if (items.size() > 0) {
      serviceItems.clear();
      MainSearchServiceItem title = new MainSearchServiceItem();
      title.itemType = 1;
      title.serviceName = "服务";
      serviceItems.add(title);
      serviceItems.addAll(items);
    }
    // With the limit of 6, this holds in mode 1 only when the query hit the limit, so the "more"
    // row appears only when more matches may exist.
    if (searchType == 1 && items.size() > 5) {
      searchHintView.setVisibility(View.GONE);
      MainSearchServiceItem more = new MainSearchServiceItem();
      more.itemType = 2;
      more.serviceName = "查看更多结果";
      serviceItems.add(more);
      MainSearchServiceItem foot = new MainSearchServiceItem();
      foot.itemType = 1001;
      serviceItems.add(foot);
    }
    // Both branches hide the tag panels; they differ only in whether the hint text is shown.
    if (serviceItems.size() > 0) {
      historyLayout.setVisibility(View.GONE);
      hotSearchTitle.setVisibility(View.GONE);
      hotFlow.setVisibility(View.GONE);
      historyFlow.setVisibility(View.GONE);
      searchHintView.setVisibility(View.GONE);
    } else {
      historyLayout.setVisibility(View.GONE);
      hotSearchTitle.setVisibility(View.GONE);
      hotFlow.setVisibility(View.GONE);
      historyFlow.setVisibility(View.GONE);
      searchHintView.setVisibility(View.VISIBLE);
      if (isSearchSubmitted) {
        isSearchSubmitted = false;
        searchHintView.setText("未搜索到相关内容哦");
      } else {
        searchHintView.setText("点击搜索查看更多相关内容");
      }
    }
    searchAdapter.setKeywords(this.keywords);
    searchAdapter.notifyDataSetChanged();
    // pageNum is reset for a later load-more. Fewer rows than pageSize ends paging, always the
    // case with a limit of 6, passing true when the adapter holds 10 rows or fewer. A full 20-row
    // result in mode 3 instead leaves load-more armed.
    pageNum = 0;
    if (items.size() < pageSize) {
      if (searchAdapter.getData().size() > 10) {
        searchAdapter.loadMoreEnd(false);
      } else {
        searchAdapter.loadMoreEnd(true);
      }
    } else {
      searchAdapter.loadMoreComplete();
    }
  }

  /**
   * Rebuilds history for the current mode; the panel is shown only when entries exist and is never
   * hidden here.
   */
  private void loadSearchHistory() {
    historyItems.clear();
    historyTags.clear();
    historyItems.addAll(SearchHistoryItem.getSearchHistoryList(searchType, 5));
    historyTags.addAll(historyItems);
    if (historyItems.size() > 0) {
      historyLayout.setVisibility(View.VISIBLE);
      historyFlow.setVisibility(View.VISIBLE);
    }
    historyTagAdapter.notifyDataChanged();
    if (historyFlow.getChildCount() > 0) {
      // 历史记录最多显示三行
      historyFlow.post(new Runnable() {
        @Override public void run() {
          int maxHeight = historyFlow.getChildAt(0).getHeight() * 3 + DensityUtils.dip2px(MainSearchActivity.this, 10.0F) * 3;
          if (historyFlow.getHeight() > maxHeight) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
            historyFlow.setLayoutParams(layoutParams);
          }
        }
      });
    }
  }

  private void loadHotSearch() {
    // An empty or null list, or any error, falls back to the fixed default words.
    disposables.add(SearchRepository.searchHotWords(searchType + "")
        .subscribe(new io.reactivex.functions.Consumer<List<String>>() {
          @Override public void accept(List<String> items) throws Exception {
            if (items != null && items.size() > 0) {
              hotSearchTitle.setVisibility(View.VISIBLE);
              hotFlow.setVisibility(View.VISIBLE);
              List<SearchTagItem> searchTagItems = new ArrayList<>();
              for (String item : items) {
                SearchTagItem searchTagItem = new SearchTagItem();
                searchTagItem.setTagName(item);
                searchTagItems.add(searchTagItem);
              }
              hotTags.clear();
              hotTags.addAll(searchTagItems);
              hotTagAdapter.notifyDataChanged();
            } else {
              showDefaultHotWords();
            }
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            showDefaultHotWords();
          }
        }));
  }

  /**
   * Also runs when the screen first appears, which is how history and hot words load initially.
   */
  @Override protected void onResume() {
    super.onResume();
    if (isNavigatedAway) {
      isNavigatedAway = false;
      if (searchType != 2) {
        historyLayout.setVisibility(View.VISIBLE);
        historyFlow.setVisibility(View.VISIBLE);
        hotFlow.setVisibility(View.VISIBLE);
        hotSearchTitle.setVisibility(View.VISIBLE);
        searchHintView.setVisibility(View.GONE);
      }
      // Setting empty text fires the text watcher, which clears serviceItems, so the reload check
      // below then passes.
      etSearch.setText("");
      emptyView.setVisibility(View.GONE);
    }
    // Reloads only when the list is empty, the hint is hidden and the field is blank, so a visible
    // "no results" hint or an active search keeps its panels as they are.
    if (serviceItems.size() <= 0 && searchHintView.getVisibility() == View.GONE && TextUtils.isEmpty(etSearch.getText()
        .toString()
        .trim())) {
      loadSearchHistory();
      loadHotSearch();
    }
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * Remote paged search. pageNum is read when the response arrives, so a page 0 response replaces
   * the list with a header plus the results, and a later page appends to it.
   */
  private void loadSearchResult(final String keyword) {
    isLoading = false;
    searchHintView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    disposables.add(SearchRepository.searchServings(keyword, pageSize, pageNum)
        .subscribe(new io.reactivex.functions.Consumer<SearchServiceResp<MainSearchServiceItem>>() {
          @Override public void accept(SearchServiceResp<MainSearchServiceItem> result)
              throws Exception {
            List<MainSearchServiceItem> items = new ArrayList<>();
            if (pageNum > 0) {
              if (result.list != null && result.list.size() > 0) {
                serviceItems.addAll(result.list);
                searchAdapter.notifyDataSetChanged();
              }
            } else {
              if (result.list != null && result.list.size() > 0) {
                serviceItems.clear();
                searchHintView.setVisibility(View.GONE);
                MainSearchServiceItem title = new MainSearchServiceItem();
                title.itemType = 1;
                title.serviceName = "服务";
                serviceItems.add(title);
                serviceItems.addAll(result.list);
                searchAdapter.setKeywords(keywords);
                searchAdapter.notifyDataSetChanged();
              } else {
                if (pageNum <= 0) {
                  serviceItems.clear();
                  searchAdapter.notifyDataSetChanged();
                }
              }
            }
            if (serviceItems.size() == 0) {
              emptyView.showEmpty();
            }
            // 1 to 9 results end paging, 10 or more keep it open, and none ends it. For example,
            // page 0 with 20 rows completes; page 1 with 4 rows ends with 25 rows held, so
            // loadMoreEnd(false).
            if (result.list != null && result.list.size() > 0) {
              if (result.list.size() > 0 && result.list.size() < 10) {
                if (searchAdapter.getData().size() > 10) {
                  searchAdapter.loadMoreEnd(false);
                } else {
                  searchAdapter.loadMoreEnd(true);
                }
              }
              else {
                searchAdapter.loadMoreComplete();
              }
            } else {
              if (searchAdapter.getData().size() > 10) {
                searchAdapter.loadMoreEnd(false);
              } else {
                searchAdapter.loadMoreEnd(true);
              }
            }
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            // Steps pageNum back so that a retry requests the same page again; the list is still
            // cleared and the error view offers a retry with the same keyword.
            if (pageNum > 0) {
              pageNum--;
            }
            searchAdapter.loadMoreComplete();
            serviceItems.clear();
            searchAdapter.notifyDataSetChanged();
            emptyView.showError(new OnRetryListener() {
              @Override public void onRetry() {
                loadSearchResult(keyword);
              }
            });
          }
        }));
  }

  /**
   * Replaces any hot tags with three fixed words and makes the panel visible.
   */
  private void showDefaultHotWords() {
    hotSearchTitle.setVisibility(View.VISIBLE);
    hotFlow.setVisibility(View.VISIBLE);
    String[] DEFAULT_HOT_WORDS = {"结婚", "港澳通行证", "法律"};
    hotTags.clear();
    for (int i = 0; i < DEFAULT_HOT_WORDS.length; i++) {
      SearchTagItem searchTagItem = new SearchTagItem();
      searchTagItem.setTagName(DEFAULT_HOT_WORDS[i]);
      hotTags.add(searchTagItem);
    }
    hotTagAdapter.notifyDataChanged();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register in initView so the event bus no longer delivers SearchBlankItem
    // events here.
    EventBus.getDefault().unregister(this);
  }
}
