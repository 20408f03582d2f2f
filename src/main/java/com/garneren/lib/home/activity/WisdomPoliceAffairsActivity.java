/*
 * Shows a static page drawn by a Tangram engine from the bundled asset
 * pasc.smt.homepage.wisdom.police.json, with no network fetch and no refresh. initTangram
 * registers the component types that the asset's cards may name. It then binds the engine to the
 * RecyclerView found in initView and loads the data. If the JSON does not parse, the list stays
 * empty.
 */
package com.garneren.lib.home.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.workspace.widget.CardHeaderCell;
import com.garneren.lib.workspace.widget.CardHeaderView;
import com.garneren.lib.workspace.widget.ImageCell;
import com.garneren.lib.workspace.widget.RatioImageCell;
import com.garneren.lib.workspace.widget.RatioImageView;
import com.pingan.cs.base.BaseActivity;
import com.pingan.cs.support.DiscoveryItemViewTypeSupport;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.IconTextFullCell;
import com.pingan.cs.widget.IconTextFullView;
import com.pingan.cs.widget.IconTxtBgCell;
import com.pingan.cs.widget.IconTxtBgView;
import com.pingan.cs.widget.MarqueeNewsCell;
import com.pingan.cs.widget.MarqueeNewsView;
import com.pingan.cs.widget.SiginTextView;
import com.pingan.cs.widget.TextCardCell;
import com.pingan.cs.widget.TextHotView;
import com.pingan.cs.widget.HotTextCardCell;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/homepage/police/main")
public class WisdomPoliceAffairsActivity extends BaseActivity {

    RecyclerView recyclerView;
    TangramBuilder.InnerBuilder builder;
    TangramEngine engine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rv_title;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        initTangram();
    }

    private void initTangram() {
        builder = TangramBuilder.newInnerBuilder(this);
        // Each registerCell maps a layout "type" string to its model and view classes, so the
        // asset's type values must match these strings.
        builder.registerCell("component-marqueeNews", MarqueeNewsCell.class, MarqueeNewsView.class);
        builder.registerCell("component-image", ImageCell.class, ImageView.class);
        builder.registerCell("component-cardHeader", CardHeaderCell.class, CardHeaderView.class);
        builder.registerCell("component-siginText", TextCardCell.class, SiginTextView.class);
        builder.registerCell("component-textHot", HotTextCardCell.class, TextHotView.class);
        builder.registerCell("component-iconTextFull", IconTextFullCell.class, IconTextFullView.class);
        builder.registerCell("component-iconTxtBg", IconTxtBgCell.class, IconTxtBgView.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-ratioImage", RatioImageCell.class, RatioImageView.class);

        engine = builder.build();
        engine.addSimpleClickSupport(new DiscoveryItemViewTypeSupport());
        engine.enableAutoLoadMore(true);
        engine.bindView(recyclerView);
        // Forwards every scroll to engine.onScrolled, which Tangram's auto-load-more and the
        // preload count set below depend on.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrolled();
            }
        });
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        engine.setPreLoadNumber(30);
        loadData();
    }

    private void loadData() {
        try {
            String config_json = AppUtils.readAssetFile(this, "configSystem/pasc.smt.homepage.wisdom.police.json");
            JSONArray array = new JSONArray(config_json);
            // The whole page comes from this single setData call; nothing later replaces it.
            engine.setData(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // The engine is destroyed before super.onDestroy, and the null check covers the case where
        // initData never ran.
        if (engine != null){
            engine.destroy();
        }
        super.onDestroy();
    }

}
