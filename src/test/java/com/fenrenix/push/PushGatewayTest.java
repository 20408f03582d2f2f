package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.client.ClientState;
import com.fenrenix.push.core.PushCore;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.service.PushService;
import com.garneren.business.push.PushUtils;
import com.garneren.business.push.bean.MessageReadBean;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.backend.LoginEndpoints;
import stubs.pushgateway.PushGateway;

/** The app's push client, started from the app's start, against the stand-in gateway (setting mpush.gateway). */
public class PushGatewayTest extends AppTestCase {
    private static final String APP_ID = "5e8d0c1f2a3b4c5d6e7f8091";
    private static final String ZHANG = "13800138000";
    private static PushGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new PushGateway();
        gateway.start();
        System.setProperty(Environment.GATEWAY_PROPERTY, gateway.url());
    }

    @AfterClass
    public static void stopGateway() {
        System.clearProperty(Environment.GATEWAY_PROPERTY);
        gateway.stop();
    }

    @Before
    public void dropEarlierClients() {
        gateway.dropClients();
    }

    @Test
    public void theAppConnectsShowsAMessageHandsItToTheReceiverAndAClickOpensItsTarget() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        launchApp();
        // Logged in before the link is up: the user's alias and tags wait in the queue.
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, ZHANG).toString());
        Robolectric.buildService(PushService.class, startedPushService(app)).create().startCommand(0, 1);
        assertTrue(gateway.awaitClients(1, 5000));
        final String device = gateway.clients().get(0).device;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ClientState.isReady() && gateway.pings() > 0;
            }
        });
        // The next start, once ready, drains the queue.
        PushManager.startService(app, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return PushUtils.md5(ZHANG).equals(gateway.alias(device)) && gateway.tags(device).contains("ALREADY_LOGGED_IN");
            }
        });

        final String id = gateway.send(APP_ID, "Hello", "World", 2, null, Collections.singletonMap("adrType", "1"));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final MessageReadBean stored = new MessageReadBean();
        stored.userId = ZHANG;
        stored.msgId = id;
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                idle(20, null);
                return gateway.acks().contains(id) && !shadowOf(nm).getAllNotifications().isEmpty() && stored.exists();
            }
        });
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(n).getContentTitle().toString());

        // Registering again, as each start and each change of network type does, keeps what is shown.
        com.garneren.business.push.PushManager.init(app, false);
        idle(100, null);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // Action type 2 opens the launcher activity; the read report reaches the gateway.
        n.contentIntent.send();
        ComponentName launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        boolean opened = false;
        for (Intent next; !opened && (next = nextActivity(app)) != null; ) {
            opened = launcher.equals(next.getComponent());
        }
        assertTrue(opened);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.reports().toString().contains("/report/open");
            }
        });
    }

    @Test
    public void clientReconnectsAfterTheLinkDrops() throws Exception {
        PushCore.connect(RuntimeEnvironment.getApplication());
        assertTrue(gateway.awaitClients(1, 5000));
        gateway.dropClients();
        // First retry comes after 1 s.
        Thread.sleep(200);
        assertTrue(gateway.awaitClients(1, 3000));
    }

    private static Intent nextActivity(Application app) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(20, null);
        }
        return null;
    }

    private static Intent startedPushService(Application app) throws Exception {
        for (int i = 0; i < 250; i++) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PushService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                idle(20, null);
            }
        }
        throw new AssertionError("push service not started");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(30, null);
        }
    }
}
