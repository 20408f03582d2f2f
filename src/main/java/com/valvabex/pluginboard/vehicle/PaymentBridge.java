/*
 * Initializes the payment SDK with a WeChat app id and starts payments whose result string is
 * passed to a JavaScript callback on a LightCordovaActivity.
 */
package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.app.Application;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.plmpayment.PafPaymentSdk;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 微信支付初始化与调起支付的桥接
 */
public class PaymentBridge {
    /**
     * Allows only dotted identifier chains such as "pay.done", because the name is pasted into a
     * javascript: URL.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    public static void initWeChat(Application application, String wxAppId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("wx_app_id", wxAppId);
        PafPaymentSdk.init(application, params);
    }

    /**
     * Results reach the page only when activity is a LightCordovaActivity; otherwise the SDK
     * result is dropped. The payment-finished flag is set before the callback name is checked, so
     * it is set even when no script runs. The SDK string becomes the argument unchanged, e.g.
     * callback "pay.done" runs javascript:pay.done(s).
     */
    public static void startPayment(final Activity activity, String platformCode, String callback, String data) {
        PafPaymentSdk.startPay(activity, platformCode, data, new PafPaymentSdk.PayCallback() {
            @Override
            public void onResult(String s) {
                if (activity instanceof LightCordovaActivity) {
                    ((LightCordovaActivity) activity).setPaymentFinished(true);
                    if (callback == null || !CALLBACK_NAME.matcher(callback).matches()) {
                        return;
                    }
                    String format = "javascript:" + callback + "(" + s + ")";
                    ((LightCordovaActivity) activity).loadJavascript(format);
                }
            }
        });
    }
}
