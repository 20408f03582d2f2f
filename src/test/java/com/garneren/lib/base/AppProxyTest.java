package com.garneren.lib.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppProxyTest extends AppTestCase {

    @Test
    public void debugFlagAndEnvDecideReleaseBetaAndProduct() {
        Application app = RuntimeEnvironment.getApplication();
        AppProxy proxy = AppProxy.getInstance();
        // As the application started it: not debug, env 1.
        assertSame(app, proxy.getApplication());
        assertTrue(proxy.isRelease());
        assertTrue(proxy.isProductEnv());
        assertFalse(proxy.isBetaEnv());

        proxy.init(app, true).setEnv(AppProxy.ENV_BETA);
        assertTrue(proxy.isDebug());
        assertFalse(proxy.isRelease());
        assertTrue(proxy.isBetaEnv());
        assertFalse(proxy.isProductEnv());
    }
}
