/*
 * Lobby screen that renders a list of service cards with the Tangram engine and keeps a short
 * "recently viewed" row at the top. The card list is loaded first from the stored
 * "pasc.smt.lobby.online" config, or from an asset file when nothing is stored, and is then
 * replaced by the remote config. Items opened through JumpManager are recorded in histroyList,
 * which holds at most four JSON strings. The list is saved under LOBBY_SAVE in onStop and restored
 * in initView. When history exists, entries 0 to 2 of cardArray are overwritten with a header, a
 * four-column history card and an "all departments" header. Otherwise the first card is dropped
 * and needsReload makes the next onResume start again from the stored config. initTangram binds
 * mineRecyclerView, so initView must run before initData.
 */
package com.garneren.lib.home.activity;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garneren.lib.home.R;
import com.garneren.lib.router.search.SearchRouter;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.garneren.lib.workspace.widget.CardHeaderCell;
import com.garneren.lib.workspace.widget.CardHeaderView;
import com.garneren.lib.workspace.widget.SingleImageCell;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.jump.JumpClickSupport;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.jump.OnJumpListener;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.IconTwoTextVerticalCell;
import com.pingan.cs.widget.IconTwoTextVerticalView;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.SiginTextView;
import com.pingan.cs.widget.TextCardCell;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Reached through the router path below; it keeps its own toolbar field, found in initView.
 */
@Route(path = "/main/moreservice/lobby")
public class LobbyActivity extends BaseActivity {

