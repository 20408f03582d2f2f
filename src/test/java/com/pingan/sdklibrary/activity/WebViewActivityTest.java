package com.pingan.sdklibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pingan.cs.AppTestCase;
import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.constants.ParamsConstant;
import com.pingan.sdklibrary.view.PaWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The SDK's web screen, opened with the intent its caller sends; the page's bridge calls made as the page makes them. */
public class WebViewActivityTest extends AppTestCase {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(ParamsConstant.USER_AGENT, "CitySdk/1.0");
        if (url != null) {
            intent.putExtra(ParamsConstant.WEB_URL, url);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity screen) {
        return shadowOf(((PaWebView) screen.findViewById(R.id.web)).getWeb());
    }

    /** What the page's window._dsbridge.call(name, argsJson) does. */
    private static void pageCalls(WebViewActivity screen, String name, String argsJson) throws Exception {
        Object entry = web(screen).getJavascriptInterface("_dsbridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(entry, name, argsJson);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsEachUrlWithTheUserAgentAndGoesBackThroughThePageHistory() {
        for (String url : new String[]{"https://one.example/a.html", "https://two.example/b.html"}) {
            WebViewActivity screen = open(url);
            PaWebView view = screen.findViewById(R.id.web);
            assertEquals(url, web(screen).getLastLoadedUrl());
            assertTrue(view.getUserAgentString(), view.getUserAgentString().endsWith(" CitySdk/1.0"));
            // the page follows a link
            web(screen).pushEntryToHistory(url);
            web(screen).pushEntryToHistory(url + "#next");
            screen.onBackPressed();
            assertEquals(1, web(screen).getGoBackInvocations());
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void closesWithoutAUrl() {
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void answersThePageAsynchronouslyAndClosesOnItsCall() throws Exception {
        WebViewActivity screen = open("https://one.example/a.html");
        pageCalls(screen, "asyn", "{\"data\":\"hello\",\"callback\":\"dscb1\"}");
        assertEquals("dscb1(\"hello\")", web(screen).getLastEvaluatedJavascript());
        assertFalse(screen.isFinishing());
        pageCalls(screen, "closeWindow", "{\"data\":null}");
        assertTrue(screen.isFinishing());
    }
}
