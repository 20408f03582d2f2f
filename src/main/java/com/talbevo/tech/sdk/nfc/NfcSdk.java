/*
 * Tops up credit on an NFC contactless card and offers smaller card-reading helpers. A load reads
 * the card over IsoDep, asks a remote service to approve it, passes the service's MAC2 to the
 * card, then confirms the new balance with the service. One shared instance keeps the connected
 * IsoDep, the current listener and a Mac2Bean that gathers card and device fields, so each
 * asynchronous HTTP callback builds on what earlier steps stored. Lifecycle callbacks registered
 * by init switch foreground dispatch on and off for OnNFCLoader activities. A confirmation lost to
 * a network exception is cached and can be resent through confirmFailedRetry.
 */
package com.talbevo.tech.sdk.nfc;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.text.TextUtils;

import com.talbevo.tech.sdk.http.HttpRequester;
import com.talbevo.tech.sdk.http.RequestConfig;
import com.talbevo.tech.sdk.http.ResponseCallback;
import com.talbevo.tech.sdk.nfc.broadcast.NetBroadcastReceiver;
import com.talbevo.tech.sdk.nfc.listener.CreditForLoadListener;
import com.talbevo.tech.sdk.nfc.listener.OnCheckCallBack;
import com.talbevo.tech.sdk.nfc.model.ApplyResp;
import com.talbevo.tech.sdk.nfc.model.CheckResp;
import com.talbevo.tech.sdk.nfc.model.Mac2Bean;
import com.talbevo.tech.sdk.nfc.model.Record;
import com.talbevo.tech.sdk.nfc.model.Resp;
import com.talbevo.tech.sdk.nfc.util.ErrorMap;
import com.talbevo.tech.sdk.nfc.util.NfcCardReader;
import com.talbevo.tech.sdk.nfc.util.RecordCache;
import com.talbevo.tech.sdk.nfc.util.SdkParams;
import com.talbevo.tech.sdk.nfc.util.SignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Describe NFC圈存操作入口
 */
public class NfcSdk {

    //============基础变量开始===================
    private Context context;
    /**
     * Set by initAdapter when an OnNFCLoader activity is created; stays null on devices without
     * NFC, which turns enableForeground and disableForeground into no-ops.
     */
    private NfcAdapter nfcAdapter;
    /**
     * These filters and the tech list below are passed to enableForegroundDispatch; they are built
     * only in initAdapter, so they are null until an OnNFCLoader activity has been created.
     */
    private IntentFilter[] techFilters;
    private String[][] techLists;
    private HttpRequester httpClient;

    /**
     * Listener of the current load; the apply and affirm callbacks read this field when they fire,
     * so a new startCreditForLoad call redirects any callbacks still pending.
     */
    private CreditForLoadListener loadListener;
    /**
     * Kept apart from loadListener so a retried confirmation reports only to the caller of
     * confirmFailedRetry.
     */
    private CreditForLoadListener retryListener;
    /**
     * Reused for every call and never reset, so fields an earlier load set (MOBILE, TERMINAL_NO,
     * DIV_FACTOR) remain when checkChargeResult does not overwrite them.
     */
    private Mac2Bean macBean = new Mac2Bean();
    /**
     * Stays connected across the asynchronous steps; the apply callback writes to it and
     * sendRechargeAffirm reads the new balance from it.
     */
    private IsoDep isoDep;
    private NetBroadcastReceiver netReceiver = new NetBroadcastReceiver();
    //============基础变量结束===================

    //============单例开始===================
    private static class SingletonHolder {
        /**
         * Built once, when obtain() first loads the holder class.
         */
        public static NfcSdk instance = new NfcSdk();
    }

    private NfcSdk() {
        // Every request made by this instance goes through this client, created with a default
        // RequestConfig.
        httpClient = HttpRequester.create(new RequestConfig());
    }

    public static NfcSdk obtain() {
        // All callers share one instance, so its fields and the static SdkParams values are shared
        // by all of them.
        return SingletonHolder.instance;
    }
    //============单例结束===================

