package com.garneren.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.user.UserTestCase;
import com.garneren.module.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;

import stubs.backend.LoginEndpoints;

/** Login by SMS code and the session it starts, through the app as TheApplication joins it. */
public class LoginSessionTest extends UserTestCase {

    @Test
    public void mineTabLoginButtonLogsInWithTheSentCodeAndShowsTheUser() throws Exception {
        View tab = mineTab();
        tab.findViewById(R.id.tv_login).performClick();
        LoginActivity screen = next(LoginActivity.class);
        smsLogin(screen, "13900139000");

        assertTrue(screen.isFinishing());
        tick(600);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_login).getVisibility());
        assertEquals("139****9000", ((TextView) tab.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void wrongCodeKeepsTheScreenAndTheRightOneResumesLoginHelpersCallback() throws Exception {
        final int[] resumed = {0};
        LoginHelper.getInstance().loginIfNeeded(app(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                resumed[0]++;
            }
        });
        LoginActivity screen = next(LoginActivity.class);
        ((TextView) screen.findViewById(R.id.login_login_user_phone_et)).setText("13800138000");
        screen.findViewById(R.id.login_login_get_vcode_tv).performClick();
        await(() -> sentCode("13800138000") != null);
        String code = sentCode("13800138000");
        ((TextView) screen.findViewById(R.id.login_login_vcode_input_et)).setText(code.equals("000000") ? "111111" : "000000");
        tick(1000);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(screen.isFinishing());
        assertEquals(0, resumed[0]);
        // Face login is open for this user on the backend.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_login_login_by_face_btn).getVisibility());

        ((TextView) screen.findViewById(R.id.login_login_vcode_input_et)).setText(code);
        await(() -> UserManager.getInstance().isLogin());
        assertTrue(screen.isFinishing());
        assertEquals(1, resumed[0]);
        assertTrue(UserManager.getInstance().isVerified());
    }

    @Test
    public void aNewProcessRestoresTheSession() throws Exception {
        signIn("13800138000");
        Constructor<com.garneren.lib.user.manager.UserManager> create =
                com.garneren.lib.user.manager.UserManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        com.garneren.lib.user.manager.UserManager restarted = create.newInstance();
        restarted.init();

        assertTrue(restarted.isLogin());
        assertEquals(UserManager.getInstance().getToken(), restarted.getToken());
        assertEquals("13800138000", restarted.getUserId());
    }

    @Test
    public void logoutNotifiesListenersOnce() throws Exception {
        signIn("13900139000");
        final int[] logouts = {0};
        UserManager.getInstance().addLoginStateListener(new LoginStateListener() {
            @Override
            public void onUserLogin() {
            }

            @Override
            public void onUserLogout() {
                logouts[0]++;
            }
        });
        UserManager.getInstance().clearSession();
        tick(1000);

        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(1, logouts[0]);
    }

    @Test
    public void aTokenKickedByAnotherLoginLogsOutAndOffersReLogin() throws Exception {
        signIn("13900139000");
        LoginEndpoints.startSession(backend, "13900139000");
        FragmentActivity front = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserManager.getInstance().addDataCallback(new DataCallback() {
            @Override
            public void onData(String data) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        await(() -> front.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
