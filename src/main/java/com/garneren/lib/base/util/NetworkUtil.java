/*
 * Reports whether the device currently has a connected active network, asking the connectivity
 * service through the context held by AppProxy.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.base.AppProxy;

public class NetworkUtil {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppProxy.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no network at all, so it counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
