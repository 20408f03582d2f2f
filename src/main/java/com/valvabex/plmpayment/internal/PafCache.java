/*
 * Process-wide key-value store that passes objects such as the pay callback from PafSdkConfig to
 * PafPaymentActivity; every instance reads the same static map.
 */
package com.valvabex.plmpayment.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 缓存支付回调等对象.
 */

public class PafCache {

    private static PafCache instance;

    private static final Map<String, Object> cache = new HashMap<>();

    private PafCache() {
    }

    public static PafCache getInstance() {
        if (instance == null) {
            synchronized (cache) {
                instance = new PafCache();
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        Log.d("PafCache", "put: " + value);
        cache.put(key, value);
    }

    public Object get(String key) {
        Log.d("PafCache", "getInt: " + key);
        // Returns null for a key that was never stored or that clear has removed.
        return cache.get(key);
    }

    public void clear() {
        Log.d("PafCache", "clear");
        cache.clear();
    }

}
