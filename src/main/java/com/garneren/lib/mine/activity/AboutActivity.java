package com.garneren.lib.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.base.manager.VersionManager;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.mine.R;
import com.garneren.lib.ota.callback.VersionCheckCallback;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;
import com.pingan.cs.urls.WebUrls;

@Route(path = "/mine/about/main")
public class AboutActivity extends BaseLoadingActivity {

    PascToolbar toolbar;

    TextView explainText;

    TextView protocolText;

    TextView versionText;

    RelativeLayout checkVersionLayout;

    TextView checkVersionText;

    TextView scoreText;

    TextView tipsText;

    Context mContext;

    public final static String ABOUT_ME = "https://portal.example:10443/nantong/protocol";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setFullScreen(this);
        setContentView(R.layout.activity_about);
        // Kept as the activity itself so the rating click can cast it to Activity for the app
        // market call.
        mContext = this;
        // initView must run before checkVersion, because the check callbacks write to tipsText,
        // checkVersionText and checkVersionLayout, which initView looks up.
        initView();
        checkVersion(false,false);
    }

    private void initView() {
        toolbar = findViewById(R.id.top_bar);
        checkVersionLayout = findViewById(R.id.rl_check_version);
        versionText = findViewById(R.id.tv_about_version);
        checkVersionText = findViewById(R.id.tv_check_version);
        tipsText = findViewById(R.id.tv_tips);
        scoreText = findViewById(R.id.tv_score);
        protocolText = findViewById(R.id.tv_protocol);
        explainText = findViewById(R.id.tv_explain);
        toolbar.setDividerVisible(true);
        toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        explainText.setText("常熟通版权所有");

        //初始化版本信息
        versionText.setText("v"+AppUtils.getVersionName(this));
        //服务版本更新
        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user-started check asks for a loading indicator and a "暂无更新" toast when
                // nothing newer exists, unlike the silent check in onCreate.
                checkVersion(true,true);
            }
        });

        //软件评分
        scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openAppMarket((Activity)mContext,getApplication().getPackageName());
            }
        });
        //服务协议
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PascHybrid.getInstance().start(mContext,new WebStrategy().setUrl(WebUrls.provisionDetailUrl));
            }
        });
    }

    /**
     * showLoading is forwarded to VersionManager, and showNoUpdateTip is only used when a result
     * comes back; onStart below calls the activity's showLoading whenever VersionManager invokes
     * it.
     */
    private void checkVersion(boolean showLoading,boolean showNoUpdateTip)  {
        VersionManager.getInstance().checkVersion(this, false, showLoading, new VersionCheckCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess() {
                dismissLoading();
            }

            @Override
            public void onNoNewVersion() {
                // Once no newer version is reported, the row is disabled and unfocusable, so later
                // taps no longer start a check on this screen.
                dismissLoading();
                updateVersionView(false,showNoUpdateTip);
                //没有更新
                checkVersionLayout.setEnabled(false);
                checkVersionLayout.setFocusable(false);
            }

            @Override
            public void onNewVersionFound(boolean force) {
                super.onNewVersionFound(force);
                // With hasNewVersion true, updateVersionView never shows the no-update toast,
                // whatever showNoUpdateTip is.
                updateVersionView(true,showNoUpdateTip);
            }
        });
    }

    /**
     * Example: (false, true) shows the "暂无更新" toast, sets "最新版本" and clears the end drawable.
     * (true, false) sets "有新版本" and puts the red dot at the right end of checkVersionText.
     */
    private void updateVersionView(boolean hasNewVersion,boolean showNoUpdateTip) {
        if(showNoUpdateTip && !hasNewVersion){
            ToastUtil2.toastMsg("暂无更新");
        }
        tipsText.setText(hasNewVersion ? "有新版本" : "最新版本");
        Drawable drawable = hasNewVersion ? getResources().getDrawable(R.drawable.red_dot) : null;
        // Passing null for the other three sides, and for the end when there is no update, removes
        // any dot set by an earlier call.
        checkVersionText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
