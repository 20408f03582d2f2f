/*
 * Builds the home screen as a Tangram-driven RecyclerView. The page layout is a JSON array of
 * cards: it comes first from a cached config or a bundled asset, then from a network config
 * fetched 200 ms later. Banner cards fill in through an async loader keyed by each card's load
 * string. Around the list it keeps a toolbar whose background alpha and text colours follow how
 * far item 0 has scrolled under it, a WeatherViewModel bound to llWeatherLayout, and a
 * message-count badge. The isNfc flag is read once at view creation and picks which banner cards
 * reload and what they apply. Both banner loaders share isLoadBanner and nfcRedShow, and
 * onDestroyView undoes what onViewCreated and initTangram register.
 */
package com.garneren.lib.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.business.base.net.base.BaseRespObserver;
import com.garneren.business.base.net.NetworkStateMonitor;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.collection.event.Event;
import com.garneren.collection.event.ExitEvent;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.home.net.HomeService;
import com.garneren.lib.home.model.ComponentItem;
import com.garneren.lib.home.model.ModuleSection;
import com.garneren.lib.home.model.PlaceholderModel;
import com.garneren.lib.home.model.RecommendBean;
import com.garneren.lib.home.model.WeatherViewModel;
import com.garneren.lib.home.view.BannerCardCell;
import com.garneren.lib.home.view.BanarShowView;
import com.garneren.lib.home.view.MainHeaderBanarView;
import com.garneren.lib.home.view.MainHeaderCardCell;
import com.garneren.lib.anydoor.AnyDoorItem;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.router.login.LoginRouter;
import com.garneren.lib.router.message.MessageCountListener;
import com.garneren.lib.router.message.MessageRouter;
import com.garneren.lib.router.message.MessageService;
import com.garneren.lib.router.search.SearchRouter;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.widget.swiperefresh.PaSwipeRefreshLayout;
import com.garneren.lib.workspace.config.ConfigBiz;
import com.garneren.lib.workspace.config.ConfigResponse;
import com.garneren.lib.workspace.widget.CardHeaderCell;
import com.garneren.lib.workspace.widget.CardHeaderView;
import com.garneren.lib.workspace.widget.IconTwoTextCell;
import com.garneren.lib.workspace.widget.IconTwoTextView;
import com.garneren.lib.workspace.widget.ImageCell;
import com.garneren.lib.workspace.widget.OnlineHallModel;
import com.garneren.lib.workspace.widget.OnlineHallView;
import com.garneren.lib.workspace.widget.RatioImageCell;
import com.garneren.lib.workspace.widget.RatioImageView;
import com.garneren.lib.workspace.widget.SingleImageCell;
import com.garneren.lib.workspace.widget.SingleImageView;
import com.pingan.cs.util.CardServiceProvider;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.util.SearchManager;
import com.pingan.cs.util.StatusBarUtils;
import com.pingan.cs.urls.WebUrls;
import com.pingan.cs.widget.BannerBean;
import com.pingan.cs.widget.BigIconTwoTxtCell;
import com.pingan.cs.widget.BigIconTwoTxtView;
import com.pingan.cs.widget.CardView;
import com.pingan.cs.widget.DividerCell;
import com.pingan.cs.widget.DividerHorizontalView;
import com.pingan.cs.widget.FullCardCell;
import com.pingan.cs.widget.FullCardView;
import com.pingan.cs.widget.IconTxtLineCell;
import com.pingan.cs.widget.IconTxtLineView;
import com.pingan.cs.widget.ImageCardCell;
import com.pingan.cs.widget.LifeCardHeaderCell;
import com.pingan.cs.widget.LifeCardHeaderView;
import com.pingan.cs.widget.MarqueeNewsCell;
import com.pingan.cs.widget.MarqueeNewsView;
import com.pingan.cs.widget.MoreServiceCell;
import com.pingan.cs.widget.MoreServiceView;
import com.pingan.seriesadapter.core.ItemModel;
import com.tencent.smtt.sdk.QbSdk;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RxFragment adds lifecycle-bound Rx support. The fragment is its own click listener only for the
 * notification icon, which onCreateView wires to it.
 */
public class HomePageFragment extends RxFragment implements View.OnClickListener {

    public static final String View_BANNER = "viewBanner";

    /**
     * Card id that getBanner writes into its card. It is reloaded through doLoadCardById only on
     * the paths where isNfc is true.
     */
    public static final String CARD_BANNER = "cardBannerShow";

    /**
     * Card id that getBannerNfc writes into its card. Every refresh path reloads it whether or not
     * isNfc is set, and so do NFC state changes and logout.
     */
    public static final String CARD_BANNER_NFC = "cardBannerShowNfc";

    /**
     * Card id stamped by getHouseInfo so lookups by CARD_HOUSE_SECURITY find that card.
     */
    public static final String CARD_HOUSE_SECURITY = "cardHouseSecurity";

    /**
     * Card id stamped by getRecommend onto the card it fills.
     */
    public static final String CARD_REDOMMEND = "cardRecommend";

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own tag.
     */
    protected final String TAG = this.getClass().getSimpleName();
    TangramEngine engine;
    RecyclerView mainRecyclerView;
    ConstraintLayout toolbar;
    View searchDivider;
    TextView tvSearch;
    TextView tvLocation;
    TextView tvWeather;
    ImageView notification;
    LinearLayout llWeatherLayout;
    TangramBuilder.InnerBuilder builder;
    private int statusBarHeight;
    private static final int MAX_BOTTOM_SCROLL_HEIGHT_PX = 600;
    private Drawable toolbarBg;
    private WeatherViewModel weatherViewModel;
    private PaSwipeRefreshLayout srl;
    LoginStateListener loginStateListener;
    private TextView mTvNotificationNum;//推送消息条数显示