    /**
     * 设置监听器
     *
     * @param application Application
     */
    public void init(Application application) {
        // Must run before any OnNFCLoader activity is created; otherwise initAdapter never runs
        // and foreground dispatch is never enabled. Calling it twice registers the callbacks
        // twice.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only activities implementing OnNFCLoader get NFC set up; every other activity is
            // ignored.
            if (activity instanceof OnNFCLoader) {
                initAdapter(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof OnNFCLoader) {
                OnNFCLoader loader = (OnNFCLoader) activity;
                // Takes the PendingIntent from the activity on every resume, so the activity
                // decides how the tag intent is delivered to it.
                enableForeground(activity, loader.getPendingIntent());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof OnNFCLoader) {
                // Android requires foreground dispatch to be disabled before the activity finishes
                // pausing, so it is released here.
                disableForeground(activity);
            }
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
    };

    /**
     * Reports code 255 through onLoadFailed when the device has no adapter and 256 when NFC is
     * turned off.
     */
    private void initAdapter(Activity activity) {
        //  初始化 NfcAdapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        IntentFilter ndef = new IntentFilter(NfcAdapter.
                ACTION_TECH_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        techFilters = new IntentFilter[]{ndef};
        // Only tags exposing NfcA are sent to the foreground activity.
        techLists = new String[][]{new String[]{
                NfcA.class.getName()}};
        if (nfcAdapter == null) {
            ((OnNFCLoader) activity).onLoadFailed(255, ErrorMap.getMsg(255));
            // The filters are already built at this point even though there is no adapter;
            // enableForeground then skips because nfcAdapter is null.
            return;
        }
        // A disabled adapter is still kept, so enableForeground goes on after this failure is
        // reported.
        if (!nfcAdapter.isEnabled()) {
            ((OnNFCLoader) activity).onLoadFailed(256, ErrorMap.getMsg(256));
        }
    }

    /**
     * 接管前台：在Activity的onResume里执行。
     *
     * @param activity        接管模块的Activity
     * @param resumePendIntent 持有者提供的resumeIntent
     */
    private void enableForeground(Activity activity, PendingIntent resumePendIntent) {
        if (nfcAdapter != null) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
            adapter.enableForegroundDispatch(activity, resumePendIntent, techFilters, techLists);
        }
    }

