package com.garneren.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.LoginEndpoints;

/** A LoginCallback handed to LoginHelper runs once the user has logged in, and at once when already logged in. */
public class LoginHelperTest extends AppTestCase {

    @Test
    public void loginCallbackRunsAfterLoginAndAtOnceWhenLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> ran = new ArrayList<>();
        assertFalse(UserManager.getInstance().isLogin());
        LoginHelper.getInstance().loginIfNeeded(app, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                ran.add("after login");
            }
        });
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.garneren.module.login.activity.LoginActivity", login.getComponent().getClassName());
        assertTrue(ran.isEmpty());

        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, "13900139000").toString());
        idle(200, null);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("[after login]", ran.toString());

        LoginHelper.getInstance().loginIfNeeded(app, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                ran.add("at once");
            }
        });
        assertEquals("[after login, at once]", ran.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