    /**
     * Broadcast action that the receiver filters on. The receiver is registered in onViewCreated
     * and unregistered in onDestroyView.
     */
    private String ACTION_BOARD = "com.pa.citycard.user.invalid.action";

    /**
     * Collects the Rx subscriptions started for permissions, config, banners, recommendations and
     * scroll events. clear() in onDestroyView disposes them before the views go away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pixel distance that item 0's bottom edge may travel before the toolbar becomes opaque. Zero
     * means not measured yet. It is captured on the first qualifying scroll event and never reset.
     */
    private double maxBannerOffset = 0;
    /**
     * Current toolbar background alpha, from 0 (transparent) to 255 (opaque). setToolbarState does
     * nothing when a new value equals this one.
     */
    public int toolbarBgAlpha = 0;
    private boolean isFirstDraw = true;
    /**
     * True while the list rests at its top. It is cleared on the first downward scroll and set
     * again when a scroll-state change finds no room to scroll up.
     */
    boolean anyDoorIsShow = true;
    /**
     * Cached NFC support, read in onViewCreated before initTangram. This ordering means the async
     * loader and every refresh path already see the value.
     */
    private boolean isNfc;
    /**
     * Base value passed to setTvSearchLayoutParams. The toolbar alpha adds up to 0.28 on top of
     * it.
     */
    private static float TV_SEARCH_PERCENT_DEFAULT = 0.7f;
    /**
     * Shared by getBanner and getBannerNfc. While it is false, the first success on some paths
     * only sets it and finishes the card without applying banners. Any load error also sets it.
     */
    boolean isLoadBanner = false;
    /**
     * Whether the NFC header cell should show its red marker. The NFC state listener and logout
     * set it, and getBannerNfc copies it into MainHeaderCardCell.redVisible.
     */
    boolean nfcRedShow = false;

    /**
     * Rebuilds the weather view model on a network type change, but only while a connection is
     * present, so a disconnect changes nothing.
     */
    private NetworkStateMonitor.NetworkChangeListener onNetworkChangeListener = new NetworkStateMonitor.NetworkChangeListener() {
        @Override
        public void onNetworkTypeChanged(int type) {
            if (NetworkStateMonitor.isNetworkConnected()) {
                updateData();
            }
        }
    };

