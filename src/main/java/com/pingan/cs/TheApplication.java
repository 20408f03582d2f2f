/*
 * Application entry point that, in the app's main process only, starts a long chain of singleton
 * services and then wires callbacks between them. These services include environment, storage,
 * user, network, push, location, statistics, sharing, routing, images, one-card, key-value store,
 * hybrid web container and open platform. The order matters: AppProxy is configured before
 * initStatistics reads its debug and environment flags, and KeyValueStore is initialized before
 * update() writes to it. After that, an activity lifecycle logger is registered and, on a version
 * upgrade, cached page data is blanked.
 */
package com.pingan.cs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.ImageView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.common.ActivityRecorder;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.business.paservice.init.PaServiceManager;
import com.garneren.business.push.PushManager;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.UserManager;
import com.garneren.business.weather.provider.WeatherManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ProcessUtils;
import com.garneren.lib.certification.TokenProvider;
import com.garneren.lib.gaode.location.GaodeLocation;
import com.garneren.lib.hybrid.HybridInitConfig;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.HybridInitCallback;
import com.garneren.lib.hybrid.callback.OldLogicCallback;
import com.garneren.lib.hybrid.callback.ToolBarCallback;
import com.garneren.lib.hybrid.eh.router.HybridBehaviorService;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.onecard.OneCardRouter;
import com.garneren.lib.onecard.OneCardUtils;
import com.garneren.lib.openplatform.CertificationCallback;
import com.garneren.lib.openplatform.IBizCallback;
import com.garneren.lib.openplatform.InitJSSDKBehavior;
import com.garneren.lib.openplatform.OpenPlatformProvider;
import com.garneren.lib.openplatform.PascOpenPlatform;
import com.garneren.lib.openplatform.UserAuthBehavior;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.router.login.LoginRouter;
import com.garneren.lib.search.db.DatabaseManager;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.ApiCredentials;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.statistics.agent.StatisticsConfig;
import com.garneren.lib.storage.core.StorageManager;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.storage.keyvalue.StorageConfig;
import com.garneren.lib.user.marker.UserMarker;
import com.garneren.lib.workspace.WorkspaceManager;
import com.garneren.module.certification.CertificationManager;
import com.pingan.cs.behavoirs.base.BrowseFileBehavior;
import com.pingan.cs.behavoirs.base.GetUserInfoBehavior;
import com.garneren.lib.hybrid.eh.behavior.PreviewPhotoBehavior;
import com.pingan.cs.behavoirs.base.ShareBehavior;
import com.pingan.cs.urls.ApiUrls;
import com.pingan.cs.util.JumpCallback;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.util.StatusBarUtils;
import com.pingan.cs.web.AccountJsInterface;
import com.pingan.cs.web.UrlInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class TheApplication extends Application {
    /**
     * Set in onCreate before the process check, so it holds a value in every process, not just the
     * main one.
     */
    private static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // LeakCanary is installed in every process, because it runs before the process-name check.
        LeakCanary.install(this);
        applicationContext = getApplicationContext();
        // Any process whose name differs from the package name returns here and skips all the
        // setup below.
        if (!ProcessUtils.getProcessName(this).equals(getPackageName())) {
            return;
        }
        // This must run before initStatistics, which reads isDebug, isBetaEnv and isProductEnv
        // from this same AppProxy instance. The host matches the base URL used in initNetwork.
        AppProxy.getInstance().init(this, false)
                .setStub(false)
                .setEnv(1)
                .setHost("https://service-host.example/api/")
                .setVersionName("1.0.4");
        StorageManager.getInstance().register(this, UserMarker.class);
        //集成User
        UserManager.Installer.install(this, com.garneren.lib.user.manager.UserManager.getInstance());
        //集成工作台
        WorkspaceManager.getInstance().init(this);
        //集成网络
        initNetwork();
        //推送
        initPush();
        //定位
        initLocation();
        //统计
        initStatistics();
        //分享
        initShare();
        //初始化 Push
        initPushService();
        //初始化路由
        initRouter();
        //初始化通用图片加载
        initImageLoader();
        //一卡通
        OneCardUtils.install(this);
        // install is called before getInstance() is used on the next step.
        OneCardUtils.getInstance().init(this);
        // 初始化通用键值对存储
        KeyValueStore.init(this, new StorageConfig());
        initServiceConfig();
        // Page jumps requested through JumpManager are all sent to OneCardRouter.
        JumpManager.getInstance().setCallback(new JumpCallback() {
            @Override
            public void onJump(Activity from, String to) {
                OneCardRouter.openPage(from, to);
            }
        });
        // The token is read from UserManager on each call, so it follows the current login state
        // rather than a value captured at startup.
        CertificationManager.getInstance().setAuthCallback(new TokenProvider() {
            @Override
            public String getToken() {
                return UserManager.getInstance().getToken();
            }
        });
        initHybridAndOpenPlatform();
        //天气
        WeatherManager.getInstance().init(this);
        //全局搜索
        DatabaseManager.getInstance().init(this);
        // Each resumed activity is recorded from here on.
        registerActivityLogger();
        // Runs last, after KeyValueStore.init, because it writes page-cache keys into that store.
        update();
    }

    /**
     * Builds the hybrid container config, which maps JS bridge names to native behaviors plus
     * image, user-agent and theme hooks. It then initializes PascHybrid and sets its toolbar
     * colors, and finally initializes the open platform with a provider that hands out the user
     * token.
     */
    private void initHybridAndOpenPlatform() {
        // 初始化 haybrid
        HybridBehaviorService behaviorService = HybridBehaviorService.getInstance();

        // Each addCustomerBehavior maps a "PASC.app.*" name called from web pages to the native
        // behavior object that handles it.
        HybridInitConfig hybridInitConfig = new HybridInitConfig()
                .addCustomerBehavior("PASC.app.nativeRoute", behaviorService.NativeRouteBehaviorObject())
                .addCustomerBehavior("PASC.app.getUserInfo", new GetUserInfoBehavior())
                .addCustomerBehavior("PASC.app.share", new ShareBehavior())
                .addCustomerBehavior("PASC.app.callPhone", behaviorService.CallPhoneBehaviorObject())
                .addCustomerBehavior("PASC.app.browseFile", new BrowseFileBehavior())
                .addCustomerBehavior("PASC.app.previewImages", new PreviewPhotoBehavior())
                //开放平台JSSDK
                .addCustomerBehavior("PASC.app.initJSSDK", new InitJSSDKBehavior())
                .addCustomerBehavior("PASC.app.userAuth",new UserAuthBehavior())
                .setHybridInitCallback(new HybridInitCallback() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        ImageLoader.getInstance().load(url, imageView);
                    }

                    @Override
                    public void setWebSettings(WebSettings webSettings) {
                        // For example, an original agent "UA" becomes
                        // "UA/openweb=paschybrid/SAMPLECITY_Android,VERSION:1.0.4" once both
                        // suffixes are appended.
                        String originalUserAgent = webSettings.getUserAgentString() + "/openweb=paschybrid/";
                        String mergeUserAgent = originalUserAgent + "SAMPLECITY_Android,VERSION:1.0.4";
                        webSettings.setUserAgent(mergeUserAgent);
                    }

                    @Override
                    public String themeColorString() {
                        // Same colour as the toolbar text and back icon tint set in
                        // toolBarRecycleCallback below.
                        return "#333333";
                    }
                }).setOldLogicCallback(new OldLogicCallback() {
                    @Override
                    public void oldNativeClose(PascWebviewActivity activity) {

                    }

                    // The cast requires the WebView to have been created with an Activity context.
                    // Pages then reach AccountJsInterface under the JS name "paAccountApp".
                    @Override
                    public void oldInterfaceCallback(WebCommonTitleView view, WebView webView) {
                        // add新的对象
                        webView.addJavascriptInterface(new AccountJsInterface((Activity) webView.getContext()), "paAccountApp");
                    }

                    @Override
                    public void oldCollection(WebCommonTitleView webCommonTitleView) {

                    }

                    @Override
                    public boolean oldInterceptCallback(WebView view, String url) {
                        // The result simply mirrors UrlInterceptor.intercept: true when it handled
                        // the URL, false otherwise.
                        if (UrlInterceptor.intercept(view, url)) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void oldActivityResultCallback(WebView webView, int keyCode, int resultCode, Intent data) {

                    }

                    @Override
                    public void onInterceptPageStarted(WebView url, String title) {

                    }
                });

        // Init receives the fully built config; the toolbar callback is attached only after init.
        PascHybrid.getInstance().init(hybridInitConfig);

        PascHybrid.getInstance().setToolBarCallback(new ToolBarCallback() {
            @Override
            public void toolBarRecycleCallback(WebCommonTitleView webCommonTitleView, Context applicationContext, boolean isFrist) {
                // Both the left text and the back-button image are tinted #333333, so the toolbar
                // matches themeColorString.
                webCommonTitleView.setLeftTextColor(Color.parseColor("#333333"));
                //修改返回按钮图片颜色
                webCommonTitleView.getLeftIv().setColorFilter(Color.parseColor("#333333"));
            }
        });

        // 初始化 open platform
        PascOpenPlatform.getInstance().init(new OpenPlatformProvider() {
            // Holds only the latest caller waiting for a token. A second getUserToken call while
            // logged out replaces the first, and the first is then never called back.
            private IBizCallback pendingTokenCallback;
            // Ensures the login listener is registered once for this provider, even if many calls
            // arrive while logged out.
            private boolean loginListenerAdded;

            @Override
            public String getOpenPlatformBaseUrl() {
                return ApiUrls.OPEN_BASE_URL;
            }

            @Override
            public void getUserToken(final IBizCallback callback) {
                // When logged in, the token is returned at once. Otherwise the callback is kept
                // and the login page opens, and the callback fires only after a later login.
                // A single login listener is added, on the first call made while logged out.
                if (UserManager.getInstance().isLogin()) {
                    callback.onLoginSuccess(UserManager.getInstance().getToken());
                } else {
                    // Each logged-out call still stores its callback and reopens the login page,
                    // even when the listener already exists.
                    pendingTokenCallback = callback;
                    if (!loginListenerAdded) {
                        loginListenerAdded = true;
                        UserManager.getInstance().addLoginStateListener(new LoginCallback() {
                            @Override
                            public void onUserLogin() {
                                // The field is cleared before the callback is invoked, so a later
                                // login does not deliver a token to the same caller twice.
                                IBizCallback pending = pendingTokenCallback;
                                pendingTokenCallback = null;
                                if (pending != null) {
                                    pending.onLoginSuccess(UserManager.getInstance().getToken());
                                }
                            }

                            @Override
                            public void onUserLogout() {
                                // The same listener also clears the one-card saved data whenever
                                // the user logs out.
                                OneCardManager.getInstance().clearSaveData(TheApplication.this);
                            }
                        });
                    }
                    Bundle bundle = new Bundle();
                    // The current mobile number is passed to the login page under the key
                    // "lastUserPhoneNum".
                    bundle.putString("lastUserPhoneNum", UserManager.getInstance().getMobileNo());
                    LoginRouter.openLogin(bundle);
                }

            }

            @Override
            public void onOpenPlatformError(int code, String message) {

            }

            @Override
            public int getAppIcon() {
                return 0;
            }

            @Override
            public void openPlatformBehavior(PascWebView webview, List<String> routerParams) {

            }

            @Override
            public int getBackIconColor() {
                return 0;
            }

            @Override
            public int getStyleColor() {
                return 0;
            }

            @Override
            public void getCertification(Context applicationContext, CertificationCallback certificationCallback) {

            }
        });

    }

    /**
     * Adds lifecycle hooks that log resume and pause events under the tag "ActivityTest", and pass
     * every resumed activity to ActivityRecorder.
     */
    private void registerActivityLogger() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.v("ActivityTest", "resumed_activity:" + activity);
                // Recording happens on resume, so ActivityRecorder sees each activity every time
                // it returns to the foreground, not just when it is created.
                ActivityRecorder.record(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.v("ActivityTest", "paused_activity:" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initPush() {
        //初始化推送
        PushDbManager.getInstance().init(this);
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(this, 1, R.color.C_EAF7FF);
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before any of the
     * initialization code there loads classes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initRouter() {
        RouterInitializer.init(this, false);
    }

    private void initNetwork() {
        // The base URL is the same host given to AppProxy, and the headers come from NetHeaders
        // built with false.
        NetManager.init(new NetConfig.Builder(TheApplication.this)
                .baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false))
                .isDebug(false)
                .build());
        //下载管理
        DownLoadManager.getDownInstance().init(this, 3, 5, 0);
    }

    private void initLocation() {
        // The Gaode location client is created with the application context and handed to
        // LbsManager as its location source.
        GaodeLocation gaodeLocation = new GaodeLocation(getApplicationContext());
        LbsManager.getInstance().init(gaodeLocation);
    }

    private void initStatistics() {
        // 4.4 以下版本（非调试）停用统计sdk
        if (Build.VERSION.SDK_INT >= 19 || AppProxy.getInstance().isDebug()) {
            StatisticsManager.getInstance().init(this);
            StatisticsConfig config = new StatisticsConfig();
            config.setAppID("YOUR_STATISTICS_APP_ID");
            config.setDebugMode(AppProxy.getInstance().isDebug());
            if (AppProxy.getInstance().isBetaEnv()) {
                // A beta environment builds a version such as "beta_release_1.0.4", or
                // "beta_debug_1.0.4" in debug. A product environment uses the "product_" prefix
                // instead, and any other environment sends the bare "1.0.4".
                config.setAppVersion((AppProxy.getInstance().isDebug() ? "beta_debug" : "beta_release") + "_" + "1.0.4");
            } else if (AppProxy.getInstance().isProductEnv()) {
                config.setAppVersion((AppProxy.getInstance().isDebug() ? "product_debug" : "product_release") + "_" + "1.0.4");
            } else {
                config.setAppVersion("1.0.4");
            }
            // This repeats the debug-mode value already set above, with the same input.
            config.setDebugMode(AppProxy.getInstance().isDebug());
            StatisticsManager.getInstance().initSdk(config);
        }
    }

    private void initShare() {
        // Share credentials are built from an app id and secret and passed to ShareManager with
        // the application.
        ApiCredentials.ApiCredentialsBuilder buildr = new ApiCredentials.ApiCredentialsBuilder();
        buildr.setAppId("YOUR_QQ_APP_ID").setAppSecret("YOUR_WECHAT_APP_ID");
        ShareManager.getInstance().init(this,buildr.build());
    }

    private void initPushService() {
        // The push service is started after the push database was initialized in initPush.
        PushManager.init(this, false);
    }

    private void initServiceConfig() {
        // Service configuration is loaded from "pasc.pingan.service.json" together with the
        // library UserManager instance.
        PaServiceManager.getInstance().initConfig("pasc.pingan.service.json",
                com.garneren.lib.user.manager.UserManager.getInstance());
    }

    private void update() {
        // The current version code drives the one-time cache clearing below.
        int currentVersion = StatusBarUtils.getVersionCode(this);
        //版本更新，必须清空缓存
        if ((int) SpUtil.getInstance().getValue("lastVersion", 100) < currentVersion) {
            SpUtil.getInstance().putValue("lastVersion", currentVersion);
            KeyValueStore.put("pasc.smt.homepage.base", "");
            KeyValueStore.put("pasc.smt.lifepage", "");
            KeyValueStore.put("pasc.smt.more.server", "");
            KeyValueStore.put("pasc.smt.lobby.online", "");
        }
    }

}
