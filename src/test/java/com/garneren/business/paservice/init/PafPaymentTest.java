package com.garneren.business.paservice.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.pay.config.PayConfig;
import com.garneren.lib.pay.portal.RequestSigner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import stubs.backend.BackendServer;

/** Payment through the plugin board against the backend stand-in, and the merchant's request signature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PafPaymentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
    }

    @Test
    public void paymentRunsUpToThePermissionCheckAndShowsTheRefusal() throws Exception {
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), true);
        ServiceConfig.PafConfig config = new ServiceConfig.PafConfig();
        config.needInit = "1";
        config.merchantNo = "smt_demo_merchant";
        config.appId = "smt_demo_app";
        config.environment = "PRD";
        config.wxAppId = "wx_demo_app_id";
        config.pafType = Arrays.asList("P");
        PafInitializer paf = new PafInitializer(config, new AccountInfo() {
            @Override public String getUserId() { return "u1"; }
            @Override public String getMobileNo() { return "13800000000"; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        paf.payWithCurrentUser(activity, 0);

        long end = System.currentTimeMillis() + 15000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("商户无此插件使用权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestIsSignedWithTheMerchantKeyOverItsValues() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        PayConfig.merchantCryptKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());

        String query = RequestSigner.signRequest("B0000036", "u1");

        String[] fields = query.split("&");
        StringBuilder values = new StringBuilder();
        String sign = null;
        for (String field : fields) {
            int eq = field.indexOf('=');
            if (field.startsWith("sign=")) {
                sign = field.substring(eq + 1);
            } else {
                values.append(values.length() == 0 ? "" : "&").append(field.substring(eq + 1));
            }
        }
        assertTrue(query.contains("plugin_id=B0000036&"));
        assertTrue(query.contains("mid=" + PayConfig.midPrefix + "u1&"));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(values.toString().getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
