package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.user.UserManager;
import com.garneren.lib.login.LoginFactory;
import com.garneren.module.login.LoginManager;
import com.garneren.module.login.activity.LoginActivity;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.LoginEndpoints;

/** The user area's walks through the running app: the mine tab, the login screen, the screens they start. */
public abstract class UserTestCase extends AppTestCase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for a while, its clock moving with real time (delayed posts come due), while background work posts back. */
    protected static void tick(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            tick(20);
        }
        if (!done.call()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The activity of that class the app started next (routes start from ARouter's pool thread), opened as the system would. */
    protected static <T extends Activity> T next(Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, nextIntent(expected.getName())).setup().get();
    }

    /** The next intent the app started for that activity class; fails naming the others it started. */
    protected static Intent nextIntent(String className) throws Exception {
        List<Intent> seen = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                    return started;
                }
                seen.add(started);
            }
            tick(20);
        }
        throw new AssertionError(className + " not started; started: " + seen);
    }

    /** The MainActivity that {@link #mineTab} started. */
    protected static ActivityController<? extends Activity> mainScreen;

    /** From the app's start: MainActivity past the splash, on the mine tab (index 4); returns the tab's view. */
    protected static View mineTab() throws Exception {
        ActivityController<? extends Activity> controller = mainScreen = StartApp.launchPastSplash(10000);
        Activity main = controller.get();
        controller.newIntent(new Intent(main, main.getClass()).putExtra("index", 4));
        tick(300);
        shadowOf(app()).clearNextStartedActivities();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getClass().getSimpleName().equals("SettingPageFragment")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("mine tab not shown");
    }

    /** Logs in on an open login screen with the code the backend stand-in sent. */
    protected static void smsLogin(LoginActivity screen, String phone) throws Exception {
        ((TextView) screen.findViewById(R.id.login_login_user_phone_et)).setText(phone);
        screen.findViewById(R.id.login_login_get_vcode_tv).performClick();
        await(() -> sentCode(phone) != null);
        ((TextView) screen.findViewById(R.id.login_login_vcode_input_et)).setText(sentCode(phone));
        await(() -> UserManager.getInstance().isLogin());
    }

    protected static String sentCode(String phone) {
        return LoginEndpoints.sentCode(backend, phone, LoginFactory.smsTypes[1]);
    }

    /** Logs in as the login module's face path does (a session the backend started). */
    protected static void signIn(String mobile) throws Exception {
        Object user = LoginEndpoints.startSession(backend, mobile);
        assertNotNull(user);
        LoginManager.getInstance().loginWithFaceToken(user.toString());
        await(() -> UserManager.getInstance().isLogin());
    }
}
