package com.garneren.business.base.net;

import android.os.Build;

import com.garneren.business.user.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every request: the platform and OS version, and with withToken the token of
 * the user logged in at the time of the call.
 */
public class NetHeaders {
    public static Map<String, String> getHeaders(boolean withToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        headers.put("osVersion", Build.VERSION.RELEASE);
        if (withToken) {
            headers.put("token", UserManager.getInstance().getToken());
        }
        return headers;
    }
}
