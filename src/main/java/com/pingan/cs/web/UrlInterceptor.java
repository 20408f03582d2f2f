/*
 * Checks a WebView URL for smt-scheme app commands, handles them in place, and returns true when
 * it handled one or false for any other URL. Back and close finish the hosting Activity. Login
 * runs the login flow and then loads the target URL, adding the session token as a final path
 * segment when the hosts match.
 */
package com.pingan.cs.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.LoginCallback;
import com.tencent.smtt.sdk.WebView;

public class UrlInterceptor {

    public static boolean intercept(final WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("smt")) {
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("smt")) {
                // Authority and path are joined into one key, so authority app with path /goback
                // gives app/goback.
                String authority = uri.getAuthority() + uri.getPath();
                if ("app/goback".equals(authority) || "app/close".equals(authority)) {
                    if (webView.getContext() instanceof Activity) {
                        ((Activity) webView.getContext()).finish();
                    }
                    return true;
                } else if ("app/login".equals(authority)) {
                    // The target is everything after the first url= in the raw string.
                    final String targetUrl = url.substring(url.indexOf("url=") + 4);
                    // The session token goes only to the host of the page that asked for the login.
                    final String pageHost = Uri.parse(String.valueOf(webView.getUrl())).getHost();
                    LoginHelper.getInstance().login(webView.getContext(), new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (webView != null) {
                                // Hosts are compared ignoring case, and a page host of null never
                                // matches.
                                boolean samePage = pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(targetUrl).getHost());
                                webView.loadUrl(samePage ? targetUrl + "/" + UserManager.getInstance().getToken() : targetUrl);
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }
}