    // Sends a not-logged-in user to login, otherwise reports the token to the server
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_BOARD is handled; other actions reaching this receiver are ignored.
            if (ACTION_BOARD.equals(action)) {
                if (!UserManager.getInstance().isLogin()) {
                    LoginRouter.openLogin(null);
                    return;
                }
                // The overrides only call BaseRespObserver's handling, so results go through the
                // base observer unchanged.
                HomeService.checkUserState(UserManager.getInstance().getToken()).subscribe(new BaseRespObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }

                    @Override
                    public void onError(String s) {
                        super.onError(s);
                    }
                });
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        mainRecyclerView = view.findViewById(R.id.main_page_RecyclerView);
        toolbar = view.findViewById(R.id.toolbar);
        searchDivider = view.findViewById(R.id.search_bottom_divider);
        tvSearch = view.findViewById(R.id.tv_search);
        tvLocation = view.findViewById(R.id.tv_location);
        tvWeather = view.findViewById(R.id.tv_weather);
        notification = view.findViewById(R.id.notification);
        llWeatherLayout = view.findViewById(R.id.weather_area);
        // Routes notification taps to onClick, where the icon id is checked.
        view.findViewById(R.id.notification).setOnClickListener(this);
        mTvNotificationNum = view.findViewById(R.id.tv_notification_num);
        srl = view.findViewById(R.id.srl);
        // Only pull-to-refresh is enabled, with ic_loading_more as the header image. The banner
        // loaders call setRefreshing(false) when their request ends, on success or error.
        srl.setPushLoadMoreEnable(false);
        srl.setPullRefreshEnable(true);
        srl.setHeaderImg(R.drawable.ic_loading_more);
        srl.setOnPullRefreshListener(new PaSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads cards rather than refetching the page config. With NFC both
                // banner cards reload; without it only the NFC banner card reloads. Each reload
                // goes through doLoadCardById and the async loader.
                if (isNfc) {
                    doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                    doLoadCardById(HomePageFragment.CARD_BANNER);
                } else {
                    doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                }
            }

            @Override
            public void onPullEnable(boolean isPushLoadMore) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llWeatherLayout.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchRouter.openSearchHome(1);
            }
        });
        // Each registration here is paired with an unregister call in onDestroyView; a mismatch
        // would leak this fragment into the listener lists.
        NetworkStateMonitor.getInstance().addListener(onNetworkChangeListener);
        getActivity().registerReceiver(receiver, new IntentFilter(ACTION_BOARD));
        EventBus.getDefault().register(this);
        // Builds the weather view model on the weather area, which the line above has just made
        // visible.
        initWeather(getActivity(), llWeatherLayout);
		// Order matters here. isNfc must be set before initTangram, because initTangram ends in
		// loadData, whose card loads read isNfc. setupToolbar and setupMainView then use views
		// bound in onCreateView and the engine built by initTangram.
		isNfc = OneCardManager.getInstance().isNfcSupported();
        checkPhonePermission();
        initTangram();
		setupToolbar();
		setupMainView();
        initSearchData();
    }

    /**
     * Installs a count listener on the routed message service, or returns when none is available.
     * It runs on every onResume and on each ExitEvent.
     */
    private void showPushNumber(){
        MessageService messageService = MessageRouter.getMessageService();
        if (messageService == null) {
            return;
        }
        messageService.setCountListener(new MessageCountListener() {
            @Override
            public void onCountChanged(final int count) {
                // The badge update changes views, so it is posted to the UI thread. It is skipped
                // once the fragment has no activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) mTvNotificationNum.getLayoutParams();
                            // Below 100 the badge is a fixed 14 dp wide and shows the exact
                            // number, so 7 shows "7". From 100 up the width becomes WRAP_CONTENT
                            // (-2) and the text becomes "99+", so 150 shows "99+".
                            if (count < 100) {
                                layoutParams.width =
                                        DensityUtils.dip2px(mTvNotificationNum.getContext(), 14);
                                mTvNotificationNum.setLayoutParams(layoutParams);
                                mTvNotificationNum.setText(String.valueOf(count));
                            } else {
                                layoutParams.width= -2;
                                mTvNotificationNum.setLayoutParams(layoutParams);
                                mTvNotificationNum.setText("99+");
                            }
                            // Uses INVISIBLE rather than GONE, so the badge keeps its layout space
                            // when the count is 0 or below.
                            mTvNotificationNum.setVisibility(
                                    count > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            }
        });
    }


    /**
     * Asks for fine location with request code 200, and only when it is not yet granted. The
     * request goes through the activity, so the result arrives in the activity's permission
     * callback.
     */
    private void requestLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        }
    }


    /**
     * Runs on reconnect and rebuilds the weather view model against the same layout.
     */
    private void updateData() {
        initWeather(getActivity(), llWeatherLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the weather on every start, on top of the build in onViewCreated, so returning
        // to the screen refreshes it.
        initWeather(getActivity(), llWeatherLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-installs the badge listener on each resume.
        showPushNumber();
        OneCardManager.getInstance().getUnfinishOrder();
        // pendingDialog is a static flag on OneCardManager. The dialog shows only when an
        // unfinished order exists and the flag is set, and the flag is cleared right after, so one
        // set flag gives one dialog.
        if (OneCardManager.getInstance().hasUnfinishedOrder() && OneCardManager.pendingDialog) {
            OneCardManager.getInstance().showDialog();
            OneCardManager.pendingDialog = false;
        }
    }

    /**
     * Gives SearchManager a provider that asks OneCardManager at call time, instead of using the
     * isNfc value cached in this fragment.
     */
    public void initSearchData(){
        SearchManager.getInstance().setNfcProvider(new SearchManager.NfcProvider() {
            @Override
            public boolean isNfcSupported() {
                return OneCardManager.getInstance().isNfcSupported();
            }
        });
    }

    /**
     * Requests READ_PHONE_STATE. The QbSdk environment is initialised with the application context
     * only when the permission is granted; a denial does nothing.
     */
    private void checkPhonePermission() {
        Disposable disposable = PermissionUtils.request(getActivity(), Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            QbSdk.initX5Environment(getContext().getApplicationContext(), null);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Fetches the page config for the current app version under the same key that loadData reads
     * from cache. A non-empty config other than "{}" replaces the whole page through
     * engine.setData. An empty config or a failure keeps the current page and reloads the banner
     * cards instead, in the same way pull-to-refresh does.
     */
    private void getNetJson() {
        try {
            Disposable disposable = ConfigBiz.fetchConfig(getContext(), "pasc.smt.homepage.base", AppUtils.getVersionName())
                    .subscribe(new Consumer<ConfigResponse>() {
                        @Override
                        public void accept(ConfigResponse configResponse) throws Exception {
                            handleConfig(configResponse);
                        }

                        public void handleConfig(ConfigResponse configResponse) throws Exception {
                            if (configResponse == null || TextUtils.isEmpty(configResponse.configContent)
                                    || configResponse.configContent.equals("{}")) {
                                if (isNfc) {
                                    doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                                    doLoadCardById(HomePageFragment.CARD_BANNER);
                                } else {
                                    doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                                }
                                return;
                            }
                            // The config must be a JSON array of cards. A parse error here is
                            // thrown inside the consumer, so it never reaches the outer catch,
                            // which only covers building the subscription.
                            JSONArray local = new JSONArray(configResponse.configContent);

                            engine.setData(local);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (isNfc) {
                                doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                                doLoadCardById(HomePageFragment.CARD_BANNER);
                            } else {
                                doLoadCardById(HomePageFragment.CARD_BANNER_NFC);
                            }
                            Log.d(TAG, "accept: " + throwable.getMessage());
                        }
                    });
            disposables.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stretches the toolbar under the status bar and sets its first look. For NFC devices this
     * look stays, because setToolbarState returns early for them.
     */
    private void setupToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        // The height comes from the system dimen resource. If the resource is missing,
        // statusBarHeight stays 0 and the toolbar is neither grown nor padded.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Grows the toolbar by the status bar height and pads its content down by the same amount,
        // so the toolbar covers the status bar area while its children sit below it. For example,
        // a 60 px status bar adds 60 px of height and 60 px of top padding.
        layoutParams.height += statusBarHeight;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbarBg = ContextCompat.getDrawable(getActivity(), R.drawable.bg_whilt);
        // Without NFC the background drawable starts at toolbarBgAlpha, which is 0, and scrolling
        // raises it. With NFC no background is set here, and the dark text, black message icon and
        // red badge style apply at once.
        if (!OneCardManager.getInstance().isNfcSupported()) {
            toolbarBg.setAlpha(toolbarBgAlpha);
            ViewCompat.setBackground(toolbar, toolbarBg);
        } else {
            tvLocation.setTextColor(getResources().getColor(R.color.gray_333333));
            tvWeather.setTextColor(getResources().getColor(R.color.gray_333333));
            notification.setImageResource(R.drawable.icon_main_top_message_black);
            mTvNotificationNum.setTextColor(getResources().getColor(R.color.white));
            mTvNotificationNum.setBackgroundResource(R.drawable.bg_main_new_red);
        }
    }

    /**
     * Maps a computed alpha to the toolbar look. Negative input is clamped to 0. Dark text and the
     * black icon apply from alpha 100, or from 40 when isNfc; below that, white text and the light
     * icon are used. For example, without NFC alpha 127 gives dark text and alpha 60 gives white
     * text.
     */
    private void setToolbarState(int toolbarBgAlphaCalculate) {
        if (OneCardManager.getInstance().isNfcSupported()) {
            return;
        }
        if (toolbarBgAlpha != toolbarBgAlphaCalculate) {
            toolbarBgAlpha = toolbarBgAlphaCalculate < 0 ? 0 : toolbarBgAlphaCalculate;

            boolean toolbarThemeWhite = false;
            if (isNfc && toolbarBgAlpha >= 40) {
                toolbarThemeWhite = true;
            } else if (toolbarBgAlpha >= 100) {
                toolbarThemeWhite = true;
            }
            toolbarBg.setAlpha(toolbarBgAlpha);
            // Light status bar mode is set again on every alpha change, whatever the resulting
            // theme.
            com.garneren.lib.base.util.StatusBarUtils.setStatusBarLightMode(getActivity(), true, true);
            if (toolbarThemeWhite) {
                tvLocation.setTextColor(getResources().getColor(R.color.gray_333333));
                tvWeather.setTextColor(getResources().getColor(R.color.gray_333333));
                notification.setImageResource(R.drawable.icon_main_top_message_black);
                mTvNotificationNum.setTextColor(getResources().getColor(R.color.white));
                mTvNotificationNum.setBackgroundResource(R.drawable.bg_main_new_red);
            } else {
                tvLocation.setTextColor(getResources().getColor(R.color.white));
                tvWeather.setTextColor(getResources().getColor(R.color.white));
                notification.setImageResource(R.drawable.ic_main_top_message);
                mTvNotificationNum.setTextColor(getResources().getColor(R.color.red_d43921));
                mTvNotificationNum.setBackgroundResource(R.drawable.bg_main_new);
            }
            // The value passed is 0.7 plus up to 0.28, scaled by alpha. Alpha 0 gives 0.7, alpha
            // 127 gives about 0.84, and alpha 255 gives 0.98.
            setTvSearchLayoutParams(TV_SEARCH_PERCENT_DEFAULT + (float) (((toolbarBgAlpha * 1.0 / 255) * 1 * 0.28)));
            // The divider under the search box shows only at alpha 254 or 255.
            searchDivider.setVisibility(toolbarBgAlpha < 254 ? View.GONE : View.VISIBLE);
        }
    }

    private void setSearchWith() {
        // 获取屏幕信息
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        getActivity().getWindow().getAttributes();
        int with = tvLocation.getWidth() / display.getWidth();

    }




    private void setTvSearchLayoutParams(float v) {
    }

    /**
     * Registers every component type name used in the page JSON against its cell model and view
     * class. It then builds the engine and binds it to the RecyclerView, installs the async card
     * loader and the NFC and login listeners, and loads the page last. This order puts all of
     * these in place before any card loads.
     */
    private void initTangram() {
        builder = TangramBuilder.newInnerBuilder(getActivity());
        builder.registerCell("component-image", ImageCell.class, ImageView.class);
        builder.registerCell("component-marqueeNews", MarqueeNewsCell.class, MarqueeNewsView.class);
        builder.registerCell("component-cardHeader", CardHeaderCell.class, CardHeaderView.class);
        builder.registerCell("component-iconTxtLine", IconTxtLineCell.class, IconTxtLineView.class);
        builder.registerCell("component-dividerHorizontal", DividerCell.class, DividerHorizontalView.class);
        builder.registerCell("component-fullCardview", FullCardCell.class, FullCardView.class);
        builder.registerCell("component-bannerTwoText", OnlineHallModel.class, OnlineHallView.class);
        builder.registerCell("component-iconTwoText", IconTwoTextCell.class, IconTwoTextView.class);
        builder.registerCell("component-bigIconTwoText", BigIconTwoTxtCell.class, BigIconTwoTxtView.class);
        builder.registerCell("component-moreService", MoreServiceCell.class, MoreServiceView.class);
        builder.registerCell("component-lifeHeader", LifeCardHeaderCell.class, LifeCardHeaderView.class);
        builder.registerCell("component-banarShow", BannerCardCell.class, BanarShowView.class);
        builder.registerCell("component-ratioImage", RatioImageCell.class, RatioImageView.class);
        builder.registerCell("component-mineCard", ImageCardCell.class, com.pingan.cs.widget.CardView.class);
        builder.registerCell("component-headerNfcBanar", MainHeaderCardCell.class, MainHeaderBanarView.class);
        builder.registerCell("component-iconText", SingleImageCell.class, SingleImageView.class);

        engine = builder.build();
        // Tap handling for the cells goes through CardServiceProvider.
        engine.addSimpleClickSupport(new CardServiceProvider());//注册服务
        engine.enableAutoLoadMore(true);
        engine.bindView(mainRecyclerView);
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards each scroll to the engine so it can decide whether to load more. This
                // works with enableAutoLoadMore above and the preload number set below.
                engine.onScrolled(); //预加载
            }
        });
        // Async card loads are dispatched by the card's load key. "getBannerShow" is loaded only
        // when isNfc is set, else finished at once. "getRecommend" matches but loads nothing.
        engine.addCardLoadSupport(new com.tmall.wireless.tangram.support.async.CardLoadSupport(new com.tmall.wireless.tangram.support.async.AsyncLoader() {
            @Override
            public void loadData(Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) {
                String key = card.load;
                LogUtils.d(TAG, "异步加载card.load=" + key);
                if (key.equals("getHouseInfo")) {
                    getHouseInfo(card, asyncCallback);
                } else if (key.equals("getBannerShow")) {
                    if (isNfc) {
                        getBanner(card, asyncCallback);
                    } else {
                        asyncCallback.finish();
                    }
                } else if (key.equals("getBannerNfc")) {
                    // The NFC banner card loads whatever isNfc says; getBannerNfc itself decides
                    // what to apply.
                    getBannerNfc(card, asyncCallback);
                } else if (key.equals("getRecommend")) {
                }
            }
        }));

        // Sets zero fixed offsets on all four sides and a preload number of 30 for the engine.
        engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        engine.setPreLoadNumber(30);

        OneCardManager.getInstance().setNfcStateListener(new OneCardManager.NfcStateListener() {
            @Override
            public void onNfcStateChanged(boolean isOpen, int simCardCount, String nfcSvrCode) {
                // Turns the red marker on and reloads the NFC banner card each time isNfc holds,
                // NFC is open and there is at least one SIM card. In any other state it turns the
                // marker off and reloads only when the marker was on, so repeated off states cost
                // nothing.
                if (isNfc && isOpen && simCardCount > 0) {
                    nfcRedShow = true;
                    doLoadCardById(CARD_BANNER_NFC);
                } else if (nfcRedShow) {
                    nfcRedShow = false;
                    doLoadCardById(CARD_BANNER_NFC);
                }
            }
        });

        loginStateListener = new LoginStateListener() {
            @Override
            public void onUserLogin() {
                // On login the card service is authorised first. The user info refresh is posted
                // 400 ms later on tvSearch's message queue.
                OneCardManager.getInstance().authorization();
                tvSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().refreshUserInfo();
                    }
                }, 400);
            }

            @Override
            public void onUserLogout() {
                // On logout the saved card data is cleared. A visible red marker is then hidden by
                // reloading the NFC banner card with nfcRedShow false.
                OneCardManager.getInstance().clearSaveData(getContext());
                if (nfcRedShow) {
                    nfcRedShow = false;
                    doLoadCardById(CARD_BANNER_NFC);
                }
            }
        };
        // The login listener is added here and removed in onDestroyView.
        OneCardManager.getInstance().setNfcCardEnabled(true);
        UserManager.getInstance().addLoginStateListener(loginStateListener);

        // Runs last, so the engine, the loader and the listeners all exist before the first card
        // load starts.
        loadData();
    }

    /**
     * Loads banners for the current city code into the NFC header cell with id cardBannerShowNfc.
     * With isNfc, only the cell's red marker is synced to nfcRedShow. Without it, the banner list
     * is replaced when isEquals finds a difference. The callback finishes and the refresh spinner
     * stops on success and on error alike.
     */
    private void getBannerNfc(final Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) {
        card.id = "cardBannerShowNfc";
        Disposable disposable = HomeService.fetchBanners(StatusBarUtils.getCityCode(getContext()))
                .subscribe(new Consumer<List<BannerBean>>() {
                    @Override
                    public void accept(List<BannerBean> bannerBeans) throws Exception {
                        handleBanners(bannerBeans);
                    }

                    public void handleBanners(List<BannerBean> bannerBeans) throws Exception {
                        srl.setRefreshing(false);
                        // Without NFC, the first success while isLoadBanner is false only sets the
                        // flag. For example, with isNfc false and isLoadBanner false, the flag
                        // becomes true, the card finishes, and the fetched banners are not applied
                        // until the next load.
                        if (isNfc || isLoadBanner) {
                            if (isNfc) {
                                com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShowNfc");
                                if (cell != null && bannerBeans != null && cell instanceof MainHeaderCardCell) {
                                    MainHeaderCardCell bannerCardCell = (MainHeaderCardCell) cell;
                                    // engine.update runs only when the marker state actually
                                    // changes, so the cell is not rebound on every load.
                                    if (bannerCardCell.redVisible != nfcRedShow) {
                                        bannerCardCell.redVisible = nfcRedShow;
                                        engine.update(bannerCardCell);
                                    }
                                }
                            } else {
                                com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShowNfc");
                                if (cell != null && bannerBeans != null && cell instanceof MainHeaderCardCell) {
                                    MainHeaderCardCell bannerCardCell = (MainHeaderCardCell) cell;
                                    setHeadView(bannerCardCell.getView());
                                    if (!isEquals(bannerCardCell.banners, bannerBeans)) {
                                        bannerCardCell.banners = bannerBeans;
                                        // The marker state is copied along with new banners, so
                                        // one update carries both.
                                        bannerCardCell.redVisible = nfcRedShow;
                                        engine.update(bannerCardCell);
                                    }
                                }
                            }
                            asyncCallback.finish();
                        } else {
                            isLoadBanner = true;
                            asyncCallback.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error counts as the first load having happened. With NFC the red
                        // marker is still pushed into the cell.
                        isLoadBanner = true;
                        if (isNfc) {
                            com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShowNfc");
                            if (cell != null && cell instanceof MainHeaderCardCell) {
                                MainHeaderCardCell bannerCardCell = (MainHeaderCardCell) cell;
                                bannerCardCell.redVisible = nfcRedShow;
                                engine.update(bannerCardCell);
                            }
                        } else {
                            // Without NFC the list cached under "bannar_save" is shown instead,
                            // but only if it has entries and differs from the cell's current
                            // banners.
                            List<BannerBean> bannerBeans = KeyValueStore.getList("bannar_save", BannerBean.class);
                            if (bannerBeans != null && bannerBeans.size() > 0) {

                                com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShowNfc");
                                if (cell != null && cell instanceof MainHeaderCardCell) {
                                    MainHeaderCardCell bannerCardCell = (MainHeaderCardCell) cell;
                                    setHeadView(bannerCardCell.getView());
                                    if (!isEquals(bannerCardCell.banners, bannerBeans)) {
                                        bannerCardCell.banners = bannerBeans;
                                        bannerCardCell.redVisible = nfcRedShow;
                                        engine.update(bannerCardCell);
                                    }
                                }
                            }
                        }
                        asyncCallback.finish();
                        srl.setRefreshing(false);
                        Log.d(TAG, "accept: " + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Fetches recommendations and turns each item into component JSON, then replaces the cells of
     * the card it is given. Items whose url is null are skipped.
     */
    private void getRecommend(final Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) {
        card.id = "cardRecommend";
        Disposable disposable = HomeService.fetchRecommend().subscribe(new Consumer<List<RecommendBean>>() {
            @Override
            public void accept(List<RecommendBean> recommendBeen) throws Exception {
                handleRecommend(recommendBeen);
            }

            public void handleRecommend(List<RecommendBean> recommendBeen) throws Exception {
                srl.setRefreshing(false);
                JSONArray arrayRecommend = new JSONArray();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (recommendBeen != null && recommendBeen.size() > 0) {
                    for (int i = 0; i < recommendBeen.size(); i++) {
                        RecommendBean recommendBean = recommendBeen.get(i);
                        if (recommendBean.url != null) {
                            // Each url field holds a JSON-encoded RecommendBean. It is parsed,
                            // serialised back with JsonUtils, and turned into an org.json object,
                            // because engine.parseComponent takes a JSONArray.
                            RecommendBean recommenseBeanItem = JsonUtils.fromJson(recommendBean.url, RecommendBean.class);
                            ComponentItem componentItem = new ComponentItem();
                            componentItem.data = recommenseBeanItem;
                            String str = JsonUtils.toJson(recommenseBeanItem);
                            JSONObject componentItemJson = new JSONObject(str);
                            arrayRecommend.put(componentItemJson);
                        }
                    }
                    // Runs only when the list has entries; a null or empty list replaces no cells.
                    replaceCardCellsByItemsWithCache(card, arrayRecommend, asyncCallback, null);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the spinner stops and the failure is only logged.
                srl.setRefreshing(false);
                Log.d(TAG, "accept: " + throwable.getMessage());
            }
        });
        disposables.add(disposable);
    }

    /**
     * Follows the same flow as getBannerNfc for the plain banner cell with id cardBannerShow, a
     * BannerCardCell. With isNfc, the first success only sets isLoadBanner and finishes. Later
     * successes replace the banners when isEquals reports a difference. On error the cached
     * "bannar_save" list is used if it has entries.
     */
    private void getBanner(final Card card, final com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) {
        card.id = "cardBannerShow";
        Disposable disposable = HomeService.fetchBanners(StatusBarUtils.getCityCode(getContext()))
                .subscribe(new Consumer<List<BannerBean>>() {
                    @Override
                    public void accept(List<BannerBean> bannerBeans) throws Exception {

                        handleBanners(bannerBeans);
                    }

                    public void handleBanners(List<BannerBean> bannerBeans) throws Exception {
                        srl.setRefreshing(false);
                        // With isNfc true and isLoadBanner false, the response is dropped and the
                        // flag set, so the next reload applies banners.
                        if (isNfc && !isLoadBanner) {
                            isLoadBanner = true;
                            asyncCallback.finish();
                            return;
                        }
                        com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShow");
                        if (cell != null && bannerBeans != null && cell instanceof BannerCardCell) {
                            BannerCardCell bannerCardCell = (BannerCardCell) cell;
                            if (!isEquals(bannerCardCell.banners, bannerBeans)) {
                                bannerCardCell.banners = bannerBeans;
                                engine.update(bannerCardCell);
                            }
                        }
                        asyncCallback.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isLoadBanner = true;
                        List<BannerBean> bannerBeans = KeyValueStore.getList("bannar_save", BannerBean.class);
                        if (bannerBeans != null && bannerBeans.size() > 0) {

                            com.tmall.wireless.tangram.structure.BaseCell cell = engine.findCellById("cardBannerShow");
                            if (cell != null && cell instanceof BannerCardCell) {
                                BannerCardCell bannerCardCell = (BannerCardCell) cell;
                                if (!isEquals(bannerCardCell.banners, bannerBeans)) {
                                    bannerCardCell.banners = bannerBeans;
                                    engine.update(bannerCardCell);
                                }
                            }
                        }
                        asyncCallback.finish();
                        srl.setRefreshing(false);
                        Log.d(TAG, "accept: " + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    private void getHouseInfo(Card card, com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) {
        // Only stamps the card id, so CARD_HOUSE_SECURITY lookups find this card.
        card.id = "cardHouseSecurity";
    }

    /**
     * Replaces the card's cells with one cell built from a single data object, with no extra cell
     * map.
     */
    private void replaceCardCells(Card card, Object data, com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback) throws JSONException {
        replaceCardCellsWithCache(card, data, asyncCallback, null);
    }

    private void replaceCardCellsWithCache(Card card, Object data, com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback, LinkedHashMap<String, com.tmall.wireless.tangram.structure.BaseCell> cell) throws JSONException {
        // Serialises data with JsonUtils and wraps the one resulting object in a one-element
        // array, since parseComponent takes an array.
        String bannerShowStr = JsonUtils.toJson(data);
        JSONArray arrayData = new JSONArray();
        JSONObject showObject = new JSONObject(bannerShowStr);
        arrayData.put(showObject);
        replaceCardCellsByItemsWithCache(card, arrayData, asyncCallback, cell);
    }

    /**
     * Parses arrayData into cells with the engine and swaps them into card, then finishes the
     * callback if one was given. cacheData collects cells keyed by stringType: the given cells
     * first, then the card's current cells, then the new ones. A later cell with the same type
     * overwrites the earlier entry.
     */
    private void replaceCardCellsByItemsWithCache(Card card, JSONArray arrayData, com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback asyncCallback, LinkedHashMap<String, com.tmall.wireless.tangram.structure.BaseCell> cell) throws JSONException {
        LinkedHashMap<String, com.tmall.wireless.tangram.structure.BaseCell> cacheData = new LinkedHashMap<>();
        if (cell != null) {
            for (com.tmall.wireless.tangram.structure.BaseCell item : cell.values()) {
                cacheData.put(item.stringType, item);
            }
        }
        for (com.tmall.wireless.tangram.structure.BaseCell item : card.getCells()) {
            cacheData.put(item.stringType, item);
        }
        List<com.tmall.wireless.tangram.structure.BaseCell> newCells = engine.parseComponent(arrayData);
        for (com.tmall.wireless.tangram.structure.BaseCell item : newCells) {
            cacheData.put(item.stringType, item);
        }
        engine.replaceCells(card, newCells);
        if (asyncCallback != null) {
            asyncCallback.finish();
        }
    }

    /**
     * Shows a page at once from the cached config. When the cache is empty or "{}", it uses the
     * bundled asset instead. It then fetches the network config 200 ms later through getNetJson. A
     * malformed array is logged and sets no data in this step.
     */
    private void loadData() {
        try {
            String configContent = KeyValueStore.getAsString("pasc.smt.homepage.base");
            if (TextUtils.isEmpty(configContent) || configContent.equals("{}")) {
                configContent = AppUtils.readAssetFile(getActivity(), "configSystem/pasc.smt.homepage.base.json");
            }
            JSONArray local = new JSONArray(configContent);
            engine.setData(local);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posting on tvLocation runs the fetch on the main thread 200 ms after the local page is
        // set.
        tvLocation.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNetJson();
            }
        }, 200);
    }

    /**
     * Undoes each registration made in onViewCreated and initTangram: Rx subscriptions, the login
     * listener, the engine, the network listener, the broadcast receiver, EventBus and the weather
     * view model. super runs last, after these no longer touch the views.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        UserManager.getInstance().removeLoginStateListener(loginStateListener);
        if (engine != null) {
            engine.destroy();
        }
        NetworkStateMonitor.getInstance().removeListener(onNetworkChangeListener);
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        if (weatherViewModel != null) {
            weatherViewModel.release();
            weatherViewModel = null;
        }
        super.onDestroyView();
    }


    /**
     * Returns 0 when the engine or its adapter does not exist yet, which lets the scroll handler
     * bail out early.
     */
    private int getItemCount() {
        if (engine != null) {
            com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter adapter = engine.getGroupBasicAdapter();
            if (adapter != null) {
                return adapter.getItemCount();
            }
        }
        return 0;
    }


    /**
     * Adds two scroll observers. A plain listener tracks anyDoorIsShow, and an Rx scroll stream
     * drives the toolbar alpha through setToolbarState.
     */
    private void setupMainView() {
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("onScrolled", "newStateonScrolled = " + newState);
                // canScrollVertically(-1) is false only when the list cannot move further up,
                // which means it is at its top.
                boolean scrollTop = !mainRecyclerView.canScrollVertically(-1);
                if (scrollTop) {
                    anyDoorIsShow = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("onScrolled", "dx = " + dx + "==  dy =" + dy);
                // Only a downward scroll (dy > 0) clears the flag; upward scrolls leave it alone.
                if (dy > 0 && anyDoorIsShow) {
                    anyDoorIsShow = false;
                }

            }
        });

        Disposable disposable = com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView.scrollEvents(mainRecyclerView)
                .subscribe(new Consumer<com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent>() {
            @Override
            public void accept(com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent recyclerViewScrollEvent) throws Exception {
                handleScroll(recyclerViewScrollEvent);
            }

            public void handleScroll(com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent recyclerViewScrollEvent) {
                LogUtils.d(TAG, "recyclerViewScrollEvent");

                // There is nothing to fade while the adapter is empty or no item is laid out.
                if (getItemCount() <= 0) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mainRecyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (firstVisible == RecyclerView.NO_POSITION) {
                    return;
                }

                // While item 0 is visible, the alpha follows its bottom edge. Once item 0 leaves
                // the screen, the toolbar is set fully opaque.
                boolean hasBanner = (firstVisible == 0);
                if (hasBanner) {
                    View firstView = layoutManager.findViewByPosition(firstVisible);
                    int toolbarHeight = toolbar.getHeight();
                    LogUtils.d(TAG, "toolbarHeight=" + toolbarHeight);
                    LogUtils.d(TAG, "statusBarHeight=" + statusBarHeight);

                    // Used only as a guard: half the screen width, which is non-zero on any real
                    // display.
                    int firstViewHeight = getResources().getDisplayMetrics().widthPixels / 2;
                    LogUtils.d(TAG, "firstViewHeight=" + firstViewHeight);
                    mainRecyclerView.findContainingViewHolder(firstView);
                    // maxBannerOffset is measured once, on the first event where the toolbar has a
                    // height and the status bar height is known. For example, a bottom of 700 with
                    // a toolbar of 150 and a status bar of 60 gives 490.
                    if (maxBannerOffset == 0 && firstViewHeight != 0 && statusBarHeight != 0 && toolbarHeight > 0) {
                        maxBannerOffset = firstView.getBottom() - toolbarHeight - statusBarHeight;
                    }
                    Log.e("firstView", firstView.getBottom() + "===");
                    if (maxBannerOffset != 0) {
                        int calculateAlpha = 255;
                        if (firstView.getBottom() > (statusBarHeight + toolbarHeight)) {
                            // maxBannerOffset is a double, so the division keeps its fraction.
                            // With max 490, toolbar 150 and status bar 60, a bottom of 455 gives
                            // (455 - 210) / 490 = 0.5, and alpha = (int) 127.5 = 127. A bottom of
                            // 700 gives 0. A larger bottom gives a negative value, which
                            // setToolbarState clamps to 0.
                            calculateAlpha = (int) ((1 - (firstView.getBottom() - toolbarHeight - statusBarHeight) / (maxBannerOffset)) * 255);
                        } else {
                            calculateAlpha = 255;
                        }
                        setToolbarState(calculateAlpha);
                    } else {
                        // Before the offset can be measured, no alpha is applied; only the
                        // first-draw flag is cleared.
                        if (isFirstDraw) {
                            isFirstDraw = false;
                        }
                    }
                } else {
                    setToolbarState(255);
                }
            }

        });

        disposables.add(disposable);
    }


    private void setHeadView(View view) {
    }

    /**
     * Releases the previous view model before creating one bound to the given layout. Repeated
     * calls from view creation, onStart and reconnect therefore keep at most one alive.
     */
    private void initWeather(Activity mActivity, View weatherLayout) {
        if (weatherViewModel != null) {
            weatherViewModel.release();
        }
        weatherViewModel = new WeatherViewModel(mActivity, weatherLayout);
    }

    @Override
    public void onClick(View view) {
        // Opening the message center waits for a successful login; LoginHelper decides whether a
        // login is needed first.
        if (view.getId() == R.id.notification) {
            LoginHelper.getInstance().loginIfNeeded(getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    MessageRouter.openMessageCenter();
                }
            });
        }

    }


    /**
     * Reads the whole anydoor asset into one buffer sized by available() and decodes it as UTF-8.
     * Any IOException returns null.
     */
    public String readRecommendJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("pasc.smt.homepage.anydoor.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            return null;
        }
        return json;
    }

    /**
     * 功能区点击事件
     */
    public List<ItemModel> mapper(List<ModuleSection> initialList) {
        // Turns each ModuleSection into an AnyDoorItem, keeping the input order. A section with no
        // service gives a disabled item whose task only shows a toast.
        List<ItemModel> resultList = new ArrayList<>();
        for (final ModuleSection section : initialList) {
            AnyDoorItem item = new AnyDoorItem();
            item.icon = section.icon;
            item.title = section.title;
            item.subTitle = section.subTitle;
            // enabled mirrors whether the section has a service; the pending task checks the same
            // condition again when it runs.
            item.enabled = (section.service != null);
            item.pendingTask = new Runnable() {
                @Override
                public void run() {

                    if (section.service != null) {
                        if (TextUtils.isEmpty(section.service.nativePage)) {
                            if (section.service.h5Info != null) {
                                // "${baseUrl}" in productionUrl is replaced with WebUrls.baseUrl.
                                // For example, "${baseUrl}/a" becomes the base URL followed by
                                // "/a". Without h5Info an empty URL is passed.
                                JumpManager.jump(getContext(), section.title,
                                        section.service.h5Info.productionUrl.replace("${baseUrl}", WebUrls.baseUrl));
                            } else {
                                JumpManager.jump(getContext(), section.title, "");
                            }

                        } else {
                            if (section.service.h5Info != null) {
                                JumpManager.jump(getContext(), section.title,
                                        section.service.h5Info.productionUrl.replace("${baseUrl}", WebUrls.baseUrl));
                            } else {
                                JumpManager.jump(getContext(), section.title, "");
                            }
                        }
                    } else {
                        // Shown when the section has no service to open.
                        Toast.makeText(getContext(), "暂不可在线办理", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            resultList.add(item);
        }
        return resultList;
    }

    /**
     * EventBus delivers this on the main thread. An ExitEvent re-installs the badge count
     * listener, and other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Event event) {
        if (event instanceof ExitEvent) {
            showPushNumber();
        }
    }

    public void setAnyDoorData(PlaceholderModel data) {

    }


    /**
     * Forces a reload. Clearing loaded and loading lets CardLoadSupport.doLoad call the async
     * loader again, even for a card that already loaded. An id with no matching card does nothing,
     * for example CARD_BANNER when the page config has no such card.
     */
    private void doLoadCardById(String cardId) {
        Card card = engine.findCardById(cardId);
        if (card != null) {
            com.tmall.wireless.tangram.support.async.CardLoadSupport cardLoadSupport = engine.getService(com.tmall.wireless.tangram.support.async.CardLoadSupport.class);
            card.loaded = false;
            card.loading = false;
            cardLoadSupport.doLoad(card);
        }
    }

    /**
     * Two nulls are equal, and a single null is not. Same-sized lists are compared index by index
     * on picUrl, picUrlNoNfc and skipUrl, stopping at the first difference. Order therefore
     * matters: [a, b] and [b, a] differ.
     */
    private boolean isEquals(List<BannerBean> first, List<BannerBean> banners) {
        boolean isEq = false;
        if (first == null && banners == null) {
            isEq = true;
        } else if (first == null && banners != null) {
            isEq = false;
        } else if (first != null && banners == null) {
            isEq = false;
        } else {
            int firstSize = first.size();
            int othorSize = banners.size();
            if (firstSize != othorSize) {
                isEq = false;
            } else {
                for (int i = 0; i < firstSize; i++) {
                    BannerBean firstBanner = first.get(i);
                    BannerBean othorBanner = banners.get(i);
                    if (!firstBanner.picUrl.equals(othorBanner.picUrl) || !firstBanner.picUrlNoNfc.equals(othorBanner.picUrlNoNfc) || !firstBanner.skipUrl.equals(othorBanner.skipUrl)) {
                        isEq = false;
                        break;
                    }
                    isEq = true;
                }
            }
        }

        return isEq;
    }
}
