package com.pingan.cs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garneren.lib.net.NetConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        backend.stop();
    }

    @After
    public void resetAfterTest() throws Exception {
        resetStatics();
    }

    static void resetStatics() throws Exception {
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // The user facade is installed once per process: it would keep the first test's user manager set up on the first application.
        setStatic("com.garneren.business.user.UserManager", "instance", null);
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
}
