package com.talbevo.tech.sdk.nfc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbevo.tech.sdk.nfc.NfcSdk;
import com.talbevo.tech.sdk.nfc.listener.CreditForLoadListener;
import com.talbevo.tech.sdk.nfc.util.LogUtil;

/**
 * On a connectivity change to a connected network, resends a load confirmation that was cached
 * after a network error (NfcSdk.confirmFailedRetry); the outcome is logged.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return;
        NfcSdk.obtain().confirmFailedRetry(context, new CreditForLoadListener() {
            @Override
            public void onSucceed(int code, String message) {
                LogUtil.log("confirm retry: " + message);
            }

            @Override
            public void onProgress(int code, String message) {
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtil.logError("confirm retry failed: " + message);
            }
        });
    }
}
