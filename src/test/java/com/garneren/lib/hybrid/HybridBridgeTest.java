package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.cs.behavoirs.base.FileBrowseActivity;
import com.pingan.cs.behavoirs.base.FileDisplayView;
import com.pingan.cs.web.AccountJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridges TheApplication registers, each called as a page calls it from the web screen.
 */
public class HybridBridgeTest extends WebScreenTestBase {
    private static final String LOGIN = "com.garneren.module.login.activity.LoginActivity";

    @Test
    public void aPageOpenedFromTheHomePageGetsTheUserOnlyWhenLoggedIn() throws Exception {
        Activity main = launchApp().get();
        View cell = null;
        for (long end = System.currentTimeMillis() + 10000; cell == null && System.currentTimeMillis() < end; ) {
            idle(100, main.getWindow().getDecorView());
            // The traffic-fines cell of the home page: the asset's name, or the backend config's.
            cell = find(main.getWindow().getDecorView(), "交通违章");
            cell = cell != null ? cell : find(main.getWindow().getDecorView(), "违章查询");
        }
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        screen = follow(nextStarted(PascWebviewActivity.class.getName()));
        assertTrue(web().getLastLoadedUrl().startsWith("https://"));

        callRaw("PASC.app.getUserInfo", "{}");
        assertEquals(-1, answer().getInt("code"));
        login(ZHANG);
        callRaw("PASC.app.getUserInfo", "{}");
        JSONObject reply = answer();
        assertEquals(0, reply.getInt("code"));
        assertEquals(ZHANG, reply.getJSONObject("data").getString("mobile"));
        assertEquals(32, reply.getJSONObject("data").getString("token").length());
        assertTrue(reply.getJSONObject("data").getBoolean("isAuth"));
    }

    @Test
    public void shareOffersThePlatformOfEachPageIdAndAnswersTheChosenOne() throws Exception {
        int[] flagOfId = {16, 2, 4, 1, 8};
        for (int id = 0; id < flagOfId.length; id++) {
            callRaw("PASC.app.share", "{\"title\":\"t\",\"content\":\"c\",\"shareUrl\":\"https://s.example\","
                    + "\"shareType\":[{\"platformID\":" + id + "}]}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView grid = dialog.findViewById(id("dialog_share_gr"));
            assertEquals(1, grid.getAdapter().getItemCount());
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 300);
            grid.getChildAt(0).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("page id " + id, flagOfId[id], answer().getJSONObject("data").getInt("platform"));
        }
    }

    @Test
    public void oldPagesGoBackOrLogInAndReloadWithTheToken() throws Exception {
        android.webkit.WebViewClient client = web().getWebViewClient();
        android.webkit.WebView view = screen.mWebviewFragment.mWebView.getView();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://page.example/next"));

        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/login?url=https://page.example/auth"));
        nextStarted(LOGIN);
        login(ZHANG);
        assertTrue(web().getLastLoadedUrl().matches("https://page.example/auth/[0-9a-f]{32}"));
        assertFalse(screen.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/goback"));
        assertTrue(screen.isFinishing());

        setUp();
        ((AccountJsInterface) web().getJavascriptInterface("paAccountApp")).goBack();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeRouteOpensTheNamedNativePageAndAnswers() throws Exception {
        callRaw("PASC.app.nativeRoute", "{\"path\":\"/user/login/main\"}");
        nextStarted(LOGIN);
        assertEquals(0, answer().getInt("code"));
        callRaw("PASC.app.nativeRoute", "{\"path\":\"/user/address/list\"}");
        nextStarted("com.garneren.lib.user.address.activity.AddressForH5Activity");
    }

    @Test
    public void openPlatformPagesGetTheTokenAfterLoginAndCallPhoneDials() throws Exception {
        callRaw("PASC.app.userAuth", "{\"appId\":\"third-1\"}");
        assertEquals(-1, answer().getInt("code"));
        callRaw("PASC.app.initJSSDK", "{\"appId\":\"third-1\"}");
        assertEquals(0, answer().getInt("code"));
        callRaw("PASC.app.userAuth", "{\"appId\":\"third-1\"}");
        nextStarted(LOGIN);
        login(ZHANG);
        assertEquals(32, answer().getJSONObject("data").getString("token").length());

        callRaw("PASC.app.callPhone", "{\"phoneNum\":\"12345\"}");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        assertEquals(0, answer().getInt("code"));
    }

    @Test
    public void browseFileDownloadsTheFileAndShowsItOrToastsAFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        callRaw("PASC.app.browseFile", "{\"url\":\"" + upload("notice.txt", "Opening hours 9-17") + "\",\"type\":0}");
        assertEquals(0, answer().getInt("code"));
        FileBrowseActivity files = Robolectric.buildActivity(FileBrowseActivity.class,
                nextStarted(FileBrowseActivity.class.getName())).setup().get();
        await((FileDisplayView) files.findViewById(id("fileDisplayView")), "Opening hours 9-17");

        Robolectric.buildActivity(FileBrowseActivity.class, new Intent(app, FileBrowseActivity.class)
                .putExtra("file_url", backend.baseUrl() + "files?id=999").putExtra("file_type", 0)).setup();
        for (long end = System.currentTimeMillis() + 10000;
             !"文件下载失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            idle(20, null);
        }
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewImagesShowsThePagesPictures() throws Exception {
        callRaw("PASC.app.previewImages", "{\"index\":1,\"urls\":[\"https://p.example/a.png\",\"https://p.example/b.png\"]}");
        assertEquals(View.VISIBLE, screen.mWebviewFragment.photoViewPager.getVisibility());
        assertEquals(1, screen.mWebviewFragment.photoViewPager.getCurrentItem());
        assertEquals(2, screen.mWebviewFragment.photoViewPager.getPicUrls().size());
    }

    /** The next started activity of a class, waiting while the router (interceptors on a pool thread) starts it. */
    Intent nextStarted(String className) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                idle(20, null);
            }
        }
        throw new AssertionError(className + " not started");
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
