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
    public void clientConnectsAndMessageReachesNotificationListenerAndClickTarget() throws Exception {
        // Until the manifest lists these actions for PushServiceReceiver, register it for them here.
        for (String action : new String[]{PushDispatcher.ACTION_MESSAGE, PushDispatcher.ACTION_CLICK}) {
            boolean declared = false;
            for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0)) {
                declared |= PushServiceReceiver.class.getName().equals(r.activityInfo.name);
            }
            if (!declared) {
                app.registerReceiver(new PushServiceReceiver(), new IntentFilter(action));
            }
        }
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        PushClient client = PushClient.getInstance();

        // Alias set before the link is up waits in the queue.
        client.setAlias("alias-1");
        Thread.sleep(300);

        client.init(app, "", "", true, new MessageHandler() {
            @Override
            public boolean onMessage(Context context, String title, String content, Map<String, String> extras) {
                received.add(title + "|" + content + "|" + extras.get("adrType"));
                return false;
            }
        });
        final Intent start = awaitStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        assertTrue(gateway.awaitClients(1, 5000));
        final String device = gateway.clients().get(0).device;
        assertNull(gateway.alias(device));

        await(new Callable<Boolean>() {
            public Boolean call() {
                return ClientState.isReady() && gateway.pings() > 0;
            }
        });
        // A start once ready drains the queue; later tags go straight out.
        com.fenrenix.push.PushManager.startService(app, null);
        client.addTag("REGISTERED");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "alias-1".equals(gateway.alias(device)) && gateway.tags(device).contains("REGISTERED");
            }
        });

        final String id = gateway.send(APP_ID, "Hello", "World", 2, null, null);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return gateway.acks().contains(id) && !shadowOf(nm).getAllNotifications().isEmpty() && !received.isEmpty();
            }
        });
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(n).getContentTitle().toString());
        assertEquals("Hello|World|0", received.get(0));

        // Clicking sends the CLICK broadcast; action type 2 opens the launcher activity.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.reports().toString().contains("/report/open");
            }
        });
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
