/*
 * Drives mini-programs that run as React bundles, plus the account sign-in they rely on. It
 * fetches the program list and checks a program's status. It then downloads the program's zip
 * through the system DownloadManager, unpacks it on a worker thread and launches
 * CustomReactActivity with the bundle path. Sign-in is a chain: a token request, SDK init and user
 * auth through RequestIdCallback, then a user-info request whose result is stored in preferences
 * for the order query. Paths, module name and the current model live in fields set by
 * downLoadBundleZip and read later by the download receiver and excuteMiniProgram. The constructor
 * registers the receiver, and onDestroy undoes it.
 */
package com.pingan.sdklibrary.rn.applet;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.openplatform.forthird.OpenPlatformForThird;
import com.garneren.lib.openplatform.forthird.RequestIdCallback;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.net.net.BaseCallModel;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.rn.model.NineGridModel;
import com.pingan.sdklibrary.rn.model.RequestBeanAuthorization;
import com.pingan.sdklibrary.rn.model.RequestBeanMiniProgram;
import com.pingan.sdklibrary.rn.model.RequestBeanMiniProgramUpdate;
import com.pingan.sdklibrary.rn.model.RequestBeanOrder;
import com.pingan.sdklibrary.utils.ApiFactory;
import com.pingan.sdklibrary.utils.FileUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;
import com.pingan.sdklibrary.utils.ZipUtil;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Holds the state of one download or open at a time: a second call overwrites the shared path and
 * id fields before the first finishes.
 */
public class AppletManager {


    // ================自己的机构号======================================

    private String CODE = "YOUR_MERCHANT_CODE";


    //常量======================================
    /**
     * 用户失效广播Action
     */
    private static final String ACTION_CHANGE = "com.pa.citycard.user.invalid.action";
    //登录成功的广播
    private static final String ACTION_LOGIN = "com.pa.citycard.login";
    //关闭详情页的广播
    private static final String ACTION_CLOSE = "com.pa.citycard.close.action";
    //string====================================
    //小程序列表
    private static final String MINI_PROGRAM_LIST_PATH = "http://miniapp.example/app-web/miniprogram/menu";
    //小程序状态及更新信息
    private static final String MINI_PROGRAM_UPDATE = "http://miniapp.example/app-web/miniprogram/programInfoWithStatus";
    //初始化token
    private static final String TOKEN_INIT = "http://account.example/cs-app/smt/initToken";
    //获取用户信息
    private static final String USER_INFO = "http://account.example/cs-app/smt/userInfo";
    //查询订单列表
    private static final String QUERY_ORDER_LIST = "http://account.example/cs-app/order/myOrderList";
    // ================Shared======================================
    private static final String SP_INDEX_URL = "index_url";
    /**
     * Preference keys; the URL bases stored under the auth and platform keys replace the fixed
     * endpoints when non-empty.
     */
    private static final String SP_AUTH_URL = "auth_url";
    private static final String SP_PLATFORM_URL = "platform_url";
    private static final String SP_WATLK_FLAG = "wati_flag";
    private static final String SP_APP_ID = "app_id";
    /**
     * Holds the raw user-info response written by getUserInfo and read back by getUnfinishOrder.
     */
    private static final String SP_SDK_USER_INFO = "sdk_user_info";


    /**
     * Id returned by the latest enqueue; a completion broadcast for any other id is ignored, so
     * only the newest download is unpacked.
     */
    private long mDownloadId;
    private Context mActivity;
    /**
     * Path relative to the app's external Downloads folder, handed to DownloadManager as the
     * destination.
     */
    private String mZipPath;
    private String mZipFolderPath;//downLoad 目录
    private String mWorkFolderPath;//解压workFolder   目录
    /**
     * Folder the zip is unpacked into, for example work/p12_v3 for program code 12 at version 3.
     */
    private String mUncompressFolderPath;//解压后目录
    private String mJsBundleFullPath;//在workFolderPath下面的jsBundle文件路径
    private String mZipFullPath;
    private String mModuleName;
    /**
     * Called directly by the flows below, so it must be set before any of them starts.
     */
    private AppletCallBack mAppletCallBack;
    private AppletModel mAppletModel;
    /**
     * Replaced by each list fetch that returns at least one row; otherwise it keeps its earlier
     * contents.
     */
    public List<AppletModel> mAppletList = new ArrayList<>();
    /**
     * Observers are kept in fields only so onDestroy can dispose any that are still running.
     */
    private BaseObserver<String> initTokenObserver;
    private Observable<BaseCallModel<NineGridModel>> observableList;
    private BaseObserver<NineGridModel> miniProgramListObserver;
    private BaseObserver<AppletModel> miniProgramStatusOberver;
    private BaseObserver<String> userObserver;
    private BaseObserver<String> orderListObserver;

