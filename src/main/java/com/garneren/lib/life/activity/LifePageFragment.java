package com.garneren.lib.life.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.pingan.cs.widget.IconTwoTextVerticalCell;
import com.pingan.cs.widget.IconTwoTextVerticalView;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.LifeMapCell;
import com.pingan.cs.widget.LifeMapView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The life tab: a Tangram list of life cards (header, the nearby-map card, icon-and-two-text items) laid out
 * by the page config "pasc.smt.lifepage". The cached config (or, when there is none, the bundled asset)
 * shows first; the backend's config then replaces it and is cached for the next start.
 */
public class LifePageFragment extends RxFragment {
    private static final String TAG = "LifePageFragment";
    public static final String CONFIG_ID = "pasc.smt.lifepage";

    RecyclerView recyclerView;
    TangramEngine engine;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_page, container, false);
        recyclerView = view.findViewById(R.id.life_page_list);
        initTangram();
        loadData();
        getNetJson();
        return view;
    }

    private void initTangram() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        builder.registerCell("component-lifeMap", LifeMapCell.class, LifeMapView.class);
        builder.registerCell("component-iconTwotextVertical", IconTwoTextVerticalCell.class, IconTwoTextVerticalView.class);
        engine = builder.build();
        engine.bindView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
    }

    /** The cached layout, else the bundled one; a malformed layout is only logged. */
    private void loadData() {
        try {
            String configContent = KeyValueStore.getAsString(CONFIG_ID);
            if (TextUtils.isEmpty(configContent) || configContent.equals("{}")) {
                configContent = AppUtils.readAssetFile(getActivity(), "configSystem/" + CONFIG_ID + ".json");
            }
            engine.setData(new JSONArray(configContent));
        } catch (JSONException e) {
            Log.w(TAG, "bad life page config", e);
        }
    }

    /** The backend's layout replaces the shown one; an empty answer or a failure keeps it. */
    private void getNetJson() {
        try {
            disposables.add(ConfigBiz.fetchConfig(getContext(), CONFIG_ID, AppUtils.getVersionName())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ConfigResponse>() {
                        @Override
                        public void accept(ConfigResponse response) throws Exception {
                            if (response != null && !TextUtils.isEmpty(response.configContent)
                                    && !response.configContent.equals("{}") && engine != null) {
                                engine.setData(new JSONArray(response.configContent));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "life page config not fetched: " + throwable.getMessage());
                        }
                    }));
        } catch (Exception e) {
            Log.d(TAG, "life page config not fetched: " + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        super.onDestroyView();
    }
}
