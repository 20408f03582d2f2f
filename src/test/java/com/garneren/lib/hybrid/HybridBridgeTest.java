package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.openplatform.OpenPlatformProvider;
import com.garneren.lib.openplatform.PascOpenPlatform;
import com.garneren.lib.user.address.activity.AddressForH5Activity;
import com.garneren.lib.user.address.param.AddressItem;
import com.pingan.cs.behavoirs.base.FileBrowseActivity;
import com.pingan.cs.behavoirs.base.FileDisplayView;
import com.pingan.cs.web.AccountJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bridges TheApplication registers, each called as a page calls it from the web screen.
 */
public class HybridBridgeTest extends WebScreenTestBase {
    private static final String LOGIN = "com.garneren.module.login.activity.LoginActivity";

    @Test
    public void aPageOpenedFromTheHomePageGetsTheUserOnlyWhenLoggedIn() throws Exception {
        openPageFromHomePage();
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
    public void oldPagesGoBackOrLogInAndReloadWithTheTokenOnlyOnTheirOwnHost() throws Exception {
        android.webkit.WebViewClient client = web().getWebViewClient();
        android.webkit.WebView view = screen.mWebviewFragment.mWebView.getView();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://page.example/next"));

        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/login?url=https://page.example/auth"));
        nextStarted(LOGIN);
        login(ZHANG);
        assertTrue(web().getLastLoadedUrl().matches("https://page.example/auth/[0-9a-f]{32}"));
        assertTrue(client.shouldOverrideUrlLoading(view, "smt://app/login?url=https://other.example/auth"));
        nextStarted(LOGIN);
        login(ZHANG);
        assertEquals("https://other.example/auth", web().getLastLoadedUrl());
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
    }

    @Test
    public void anAddressPickedOnTheAddressScreenReachesThePage() throws Exception {
        login(ZHANG);
        openPageFromHomePage();
        for (int row = 0; row < 2; row++) {
            callRaw("PASC.app.nativeRoute", "{\"path\":\"/user/address/list\",\"params\":{\"type\":\"0\",\"requestId\":\"2\"}}");
            Intent opened = nextStarted("com.garneren.lib.user.address.activity.AddressForH5Activity");
            Activity picker = Robolectric.buildActivity(AddressForH5Activity.class, opened).setup().get();
            final RecyclerView list = picker.findViewById(id("rv_address"));
            final View window = picker.getWindow().getDecorView();
            waitFor(() -> {
                idle(20, window);
                return list.getChildCount() == 2;
            });
            String chosen = ((AddressItem) ((BaseQuickAdapter) list.getAdapter()).getItem(row)).id;
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            shadowOf(screen).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            JSONObject reply = answer();
            assertEquals(0, reply.getInt("code"));
            assertEquals(chosen, reply.getJSONObject("data").getString("addressID"));
        }
    }

    @Test
    public void aPictureAndAFilePickedInTheSystemPickerReachThePage() throws Exception {
        openPageFromHomePage();
        // The phone's document picker takes any openable content.
        ComponentName documents = new ComponentName("com.example.documents", "com.example.documents.PickActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(documents);
        IntentFilter openable = new IntentFilter(Intent.ACTION_GET_CONTENT);
        openable.addCategory(Intent.CATEGORY_DEFAULT);
        openable.addCategory(Intent.CATEGORY_OPENABLE);
        openable.addDataType("*/*");
        packages.addIntentFilterForActivity(documents, openable);

        String[][] picks = {{"/picture/hybrid/select", "image/*", "content://media/external/images/media/7"},
                {"/file/hybrid/select", "*/*", "content://com.example.documents/document/notice.pdf"}};
        for (String[] pick : picks) {
            callRaw("PASC.app.nativeRoute", "{\"path\":\"" + pick[0] + "\"}");
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(pick[1], picker.getType());
            assertEquals(documents.getClassName(), app.getPackageManager().resolveActivity(picker, 0).activityInfo.name);
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick[2])));
            JSONObject reply = answer();
            assertEquals(0, reply.getInt("code"));
            assertEquals(pick[2], reply.getString("data"));
        }
    }

    @Test
    public void openPlatformHandsTheTokenOnlyToAppIdsTheServiceHoldsAndCallPhoneDials() throws Exception {
        openPageFromHomePage();
        final List<String> errors = new ArrayList<>();
        final OpenPlatformProvider provider = PascOpenPlatform.getInstance().getProvider();
        PascOpenPlatform.getInstance().init((OpenPlatformProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OpenPlatformProvider.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onOpenPlatformError")) {
                        errors.add(args[0] + " " + args[1]);
                    }
                    return method.invoke(provider, args);
                }));

        callRaw("PASC.app.userAuth", "{\"appId\":\"cs-social-001\"}");
        assertEquals(-1, answer().getInt("code"));
        // An app id the open-platform service doesn't hold is refused and gets no token.
        callAndWait("PASC.app.initJSSDK", "{\"appId\":\"third-1\"}");
        assertEquals(-1, answer().getInt("code"));
        assertEquals(Collections.singletonList("403 app id third-1 is not registered"), errors);
        callRaw("PASC.app.userAuth", "{\"appId\":\"third-1\"}");
        assertEquals(-1, answer().getInt("code"));

        callAndWait("PASC.app.initJSSDK", "{\"appId\":\"cs-social-001\"}");
        assertEquals(0, answer().getInt("code"));
        callRaw("PASC.app.userAuth", "{\"appId\":\"cs-social-001\"}");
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

        // A missing file whose name holds an escaped percent opens and toasts the failure.
        Robolectric.buildActivity(FileBrowseActivity.class, new Intent(app, FileBrowseActivity.class)
                .putExtra("file_url", backend.baseUrl() + "files?id=999&name=/50%25off.txt").putExtra("file_type", 0)).setup();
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

    /** The traffic-fines page of the home page, from the app's start, becomes the screen. */
    void openPageFromHomePage() throws Exception {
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
    }

    /** A call the behaviour answers later (from a network reply): waits for the answer. */
    void callAndWait(String name, String data) throws Exception {
        final String before = web().getLastEvaluatedJavascript();
        callRaw(name, data);
        waitFor(() -> web().getLastEvaluatedJavascript() != before);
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