    public interface AppletCallBack {

        /**
         * Fired only when no usable bundle exists locally and a download is about to be queued.
         */
        void downloadAppletStart();

        /**
         * False when the download URL is empty, the finished file has no bytes, or unpacking
         * fails. True as soon as a non-empty file arrives, before unpacking starts.
         */
        void downloadAppletComplete(boolean downLoadSuccess, String msg);

        /**
         * True only after user info has been stored; false from any failing step of the sign-in
         * chain.
         */
        void authorizationResult(boolean isAuthorizationSuccess);

        /**
         * False with a message when the status is disable or missing, or the request fails. True
         * just before the bundle is fetched or reused.
         */
        void queryAppletStatus(boolean isOnline, String msg);

        /**
         * The count is 0 whenever isSuccess is false.
         */
        void queryUnfinishOrder(boolean isSuccess, int totalCount, String msg);

    }


    public AppletCallBack getmAppletCallBack() {
        return mAppletCallBack;
    }

    public void setmAppletCallBack(AppletCallBack mAppletCallBack) {
        this.mAppletCallBack = mAppletCallBack;
    }

    /**
     * Registers the download receiver but sets no callback, so call setmAppletCallBack before
     * starting any flow.
     */
    public AppletManager(Context activity) {
        mActivity = activity;
        registerDownloadBroadcast();
    }

    public AppletManager(Context activity, String platformUrl, String authUrl, AppletCallBack appletCallBack) {
        this.mActivity = activity;
        this.mAppletCallBack = appletCallBack;
        // Empty arguments leave any base stored earlier in place rather than clearing it.
        if (StringUtil.isNotEmpty(platformUrl)) {
            PreferenceUtils.setPrefString(mActivity, SP_PLATFORM_URL, platformUrl);
        }
        if (StringUtil.isNotEmpty(authUrl)) {
            PreferenceUtils.setPrefString(mActivity, SP_AUTH_URL, authUrl);
        }
        registerDownloadBroadcast();
    }

