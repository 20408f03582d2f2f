/*
 * Hosts a React Native screen run from a JS bundle file on disk, with NFC foreground dispatch
 * inherited from NfcPendingActivity. onCreate takes the bundle path and module name from the
 * intent or from preferences saved by an earlier launch. If these do not resolve to an existing
 * file, it relaunches the app's launcher activity and finishes. When no user info is cached, an
 * authorization chain follows: initToken gets an appId and initCode, these initialize the
 * open-platform JS SDK, and requestIdCallback drives user authorization and then getUserInfo,
 * whose JSON is pushed to React and cached. A broadcast receiver closes the screen or re-sends
 * cached user info.
 */
package com.pingan.sdklibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.nfc.Tag;
import android.nfc.NfcAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talbevo.tech.sdk.nfc.NfcSdk;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.garneren.lib.openplatform.forthird.OpenPlatformForThird;
import com.garneren.lib.openplatform.forthird.RequestIdCallback;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.rn.communication.CommonPackage;
import com.pingan.sdklibrary.rn.communication.WeChatPackage;
import com.pingan.sdklibrary.rn.model.RequestBeanAuthorization;
import com.pingan.sdklibrary.utils.ApiFactory;
import com.pingan.sdklibrary.utils.FileUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CustomReactActivity extends NfcPendingActivity implements NfcSdk.OnNFCLoader, DefaultHardwareBackBtnHandler {

    /**
     * Kept so that NFC intents and auth results can reach its native modules. It stays null when
     * no bundle was loaded, and onDestroy clears it.
     */
    private CommonPackage mCommonPackage;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private String mJsBundleFile;
    private String mJsModuleName;
    private Activity mContext;
    private Intent mIntent;
    private Bundle mBundle;
    /**
     * Set from the web_url extra only when a bundle loads. The failure paths treat a value
     * beginning with RechargeCommonCardPage as a screen to close, rather than one to tell about
     * the missing user.
     */
    private String startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarLightMode(getWindow());
        Window window = this.getWindow();
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为浅色模式
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        // Must be set before initData, whose preference fallback reads through mContext.
        mContext = this;
        initData();
        // Permission results are not awaited; setup continues whether or not the permissions are
        // granted.
        requestPermissions();
        mReactRootView = new ReactRootView(this);
        try{
            // All three must hold: a non-empty path, a non-empty module name and an existing file.
            // Otherwise the else branch hands over to the launcher activity.
            if (StringUtil.isNotEmpty(mJsBundleFile) && StringUtil.isNotEmpty(mJsModuleName) && FileUtils.isExist(new File(mJsBundleFile))){
                mCommonPackage = new CommonPackage();
                // Developer support is off, so the JS comes only from mJsBundleFile, and the host
                // starts in the RESUMED state.
                mReactInstanceManager = ReactInstanceManager.builder()
                        .setApplication(getApplication())
                        .setJSBundleFile(mJsBundleFile)
                        .addPackage(new MainReactPackage())
                        .addPackage(mCommonPackage)
                        .addPackage(new WeChatPackage())
                        .setUseDeveloperSupport(false)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .build();
                mReactRootView.startReactApplication(mReactInstanceManager, mJsModuleName, null);
                // 加载的视图
                setContentView(mReactRootView);
                //这里读取用户信息
                String json = PreferenceUtils.getPrefString(mContext, "sdk_user_info", "");
                // Saving the path and module name lets a later launch without the bundle extra
                // reuse them through initData's fallback.
                PreferenceUtils.setPrefString(mContext,JsBundleUtils.JS_BUNDEL_FILE_PATH,mJsBundleFile);
                PreferenceUtils.setPrefString(mContext,JsBundleUtils.JS_MODULE_NAME,mJsModuleName);
                startPage = getIntent().getStringExtra("web_url");
                // Authorization starts only when there is no cached sdk_user_info, the wati_flag
                // preference is false, and the start page is non-empty and does not contain
                // RechargeCommonCardPage. For example, an empty cache with web_url HomePage runs
                // initToken, while a missing web_url skips it.
                if ((!StringUtil.isNotEmpty(json)) && !PreferenceUtils.getPrefBoolean(mContext,"wati_flag",false)) {
                    if ((StringUtil.isNotEmpty(startPage) && !startPage.contains("RechargeCommonCardPage"))) {
                        //初始化token(获取授权)
                        initToken();
                    }
                }
            } else {
                // Fallback when no bundle can run: start the package's launch activity in a new
                // task and finish this one.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            LogUtil.doException(e);
        }
        // Registered on both branches and unregistered in onDestroy.
        registerBroadcast();
    }

    /**
     * 初始化js sdk
     */
    private void initJsSDK(String appId, String initCode) {
        OpenPlatformForThird.getInstance()
                .setRequestIdCallback(requestIdCallback)
                .initJsSDK(mContext, appId, initCode, "一卡通");
    }

    /**
     * js sdk模式授权
     */
    private void userAuthForOpenPlatform() {
        // Reads the app_id saved by initToken's success handler; without it, the chain stops here
        // with a toast.
        String prefString = PreferenceUtils.getPrefString(mContext, "app_id", "");
        if (StringUtil.isNotEmpty(prefString)) {
            OpenPlatformForThird.getInstance()
                    .setRequestIdCallback(requestIdCallback)
                    .userAuth(mContext, prefString, "一卡通");
        } else {
            ToastUtil.showShort("授权失败");
        }
    }

    /**
     * The intent bundle wins; otherwise the values saved by an earlier onCreate are used. On a
     * first launch without the extra both values are empty, which sends onCreate to its fallback
     * branch.
     */
    private void initData() {
        mIntent = getIntent();
        mBundle = mIntent.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME);
        if (mBundle != null) {
            mJsBundleFile = mBundle.getString(JsBundleUtils.JS_BUNDEL_FILE_PATH);
            mJsModuleName = mBundle.getString(JsBundleUtils.JS_MODULE_NAME);
        }else {
            mJsBundleFile = PreferenceUtils.getPrefString(mContext,JsBundleUtils.JS_BUNDEL_FILE_PATH,"");
            mJsModuleName = PreferenceUtils.getPrefString(mContext,JsBundleUtils.JS_MODULE_NAME,"");
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMessage) {
        // Nfc init failed
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Tag intents arrive here because the NFC pending intent reopens this activity with
        // SINGLE_TOP. They are forwarded only once the NFC module exists, and cardTouchEvent is
        // then fired with an empty argument.
        if (i != null && mCommonPackage != null && mCommonPackage.mNfcModule != null) {
            mCommonPackage.mNfcModule.setTagInteng(i);
            mCommonPackage.mNfcModule.setNfcTag((Tag) i.getParcelableExtra(NfcAdapter.EXTRA_TAG));
            mCommonPackage.mNfcModule.cardTouchEvent("");
        }
    }

    /**
     * 初始化token(获取授权)
     */
    public void initToken() {
        RequestBeanAuthorization authorization = new RequestBeanAuthorization();
        String requestCode1 = "";
        // The token request carries an empty request code; the body is the signed JSON from
        // GsonUtils.getSignString.
        authorization.setRequestCode(requestCode1);
        String json = GsonUtils.getSignString(authorization);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String auth_url = PreferenceUtils.getPrefString(mContext,"auth_url","");
        String urlTmp = "";
        // The stored auth_url is a prefix joined with no separator added, so it must end with a
        // slash; when it is empty, a built-in default is used.
        if (StringUtil.isNotEmpty(auth_url)){
            urlTmp = auth_url + "smt/initToken";
        } else {
            urlTmp = "http://auth.cityservice.example/cs-app/smt/initToken";
        }
        ApiFactory.getAppApi().initToken(urlTmp, requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>(mContext, false) {
                    @Override
                    public void onSucess(String json) {
                        if (StringUtil.isNotEmpty(json)) {
                            JSONObject jsonObject = GsonUtils.stringToJSONObject(json);
                            String initCode = jsonObject.optString("initCode");
                            String appId = jsonObject.optString("appId");
                            // Both initCode and appId must be present; anything else, including an
                            // empty body, falls through to userAuthFail.
                            if (StringUtil.isNotEmpty(initCode) && StringUtil.isNotEmpty(appId)) {
                                PreferenceUtils.setPrefString(mContext, "app_id", appId);
                                //初始化js sdk
                                initJsSDK(appId, initCode);
                                return;
                            }
                        }
                        userAuthFail();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // A failed token request closes the screen, unlike failures later in the
                        // chain, which go through userAuthFail.
                        ToastUtil.showShort("用户授权失败");
                        finish();
                    }

                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onError() {
                        ToastUtil.showShort("用户授权失败");
                        finish();
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param requestCode 交易凭证，开放平台生成
     */
    public void getUserInfo(String requestCode) {
        RequestBeanAuthorization authorization = new RequestBeanAuthorization();
        authorization.setRequestCode(requestCode);
        String json = GsonUtils.getSignString(authorization);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        String auth_url = PreferenceUtils.getPrefString(mContext,"auth_url","");
        String urlTmp = "";
        if (StringUtil.isNotEmpty(auth_url)){
            // Same prefix rule as in initToken, with the smt/userInfo path.
            urlTmp = auth_url + "smt/userInfo";
        } else {
            urlTmp = "http://auth.cityservice.example/cs-app/smt/userInfo";
        }
        ApiFactory.getAppApi().getUserInfo(urlTmp, requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>(mContext, false) {
                    @Override
                    public void onSucess(String json) {
                        try {
                            if (StringUtil.isNotEmpty(json)) {
                                // The JSON is pushed to React before it is cached. The cached
                                // sdk_user_info makes later launches skip authorization, and the
                                // login broadcast re-sends it. An exception here, for example from
                                // a missing module, is treated as an auth failure.
                                mCommonPackage.mCommonModule.sendUserInfoToRN(json);
                                Log.e("authsdk", "授权获取用户信息成功");
                                PreferenceUtils.setPrefString(mContext, "sdk_user_info", json);
                            } else {
                                userAuthFail();
                            }
                        }catch (Exception e) {
                            LogUtil.doException(e);
                            userAuthFail();
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        userAuthFail();
                    }

                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onError() {
                        userAuthFail();
                    }
                });
    }

    /**
     * Receives the open-platform SDK's events in order: initSuccess after initJsSDK, then
     * getRequestId or authfail after userAuth.
     */
    private RequestIdCallback requestIdCallback = new RequestIdCallback() {
        @Override
        public void getRequestId(String requestId, int expireTime) {
            LogUtil.d("requestId: " + requestId);
            // onDestroy nulls mContext, so a request id that arrives after destruction is not
            // exchanged and goes to userAuthFail.
            if (StringUtil.isNotEmpty(requestId) && mContext != null) {
                getUserInfo(requestId);
            } else {
                userAuthFail();
            }
        }

        @Override
        public void authfail(int errorCode, String errorMsg) {
            // Moved onto the UI thread because this path shows toasts, finishes the activity or
            // sends a broadcast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("authfail code:" + errorCode);
                    if ((StringUtil.isNotEmpty(startPage) && startPage.indexOf("RechargeCommonCardPage") == 0)) {
                        ToastUtil.showShort("用户授权失败");
                        finish();
                    } else {
                        // Code -10003 does not close the screen; it broadcasts the no-login
                        // action, limited to this package through setPackage.
                        if (errorCode == -10003) {
                            Intent intent = new Intent("com.pa.citycard.user.nologin.action");
                            intent.setPackage(mContext.getPackageName());
                            mContext.sendBroadcast(intent);
                        } else {
                            ToastUtil.showShort("用户授权失败");
                            finish();
                        }
                    }

                }
            });
        }

        @Override
        public void initSuccess(int type, String msg) {

            // Only type 0 continues to user authorization; any other type counts as a failure.
            if (type == 0) {
                userAuthForOpenPlatform();
            } else {
                userAuthFail();
            }
        }
    };

    /**
     * 用户授权失败
     */
    private void userAuthFail() {
        try {
            // Pages beginning with RechargeCommonCardPage are closed; others stay open and receive
            // an empty string as the user info. If that push throws, for example because no module
            // is loaded, the screen closes instead.
            if (StringUtil.isNotEmpty(startPage) && startPage.indexOf("RechargeCommonCardPage") == 0) {
                ToastUtil.showShort("用户授权失败");
                finish();
            } else {
                mCommonPackage.mCommonModule.sendUserInfoToRN("");
            }
        }catch (Exception e){
            ToastUtil.showShort("用户授权失败");
            finish();
        }
    }

    @Override
    public PendingIntent getPendingIntent() {
        // SINGLE_TOP delivers tag intents to onNewIntent of the running instance. MUTABLE lets the
        // system add the tag extras, and UPDATE_CURRENT refreshes an existing matching
        // PendingIntent.
        return PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            //生命周期中调用
            mReactInstanceManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            //生命周期中调用
            mReactInstanceManager.onResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // index_url is removed from preferences each time this screen is destroyed.
        PreferenceUtils.clearPrefByKey(mContext,"index_url");
        try{
            if (mReactRootView != null){
                if (mReactInstanceManager != null) {
                    // The root view is detached before the instance manager is destroyed.
                    mReactInstanceManager.detachRootView(mReactRootView);
                }
                mReactRootView = null;
            }
            if (mReactInstanceManager != null) {
                mReactInstanceManager.onDestroy();
                mReactInstanceManager = null;
            }
            if (receiver != null){
                // Unregistered here so that broadcasts stop before mContext is nulled below;
                // exceptions during teardown are only logged.
                unregisterReceiver(receiver);
                receiver = null;
            }
            if (mCommonPackage != null) {
                mCommonPackage = null;
            }
            if (mContext != null){
                mContext = null;
            }
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that React modules which started activities receive them.
        mReactInstanceManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super rather than onBackPressed, which would hand the press straight back to
        // React.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // React sees the back press first and calls invokeDefaultOnBackPressed when JS does
            // not handle it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 请求运行时权限
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission for each name, but no outcome is acted upon.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                        }
                    }
                });
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pa.citycard.close.action");
        filter.addAction("com.pa.citycard.login");
        // Priority affects only ordered broadcasts.
        filter.setPriority(100);
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.pa.citycard.close.action".equals(action)) {
                    // Closes this screen; onDestroy unregisters the receiver before it nulls
                    // mContext.
                    mContext.finish();
                } else if ("com.pa.citycard.login".equals(action)) {
                    // On login, the cached user info is re-sent to React, but only if there is
                    // some and the module is ready.
                    String json = PreferenceUtils.getPrefString(mContext, "sdk_user_info", "");
                    if (StringUtil.isNotEmpty(json)) {
                        if (mCommonPackage != null && mCommonPackage.mCommonModule != null) {
                            mCommonPackage.mCommonModule.sendUserInfoToRN(json);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    };

    /**
     * Restarts the whole chain at initToken, without the cache, flag or page checks that onCreate
     * applies.
     */
    public void userAuth() {
        initToken();
    }
}
