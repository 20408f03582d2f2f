package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garneren.business.user.UserManager;
import com.garneren.business.user.UserManagerApi;
import com.garneren.business.user.callback.ActionCallback;
import com.garneren.business.user.callback.CompletionCallback;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.business.user.OnlineState;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.callback.HybridInitCallback;
import com.garneren.lib.hybrid.callback.OldLogicCallback;
import com.garneren.lib.hybrid.eh.behavior.PreviewPhotoBehavior;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascJsBridge;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;
import com.garneren.lib.net.download.DownLoadManager;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.ApiCredentials;
import com.pingan.cs.behavoirs.base.BrowseFileBehavior;
import com.pingan.cs.behavoirs.base.FileBrowseActivity;
import com.pingan.cs.behavoirs.base.FileDisplayView;
import com.pingan.cs.behavoirs.base.GetUserInfoBehavior;
import com.pingan.cs.behavoirs.base.ShareBehavior;
import com.pingan.cs.web.AccountJsInterface;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.BackendServer;

/**
 * A web screen opened as the app opens one, with the bridges registered under the names
 * TheApplication gives them; pages' calls are made through the bridge object's callHandler and the
 * answers read back from the script the screen evaluates.
 */
public abstract class WebScreenTestBase {
    final FakeUser user = new FakeUser();
    Application app;
    PascWebviewActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, false);
        UserManager.Installer.install(app, user);
        Field manager = UserManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(UserManager.getInstance(), user);
        // As TheApplication.initHybridAndOpenPlatform registers them.
        PascHybrid.getInstance().init(new HybridInitConfig()
                .addCustomerBehavior("PASC.app.getUserInfo", new GetUserInfoBehavior())
                .addCustomerBehavior("PASC.app.share", new ShareBehavior())
                .addCustomerBehavior("PASC.app.browseFile", new BrowseFileBehavior())
                .addCustomerBehavior("PASC.app.previewImages", new PreviewPhotoBehavior())
                .setHybridInitCallback(new HybridInitCallback() {
                    @Override
                    public void loadImage(ImageView ivLoad, String url) {
                        ivLoad.setContentDescription(url);
                    }

                    @Override
                    public void setWebSettings(WebSettings settings) {
                    }
                })
                .setOldLogicCallback(new OldLogicAdapter() {
                    @Override
                    public void oldInterfaceCallback(WebCommonTitleView view, WebView webView) {
                        webView.addJavascriptInterface(new AccountJsInterface((Activity) webView.getContext()), "paAccountApp");
                    }

                    @Override
                    public boolean oldInterceptCallback(WebView view, String url) {
                        return intercept(view, url);
                    }
                }));
        PascHybrid.getInstance().start(app, new WebStrategy().setUrl("https://page.example/index.html").setTitle("Page"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(PascWebviewActivity.class, opened).setup().get();
    }

    /** A view id looked up by name, so a test compiled before the resources last changed still finds it. */
    int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The app's handling of URLs the page opens; none by default. */
    boolean intercept(WebView view, String url) {
        return false;
    }

    @After
    public void tearDown() {
        user.token = null;
    }

    ShadowWebView web() {
        return shadowOf(screen.mWebviewFragment.mWebView.getView());
    }

    /** The JSON a page receives in the answer to its call "7". */
    static JSONObject answer(String script) throws Exception {
        String quoted = script.substring(script.indexOf("(\"7\",") + 5, script.length() - 1);
        return new JSONObject(new org.json.JSONArray("[" + quoted + "]").getString(0));
    }

    void callRaw(String name, String data) {
        ((PascJsBridge) web().getJavascriptInterface(PascJsBridge.JS_NAME)).callHandler(name, data, "7");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(FileDisplayView display, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!display.getDisplayedText().toString().contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(display.getDisplayedText().toString(), display.getDisplayedText().toString().contains(text));
    }

    /** Puts a file on the backend stand-in and returns its link, ending in the file's name. */
    static String upload(BackendServer server, String name, String text) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("text/plain"), text)).build();
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "platform/feedback/uploadFeedbackImage")
                .header("token", "t").post(body).build()).execute().body().string();
        String link = new JSONObject(json).getString("data");
        return link + "&name=/" + name;
    }

    private abstract static class OldLogicAdapter implements OldLogicCallback {
        @Override public void oldNativeClose(PascWebviewActivity activity) { }
        @Override public void oldCollection(WebCommonTitleView webCommonTitleView) { }
        @Override public void oldActivityResultCallback(WebView webView, int keyCode, int resultCode, Intent data) { }
        @Override public void onInterceptPageStarted(WebView url, String title) { }
    }

    /** The signed-in user behind the facade, logged in by the test. */
    static class FakeUser implements UserManagerApi {
        String token;
        final List<LoginStateListener> listeners = new ArrayList<>();

        void login(String newToken) {
            token = newToken;
            for (LoginStateListener listener : new ArrayList<>(listeners)) {
                listener.onUserLogin();
            }
        }

        @Override public void init() { }
        @Override public Disposable refreshSession(Context context, String phoneNo) { return null; }
        @Override public boolean isCertified() { return token != null; }
        @Override public void clearSession() { token = null; }
        @Override public String getSessionId() { return null; }
        @Override public String getRefreshToken() { return null; }
        @Override public boolean isLogin() { return token != null; }
        @Override public boolean isVerified() { return token != null; }
        @Override public void refreshUserInfo() { }
        @Override public void setMobileNo(String mobileNo) { }
        @Override public String getMobileNo() { return "13800138000"; }
        @Override public String getUserId() { return "u1"; }
        @Override public String getUserName() { return "Test"; }
        @Override public String getToken() { return token; }
        @Override public void addDataCallback(DataCallback callback) { }
        @Override public void setOnlineState(OnlineState state) { }
        @Override public void addLoginStateListener(LoginStateListener listener) { listeners.add(listener); }
        @Override public void removeLoginStateListener(LoginStateListener listener) { listeners.remove(listener); }
        @Override public void addCompletionCallback(CompletionCallback callback) { }
        @Override public void removeCompletionCallback(CompletionCallback callback) { }
        @Override public void addActionCallback(ActionCallback callback) { }
    }
}
