/*
 * Public entry point for the payment flow. init copies the host's parameter map into PafSdkConfig
 * and marks the SDK ready, and startPay passes a request on to PafSdkConfig only after that, so
 * init must be called first.
 */
package com.valvabex.plmpayment;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.valvabex.plmpayment.internal.PafSdkConfig;

import java.util.Map;

/**
 * 描述 : 支付SDK入口类.
 */

public class PafPaymentSdk {

    /**
     * Receives the final outcome: either a JSON string built from the end URL's query pairs, or
     * the text the page passes to exitAppPay.
     */
    public interface PayCallback {
        void onResult(String content);
    }

    private static boolean initialized;

    public static void init(Application application, Map<String, Object> params) {
        // A null map leaves the SDK uninitialised, so every later startPay only shows a toast.
        if (params != null) {
            PafSdkConfig.initSdk(application, params);
            initialized = true;
        }
    }

    public static void startPay(Context context, String url, String endHint, PayCallback callback) {
        if (!initialized) {
            showToast(context, "初始化失败");
            return;
        }
        PafSdkConfig.startPay(context, url, endHint, callback);
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
