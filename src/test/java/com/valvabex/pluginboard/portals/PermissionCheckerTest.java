package com.valvabex.pluginboard.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garneren.lib.net.NetConfig;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe_support.Env;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The per-plugin merchant permission (a licence check): refused by the service, a pass cached for one hour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
    }

    @Test
    public void serviceRefusesAndOnlyAPassWithinTheHourSkipsIt() throws Exception {
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Portals.startSpileBoard(app, Env.PRD, "smt_demo_merchant", "smt_demo_app", new Portals.SignatureCreator() {
            @Override
            public String getSignature(String str) {
                return "signed:" + str;
            }
        });
        PortalsContext.getInstance().init(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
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
}
