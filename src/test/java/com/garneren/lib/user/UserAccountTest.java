package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.push.db.PushDbManager;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.login.LoginConfigBuilder;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.user.activity.AccountSecurityActivity;
import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.lib.user.activity.MyCreditScoreCsActivity;
import com.garneren.lib.user.activity.LoginByFaceSwitchActivity;
import com.garneren.lib.user.retrieve.activity.ChangePhoneActivity;
import com.garneren.lib.user.retrieve.activity.ChangePhoneVerificationActivity;
import com.garneren.lib.user.retrieve.activity.RetrievingAccountActivity;
import com.garneren.module.face.activity.FaceAccountRetrieveActivity;
import com.garneren.module.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;

/** Account security: changing the bound phone (J11-J13) through the session backend the app installs. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    private static final String ME = "13900139000";
    private static final String OTHER = "13800138000";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        AppProxy.getInstance().init(app, false);
        AppProxy.getInstance().setHost("https://service-host.example/api/");
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        RouterInitializer.init(app, false);
        PushDbManager.getInstance().init(app);
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager.Installer.install(app, com.garneren.lib.user.manager.UserManager.getInstance());
        // The login module's code request URL, as the service config (paLoginConfig) gives it.
        LoginManager.getInstance().setLoginCallback(new LoginConfigBuilder()
                .withVcodeUrl(AppProxy.getInstance().getHost() + "platform/user/sendVerificationCode").build());
    }

    /** Logs in as the backend's login gives it (the face-login path of the login module). */
    private void login(String mobile) {
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(server, mobile).toString());
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            // Advances the clock too: ARouter runs its interceptors on a pool thread, then starts on the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.call());
    }

    @Test
    public void changePhoneRejectsTheSameNumberAndConfirmsOneBoundElsewhere() throws Exception {
        login(ME);
        final ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        TextView phone = screen.findViewById(R.id.et_change_phone_code);
        phone.setText(ME);
        screen.findViewById(R.id.btn_change_phone_next).performClick();
        assertEquals("新手机号码与原手机号码一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        phone.setText(OTHER);
        screen.findViewById(R.id.btn_change_phone_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null;
            }
        });
        assertNull(shadowOf(screen).getNextStartedActivity());
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        dialog.getView().findViewById(R.id.confirm_tv).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OTHER, next.getStringExtra("newMobile"));
    }

    @Test
    public void verificationRebindsTheAccountToTheNewNumber() throws Exception {
        login(ME);
        final String fresh = "13700137000";
        Intent intent = new Intent(app, ChangePhoneVerificationActivity.class).putExtra("newMobile", fresh);
        final ChangePhoneVerificationActivity screen =
                Robolectric.buildActivity(ChangePhoneVerificationActivity.class, intent).setup().get();
        // The code is sent to the new number on entry.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginEndpoints.sentCode(server, fresh, "SMS_REBIND_MOBILE") != null;
            }
        });
        TextView code = screen.findViewById(R.id.et_change_phone_verification);
        code.setText("000000".equals(LoginEndpoints.sentCode(server, fresh, "SMS_REBIND_MOBILE")) ? "111111" : "000000");
        screen.findViewById(R.id.btn_change_phone_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(ME, UserManager.getInstance().getMobileNo());

        code.setText(LoginEndpoints.sentCode(server, fresh, "SMS_REBIND_MOBILE"));
        screen.findViewById(R.id.btn_change_phone_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fresh.equals(UserManager.getInstance().getMobileNo());
            }
        });
        assertTrue(screen.isFinishing());
        assertNotNull(LoginEndpoints.userForMobile(server, fresh));
        assertNull(LoginEndpoints.userForMobile(server, ME));
    }

    @Test
    public void faceLoginSwitchFollowsWhatTheBackendStores() throws Exception {
        login(OTHER);
        final AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        final TextView state = security.findViewById(R.id.tv_isOpen);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已开启".contentEquals(state.getText());
            }
        });
        assertEquals(android.view.View.VISIBLE, security.findViewById(R.id.tv_reset_face).getVisibility());

        final LoginByFaceSwitchActivity screen = Robolectric.buildActivity(LoginByFaceSwitchActivity.class).setup().get();
        screen.findViewById(R.id.activity_account_login_by_face_switch_iv).performClick();
        idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        dialog.getView().findViewById(R.id.confirm_tv).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserManager.getInstance().isCertified();
            }
        });
        assertEquals("0", LoginEndpoints.userForMobile(server, OTHER).get("hasOpenface").getAsString());

        // Turning it on again goes through the SMS check first.
        screen.findViewById(R.id.activity_account_login_by_face_switch_iv).performClick();
        assertEquals(AccountVerifyActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retrievalChecksNameAndIdLocallyThenWithTheBackend() throws Exception {
        final RetrievingAccountActivity screen = Robolectric.buildActivity(RetrievingAccountActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.et_retrieving_account_name);
        TextView id = screen.findViewById(R.id.et_retrieving_account_id);
        name.setText("李四");
        id.setText("320602198507154320");
        screen.findViewById(R.id.btn_retrieving_account_next).performClick();
        assertEquals("身份证格式不对", ShadowToast.getTextOfLatestToast());

        name.setText("王五");
        id.setText("320602198507154321");
        screen.findViewById(R.id.btn_retrieving_account_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(screen).getNextStartedActivity());

        name.setText("李四");
        screen.findViewById(R.id.btn_retrieving_account_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent face = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceAccountRetrieveActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("320602198507154321", face.getStringExtra("idCard"));
        assertEquals("李四", face.getStringExtra("userName"));
    }

    @Test
    public void creditPageOpensOnlyForAVerifiedUser() throws Exception {
        login(ME);
        final android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        UserManager.getInstance().refreshSession(host, ME);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null;
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());

        login(OTHER);
        final android.support.v4.app.FragmentActivity verifiedHost =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        UserManager.getInstance().refreshSession(verifiedHost, OTHER);
        Thread.sleep(500);
        idle();
        // A verified user gets no certification prompt; the route opens the credit page.
        assertNull(verifiedHost.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment"));
        assertTrue(UserManager.getInstance().isVerified());
        Intent credit = new Intent(app, MyCreditScoreCsActivity.class);
        final MyCreditScoreCsActivity page = Robolectric.buildActivity(MyCreditScoreCsActivity.class, credit).setup().get();
        final TextView score = org.robolectric.util.ReflectionHelpers.getField(page, "scoreText");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return score.getText().length() > 0;
            }
        });
        // Verified, face login open, four services used: 550 + 50 + 40.
        assertEquals("640", score.getText().toString());
    }
}
