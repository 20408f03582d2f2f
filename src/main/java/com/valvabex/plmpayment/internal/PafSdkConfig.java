/*
 * Holds the SDK parameters in a static concurrent map and launches PafPaymentActivity with the
 * payment URL, the end URL and a cache key for the callback. It also keeps the single pending
 * WeChat result code, which PafWXPayEntryActivity sets and PafPaymentActivity consumes.
 */
package com.valvabex.plmpayment.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valvabex.plmpayment.PafPaymentSdk.PayCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述 : 保存SDK参数并启动支付页面.
 */

public class PafSdkConfig {

    private static Map<String, Object> params = new ConcurrentHashMap<>();

    public static void initSdk(Application application, Map<String, Object> params) {
        PafSdkConfig.params.clear();
        // Replaces earlier values rather than merging with them. ConcurrentHashMap rejects nulls,
        // so a null key or value throws NullPointerException after the old entries are already
        // gone.
        PafSdkConfig.params.putAll(params);
        for (Map.Entry<String, Object> entry : PafSdkConfig.params.entrySet()) {
            Log.d("RealEntry", "initSDK: params={" + entry.getKey() + ", " + entry.getValue() + "}");
        }
    }

    private static long lastPayTime;

    public static void startPay(Context context, String url, String endHint, PayCallback callback) {

        // 1秒内的重复调用直接忽略
        long current = System.currentTimeMillis();
        // Example: after an accepted call at 5000 ms, a call at 5600 is dropped and a call at 6000
        // goes through. The first call passes because lastPayTime starts at 0.
        if (current - lastPayTime < 1000) {
            return;
        }
        lastPayTime = current;

        // Clearing first drops any earlier payment's callback before the new one is stored under
        // the same key.
        PafCache.getInstance().clear();

        Log.d("RealEntry", "startPay: url=" + url);

        Intent intent = new Intent();
        intent.setClass(context, PafPaymentActivity.class);

        Bundle bundle = new Bundle();
        PafCache.getInstance().put("bundle_paycallback", callback);
        bundle.putString("bundle_url", url);
        bundle.putString("bundle_endurl", endHint);
        bundle.putString("bundle_paycallback", "bundle_paycallback");
        intent.putExtra("intent_extra", bundle);
        context.startActivity(intent);
    }


    static String getWxAppId() {
        // Returns null when init did not supply this key; a non-String value throws
        // ClassCastException.
        return (String) params.get("wx_app_id");
    }

    // -10000 表示暂无支付结果
    private static int resultCode = -10000;

    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static int consumeResultCode() {
        int t = resultCode;
        resultCode = -10000;
        return t;
    }
}
