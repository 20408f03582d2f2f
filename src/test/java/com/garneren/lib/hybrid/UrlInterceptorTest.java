package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pingan.cs.web.UrlInterceptor;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The smt:// URLs of old pages, intercepted by the app's UrlInterceptor as TheApplication joins it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlInterceptorTest extends WebScreenTestBase {

    @Override
    boolean intercept(WebView view, String url) {
        return UrlInterceptor.intercept(view, url);
    }

    @Test
    public void smtUrlsCloseTheScreenOrLogInAndReloadWithTheToken() throws Exception {
        android.webkit.WebViewClient client = web().getWebViewClient();
        android.webkit.WebView view = screen.mWebviewFragment.mWebView.getView();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://page.example/next"));

        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/login?url=https://page.example/auth"));
        assertEquals("com.garneren.module.login.activity.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        user.login("tok-2");
        assertEquals("https://page.example/auth/tok-2", web().getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/goback"));
        assertTrue(screen.isFinishing());
    }
}
