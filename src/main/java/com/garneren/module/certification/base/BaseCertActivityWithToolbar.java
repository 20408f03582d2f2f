/*
 * Abstract base activity that fixes the startup order for subclasses. onCreate stores the activity
 * as context, requests a title-less window with a transparent or translucent status bar, inflates
 * the layout from getLayoutId, and then calls initViews, initData and initListeners in that order.
 */
package com.garneren.module.certification.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseCertActivityWithToolbar extends AppCompatActivity {

    /**
     * Set to this activity by init, so it is null if a subclass overrides init without calling
     * super.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Must come before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        setTransparentStatusBar();
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
    }

    protected void init() {
        context = this;
    }

    /**
     * 沉浸式状态栏
     */
    private void setTransparentStatusBar() {
        // On API 21 and up, the app draws the status bar itself, paints it fully transparent and
        // lays content out beneath it. On API 19 and 20, only the translucent-status flag is
        // available. Older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素的可见性
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //把statusBar显示成全透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();
}
