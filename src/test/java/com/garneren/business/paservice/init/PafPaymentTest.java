package com.garneren.business.paservice.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garneren.lib.pay.config.PayConfig;
import com.garneren.lib.pay.portal.RequestSigner;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;
import com.valvabex.pluginboard.portals.Portals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import stubs.backend.LoginEndpoints;

/** Payment through the plugin board against the backend stand-in, and the merchant's request signature. */
public class PafPaymentTest extends AppTestCase {

    @Test
    public void fromTheAppsStartThePluginBoardRunsAndAPaymentStopsAtThePermissionRefusal() throws Exception {
        Activity main = StartApp.launchPastSplash(10000).get();
        // pafConfig's needInit is "1" in the service config: the board started and fetched the merchant app's skin.
        for (int i = 0; i < 100 && Portals.skinStr == null; i++) {
            idle(50, null);
        }
        assertTrue(String.valueOf(Portals.skinStr), Portals.skinStr.contains("#FF6A00"));
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13800138000").toString());

        PaServiceManager.getInstance().getPafInitializer().payWithCurrentUser(main, 0);

        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(50, null);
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
