/*
 * Shows a list of services grouped into categories, drawn by a Tangram engine from a JSON layout,
 * with a horizontal tab strip for the seven categories. The layout is loaded first from the
 * key-value cache or the bundled asset. A remote config fetch then replaces it on success. Both
 * paths drop two leading items on devices without NFC and add a tall white divider card at the
 * end. Tapping a tab scrolls the list to the card whose id is that tab's index, and scrolling the
 * list reselects the tab from the top visible cell; the shared skipTabScroll flag stops each
 * direction from setting off the other. initData uses the views found in initView and the engine
 * built by initTangram, so it must run after both.
 */
package com.garneren.lib.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.home.model.ComponentStyle;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.router.search.SearchRouter;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.garneren.lib.workspace.widget.ImageTextCell;
import com.garneren.lib.workspace.widget.ImageTextView;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.support.DiscoveryItemViewTypeSupport;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.tablayout.TabLayout;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Description:更多服务
 */

@Route(path = "/homepage/moreserver/main")
public class MoreServerActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    /**
     * Tangram builder and engine; initTangram creates the engine, and it must exist before
     * initData attaches the tab and scroll listeners that call it.
     */
    TangramBuilder.InnerBuilder builder;
    TangramEngine engine;
    private RecyclerView recyclerView;

    /**
     * Id of the placeholder card that loadData replaces with the divider filler when it is the
     * last card of the layout.
     */
    public static final String CARD_BUTTOM = "cardButtom";
    /**
     * Tab order is a contract with the config. A tab's position is the index passed to engine.findCardById,
     * and the parentId or groupId of header and icon cells must parse to a position in this array.
     */
    private String[] tabNames = new String[]{"市民卡服务", "政务服务","医疗健康", "生活缴费", "交通出行", "公共服务", "房产服务"};
    private int selectedTab = 0;
    /**
     * Raw "index" extra from the launching intent; when it is missing or empty it becomes "0", and
     * it must parse as an integer.
     */
    private String tabIndexArg;
    /**
     * Set true just before the scroll listener selects a different tab; onTabSelected clears it
     * and returns early, so a tab change caused by scrolling does not jump the list again.
     */
    private boolean skipTabScroll;
    /**
     * Read once in initView; when false, both loaders strip the first two items of the first card.
     */
    private boolean isNfc;
    /**
     * One-column container that holds the white divider filler; loadData and handleConfig add it
     * as the final card of every layout they set.
     */
    public JSONObject mJsonObject;
    public String json = "{" +
            "    \"type\": \"container-oneColumn\"," +
            "    \"style\": {" +
            "      \"padding\": \"[0,0,0,0]\"" +
            "    }," +
            "    \"items\": [" +
            "    ]" +
            "}";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_server;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        tabLayout = findViewById(R.id.tl_tabs);
        recyclerView = findViewById(R.id.rv_more);
        refreshLayout = findViewById(R.id.srl);
        // Pull-to-refresh is disabled just below, and this listener only stops the spinner, so a
        // refresh never reloads data.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setEnabled(false);
        isNfc = OneCardManager.getInstance().isNfcSupported();
    }

    @Override
    protected void initData() {
        try {
            mJsonObject = new JSONObject(json);
            ComponentStyle componentStyle = new ComponentStyle();
            // The filler's height is the window height less 240dp, so the list has room below the
            // last category; this also lets the last-tab scroll reach the end of the list.
            componentStyle.height = ScreenUtils.getWindowHeight(this) - DensityUtils
                    .dp2px(240.0F);
            componentStyle.color = "#ffffff";
            componentStyle.type = "component-dividerHorizontal";
            mJsonObject.getJSONArray("items").put(new JSONObject(JsonUtils.toJson(componentStyle)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initTangram();
        // This listener is attached after initTangram has added the tabs, so creating the tabs
        // does not scroll the list through it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (skipTabScroll) {
                    skipTabScroll = false;
                    return;
                }
                // The first tab jumps to the top and the last tab to the final item. Middle tabs
                // pass their index as a string to engine.findCardById, and a null result leaves the list
                // where it is.
                if (index == 0) {
                    recyclerView.scrollToPosition(0);
                } else if (index == tabNames.length - 1) {
                    recyclerView.scrollToPosition(engine.getGroupBasicAdapter().getItemCount() - 1);
                } else {
                    Card cell = engine.findCardById("" + index);
                    if (cell != null) {
                        engine.topPosition(cell);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Both values are -1 when nothing is visible, which the check below turns into
                    // an early return.
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition < 0) {
                        return;
                    }
                    Log.e("viewtype", engine.getGroupBasicAdapter().getItemByPosition(firstVisibleItemPosition) + "===");
                    // Position 0 always maps to tab 0, whatever cell sits there.
                    if (firstVisibleItemPosition == 0) {
                        if (tabNames.length >= 1) {
                            // The flag is true only when the target tab differs from the selected
                            // one, so onTabSelected then clears it and skips its own scroll.
                            skipTabScroll = tabLayout.getSelectedTabPosition() != 0;
                            tabLayout.getTabAt(0).select();
                        }
                        return;
                    }
                    // Header cells carry their tab index in parentId and icon cells in the
                    // "groupId" param; both must parse to 0..6. Other cells, such as dividers,
                    // leave the tab unchanged.
                    if (engine.getGroupBasicAdapter().getItemByPosition(firstVisibleItemPosition) instanceof LifeCardHeaderCell) {
                        LifeCardHeaderCell headerCell = (LifeCardHeaderCell) engine.getGroupBasicAdapter().getItemByPosition(firstVisibleItemPosition);
                        int selectedPos = tabLayout.getSelectedTabPosition();
                        int actualId = Integer.parseInt(headerCell.parentId);
                        skipTabScroll = actualId != selectedPos;
                        tabLayout.getTabAt(actualId).select();
                    } else if (engine.getGroupBasicAdapter().getItemByPosition(firstVisibleItemPosition) instanceof ImageTextCell) {
                        ImageTextCell headerCell = (ImageTextCell) engine.getGroupBasicAdapter().getItemByPosition(firstVisibleItemPosition);
                        int selectedPos = tabLayout.getSelectedTabPosition();
                        int actualId = Integer.parseInt(headerCell.optStringParam("groupId"));
                        skipTabScroll = actualId != selectedPos;
                        tabLayout.getTabAt(actualId).select();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tabIndexArg = extras.getString("index");
        }
        if (TextUtils.isEmpty(tabIndexArg)) {
            tabIndexArg = "0";
        }
        // A non-numeric extra throws NumberFormatException here, and an index outside 0..6 has no
        // tab to select.
        int initTabIndex = Integer.valueOf(tabIndexArg);
        // Selecting the tab fires onTabSelected, which scrolls the list to that category.
        tabLayout.getTabAt(initTabIndex).select();
        // Only tabs 4 to 6 also scroll the tab strip sideways, through scrollToTab.
        if (initTabIndex > 3) {
            scrollToTab(initTabIndex);
        }
    }

    private void initTangram() {
        builder = TangramBuilder.newInnerBuilder(this);
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-iconText", ImageTextCell.class, ImageTextView.class);
        engine = builder.build();
        engine.addSimpleClickSupport(new DiscoveryItemViewTypeSupport());
        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        // Tangram's auto-load-more and preload (set to 30 below) work from engine.onScrolled, so
        // this second listener forwards every scroll to it; it is separate from the tab-sync
        // listener in initData.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card cell, AsyncLoader.LoadedCallback callback) {
                String type = cell.load;
                LogUtils.d(TAG, "异步加载card.load=" + type);
                if (type.equals("getButtonHeight")) {
                }
            }
        }));
        engine.setPreLoadNumber(30);
        // Loads the cached or bundled layout at once and starts the remote fetch, all before the
        // tabs are added.
        loadData();
        for (String tabName : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }

    }

    private void loadData() {
        try {
            // This is the same key that loadRemoteData fetches remotely; an empty or "{}" cache
            // falls back to the bundled asset.
            String cacheConfig = KeyValueStore.getAsString("pasc.smt.more.server");
            if (TextUtils.isEmpty(cacheConfig) || cacheConfig.equals("{}")) {
                cacheConfig = AppUtils.readAssetFile(this, "configSystem/pasc.smt.more.server.json");
            }

            JSONArray array = new JSONArray(cacheConfig);
            // Without NFC, a first card with items [a,b,c,d] becomes [c,d], and a card with two or
            // fewer items stays whole. JSONArray.remove exists only from API 19 (KITKAT), so older
            // devices keep every item.
            if (!isNfc) {
                JSONObject jsonObject = array.getJSONObject(0);
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                if (jsonArray != null && jsonArray.length() > 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        jsonArray.remove(0);
                        jsonArray.remove(0);
                    }
                }
                jsonObject.put("items", jsonArray);
                array.put(0, jsonObject);
            }
            if (mJsonObject != null) {
                // The bundled layout ends with an empty cardButtom placeholder, which the filler
                // takes over; a cached server layout gets the filler appended.
                int last = array.length() - 1;
                if (last >= 0 && CARD_BUTTOM.equals(array.getJSONObject(last).optString("id"))) {
                    array.put(last, mJsonObject);
                } else {
                    array.put(mJsonObject);
                }
            }
            // setData replaces the whole layout. If any step above throws, the old data stays, and
            // the remote fetch still starts because it runs after the catch.
            engine.setData(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadRemoteData();
    }

    private void loadRemoteData() {
        try {
            // Fetches the config for the same key and the app's version name; the subscription
            // joins the base activity's disposables.
            disposables.add(ConfigBiz.fetchConfig(this, "pasc.smt.more.server", AppUtils.getVersionName())
                    .subscribe(new Consumer<ConfigResponse>() {
                        @Override
                        public void accept(ConfigResponse configResponse) throws Exception {
                            handleConfig(configResponse);

                        }

                        public void handleConfig(final ConfigResponse configResponse) throws Exception {
                            refreshLayout.setRefreshing(false);
                            // A null, empty or "{}" response keeps the layout that loadData
                            // already set.
                            if (configResponse == null || TextUtils.isEmpty(configResponse.configContent)
                                    || configResponse.configContent.equals("{}")) {
                                return;
                            }

                            // Applies the same NFC stripping as loadData.
                            JSONArray array = new JSONArray(configResponse.configContent);
                            if (!isNfc) {
                                JSONObject jsonObject = array.getJSONObject(0);
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if (jsonArray != null && jsonArray.length() > 2) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        jsonArray.remove(0);
                                        jsonArray.remove(0);
                                    }
                                }
                                jsonObject.put("items", jsonArray);
                                array.put(0, jsonObject);
                            }
                            // Unlike loadData, this path never replaces a trailing cardButtom
                            // card; the filler is always appended.
                            if (mJsonObject != null) {
                                array.put(mJsonObject);
                            }
                            engine.setData(array);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Every exit path stops the refresh spinner, including this error
                            // consumer and the catch below.
                            refreshLayout.setRefreshing(false);
                            Log.d(TAG, "accept: " + throwable.getMessage());

                        }
                    })
            );
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initTangram built the engine.
        if (engine != null) {
            engine.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_back) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            SearchRouter.openSearchHome(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pendingDialog is a static flag, cleared after showing, so the dialog appears once for
        // each time the flag is set, even across resumes.
        if (OneCardManager.getInstance().hasUnfinishedOrder() && OneCardManager.pendingDialog) {
            OneCardManager.getInstance().showDialog();
            OneCardManager.pendingDialog = false;
        }
    }


    /**
     * 选中并滚动tabLayout到指定的标签
     */
    private void scrollToTab(int center) {
        // Selecting a tab also fires onTabSelected, which scrolls the list to that category.
        if (tabLayout.getTabAt(center) != null) {
            tabLayout.getTabAt(center).select();
        }
        // computeTabOffset gives dp, which is scaled here to pixels; for tab 4 it returns 286, so
        // at density 3 the strip scrolls to 858px.
        final int offset = (int) (computeTabOffset(center) * getResources().getDisplayMetrics().density);
        // The scroll is posted so that it runs after the tab strip has been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.smoothScrollTo(offset, 0);
            }
        });

    }

    /**
     * 获取滚动的x距离
     */
    private int computeTabOffset(int center) {
        // Estimates the width of all tabs before center: 14 per character plus 12 per tab. For
        // center 4 the names before it total 5+4+4+4 = 17 characters, giving 17*14 + 4*12 = 238 +
        // 48 = 286.
        String name = "";
        for (int i = 0; i < center; i++) {
            name += tabNames[i];
        }
        int value = name.length() * 14;
        value += center * 12;
        return value;
    }

}
