package com.pingan.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.onecard.OneCardUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;

import stubs.backend.BackendServer;

/**
 * Base of the tests that run a job through the app as it joins itself: TheApplication from the manifest,
 * on the backend stand-in (started before the application is created, so the API host setting points at it).
 * Robolectric keeps one class loader for many test classes, so the libraries' statics that guard a second
 * start (ARouter's) are reset after each test; the next TheApplication starts them again on itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TheApplication.class)
public abstract class AppTestCase {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        resetStatics();
        backend = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl());
        // The one-card SDK's mini-program and account services, answered by the same stand-in.
        System.setProperty(OneCardUtils.PLATFORM_URL_PROPERTY, backend.baseUrl() + "onecard/app-web/");
        System.setProperty(OneCardUtils.AUTH_URL_PROPERTY, backend.baseUrl() + "onecard/cs-app/");
        // The open platform's base URL is a constant taken from the network layer on first use, once per
        // process: it follows this class's backend (written without loading ApiUrls, whose first use reads it).
        Field open = Class.forName("com.pingan.cs.urls.ApiUrls", false, AppTestCase.class.getClassLoader()).getDeclaredField("OPEN_BASE_URL");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Class<?> type = unsafe.getClass();
        type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe,
                type.getMethod("staticFieldBase", Field.class).invoke(unsafe, open),
                type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, open), backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        System.clearProperty(OneCardUtils.PLATFORM_URL_PROPERTY);
        System.clearProperty(OneCardUtils.AUTH_URL_PROPERTY);
        backend.stop();
    }

    @After
    public void resetAfterTest() throws Exception {
        awaitQuietNetwork();
        resetStatics();
    }

    /**
     * Lets calls still running answer in the test that made them (a login's card authorisation asks the
     * card service, then the open platform, then opens the login page if nobody is logged in by then).
     */
    private static void awaitQuietNetwork() throws Exception {
        Field sdk = Class.forName("com.pingan.sdklibrary.net.net.RetrofitManager").getDeclaredField("sOkHttpClient");
        Field net = NetManager.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        net.setAccessible(true);
        OkHttpClient[] clients = {net.get(null) == null ? null : ((NetManager) net.get(null)).getOkHttpClient(), (OkHttpClient) sdk.get(null)};
        for (int quiet = 0, tries = 0; quiet < 2 && tries < 250; tries++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            int running = 0;
            for (OkHttpClient client : clients) {
                running += client == null ? 0 : client.dispatcher().runningCallsCount();
            }
            quiet = running == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    static void resetStatics() throws Exception {
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // LbsManager keeps its location clients per scene, each made on the Application of the test that first asked.
        Object lbs = Class.forName("com.garneren.lib.lbs.LbsManager").getMethod("getInstance").invoke(null);
        Field workers = lbs.getClass().getDeclaredField("workers");
        workers.setAccessible(true);
        workers.set(lbs, new android.util.SparseArray<>());
        // The user facade installs (and so starts) its session backend once per process, the login
        // managers keep every listener a start adds and the backend keeps the last user in memory.
        Field facade = Class.forName("com.garneren.business.user.UserManager").getDeclaredField("instance");
        facade.setAccessible(true);
        if (facade.get(null) != null) {
            Object sessions = Class.forName("com.garneren.lib.user.manager.UserManager").getMethod("getInstance").invoke(null);
            Field user = sessions.getClass().getDeclaredField("user");
            user.setAccessible(true);
            user.set(sessions, null);
            facade.set(null, null);
            setStatic("com.garneren.lib.login.LoginManager", "instance", null);
            setStatic("com.garneren.module.login.LoginManager", "instance", null);
            setStatic("com.garneren.business.user.LoginHelper", "instance", null);
        }
        // Push: the link, the service's start flag, the gateway setting and what holds the first application.
        Class.forName("com.fenrenix.push.core.PushCore").getMethod("disconnect").invoke(null);
        setStatic("com.fenrenix.push.service.PushService", "started", false);
        setStatic("com.fenrenix.push.util.PushUtils", "environment", null);
        setStatic("com.fenrenix.push.service.PushDispatcher", "instance", null);
        setStatic("com.fenrenix.push.service.NotificationHelper", "notificationManager", null);
        setStatic("com.fenrenix.push.service.PushMessageHandler", "notifyListeners", new java.util.ArrayList<>());
        setStatic("com.fenrenix.push.service.PushMessageHandler", "interceptors", new java.util.ArrayList<>());
        setStatic("com.garneren.lib.push.PushClient", "instance", null);
        // Alias and tag calls made before the link was ready wait in one static queue: an earlier test's
        // (each app start sets the alias to "") would be sent with the next test's, in no set order.
        Field pending = Class.forName("com.fenrenix.push.PushManager").getDeclaredField("pendingTasks");
        pending.setAccessible(true);
        synchronized ("lockObj") {
            ((java.util.Collection<?>) pending.get(null)).clear();
        }
        // The activity in front may be an earlier test's, never destroyed.
        setStatic("com.garneren.business.common.ActivityRecorder", "current", new WeakReference<>(null));
        // Card and payment: the service config is read once per PaServiceManager (the next application
        // starts the plugin board on itself), the skin is fetched again, the card manager's order state.
        setField(com.garneren.business.paservice.init.PaServiceManager.getInstance(), "initialized", false);
        com.valvabex.pluginboard.portals.Portals.skinStr = null;
        OneCardManager.getInstance().clearSaveData(null);
        OneCardManager.pendingDialog = true;
        // The face detector is one per process: a screen left running keeps its worker and the first test's handler.
        Class<?> detector = Class.forName("com.pingan.paeauth.algorithm.FaceDetector");
        Field instance = detector.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            detector.getMethod("stopDetector").invoke(instance.get(null));
        }
        instance.set(null, null);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app from its start: the launcher activity, past the splash, to the screen it moves on to. */
    public static ActivityController<? extends Activity> launchApp() throws Exception {
        return StartApp.launchPastSplash(10000);
    }

    private static void setField(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper for a while, letting background work (network, Rx threads) post back; lays out the view. */
    public static void idle(long ms, View toLayOut) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (toLayOut != null) {
                toLayOut.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                toLayOut.layout(0, 0, 1080, 20000);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most ten seconds), letting background work post back. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the app to start an activity of this class (dropping others started before it) and runs it up as the system would. */
    public static <T extends android.app.Activity> T startedActivity(Class<T> type) throws Exception {
        final android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> {
            for (android.content.Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return org.robolectric.Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
