package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.fenrenix.push.client.ClientState;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.service.PushDispatcher;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.PushServiceReceiver;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.SharedPrefs;
import com.garneren.lib.push.MessageHandler;
import com.garneren.lib.push.PushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.pushgateway.PushGateway;

@RunWith(RobolectricTestRunner.class)
public class PushGatewayTest {

    private static final String APP_ID = "5e8d0c1f2a3b4c5d6e7f8091";

    private PushGateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = new PushGateway();
        gateway.start();
        System.setProperty(Environment.GATEWAY_PROPERTY, gateway.url());
        setStatic(PushUtils.class, "environment", null);
        app = RuntimeEnvironment.getApplication();
        SharedPrefs.init(app);
        ClientState.setReady(false);
    }

    @After
    public void tearDown() {
        System.clearProperty(Environment.GATEWAY_PROPERTY);
        gateway.stop();
    }


    @Test
    public void clientReconnectsAfterTheLinkDrops() throws Exception {
        com.fenrenix.push.core.PushCore.connect(app);
        try {
            assertTrue(gateway.awaitClients(1, 5000));
            gateway.dropClients();
            // First retry comes after 1 s.
            Thread.sleep(200);
            assertTrue(gateway.awaitClients(1, 3000));
        } finally {
            com.fenrenix.push.core.PushCore.disconnect();
        }
    }

    private Intent awaitStartedService() throws Exception {
        for (int i = 0; i < 250; i++) {
            Intent next = shadowOf(app).getNextStartedService();
            while (next != null && !PushService.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app).getNextStartedService();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("push service not started");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