    private RecyclerView mineRecyclerView;
    private PascToolbar toolbar;
    private JSONObject historyCard;
    TangramEngine engine;
    TangramBuilder.InnerBuilder builder;
    /**
     * Header card titled "Recently viewed"; it is written to index 0 whenever the history row is
     * shown.
     */
    private String recentCardJson = " {" +
            "    \"type\": \"container-oneColumn\"," +
            "    \"style\": {" +
            "      \"padding\": \"[5,0,0,0]\"" +
            "    }," +
            "    \"items\": [" +
            "      {" +
            "        \"type\": \"component-lifeHeader\"," +
            "        \"title\": \"最近浏览\"," +
            "        \"iconUrl\": \"\"," +
            "        \"desc\": \"\"," +
            "        \"right\": \"\"," +
            "        \"onClick\": \"\"," +
            "        \"lineGone\": false" +
            "      }" +
            "    ]" +
            "  }";
    /**
     * Empty four-column container; a fresh copy is parsed each time and filled with one item per
     * history entry.
     */
    private String historyCardTemplate = "  {" +
            "    \"type\": \"container-fourColumn\"," +
            "    \"style\": {" +
            "      \"margin\": [" +
            "        0," +
            "        0," +
            "        0," +
            "        0" +
            "      ]," +
            "      \"padding\": \"[0,10,0,0]\"" +
            "    }," +
            "    \"items\": [" +
            "    ]" +
            "  }";
    /**
     * Header titled "All departments" that states 23 departments in total; it is written to index
     * 2 next to the history row.
     */
    private String json = "{" +
            "    \"type\": \"container-oneColumn\"," +
            "    \"items\": [" +
            "      {" +
            "        \"type\": \"component-lifeHeader\"," +
            "        \"title\": \"所有部门\"," +
            "        \"iconUrl\": \"\"," +
            "        \"desc\": \"总共23个部门\"," +
            "        \"right\": \"\"," +
            "        \"lineGone\": false," +
            "        \"paddingTop\":1," +
            "        \"onClick\": \"\"" +
            "      }" +
            "    ]" +
            "  }";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lobby;
    }

    /**
     * Besides the toolbar, installs the JumpManager listener that records history and reloads the
     * saved history before any card data is built.
     */
    @Override
    protected void initView() {
        mineRecyclerView = findViewById(R.id.rv_mine);
        toolbar = findViewById(R.id.common_title);
        toolbar.setDividerVisible(false);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        JumpManager.getInstance().setOnJumpListener(new OnJumpListener() {
            @Override
            public void onJump(String str) {
                // Keeps the newest item first without duplicates. With [A,B,C,D], opening C gives
                // [C,A,B,D]; opening a new E gives [E,C,A,B,D], which is cut to [E,C,A,B].
                if (histroyList.contains(str)) {
                    histroyList.remove(str);
                    histroyList.add(0, str);
                } else {
                    histroyList.add(0, str);
                }
                if (histroyList.size() > 4) {
                    histroyList = histroyList.subList(0, 4);
                }
            }
        });
        // A stored value of "{}" counts as no history, like an empty value; entries are added
        // after anything already in the list.
        String dataString = KeyValueStore.getAsString(LOBBY_SAVE);
        if (!TextUtils.isEmpty(dataString) && !dataString.equals("{}")) {
            Gson gson = new Gson();
            List<String> histroy = gson.fromJson(dataString, new TypeToken<List<String>>() {
            }.getType());
            if (histroy != null && histroy.size() > 0) {
                histroyList.addAll(histroy);
            }
        }
    }

    /**
     * The card list currently given to the engine; loadData, loadRemoteLobby and onResume all
     * replace or edit it in place.
     */
    JSONArray cardArray;
    /**
     * Each entry must be the text of a JSON object, because it is parsed with new JSONObject when
     * the history card is built.
     */
    public List<String> histroyList = new ArrayList<>();
    public static final String LOBBY_SAVE = "lobby_save";

    /**
     * Set when the first card has been removed, so the next onResume rebuilds cardArray from the
     * stored config instead of removing a further card from an array that is already trimmed.
     */
    private boolean needsReload = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            //加载本地或online缓存数据
            String dataString = KeyValueStore.getAsString("pasc.smt.lobby.online");
            if (TextUtils.isEmpty(dataString) || dataString.equals("{}")) {
                dataString = com.garneren.lib.base.util.AppUtils.readAssetFile(this, "configSystem/pasc.smt.lobby.online.json");
            }
            try {
                // If parsing fails, cardArray keeps its previous contents and the code below works
                // on those.
                cardArray = new JSONArray(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebuilds the history row on every resume, so items opened from this screen show up when
        // the user comes back.
        if (histroyList.size() > 0) {
            if (historyCard != null) {
                try {
                    historyCard = new JSONObject(historyCardTemplate);
                    for (String item :
                            histroyList) {
                        historyCard.getJSONArray("items").put(new JSONObject(item));
                    }
                    // The puts replace whatever config cards sit at indexes 0, 1 and 2. A config
                    // of [X0,X1,X2,X3] becomes [recent header, history, all departments, X3].
                    cardArray.put(1, historyCard);
                    cardArray.put(0, new JSONObject(recentCardJson));
                    cardArray.put(2, new JSONObject(json));
                    engine.setData(cardArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No history: with more than two cards the first one is dropped. JSONArray.remove
            // exists only from API 19, so on older devices the list is shown unchanged.
            if (cardArray.length() > 2) {
                needsReload = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    cardArray.remove(0);
                }
            }
            engine.setData(cardArray);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Gson gson = new Gson();
        // Saving in onStop means the order built by the jump listener is restored the next time
        // initView runs.
        KeyValueStore.put(LOBBY_SAVE, gson.toJson(histroyList));
    }

    @Override
    protected void initData() {
        try {
            // Parsed here only so that historyCard is non-null; both history builders check for
            // null and then parse a fresh copy.
            historyCard = new JSONObject(historyCardTemplate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initTangram();
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchRouter.openSearchHome(2);
            }
        });
    }

    /**
     * 初始化引擎
     */
    private void initTangram() {
        builder = TangramBuilder.newInnerBuilder(this);

        //初始化卡片
        builder.registerCell("component-cardHeader", CardHeaderCell.class, CardHeaderView.class);
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-iconTwotextVertical", IconTwoTextVerticalCell.class, IconTwoTextVerticalView.class);
        builder.registerCell("component-iconText", SingleImageCell.class, SingleImageView.class);
        builder.registerCell("component-siginText", TextCardCell.class, SiginTextView.class);

        //初始化
        engine = builder.build();
        // Taps on cards are handled by JumpClickSupport.
        engine.addSimpleClickSupport(new JumpClickSupport());
        engine.enableAutoLoadMore(true);
        engine.bindView(mineRecyclerView);
        mineRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });

        // Clears any layout offset and asks the engine to preload 30 items; loadData then gives
        // the engine its first data.
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        engine.setPreLoadNumber(30);
        loadData();
    }


    /**
     * 加载大厅配置数据
     */
    private void loadData() {
        try {
            //加载本地或online缓存数据
            String dataString = KeyValueStore.getAsString("pasc.smt.lobby.online");
            if (TextUtils.isEmpty(dataString) || dataString.equals("{}")) {
                dataString = com.garneren.lib.base.util.AppUtils.readAssetFile(this, "configSystem/pasc.smt.lobby.online.json");
            }
            cardArray = new JSONArray(dataString);
            engine.setData(cardArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the stored or asset data has been shown, so the list is already filled while
        // the remote config is fetched.
        loadRemoteLobby();
    }

    private void loadRemoteLobby() {
        try {
            // Requests the same config key as the stored copy, passing the app version name.
            Disposable getPageDisposable = ConfigBiz.fetchConfig(this, "pasc.smt.lobby.online", com.garneren.lib.base.util.AppUtils.getVersionName())
                    .subscribe(new Consumer<ConfigResponse>() {
                        @Override
                        public void accept(ConfigResponse response) throws Exception {
                            // An empty or "{}" reply is ignored, so the cards already on screen
                            // stay in place.
                            if (response != null && !TextUtils.isEmpty(response.configContent) &&
                                    !response.configContent.equals("{}")) {
                                //走缓存数据 + 历史数据
                                cardArray = new JSONArray(response.configContent);
                                if (histroyList.size() > 0) {
                                    if (historyCard != null) {
                                        try {
                                            historyCard = new JSONObject(historyCardTemplate);
                                            for (String item :
                                                    histroyList) {
                                                historyCard.getJSONArray("items").put(new JSONObject(item));
                                            }
                                            cardArray.put(1, historyCard);
                                            cardArray.put(0, new JSONObject(recentCardJson));
                                            cardArray.put(2, new JSONObject(json));
                                            engine.setData(cardArray);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    //则移除
                                    if (cardArray.length() > 2) {
                                        // Same trimming rule as in onResume; the flag makes the
                                        // next resume start again from the stored config.
                                        needsReload = true;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            cardArray.remove(0);
                                        }
                                    }
                                }
                                // Runs for both branches, so the remote card list is shown even
                                // when the history row could not be built.
                                engine.setData(cardArray);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged; the stored or asset layout shown by
                            // loadData stays visible.
                            Log.d(TAG, "accept: " + throwable.getMessage());
                        }
                    });

            disposables.add(getPageDisposable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (null != engine) {
            engine.destroy();
        }
        // JumpManager is a singleton, so the listener is cleared to stop it from calling this
        // activity's history code after the activity is gone.
        JumpManager.getInstance().clearListener();
        super.onDestroy();
    }
}
