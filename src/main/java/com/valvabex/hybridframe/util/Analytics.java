package com.valvabex.hybridframe.util;

import android.content.Context;

import com.valvabex.hybridframe.analytics.EventTracker;
import com.valvabex.hybridframe_support.Env;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugin board's analytics: adds the merchant, the order of the running launch and the
 * environment to each event and hands it to {@link EventTracker}.
 */
public final class Analytics {
    private static String packageName;
    private static Env env;
    private static String merchantNo;
    private static String merchantAppId;
    private static String orderId;
    private static String tradeId;

    private Analytics() {
    }

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static void initWithEnv(Context context, Env environment) {
        init(context);
        env = environment;
    }

    public static void setMerchantInfo(String no, String appId) {
        merchantNo = no;
        merchantAppId = appId;
    }

    public static void setOrderInfo(String order, String trade) {
        orderId = order;
        tradeId = trade;
    }

    public static void trackEvent(String name, Map<String, String> params) {
        EventTracker.trackEvent(name, withContext(params));
    }

    public static void reportEvent(String name, long start, long end, Map<String, String> params, String label) {
        EventTracker.trackTimedEvent(name, start, end, withContext(params), label);
    }

    private static Map<String, String> withContext(Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        put(all, "app", packageName);
        put(all, "env", env == null ? null : env.name());
        put(all, "merchantNo", merchantNo);
        put(all, "merchantAppId", merchantAppId);
        put(all, "orderId", orderId);
        put(all, "tradeId", tradeId);
        return all;
    }

    private static void put(Map<String, String> all, String key, String value) {
        if (value != null && !all.containsKey(key)) {
            all.put(key, value);
        }
    }
}
