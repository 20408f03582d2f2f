package com.pingan.sdklibrary.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pingan.sdklibrary.api.CommonApiInterface;

/** Whether the phone is online. */
public class NetUtil {

    public static boolean isNetworkAvailable() {
        Context context = CommonApiInterface.sContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
