/*
 * Gives the page loaded in PafPaymentActivity access to payment actions; the activity registers
 * this object under the name AppPay. The page calls startAppPay with a type and a JSON string.
 * Type "wx" builds a request from the token and hands it to PayPlugin.unifiedAppPay. Type "zfb"
 * loads the given URL into the activity's hidden jump view, or, when no app can open an alipays
 * URI, shows a toast and opens the download page. exitAppPay reports the page's hint through the
 * host callback and closes the activity.
 */
package com.valvabex.plmpayment.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valvabex.plmpayment.PafPaymentSdk;
import com.valvabex.plmpayment.PafPaymentSdk.PayCallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : JS接口.
 */

class JsBridge {

    private PafPaymentActivity activity;
    private PayCallback callback;

    JsBridge(PafPaymentActivity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * WebView calls this on a background thread, not the main thread. Invalid JSON is logged and
     * the call returns; an unknown type is ignored.
     */
    @JavascriptInterface
    public void startAppPay(String type, String info) {

        Log.d("PafJavaInterface", "startAppPay: type:" + type + ", params:" + info);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("PafJavaInterface", "startAppPay: failed wrong json -- " + info);
        }
        if (jsonObject == null) {
            return;
        }

        switch (type) {
            case "wx":
                prepareWxPay(jsonObject.optString("tokenId"), jsonObject.optInt("amount"));
                break;
            case "zfb":
                openAlipayUrl(jsonObject.optString("url"));
                break;
            default:
                break;
        }
    }

    private void prepareWxPay(String prepareId, int amount) {
        Log.d("PafJavaInterface", "prepareId=" + prepareId);
        // optString returns an empty string when tokenId is absent, so a missing token also ends
        // up here.
        if (TextUtils.isEmpty(prepareId)) {
            PafPaymentSdk.showToast(activity, "获取订单失败");
        } else {
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(prepareId);
            msg.setTradeType(MainApplication.WX_APP_TYPE);
            msg.setAppId(PafSdkConfig.getWxAppId());

            PayPlugin.unifiedAppPay(activity, msg);
        }
    }

    private void openAlipayUrl(String url) {
        if (activity != null) {
            if (isAlipayInstalled(activity)) {
                activity.openJumpPage(url);
            } else {

                PafPaymentSdk.showToast(activity, "未检测到支付宝客户端，请去下载。");

                Uri uri = Uri.parse("https://d.alipay.com");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    /**
     * Asks the package manager whether any activity can open an alipays URI; a null component
     * means none is installed.
     */
    private boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @JavascriptInterface
    public String getWXAppId() {
        Log.d("PafJavaInterface", "getWXAppId=" + PafSdkConfig.getWxAppId());
        return PafSdkConfig.getWxAppId();
    }

    @JavascriptInterface
    public void exitAppPay(String hint) {
        Log.d("PafJavaInterface", "exitAppPay: " + hint);
        if (callback != null) {
            callback.onResult(hint);
        }
        if (activity != null) {
            activity.finish();
        }
        // After this, openAlipayUrl finds no activity and does nothing.
        activity = null;
    }
}
