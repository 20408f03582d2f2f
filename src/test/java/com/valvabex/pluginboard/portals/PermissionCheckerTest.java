package com.valvabex.pluginboard.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garneren.lib.pay.config.PayConfig;
import com.pingan.cs.AppTestCase;
import com.valvabex.hybridframe2.task.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import stubs.backend.PluginBoardEndpoints;

/** The per-plugin merchant permission (a licence check): refused by the service, a pass cached for one hour; the token services. */
public class PermissionCheckerTest extends AppTestCase {

    @Test
    public void serviceRefusesAndOnlyAPassWithinTheHourSkipsIt() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();

        prefs.edit().putLong("sp_permission_guardB0000036", now - 59 * 60 * 1000).commit();
        assertTrue(new PermissionChecker("B0000036", "{}").checkPermission(null).succeeded);

        prefs.edit().putLong("sp_permission_guardB0000036", now - 61 * 60 * 1000).commit();
        Result<Void> refused = new PermissionChecker("B0000036", "{}").checkPermission(null);
        assertFalse(refused.succeeded);
        assertEquals(1, refused.code);
        assertEquals("商户无此插件使用权限", refused.message);
        assertEquals(now - 61 * 60 * 1000, prefs.getLong("sp_permission_guardB0000036", 0));
    }

    /** The tokens a plugin asks the host for (LaunchCallbacks.requestToken, requestTokenByAccRelation): signed with the merchant's key, else refused. */
    @Test
    public void tokenServicesTakeOnlyTheMerchantsSignature() throws Exception {
        Activity plugin = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair merchant = generator.generateKeyPair();
        PluginBoardEndpoints.merchantKey(backend, merchant.getPublic());
        String configured = PayConfig.merchantCryptKey;
        try {
            PayConfig.merchantCryptKey = Base64.getEncoder().encodeToString(merchant.getPrivate().getEncoded());
            assertEquals("1000", rCode(TokenApi.getInstance().getNidToken(plugin, "B0000036", "{}", false)));
            assertEquals("1000", rCode(TokenApi.getInstance().getAccessTokenByAccRelation(plugin, "B0000036", "{}", false)));

            PayConfig.merchantCryptKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            assertEquals("3003", rCode(TokenApi.getInstance().getNidToken(plugin, "B0000036", "{}", false)));
            assertEquals("3003", rCode(TokenApi.getInstance().getAccessTokenByAccRelation(plugin, "B0000036", "{}", false)));
        } finally {
            PayConfig.merchantCryptKey = configured;
        }
    }

    private static String rCode(String reply) throws Exception {
        return new JSONObject(reply).getString("rCode");
    }
}
