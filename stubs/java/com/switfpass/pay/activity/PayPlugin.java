/*
 * Stand-in for the swiftpass payment SDK (not served; billing is not rebuilt): the WeChat hand-off
 * answers unpaid. Nothing is charged, WeChat is not started, and the user is told that WeChat pay
 * is unavailable, so the cashier page stays open with the order unpaid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.w("PayPlugin", "WeChat pay unavailable, order left unpaid: " + msg);
        Toast.makeText(activity, "微信支付不可用，订单未支付", Toast.LENGTH_SHORT).show();
    }
}
