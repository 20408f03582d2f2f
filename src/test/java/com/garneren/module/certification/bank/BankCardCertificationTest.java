package com.garneren.module.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationConfig;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.TokenProvider;
import com.garneren.lib.certification.base.AuthPresenter;
import com.garneren.lib.certification.view.AuthView;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.module.certification.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;
import stubs.backend.CertificationEndpoints;
import stubs.backend.LoginEndpoints;

/**
 * Bank-card real name against the backend stand-in: the identity check's results as the form's
 * presenter reports them, then the SMS step screen up to the result handed to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardCertificationTest {
    private static final String MOBILE = "13900139000";
    private static final String ID_NO = "320602199202020028";
    private static final String CARD = "6228480012345678901";

    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, false);
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        // What CertificationInitializer stores from the service config, and TheApplication's token provider.
        String host = server.baseUrl();
        CertificationManager.getInstance().setCertificationConfig(new CertificationConfig.Builder()
                .setCertificationNumUrl(host + "platform/certification/number")
                .setSendCertificationCodeUrl(host + "platform/certification/sendCode")
                .setCertificationCompleteUrl(host + "platform/certification/complete")
                .setVerifyBankCardUrl(host + "platform/certification/verifyBankCard").build());
        token = login(MOBILE);
        CertificationManager.getInstance().setTokenProvider(new TokenProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }


    @Test
    public void smsStepCertifiesTheAccount() throws Exception {
        CertificationBean bean = check(ID_NO, "李四", CARD, MOBILE).bean;
        final String[] result = new String[1];
        CertificationManager.getInstance().addListener(new CertificationListener() {
            @Override
            public void onResult(int code, String message) {
                result[0] = code + " " + message;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardCertificationCompletelyActivity.class)
                .putExtra("certification_key", bean);
        ActivityController<BankCardCertificationCompletelyActivity> controller =
                Robolectric.buildActivity(BankCardCertificationCompletelyActivity.class, intent).setup();
        final BankCardCertificationCompletelyActivity activity = controller.get();
        assertEquals("验证码将发送至139****9000的银行预留手机号", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());

        final TextView getCode = activity.findViewById(R.id.tv_get_code);
        getCode.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getCode.isClickable();
            }
        });
        assertEquals("59s后重新获取", getCode.getText().toString());
        String code = CertificationEndpoints.sentCode(server, MOBILE, "SMS_REAL_NAME_AUTH");
        assertNotNull(code);

        EditText codeField = activity.findViewById(R.id.et_verification_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertNull(result[0]);
        assertFalse(activity.isFinishing());

        codeField.setText(code);
        activity.findViewById(R.id.tv_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String[] parts = result[0].split(" ", 2);
        assertEquals("1", parts[0]);
        JSONObject who = new JSONObject(parts[1]);
        assertEquals("李四", who.getString("name"));
        assertEquals(ID_NO, who.getString("idNo"));
        JsonObject user = LoginEndpoints.userForToken(server, token);
        assertEquals(1, user.get("idPassed").getAsInt());
        assertEquals("2", user.get("sex").getAsString());

        // The countdown gives the button back after 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    /** Runs the identity check through the form's presenter and waits for its answer. */
    private Recorder check(String idNo, String name, String card, String phone) throws Exception {
        final Recorder view = new Recorder();
        AuthPresenter presenter = new AuthPresenter();
        presenter.attachView(view);
        presenter.authenticate(token, idNo, "0", name, card, phone);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.kind != null;
            }
        });
        return view;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Logs in by SMS code at the stand-in and returns the session token. */
    private String login(String mobile) throws Exception {
        post("platform/user/sendVerificationCode", "{\"mobile\":\"" + mobile + "\",\"verificationType\":\"SMS_LOGIN\"}");
        String code = LoginEndpoints.sentCode(server, mobile, "SMS_LOGIN");
        JsonObject reply = post("platform/user/loginByVerificationCode", "{\"mobile\":\"" + mobile
                + "\",\"verificationType\":\"SMS_LOGIN\",\"verificationCode\":\"" + code + "\"}");
        return new JsonParser().parse(reply.get("data").getAsString()).getAsJsonObject().get("token").getAsString();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static class Recorder implements AuthView {
        String kind;
        CertificationBean bean;
        String message;

        @Override
        public void onAuthenticationSuccess(CertificationBean bean) {
            this.bean = bean;
            kind = "success";
        }

        @Override
        public void onAuthenticationFailed(String message) {
            this.message = message;
            kind = "error";
        }

        @Override
        public void onAuthenticationErrorForOverThreeTimes(CertificationBean bean) {
            this.bean = bean;
            kind = "failed(" + bean.authResult + ")";
        }

        @Override
        public void onAuthenticationErrorByOthers(CertificationBean bean) {
            this.bean = bean;
            kind = "byOthers";
        }
    }
}
