package com.garneren.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProxyTest {

    @Test
    public void debugFlagAndEnvDecideReleaseBetaAndProduct() {
        Application app = RuntimeEnvironment.getApplication();
        AppProxy proxy = AppProxy.getInstance().init(app, true).setEnv(AppProxy.ENV_BETA).setHost("http://127.0.0.1/api/");
        assertTrue(proxy.isDebug());
        assertFalse(proxy.isRelease());
        assertTrue(proxy.isBetaEnv());
        assertFalse(proxy.isProductEnv());
        assertEquals("http://127.0.0.1/api/", proxy.getHost());
        assertEquals(app, proxy.getContext());

        // As the application starts it: not debug, env 1.
        AppProxy.getInstance().init(app, false).setStub(false).setEnv(1).setVersionName("1.0.4");
        assertTrue(proxy.isRelease());
        assertTrue(proxy.isProductEnv());
        assertFalse(proxy.isBetaEnv());
    }
}
