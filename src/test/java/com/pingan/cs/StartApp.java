package com.pingan.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garneren.lib.net.NetConfig;
import com.pingan.paeauth.ShadowYuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The app's start command (not one of the tests; surefire runs it only when named):
 * <pre>mvn -q test -Dtest=StartApp [-Dstart.tab=N] [-Dstart.png=FILE]</pre>
 * Runs the app under Robolectric as a phone would, against the backend stand-in on 127.0.0.1 (the API host
 * setting points at it): the application class from the manifest, the launcher
 * activity, the splash timer, then the activity it starts. Prints the activity on top and the texts on
 * screen and writes a screenshot PNG (default target/start-screen.png). With start.tab the tab is chosen
 * as a route to the main tab does: an intent with the "index" extra reaching the running screen.
 * The phone's YuvImage (camera frame to JPEG, native code Robolectric lacks) is the device stand-in ShadowYuvImage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TheApplication.class, qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowYuvImage.class)
public class StartApp {
    protected static BackendServer backend;

    /** Runs before the application is created, so the app's network layer is built on the stand-in's address. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", backend stand-in at " + backend.baseUrl());
        ActivityController<? extends Activity> main = launchPastSplash(10000);
        String tab = System.getProperty("start.tab");
        if (tab != null && !tab.isEmpty()) {
            Intent intent = new Intent(app, main.get().getClass());
            intent.putExtra("index", Integer.parseInt(tab));
            main.newIntent(intent);
            idle();
        }
        // Lets 3 s of the screen's time pass (its delayed work and layout frames run) while background work posts back.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Activity top = main.get();
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Texts on screen:");
        for (String text : visibleTexts(top.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        screenshot(top, png);
        System.out.println("Screenshot: " + png);
    }

    /** Starts the manifest's launcher activity and returns the activity its splash moves on to. */
    public static ActivityController<? extends Activity> launchPastSplash(long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        ActivityController<? extends Activity> splash =
                Robolectric.buildActivity(activityClass(launch), launch).setup();
        System.out.println("Launcher: " + splash.get().getClass().getName());
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            // The splash timer runs on RxJava's computation threads; its result is posted to the main looper.
            Thread.sleep(50);
            idle();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the launcher activity started nothing within " + timeoutMs + " ms");
        }
        splash.pause().stop();
        if (splash.get().isFinishing()) {
            splash.destroy();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(activityClass(next), next).setup();
        idle();
        return started;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
