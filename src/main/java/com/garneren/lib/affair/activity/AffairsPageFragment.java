/*
 * Affairs home tab. It inflates a header of service shortcuts, a tab strip bound to a pager of
 * news pages, and a title bar padded for the status bar. Clicks route to the more-services page or
 * to AppRouter.openService. Each resume refreshes the current news page when the adapter returns
 * one, and refetches a remote config whose entry for this build's channel can hide the tab strip
 * and pager; a null response, an error or an exception shows them. Views are found in onCreateView
 * before onViewCreated runs initView, which needs bannerPager and tabLayout.
 */
package com.garneren.lib.affair.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.affair.R;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.router.homepage.HomepageRouter;
import com.garneren.lib.widget.banner.view.BannerViewPager;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.pingan.cs.router.AppRouter;
import com.pingan.cs.widget.tablayout.TabLayout;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class AffairsPageFragment extends RxFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Simple class name, used as the log tag in the config error handler.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Holds config subscriptions; cleared in onDestroyView so callbacks cannot touch views after
     * they are gone.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private PageAdapter pageAdapter;
    TextView titleView;

    TabLayout tabLayout;
    BannerViewPager bannerPager;
    AppBarLayout appBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_affairs_page, container, false);
        tabLayout = view.findViewById(R.id.top_tab);
        bannerPager = view.findViewById(R.id.pager);
        appBarLayout = view.findViewById(R.id.appBarLayout);

        view.findViewById(R.id.tv_lobby).setOnClickListener(this);
        view.findViewById(R.id.rl_lobby).setOnClickListener(this);
        view.findViewById(R.id.ll_myzj).setOnClickListener(this);
        view.findViewById(R.id.ll_traffic).setOnClickListener(this);
        view.findViewById(R.id.ll_reside).setOnClickListener(this);
        view.findViewById(R.id.ll_renshe).setOnClickListener(this);
        view.findViewById(R.id.ll_security).setOnClickListener(this);
        view.findViewById(R.id.ll_online).setOnClickListener(this);
        view.findViewById(R.id.ll_suggest).setOnClickListener(this);
        view.findViewById(R.id.ll_complaint).setOnClickListener(this);

        titleView = view.findViewById(R.id.ctv_title);
        // A fallback of 22 pixels is used when the platform has no status_bar_height dimension,
        // which getIdentifier reports as 0.
        int statusBarHeight = 22;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Height grows by the status bar height and the same amount becomes top padding, so the
        // title draws below the status bar: a 44 px title with a 63 px bar becomes 107 px with 63
        // px of padding.
        lps.height += statusBarHeight;
        titleView.setLayoutParams(lps);
        titleView.setPadding(0, statusBarHeight, 0, 0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initTangram();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so the listener is active only while visible
        // and is never added twice.
        appBarLayout.addOnOffsetChangedListener(this);

        // Runs on every resume, so coming back to this tab reloads the visible news page and
        // refetches the channel config.
        NewsFragment newsFragment = (NewsFragment)pageAdapter.getItem(bannerPager.getCurrentItem());
        if(newsFragment != null) {
            newsFragment.refreshData();
        }
        loadChannelConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending config requests but keeps the container usable, so a recreated
        // view can add new subscriptions.
        disposables.clear();
        super.onDestroyView();
    }

    private void initView() {
        pageAdapter = new PageAdapter(getChildFragmentManager());
        bannerPager.setAdapter(pageAdapter);
        // The limit equals the page count so every news page stays alive once created; with four
        // pages the limit is four.
        bannerPager.setOffscreenPageLimit(pageAdapter.getCount());

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(bannerPager);
    }

    private void initTangram() {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // setElevation exists only from API 21 on, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(verticalOffset == 0) {
                appBarLayout.setElevation(0);
            } else {
                appBarLayout.setElevation(0);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Both lobby views open the more-services page; each other shortcut passes a fixed group
        // number and code string to openService. A new shortcut needs its view registered in
        // onCreateView and a branch here.
        if(v.getId() == R.id.tv_lobby) {
            HomepageRouter.openMoreService();
        } else if(v.getId() == R.id.rl_lobby){
            HomepageRouter.openMoreService();
        } else if(v.getId() == R.id.ll_traffic) {//交通违法

            AppRouter.openService(getContext(), 1001, "20", true);
        } else if(v.getId() == R.id.ll_reside) {//居住证

            AppRouter.openService(getContext(), 1001, "13", true);
        } else if(v.getId() == R.id.ll_renshe) {//征地人社

            AppRouter.openService(getContext(), 1001, "16", true);
        } else if(v.getId() == R.id.ll_security) {//社保查询
            AppRouter.openService(getContext(), 1001, "11", true);
        } else if(v.getId() == R.id.ll_online) {//网上办事
            AppRouter.openService(getContext(), 1002, "01", true);
        } else if(v.getId() == R.id.ll_suggest) {//意见箱
            AppRouter.openService(getContext(), 1002, "02", true);
        } else if(v.getId() == R.id.ll_complaint) {//信访
            AppRouter.openService(getContext(), 1002, "03", true);
        } else if(v.getId() == R.id.ll_myzj) {
            AppRouter.openService(getContext(), 1002, "04", true);
        }
    }

    /**
     * Looks up the config by the key pasc.pingan.channel and the app version name; called on every
     * resume, so each return to the tab fetches again.
     */
    private void loadChannelConfig() {
        try {
            disposables.add(ConfigBiz.fetchConfig(
            getContext(), "pasc.pingan.channel", AppUtils.getVersionName())
                    .subscribe(new Consumer<ConfigResponse>() {
                        @Override
                        public void accept(ConfigResponse response) throws Exception {
                            if (response != null) {
                                String content = response.configContent;

                                // configContent must be a JSON object keyed by channel name; for
                                // example {"store_a":{"affairs_news_gone":true}} with channel
                                // store_a hides the tabs. getJSONObject throws when the channel
                                // key is absent, and RxJava passes that exception to the error
                                // consumer, which shows the views.
                                JSONObject channelObj = new JSONObject(content).getJSONObject(getChannel(getContext()));
                                if (channelObj != null) {
                                    boolean gone = channelObj.optBoolean("affairs_news_gone");
                                    if (gone) {//默认是显示, 只有为true是隐藏
                                        tabLayout.setVisibility(View.GONE);
                                        bannerPager.setVisibility(View.GONE);
                                    } else {
                                        tabLayout.setVisibility(View.VISIBLE);
                                        bannerPager.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                    // A null response leaves the news area visible.
                                    tabLayout.setVisibility(View.VISIBLE);
                                    bannerPager.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure falls back to showing the news area, matching the
                            // default when the flag is absent.
                            tabLayout.setVisibility(View.VISIBLE);
                            bannerPager.setVisibility(View.VISIBLE);

                            Log.d(TAG, "accept: " + throwable.getMessage());
                        }
                    }));
        } catch (Exception e) {
            // Failures thrown while building the request, before any subscription, get the same
            // visible fallback.
            tabLayout.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.VISIBLE);

            e.printStackTrace();
        }
    }

    /**
     * Reads CHANNEL_NAME from the application's manifest meta-data; a missing key, missing
     * meta-data or failed lookup all return an empty string instead of throwing.
     */
    public String getChannel(Context context) {
        String channel = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String nChannel = appInfo.metaData.getString("CHANNEL_NAME");
            channel = nChannel != null ? nChannel : "";
        } catch (Exception e) {
        }
        return channel;
    }
}