    /**
     * True when the device has an NFC adapter at all, whether or not it is switched on.
     */
    public boolean isNfcPhone() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mActivity);
        if (adapter == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when a finished download should launch the program, false when it should only be
     * downloaded and unpacked.
     */
    private boolean openMiniProgram = true;
    private void registerDownloadBroadcast() {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mFilter.setPriority(100);
        // The overload that takes receiver flags exists from API 33. Exporting lets the system
        // download service deliver its completion broadcast.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(receiver, mFilter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, mFilter);
        }
    }

    public void unRegisterDownloadBroadcast() {
        // Nulling both fields makes a second call do nothing; afterwards any method that reads
        // mActivity has no context.
        if (receiver != null && mActivity != null) {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
            mActivity = null;
        }
    }

    /**
     * Bound to the main looper so the activity launch runs on the UI thread. The message contents
     * are ignored, and the flag is read when the message is handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(openMiniProgram){
                excuteMiniProgram();
            }

        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The completion broadcast carries the finished download's id; it is compared with
                // the one saved by enqueue.
                if (downloadID == mDownloadId) {
                    File downLoadFile = new File(mZipFullPath);
                    // File.length gives 0 for a missing file as well, so an absent or empty zip
                    // both count as a failed download.
                    long length = downLoadFile.length();
                    if (length <= 0) {
                        mAppletCallBack.downloadAppletComplete(false, "下载失败");
                        return;
                    }
                    mAppletCallBack.downloadAppletComplete(true, "下载成功");
                    // The bundle path and module name are stored before unpacking, so they point
                    // at the folder the zip is about to fill.
                    PreferenceUtils.setPrefString(mActivity, JsBundleUtils.JS_BUNDEL_FILE_PATH, mJsBundleFullPath);
                    PreferenceUtils.setPrefString(mActivity, JsBundleUtils.JS_MODULE_NAME, mModuleName);
                    // Unpacking runs off the main thread; its outcome goes back through handler,
                    // so callbacks and the launch run on the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                //解压zip========================
                                ZipUtil.unZipFiles(mZipFullPath, mUncompressFolderPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A damaged archive opens nothing; the failure is told on the main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAppletCallBack.downloadAppletComplete(false, "解压失败");
                                    }
                                });
                                return;
                            }
                            // Sent only when unpacking succeeded; the handler then launches if
                            // openMiniProgram is set.
                            handler.sendEmptyMessage(0);
                        }
                    }.start();

                }
            }
            else if (ACTION_CHANGE.equals(action)) {
            }
        }
    };

    /**
     * 获取小程序数据
     */

    public void getMiniProgramData(boolean isShowDialog,final RequestResultCallback resultCallback) {

        // Requests page 1 with up to 100 rows for this merchant code, as JSON with a signature
        // added by GsonUtils.
        RequestBeanMiniProgram requestBeanMiniProgram = new RequestBeanMiniProgram();
        requestBeanMiniProgram.setMerchantCode(CODE);
        requestBeanMiniProgram.setPage("1");
        requestBeanMiniProgram.setRows(100);
        String jsonSignData = GsonUtils.getSignString(requestBeanMiniProgram);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSignData);
        String platformUrl = PreferenceUtils.getPrefString(mActivity, SP_PLATFORM_URL, "");
        String url;
        // The suffix is appended directly, so a stored base must end with a separator, e.g. a base
        // ending in app-web/ gives app-web/miniprogram/menu.
        if (StringUtil.isNotEmpty(platformUrl)) {
            url = platformUrl + "miniprogram/menu";
        } else {
            url = MINI_PROGRAM_LIST_PATH;
        }
        Observable observable = ApiFactory.getAppApi().queryMiniProgramMenuData(url, requestBody);
        miniProgramListObserver = new BaseObserver<NineGridModel>(mActivity,isShowDialog) {
            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onSucess(NineGridModel nineGridModel) {
                List<AppletModel> miniProgramList = nineGridModel.getRows();
                // An empty or missing row list leaves mAppletList unchanged, but the caller still
                // receives the model.
                if (miniProgramList != null && miniProgramList.size() > 0) {
                    mAppletList.clear();
                    mAppletList.addAll(miniProgramList);
                }
                resultCallback.resultCallback(nineGridModel);

            }

            // Failures are swallowed here, so resultCallback is not called when the request fails.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onError() {

            }

        };
        // RxSchedulers.compose sets the threads the request and its callbacks run on; subscribing
        // starts the request.
        observable.compose(RxSchedulers.compose()).subscribe(miniProgramListObserver);
    }

    public interface RequestResultCallback{
        /**
         * The type parameter is inferred at each call site; getMiniProgramData passes the
         * NineGridModel it received.
         */
        public <T> void resultCallback(T data);
    }

    /**
     * Runs the same status check and fetch as opening, but with the flag cleared nothing is
     * launched afterwards.
     */
    public void downloadMiniProgram(AppletModel appletModel) {
        openMiniProgram = false;
        judgeMiniProgramUpdate(appletModel);
    }

    public void openMiniProgram(AppletModel appletModel) {
        openMiniProgram = true;
        String indexPageUri = appletModel.getIndexPageUri();
        // An empty string is written when there is no index URI, so a value left from an earlier
        // program does not carry over.
        if (StringUtil.isNotEmpty(indexPageUri)) {
            PreferenceUtils.setPrefString(mActivity, SP_INDEX_URL, indexPageUri);
        } else {
            PreferenceUtils.setPrefString(mActivity, SP_INDEX_URL, "");
        }
        judgeMiniProgramUpdate(appletModel);
    }


    /**
     * 判断小程序更新传入型
     */
    private void judgeMiniProgramUpdate(final AppletModel appletModel) {
        RequestBeanMiniProgramUpdate requestBeanMiniProgramUpdate = new RequestBeanMiniProgramUpdate();
        requestBeanMiniProgramUpdate.setMerchantCode(CODE);
        // Only the merchant and program codes are sent; the reply holds the current status,
        // version and download URL.
        requestBeanMiniProgramUpdate.setProgramCode(appletModel.getProgramCode());
        String jsonSignData = GsonUtils.getSignString(requestBeanMiniProgramUpdate);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSignData);
        String platformUrl = PreferenceUtils.getPrefString(mActivity, SP_PLATFORM_URL, "");
        String url;
        if (StringUtil.isNotEmpty(platformUrl)) {
            url = platformUrl + "miniprogram/programInfoWithStatus";
        } else {
            url = MINI_PROGRAM_UPDATE;
        }
        Observable observable = ApiFactory.getAppApi().queryMiniProgramUpdate(url, requestBody);
        miniProgramStatusOberver = new BaseObserver<AppletModel>(mActivity,false) {

            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onSucess(AppletModel programUpdate) {

                if (programUpdate != null &&!StringUtil.isEmpty(programUpdate.getStatus())) {
                    String status = programUpdate.getStatus();
                    // Only the exact status disable counts as offline; any other non-empty status
                    // is treated as available.
                    if (status.equals("disable")) {
                        mAppletCallBack.queryAppletStatus(false, "小程序已下架");
                    } else {
                        mAppletCallBack.queryAppletStatus(true, "");
                        // The status reply's model replaces the caller's, so the caller's index
                        // URI is copied onto it before downloading.
                        programUpdate.setIndexPageUri(appletModel.getIndexPageUri());
                        downLoadBundleZip(programUpdate);
                    }
                } else {
                    mAppletCallBack.queryAppletStatus(false, "获取小程序信息失败");
                }
            }

            @Override
            public void onFail(String msg) {
                mAppletCallBack.queryAppletStatus(false, msg);
            }

            @Override
            public void onError() {
                mAppletCallBack.queryAppletStatus(false, "获取小程序信息失败");
            }

        };
        observable.compose(RxSchedulers.compose()).subscribe(miniProgramStatusOberver);
    }

    /**
     * Keeps a most-recent-first history with one entry per program code, e.g. [A, B, C] after
     * saving B becomes [B, A, C].
     */
    private void saveUseRecord(AppletModel appletModel) {
        List<AppletModel> usedMiniProgramList = PreferenceUtils.getPrefList(mActivity, "used_mini_program");
        if (usedMiniProgramList == null) {
            usedMiniProgramList = new ArrayList<>();
        }
        int length = usedMiniProgramList.size();
        if (length > 0) {
            // Walks backwards so removing an entry does not shift the indices still to be visited.
            for (int i = length - 1; i >= 0; i--) {
                AppletModel appletModelSave = usedMiniProgramList.get(i);
                String programCode = appletModelSave.getProgramCode();
                if (programCode.equals(appletModel.getProgramCode())) {
                    usedMiniProgramList.remove(i);
                }
            }
        }
        usedMiniProgramList.add(0, appletModel);
        PreferenceUtils.setPrefList(mActivity, "used_mini_program", usedMiniProgramList);
    }


    /**
     * @param appletModel 下载小程序
     */
    private void downLoadBundleZip(final AppletModel appletModel) {

        mAppletModel = appletModel;
        String programCode = appletModel.getProgramCode();
        // The version is part of the name, so a new version gets its own zip and folder and the
        // old bundle is not reused.
        String zipFileName = "p" + programCode + "_v" + appletModel.getVersionCode();
        String zipFileNameSuffix = zipFileName + ".zip";
        // The program code doubles as the React module name handed to the activity.
        mModuleName = programCode;
        mWorkFolderPath = FileUtils.getDestinationInExternalFilesDir(mActivity, "work");
        mZipFolderPath = FileUtils.getDestinationInExternalFilesDir(mActivity, "zip");
        File workFolder = new File(mWorkFolderPath);
        if (!workFolder.exists()) {
            workFolder.mkdirs();
        }
        File zipFolder = new File(mZipFolderPath);
        if (!zipFolder.exists()) {
            zipFolder.mkdirs();
        }
        mUncompressFolderPath = mWorkFolderPath + File.separator + zipFileName;
        mJsBundleFullPath = mUncompressFolderPath + File.separator + "index.android.bundle";
        mZipFullPath = mZipFolderPath + File.separator + zipFileNameSuffix;

        File jsBundle = new File(mJsBundleFullPath);
        // A non-empty bundle already on disk skips the download. When only downloading, this path
        // fires no callback at all.
        if (jsBundle.exists() && jsBundle.length() > 0) {
            if(openMiniProgram){
                excuteMiniProgram();
            }
        } else {
            mAppletCallBack.downloadAppletStart();
            if (TextUtils.isEmpty(appletModel.getAndroidVersionUrl())) {
                mAppletCallBack.downloadAppletComplete(false, "小程序下载地址为空");
                ToastUtil.showShort("小程序下载地址为空");
                return;
            }
            // Removes any leftover zip with the same name before the new download is queued.
            FileUtils.deleteFile(mZipFullPath);
            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            // A timestamp query is appended so each request URL differs and a cached copy is not
            // served.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appletModel.getAndroidVersionUrl()+"?v="+System.currentTimeMillis()));
            // The download runs with no visible notification and over mobile data or Wi-Fi.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);// 设置下载的网络类型
            mZipPath = "zip" + File.separator + zipFileNameSuffix;
            request.setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, mZipPath);//设置下载文件的路径
            mDownloadId = downloadManager.enqueue(request);
        }
    }

    /**
     * 执行小程序
     */
    private void excuteMiniProgram() {
        // Reads mAppletModel and the path fields, so downLoadBundleZip must have run first for the
        // same program.
        Intent intent = new Intent(mActivity, CustomReactActivity.class);
        // Required because mActivity may be a non-Activity context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String indexPageUri = mAppletModel.getIndexPageUri();
        // The web URL extra is added only when non-empty, so its absence tells the activity there
        // is no index page.
        if (StringUtil.isNotEmpty(indexPageUri)) {
            intent.putExtra("web_url", indexPageUri);
        }
        Bundle bundle = new Bundle();
        bundle.putString(JsBundleUtils.JS_BUNDEL_FILE_PATH, mJsBundleFullPath);
        bundle.putString(JsBundleUtils.JS_MODULE_NAME, mModuleName);
        intent.putExtra(JsBundleUtils.APPLET_BUNDLE_NAME, bundle);
        mActivity.startActivity(intent);
    }


    public void getUnfinishOrder() {

        // User info exists only after a successful sign-in, so without it the query fails at once
        // with no network request.
        String sdkUserInfoPref = PreferenceUtils.getPrefString(mActivity, SP_SDK_USER_INFO, "");
        if (StringUtil.isEmpty(sdkUserInfoPref)) {
            mAppletCallBack.queryUnfinishOrder(false, 0, "获取用户信息失败");
            return;
        }
        // optString yields an empty string for any missing key, so incomplete stored info still
        // sends a request.
        JSONObject userInfo = GsonUtils.stringToJSONObject(sdkUserInfoPref);
        RequestBeanOrder requestBeanOrder = new RequestBeanOrder();
        requestBeanOrder.setMobileNo(userInfo.optString("mobileNo"));
        requestBeanOrder.setEncryptUuid(userInfo.optString("encryptUuid"));
        requestBeanOrder.setToken(userInfo.optString("token"));
        // Asks for unfinished orders, page 1 with up to 50 rows.
        requestBeanOrder.setTagFlag("notFinish");
        requestBeanOrder.setPage("1");
        requestBeanOrder.setRows("50");
        String loadSignString = GsonUtils.getSignString(requestBeanOrder);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loadSignString);

        String authUrl = PreferenceUtils.getPrefString(mActivity, SP_AUTH_URL, "");
        String requestUrl;
        if (StringUtil.isNotEmpty(authUrl)) {
            requestUrl = authUrl + "order/myOrderList";
        } else {
            requestUrl = QUERY_ORDER_LIST;
        }
        Observable observable = ApiFactory.getAppApi().queryOrderList(requestUrl, body);
        orderListObserver = new BaseObserver<String>(mActivity,false) {
            @Override
            public void onAutoLogin() {

            }

            @Override
            public void onSucess(String data) {

                JSONObject jsonObject = GsonUtils.stringToJSONObject(data);
                // optInt gives 0 when the reply has no total field.
                int total = jsonObject.optInt("total");
                mAppletCallBack.queryUnfinishOrder(true, total, "查询成功");
            }

            @Override
            public void onFail(String msg) {
                mAppletCallBack.queryUnfinishOrder(false, 0, msg);
            }

            @Override
            public void onError() {
                mAppletCallBack.queryUnfinishOrder(false, 0, "查询失败");
            }

        };
        observable.compose(RxSchedulers.compose()).subscribe(orderListObserver);
    }

    /**
     * Starts the sign-in chain; the result arrives later through authorizationResult.
     */
    public void authorization() {
        initToken();
    }


    private void initToken() {
        // The flag is set true at the start and set back to false by the failure paths and by a
        // successful user-info save.
        PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, true);
        RequestBeanAuthorization requestBeanAuthorization = new RequestBeanAuthorization();
        // The token request carries an empty request code; the user-info request later carries the
        // one from the SDK.
        requestBeanAuthorization.setRequestCode("");
        String jsonSignData = GsonUtils.getSignString(requestBeanAuthorization);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSignData);
        String authUrl = PreferenceUtils.getPrefString(mActivity, SP_AUTH_URL, "");
        String url;
        if (StringUtil.isNotEmpty(authUrl)) {
            url = authUrl + "smt/initToken";
        } else {
            url = TOKEN_INIT;
        }
        Observable observable = ApiFactory.getAppApi().initToken(url, requestBody);
        initTokenObserver = new BaseObserver<String>(mActivity,false) {
            @Override
            public void onSucess(String data) {
                if (StringUtil.isNotEmpty(data)) {
                    JSONObject jsonObject = GsonUtils.stringToJSONObject(data);
                    String initCode = jsonObject.optString("initCode");
                    String appId = jsonObject.optString("appId");
                    // Both values are needed: the app id is stored for the later user-auth call
                    // and both go into SDK init.
                    if (StringUtil.isNotEmpty(initCode) && StringUtil.isNotEmpty(appId)) {
                        PreferenceUtils.setPrefString(mActivity, SP_APP_ID, appId);
                        initJsSDK(appId, initCode);
                    } else {
                        PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                        mAppletCallBack.authorizationResult(false);

                    }
                } else {
                    PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                    mAppletCallBack.authorizationResult(false);
                }
            }

            @Override
            public void onFail(String msg) {
                PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                mAppletCallBack.authorizationResult(false);
            }

            @Override
            public void onError() {
                PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                mAppletCallBack.authorizationResult(false);

            }

            @Override
            public void onAutoLogin() {

            }
        };
        observable.compose(RxSchedulers.compose()).subscribe(initTokenObserver);

    }


    /**
     * Exchanges the request id from the SDK for user info, the last step of sign-in.
     */
    private void getUserInfo(String requestId) {
        RequestBeanAuthorization requestBeanAuthorization = new RequestBeanAuthorization();
        requestBeanAuthorization.setRequestCode(requestId);
        String jsonSignData = GsonUtils.getSignString(requestBeanAuthorization);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonSignData);
        String authUrl = PreferenceUtils.getPrefString(mActivity, SP_AUTH_URL, "");
        String url;
        if (StringUtil.isNotEmpty(authUrl)) {
            url = authUrl + "smt/userInfo";
        } else {
            url = USER_INFO;
        }
        Observable observable = ApiFactory.getAppApi().getUserInfo(url, requestBody);
        userObserver = new BaseObserver<String>(mActivity,false) {
            @Override
            public void onSucess(String data) {
                try {
                    // An empty reply takes neither branch, so the flag stays set and no result is
                    // reported.
                    if (StringUtil.isNotEmpty(data)) {
                        Log.e("sdk", "授权获取用户信息成功");
                        PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                        PreferenceUtils.setPrefString(mActivity, SP_SDK_USER_INFO, data);
                        mAppletCallBack.authorizationResult(true);
                        // Login broadcast goes out after the info is stored, so listeners can read
                        // it from preferences.
                        mActivity.sendBroadcast(new Intent(ACTION_LOGIN));
                    }

                } catch (Exception ex) {
                    LogUtil.doException(ex);
                    PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                    mAppletCallBack.authorizationResult(false);
                }
            }

            @Override
            public void onFail(String msg) {
                PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                mAppletCallBack.authorizationResult(false);
            }

            @Override
            public void onError() {
                PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                mAppletCallBack.authorizationResult(false);
            }

            @Override
            public void onAutoLogin() {

            }
        };
        observable.compose(RxSchedulers.compose()).subscribe(userObserver);
    }


    /**
     * Shared by SDK init and user auth. initSuccess moves to user auth, getRequestId moves to the
     * user-info request, and authfail ends the chain.
     */
    private RequestIdCallback requestIdCallback = new RequestIdCallback() {
        @Override
        public void getRequestId(String requestId, int errorCode) {
            LogUtil.d("requestId: " + requestId);
            // An empty request id ends the chain as a failure.
            if (StringUtil.isNotEmpty(requestId)) {
                getUserInfo(requestId);
            } else {
                PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
                mAppletCallBack.authorizationResult(false);
            }

        }

        @Override
        public void authfail(int errorCode, String errorMsg) {
            LogUtil.e("authfail code:" + errorCode);
            // For error code -10003 the method returns before resetting the flag or reporting a
            // result.
            if (errorCode == -10003) {
                return;
            }
            PreferenceUtils.setPrefBoolean(mActivity, SP_WATLK_FLAG, false);
            mAppletCallBack.authorizationResult(false);
        }

        @Override
        public void initSuccess(int errorCode, String errorMsg) {
            // Only code 0 moves on to user auth; any other code shows the message and leaves the
            // flag set with no result reported.
            if (errorCode == 0) {
                userAuthForOpenPlatform();
            } else {
                ToastUtil.showShort(errorMsg);
            }

        }
    };


    /**
     * 初始化JsSdk
     */

    private void initJsSDK(String sdkAccessKey, String encrypData) {
        // The app id and init code from the token reply are passed as the access key and encrypted
        // data. The callback is set first so init results reach this instance.
        OpenPlatformForThird.getInstance()
                .setRequestIdCallback(requestIdCallback)
                .initJsSDK(mActivity, sdkAccessKey, encrypData, "一卡通");
    }

    /**
     * 授权获取用户信息
     */
    private void userAuthForOpenPlatform() {
        // Reads the app id stored by the token step; if it is missing, only a toast is shown and
        // no result callback fires.
        String appId = PreferenceUtils.getPrefString(mActivity, SP_APP_ID, "");
        if (StringUtil.isNotEmpty(appId)) {
            OpenPlatformForThird.getInstance()
                    .setRequestIdCallback(requestIdCallback)
                    .userAuth(mActivity, appId, "一卡通");
        } else {
            ToastUtil.showShort("授权失败");
        }
    }

    /**
     * 关闭小程序整个activity
     */
    public void closeMiniProgram(Context context) {
        // Sends the close action for whatever receiver listens for it; a null context sends
        // nothing.
        if (context != null) {
            Intent intentClose = new Intent(ACTION_CLOSE);
            context.sendBroadcast(intentClose);
        }
    }

    /**
     * Unregisters the receiver first, then disposes each request still running so none of them
     * reports back through this instance.
     */
    public void onDestroy() {
        unRegisterDownloadBroadcast();
        if (miniProgramListObserver != null && !miniProgramListObserver.isDisposed()) {
            miniProgramListObserver.dispose();
        }
        if (miniProgramStatusOberver != null && !miniProgramStatusOberver.isDisposed()) {
            miniProgramStatusOberver.dispose();
        }
        if (initTokenObserver != null && !initTokenObserver.isDisposed()) {
            initTokenObserver.dispose();
        }
        if (userObserver != null && !userObserver.isDisposed()) {
            userObserver.dispose();
        }
        if (orderListObserver != null && !orderListObserver.isDisposed()) {
            orderListObserver.dispose();
        }

    }

    /**
     * Takes its own context because mActivity is null once the receiver has been unregistered.
     * Only the user info and index URL are removed; stored URL bases and the app id stay.
     */
    public void clearSaveData(Context context) {
        PreferenceUtils.clearPrefByKey(context, SP_SDK_USER_INFO);
        PreferenceUtils.clearPrefByKey(context, SP_INDEX_URL);
    }




}
