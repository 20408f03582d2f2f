package com.garneren.lib.openplatform;

import android.content.Context;

import com.garneren.lib.hybrid.webview.PascWebView;

import java.util.List;

/**
 * What the app gives the open platform: its base URL, the signed-in user's token (logging in first
 * when needed), error reports and look.
 */
public interface OpenPlatformProvider {

    String getOpenPlatformBaseUrl();

    /** Hands the user's token to {@code callback}, after a login if nobody is logged in. */
    void getUserToken(IBizCallback callback);

    void onOpenPlatformError(int code, String message);

    int getAppIcon();

    void openPlatformBehavior(PascWebView webview, List<String> routerParams);

    int getBackIconColor();

    int getStyleColor();

    void getCertification(Context applicationContext, CertificationCallback certificationCallback);
}
