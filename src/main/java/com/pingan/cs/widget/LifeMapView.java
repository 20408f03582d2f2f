/*
 * Map card that inflates item_life_map, binds its title, content and header views, and gives three
 * rows a click handler each. Every handler opens the map screen through MapRouter.openMapMain with
 * a new empty Bundle and the fixed Chinese label of its row, so the rows differ only in that
 * string.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.router.map.MapRouter;
import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 类描述：生活页面，地图组件
 */
public class LifeMapView extends BaseCardView {

    ImageView arrowIcon;
    TextView cardTitle;
    TextView contentText;
    TextView moduleTitle;
    TextView introText;
    TextView moreText;
    View headerIconView;

    public LifeMapView(Context context) {
        super(context);
    }


    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_life_map, this);
        moreText = findViewById(R.id.more_view);
        moduleTitle = findViewById(R.id.module_title);
        cardTitle = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        moduleTitle = findViewById(R.id.module_title);
        introText = findViewById(R.id.intro);
        headerIconView = findViewById(R.id.module_header_icon_view);
        arrowIcon = findViewById(R.id.iv_arrow);

        // The three row views are not stored in fields; each is found once here only to attach its
        // handler.
        findViewById(R.id.ll_life_bank).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle per tap means no extras carry over from an earlier open.
                Bundle bundle = new Bundle();
                MapRouter.openMapMain(bundle, "银行");
            }
        });

        findViewById(R.id.ll_life_local).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                MapRouter.openMapMain(bundle, "派出所");
            }
        });

        findViewById(R.id.ll_life_hospital).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                MapRouter.openMapMain(bundle, "医院");
            }
        });

    }
}
