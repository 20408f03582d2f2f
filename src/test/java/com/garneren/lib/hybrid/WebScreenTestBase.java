package com.garneren.lib.hybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascJsBridge;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.behavoirs.base.FileDisplayView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.LoginEndpoints;

/**
 * A web screen opened as the app's callers open one, with the bridges TheApplication registers; pages'
 * calls are made through the bridge object's callHandler and the answers read back from the script the
 * screen evaluates.
 */
public abstract class WebScreenTestBase extends AppTestCase {
    static final String ZHANG = "13800138000";
    Application app;
    PascWebviewActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PascHybrid.getInstance().start(app, new WebStrategy().setUrl("https://page.example/index.html").setTitle("Page"));
        screen = follow(shadowOf(app).getNextStartedActivity());
    }

    static PascWebviewActivity follow(Intent opened) {
        return Robolectric.buildActivity(PascWebviewActivity.class, opened).setup().get();
    }

    /** Logs the user of a phone in through the login module, as the backend's login gives it. */
    static void login(String mobile) {
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, mobile).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view id looked up by name, so a test compiled before the resources last changed still finds it. */
    int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    ShadowWebView web() {
        return shadowOf(screen.mWebviewFragment.mWebView.getView());
    }

    /** The JSON a page receives in the answer to its call "7". */
    JSONObject answer() throws Exception {
        String script = web().getLastEvaluatedJavascript();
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
            idle(20, null);
        }
        assertTrue(display.getDisplayedText().toString(), display.getDisplayedText().toString().contains(text));
    }

    /** Puts a file on the backend stand-in and returns its link, ending in the file's name. */
    static String upload(String name, String text) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("text/plain"), text)).build();
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.baseUrl() + "platform/feedback/uploadFeedbackImage")
                .header("token", "t").post(body).build()).execute().body().string();
        return new JSONObject(json).getString("data") + "&name=/" + name;
    }
}
