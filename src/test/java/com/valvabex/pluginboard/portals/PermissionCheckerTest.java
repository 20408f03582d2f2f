package com.valvabex.pluginboard.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pingan.cs.AppTestCase;
import com.valvabex.hybridframe2.task.Result;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The per-plugin merchant permission (a licence check): refused by the service, a pass cached for one hour. */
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
}