    /**
     * 释放前台：一般情况在Activity的onPause里执行。
     *
     * @param activity 接管模块的Activity
     */
    private void disableForeground(Activity activity) {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * @param context       Context
     * @param intent        NFC  Intent
     * @param phone         手机号
     * @param money         圈存金额
     * @param serialNumber  流水号
     * @param appKey        密钥：同APPKey参数
     * @param signKey       附加密钥
     * @param deviceId      设备唯一标识
     * @param loadListener  充值过程和结果的监听
     */
    public void startCreditForLoad(Context context,
                                   Intent intent,
                                   String phone,
                                   int money,
                                   String serialNumber,
                                   String appKey,
                                   String signKey,
                                   String deviceId,
                                   CreditForLoadListener loadListener) {
        // Stores the arguments in static SdkParams and copies them into macBean, then reads the
        // card in a fixed order: number, balance, extra data, load initialization. Each step stops
        // with its own code (257, 258, 259, 261) before the HTTP steps begin.
        this.context = context;
        SdkParams.mobile = phone;
        SdkParams.amount = money;
        SdkParams.serialNumber = serialNumber;
        SdkParams.appKey = appKey;
        SdkParams.signKey = signKey;
        SdkParams.deviceId = deviceId;
        macBean.setAPPKEY(SdkParams.appKey);
        macBean.setCRD_TXN_TYPE(SdkParams.crdTxnType);
        macBean.setDEVICE_ID(SdkParams.deviceId);
        macBean.setDEVICE_OS(SdkParams.deviceOs);
        macBean.setDEVICE_TYPE(SdkParams.deviceType);
        macBean.setMOBILE(SdkParams.mobile);
        // The terminal number is the phone number with a leading zero, e.g. "12345678901" gives
        // "012345678901".
        macBean.setTERMINAL_NO("0" + SdkParams.mobile);
        macBean.setSERIAL_NUMBER(SdkParams.serialNumber);
        // The tag is connected before loadListener is stored, but every failure below is reported
        // only after the assignment on the next line.
        isoDep = connectTag(intent);
        //=======赋值和连接完成==========
        this.loadListener = loadListener;
        if (isoDep == null) {
            this.loadListener.onFailed(257, ErrorMap.getMsg(257));
            return;
        }
        String cardNo = NfcCardReader.readCardNo(isoDep);
        if (TextUtils.isEmpty(cardNo)) {
            this.loadListener.onFailed(257, ErrorMap.getMsg(257));
            return;
        }
        macBean.setCARD_NO(cardNo);
        // A negative value means the balance read failed; the balance itself is not used again in
        // this method.
        int balance = NfcCardReader.readBalance(isoDep);
        if (balance < 0) {
            this.loadListener.onFailed(258, ErrorMap.getMsg(258));
            return;
        }
        String divFactor = NfcCardReader.readCardExtra(isoDep);
        if (TextUtils.isEmpty(divFactor)) {
            this.loadListener.onFailed(259, ErrorMap.getMsg(259));
            return;
        }
        macBean.setDIV_FACTOR(divFactor);
        // The amount goes to the card as a decimal string, e.g. 100 becomes "100";
        // sendRechargeApply runs only when this returns true.
        boolean computeMac = NfcCardReader.initForLoad(money + "", isoDep, macBean);
        if (computeMac) {
            loadListener.onProgress(1, ErrorMap.getMsg(1));
            // Asynchronous: this method returns before the apply request completes, and later
            // results arrive through loadListener.
            sendRechargeApply();
        } else {
            loadListener.onFailed(261, ErrorMap.getMsg(261));
        }
    }

    /**
     * @param serialNumber 流水号
     * @param appKey       密钥：同APPKey参数
     * @param signKey      附加密钥
     * @param deviceId     设备唯一标识
     */
    public void checkChargeResult(Context context,
                                  Intent intent,
                                  String serialNumber,
                                  String appKey,
                                  String signKey,
                                  String deviceId,
                                  OnCheckCallBack callBack) {
        // Same connect-and-read sequence as a load, but it reads the transaction log and reports
        // through the given callback instead of loadListener.
        this.context = context;
        SdkParams.serialNumber = serialNumber;
        SdkParams.appKey = appKey;
        SdkParams.signKey = signKey;
        SdkParams.deviceId = deviceId;
        // Eleven zeros go into SdkParams.mobile only; macBean's MOBILE and TERMINAL_NO are left
        // unchanged.
        SdkParams.mobile = "00000000000";
        macBean.setAPPKEY(SdkParams.appKey);
        macBean.setDEVICE_ID(SdkParams.deviceId);
        macBean.setDEVICE_OS(SdkParams.deviceOs);
        macBean.setDEVICE_TYPE(SdkParams.deviceType);
        macBean.setSERIAL_NUMBER(SdkParams.serialNumber);
        //===========赋值完成===========
        isoDep = connectTag(intent);
        if (isoDep == null) {
            callBack.onCheckFailed(257, ErrorMap.getMsg(257));
            return;
        }
        String cardNo = NfcCardReader.readCardNo(isoDep);
        if (TextUtils.isEmpty(cardNo)) {
            callBack.onCheckFailed(257, ErrorMap.getMsg(257));
            return;
        }
        macBean.setCARD_NO(cardNo);
        String transRecord = NfcCardReader.readTransactionLog(isoDep);
        if (TextUtils.isEmpty(transRecord)) {
            callBack.onCheckFailed(259, ErrorMap.getMsg(259));
            return;
        }
        // Runs the load initialization with an amount of "1"; the check request is sent only if it
        // succeeds, with CRD_BAL_BEF and CURR_COUNT read from macBean afterwards.
        boolean computeMac = NfcCardReader.initForLoad("1", isoDep, macBean);
        if (computeMac) {
            sendCheckRequest(transRecord, callBack);
        } else {
            callBack.onCheckFailed(261, ErrorMap.getMsg(261));
        }
    }

    private void sendCheckRequest(String transRecord, final OnCheckCallBack callBack) {
        // TreeMap keeps keys in sorted order, so the map is iterated alphabetically by key when it
        // is signed.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("SERIAL_NUMBER", macBean.getSERIAL_NUMBER());
        params.put("CITIZEN_CARD_NO", macBean.getCARD_NO());
        params.put("CRD_BAL_BEF", macBean.getCRD_BAL_BEF());
        params.put("CURR_COUNT", macBean.getCURR_COUNT());
        params.put("TRANS_RECORD", transRecord);
        Date date = new Date();
        // SEND_TIME is fourteen digits, year down to seconds, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        macBean.setSEND_TIME(format.format(date));
        params.put("SEND_TIME", macBean.getSEND_TIME());
        params.put("DEVICE_ID", macBean.getDEVICE_ID());
        params.put("DEVICE_TYPE", macBean.getDEVICE_TYPE());
        params.put("DEVICE_OS", macBean.getDEVICE_OS());
        params.put("APPKEY", macBean.getAPPKEY());
        String url = "http://203.0.113.10:10080/recharge/recharge" +
                "/checkRechargeResult";
        httpClient.post(url, signParams(SdkParams.signKey, params), null,
                new ResponseCallback<CheckResp>() {
                    @Override
                    public void onSuccess(CheckResp checkResp) {
                        if (checkResp.isSuccess()) {
                            // Server success passes the RESULT flag to the caller; a server
                            // rejection reports 265 with the server's code and message.
                            callBack.onCheckCompleted(checkResp.isRESULT());
                        } else {
                            callBack.onCheckFailed(265,
                                    ErrorMap.getMsg(265) + " serverCode: " + checkResp.getRTN_CODE() +
                                            " serverMsg: " + checkResp.getRTN_MSG());
                        }
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        // The network message is not passed on; the caller always receives the
                        // fixed network text.
                        callBack.onCheckFailed(265,
                                ErrorMap.getMsg(265) + " networkMsg: 网络错误");
                    }
                });
    }

    /**
     * First server step of a load: sends the card data and MAC1 that startCreditForLoad gathered;
     * on approval it passes MAC2 to the card and then moves to the confirmation step.
     */
    private void sendRechargeApply() {
        TreeMap<String, String> applyParams = new TreeMap<>();
        //SERIAL_NUMBER  MOBILE  TXN_DT     TXN_AMT  CARD_NO  CRD_BAL_BEF
        //CURR_COUNT  CRD_TXN_TYPE  TERMINAL_NO  DIV_FACTOR  RAND_NUM  TXN_MAC1
        //SEND_TIME  DEVICE_ID  DEVICE_TYPE  DEVICE_OS  APPKEY  SIGN
        applyParams.put("SERIAL_NUMBER", macBean.getSERIAL_NUMBER());
        applyParams.put("MOBILE", macBean.getMOBILE());
        applyParams.put("TXN_DT", macBean.getTXN_DT());
        applyParams.put("TXN_AMT", macBean.getTXN_AMT());
        applyParams.put("CARD_NO", macBean.getCARD_NO());
        applyParams.put("CRD_BAL_BEF", macBean.getCRD_BAL_BEF());
        applyParams.put("CURR_COUNT", macBean.getCURR_COUNT());
        applyParams.put("CRD_TXN_TYPE", macBean.getCRD_TXN_TYPE());
        applyParams.put("TERMINAL_NO", macBean.getTERMINAL_NO());
        applyParams.put("DIV_FACTOR", macBean.getDIV_FACTOR());
        applyParams.put("RAND_NUM", macBean.getRAND_NUM());
        applyParams.put("TXN_MAC1", macBean.getTXN_MAC1());
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        macBean.setSEND_TIME(format.format(date));
        applyParams.put("SEND_TIME", macBean.getSEND_TIME());
        applyParams.put("DEVICE_ID", macBean.getDEVICE_ID());
        applyParams.put("DEVICE_TYPE", macBean.getDEVICE_TYPE());
        applyParams.put("DEVICE_OS", macBean.getDEVICE_OS());
        applyParams.put("APPKEY", macBean.getAPPKEY());
        String url = "http://203.0.113.10:10080/recharge/recharge" +
                "/rechargeApply";
        httpClient.post(url, signParams(SdkParams.signKey, applyParams), null,
                new ResponseCallback<ApplyResp>() {
                    @Override
                    public void onSuccess(ApplyResp resp) {
                        if (resp.isSuccess()) {
                            loadListener.onProgress(2, ErrorMap.getMsg(2));
                            // The card gets the same TXN_DT that was sent to the server together
                            // with the server's MAC2; an empty TAC means the card step failed and
                            // ends the load with 262.
                            String txnTac = NfcCardReader.creditForLoad(macBean.getTXN_DT(), resp.getTXN_MAC2(), isoDep);
                            if (!TextUtils.isEmpty(txnTac)) {
                                loadListener.onProgress(3, ErrorMap.getMsg(3));
                                macBean.setTXN_TAC(txnTac);
                                sendRechargeAffirm();
                            } else {
                                loadListener.onFailed(262, ErrorMap.getMsg(262));
                            }
                        } else {
                            // The server refused the load, so nothing is sent to the card; the
                            // message carries the server's code and text.
                            loadListener.onFailed(263,
                                    ErrorMap.getMsg(263) + " serverCode: " + resp.getRTN_CODE() +
                                            " serverMsg: " + resp.getRTN_MSG());
                        }
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        loadListener.onFailed(263,
                                ErrorMap.getMsg(263) + " networkMsg: 网络错误");
                    }
                });
    }

    /**
     * Last step of a load: reports the card's new balance and TAC to the server.
     */
    private void sendRechargeAffirm() {
        final TreeMap<String, String> affirmParams = new TreeMap<>();
        //SERIAL_NUMBER  CARD_NO  TXN_AMT  CRD_TXN_TYPE  TERMINAL_NO
        //CURR_COUNT  DIV_FACTOR  TXN_DT  CRD_BAL_AFT  TXN_TAC  SEND_TIME
        //DEVICE_ID  DEVICE_TYPE  DEVICE_OS  APPKEY  SIGN
        affirmParams.put("SERIAL_NUMBER", macBean.getSERIAL_NUMBER());
        affirmParams.put("CARD_NO", macBean.getCARD_NO());
        affirmParams.put("TXN_AMT", macBean.getTXN_AMT());
        affirmParams.put("CRD_TXN_TYPE", macBean.getCRD_TXN_TYPE());
        affirmParams.put("TERMINAL_NO", macBean.getTERMINAL_NO());
        affirmParams.put("CURR_COUNT", macBean.getCURR_COUNT());
        affirmParams.put("DIV_FACTOR", macBean.getDIV_FACTOR());
        affirmParams.put("TXN_DT", macBean.getTXN_DT());
        // Read after the card step, so this is the balance after the credit, in hex form.
        String balanceAfter = NfcCardReader.readBalanceHex(isoDep);
        affirmParams.put("CRD_BAL_AFT", balanceAfter);
        affirmParams.put("TXN_TAC", macBean.getTXN_TAC());
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        macBean.setSEND_TIME(format.format(date));
        affirmParams.put("SEND_TIME", macBean.getSEND_TIME());
        affirmParams.put("DEVICE_ID", macBean.getDEVICE_ID());
        affirmParams.put("DEVICE_TYPE", macBean.getDEVICE_TYPE());
        affirmParams.put("DEVICE_OS", macBean.getDEVICE_OS());
        affirmParams.put("APPKEY", macBean.getAPPKEY());
        final String url = "http://203.0.113.10:10080/recharge/recharge" +
                "/rechargeAffrim";
        httpClient.post(url, signParams(SdkParams.signKey, affirmParams), null,
                new ResponseCallback<Resp>() {
                    @Override
                    public void onSuccess(Resp resp) {
                        if (resp.isSuccess()) {
                            // Saving an empty string clears any cached confirmation, so a later
                            // confirmFailedRetry returns without sending anything.
                            RecordCache.save(context, "");
                            loadListener.onProgress(4, ErrorMap.getMsg(4));
                            // Code 4 goes to both onProgress and onSucceed.
                            loadListener.onSucceed(4, ErrorMap.getMsg(4));
                        } else {
                            loadListener.onFailed(264,
                                    ErrorMap.getMsg(264) + " serverCode: " + resp.getRTN_CODE() +
                                            " serverMsg: " + resp.getRTN_MSG());
                        }
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        // 网络异常时缓存确认参数，供confirmFailedRetry重试
                        if (!TextUtils.isEmpty(msg) && msg.contains("Exception")) {
                            // Only network failures whose message contains "Exception" are cached;
                            // other network failures and server rejections are not. The cached map
                            // already holds SIGN and SEND_TIME because signParams wrote them into
                            // this same map.
                            RecordCache.save(context, new Gson().toJson(affirmParams));
                        }
                        loadListener.onFailed(264,
                                ErrorMap.getMsg(264) + " networkMsg: 网络错误");
                    }
                });
    }

    /**
     * Resends a confirmation cached by sendRechargeAffirm; when the cache is empty it returns
     * without calling the listener at all.
     */
    public void confirmFailedRetry(Context context, CreditForLoadListener loadListener) {
        this.retryListener = loadListener;
        String affirmParamsStr = RecordCache.load(context);
        if (TextUtils.isEmpty(affirmParamsStr)) return;
        Gson gson = new Gson();
        // TypeToken carries the generic TreeMap type so Gson can rebuild the map from JSON.
        Type type = new TypeToken<TreeMap<String, String>>() {
        }.getType();
        TreeMap<String, String> affirmParams = gson.fromJson(affirmParamsStr, type);
        if (null != affirmParams && affirmParams.size() > 0) {
            sendRetryAffirm(affirmParams);
        }
    }

    /**
     * Sets a fresh SEND_TIME and signs again; the map still holds the SIGN from the earlier
     * attempt when it is signed, and signParams then replaces it.
     */
    private void sendRetryAffirm(final TreeMap<String, String> affirmParams) {
        String url = "http://203.0.113.10:10080/recharge/recharge" +
                "/rechargeAffrim";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        affirmParams.put("SEND_TIME", format.format(date));
        httpClient.post(url, signParams(SdkParams.signKey, affirmParams), null,
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Any response that reaches onSuccess clears the cache and reports code 4;
                        // the response body is not inspected.
                        RecordCache.save(context, "");
                        retryListener.onSucceed(4, ErrorMap.getMsg(4));
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        if (!TextUtils.isEmpty(msg) && msg.contains("Exception")) {
                            // Stores the map again with the new SEND_TIME and SIGN, so the next
                            // retry starts from this attempt.
                            RecordCache.save(context, new Gson().toJson(affirmParams));
                        }
                        retryListener.onFailed(264,
                                ErrorMap.getMsg(264));
                    }
                }
        );
    }

    /**
     * 获取cardNo
     *
     * @param intent 接收到的NFC Intent
     */
    public String getCardNo(Intent intent) {
        // Returns an empty string when no IsoDep tag could be connected.
        IsoDep isoDep = connectTag(intent);
        if (isoDep == null) {
            return "";
        }
        return NfcCardReader.readCardNo(isoDep);
    }

    /**
     * 获取完整的cardType
     *
     * @param intent 接收到的NFC Intent
     */
    public String getCompleteCardType(Intent intent) {
        // Returns an empty string when no IsoDep tag could be connected; otherwise the full card
        // type as read by NfcCardReader.
        IsoDep isoDep = connectTag(intent);
        if (isoDep == null) {
            return "";
        }
        return NfcCardReader.readCardInfoAll(isoDep);
    }

    /**
     * 获取截取的cardType
     *
     * @param intent 接收到的NFC Intent
     */
    public String getCardType(Intent intent) {
        // Returns an empty string when no IsoDep tag could be connected; otherwise the shortened
        // card type.
        IsoDep isoDep = connectTag(intent);
        if (isoDep == null) {
            return "";
        }
        return NfcCardReader.readCardInfo(isoDep);
    }

    /**
     * 获取公交卡卡类型
     *
     * @param intent 接收到的NFC Intent
     */
    public String getBusCardType(Intent intent) {
        // Returns an empty string when no IsoDep tag could be connected; otherwise the bus card
        // type.
        IsoDep isoDep = connectTag(intent);
        if (isoDep == null) {
            return "";
        }
        return NfcCardReader.readCardDetail(isoDep);
    }

    /**
     * 截取Tag，连接IsoDep
     *
     * @param intent 接收到的NFC Intent
     * @return IsoDep，连接失败时为null
     */
    private IsoDep connectTag(Intent intent) {
        // Returns null when the intent has no tag, the tag has no IsoDep, or connecting throws
        // IOException.
        IsoDep isoDep;
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return null;
        }
        isoDep = IsoDep.get(tag);
        if (isoDep == null) return null;
        try {
            // The Tag keeps the technology an earlier read left connected; close() frees it.
            isoDep.close();
            isoDep.connect();
        } catch (IllegalStateException e) {
            // An IllegalStateException still returns the IsoDep object, even though the connection
            // did not complete.
            return isoDep;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return isoDep;
    }

    public int getBalance(Intent intent) {
        // Returns -1 when no tag is connected, the same sign that readBalance uses for a failed
        // read in startCreditForLoad.
        IsoDep iso = connectTag(intent);
        if (iso == null) {
            return -1;
        }
        return NfcCardReader.readBalance(iso);
    }

    public List<Record> getCardRecord(Intent intent) {
        // Returns null, not an empty list, when no tag could be connected.
        IsoDep dep = connectTag(intent);
        if (dep == null) {
            return null;
        }
        return NfcCardReader.readRecords(dep);
    }

    /**
     * Computes SIGN from the other entries and writes it into the same map it returns, so the
     * caller's map is changed.
     */
    private Map<String, String> signParams(String signKey, Map<String, String> params) {
        String s = SignUtil.sign(signKey, params);
        params.put("SIGN", s);
        return params;
    }

    /**
     * Nfc Activity的载体
     */
    public interface OnNFCLoader {

        /**
         * Called on every onResume to get the PendingIntent used for foreground dispatch.
         */
        PendingIntent getPendingIntent();

        /**
         * Receives code 255 (no adapter) or 256 (NFC turned off) from initAdapter.
         */
        void onLoadFailed(int code, String msg);

    }


}
