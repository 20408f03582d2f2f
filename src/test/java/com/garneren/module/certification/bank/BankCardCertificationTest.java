package com.garneren.module.certification.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.user.UserManager;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationListener;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.base.AuthPresenter;
import com.garneren.lib.certification.view.AuthView;
import com.garneren.lib.mine.activity.SettingPageFragment;
import com.garneren.module.certification.R;
import com.garneren.module.certification.base.ChooseCertificationActivity;
import com.garneren.module.face.FaceFilm;
import com.google.gson.JsonObject;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.backend.CertificationEndpoints;
import stubs.backend.LoginEndpoints;

/**
 * Bank-card real name on the running app against the backend stand-in: from the mine tab's "去实名"
 * through the chooser, the form and the SMS step; the identity check's results; the SMS step's errors.
 */
public class BankCardCertificationTest extends AppTestCase {
    private static final String MOBILE = "13900139000";
    private static final String ID_NO = "320602199202020028";
    private static final String CARD = "6228480012345678901";

    @Test
    public void theMineTabsRealNameCertifiesTheUserByBankCard() throws Exception {
        logIn(MOBILE);
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", 4));
        idle(300, null);
        View mine = mineTab(main.get()).getView();
        TextView realName = mine.findViewById(com.garneren.lib.mine.R.id.tv_attestation);
        assertEquals("去实名", realName.getText().toString());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before (not a screen of this job)
        }
        realName.performClick();
        Activity chooser = follow(ChooseCertificationActivity.class);
        chooser.findViewById(R.id.rl_bank_card_authentication).performClick();
        Activity form = follow(BankCardCertificationActivity.class);
        // The account certifies as the holder of a card whose bank keeps another phone.
        type(form, R.id.cet_name, "王芳");
        type(form, R.id.cet_id_number, "320602198503034525");
        type(form, R.id.cet_bank_card_number, "6214830012349876543");
        type(form, R.id.cet_phone_number, "13700137000");
        form.findViewById(R.id.tv_next).performClick();
        final Activity sms = follow(BankCardCertificationCompletelyActivity.class);
        assertEquals("验证码将发送至137****7000的银行预留手机号", ((TextView) sms.findViewById(R.id.tv_tip)).getText().toString());
        final View getCode = sms.findViewById(R.id.tv_get_code);
        getCode.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getCode.isClickable(); // the code is sent and its countdown runs
            }
        });
        type(sms, R.id.et_verification_code, CertificationEndpoints.sentCode(backend, "13700137000", "SMS_REAL_NAME_AUTH"));
        sms.findViewById(R.id.tv_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sms.isFinishing();
            }
        });

        assertTrue(form.isFinishing());
        assertTrue(chooser.isFinishing());
        assertTrue(UserManager.getInstance().isVerified());
        assertEquals("王芳", UserManager.getInstance().getUserName());
        idle(200, null);
        assertEquals("已实名", realName.getText().toString());
        assertEquals(1, LoginEndpoints.userForMobile(backend, MOBILE).get("idPassed").getAsInt());
    }

    @Test
    public void identityCheckReportsEachResult() throws Exception {
        // Another account (13600136000), so the failed checks are not counted against the others' tests.
        logIn("13600136000");
        String token = UserManager.getInstance().getToken();
        // Arguments in the order BankCardCertificationActivity passes them.
        Recorder view = check(token, ID_NO, "李四", CARD, MOBILE);
        assertEquals("success", view.kind);
        assertEquals(MOBILE, view.bean.mobileNo);
        assertEquals(CARD, view.bean.bankCardNo);

        // The ID number is certified by another account (the seed user 13800138000).
        assertEquals("byOthers", check(token, "320602199001011234", "张三", "6222020200112233445", "13800138000").kind);

        Recorder mismatch = check(token, ID_NO, "李四", "6228480000000000000", MOBILE);
        assertEquals("failed(0)", mismatch.kind);
        assertTrue(mismatch.bean.authMsg, mismatch.bean.authMsg.contains("2次"));
        check(token, ID_NO, "王五", CARD, MOBILE);
        check(token, ID_NO, "李四", CARD, "13900139009");
        assertEquals("failed(2)", check(token, ID_NO, "李四", CARD, MOBILE).kind);

        // The account logs in elsewhere: the app's session is replaced.
        LoginEndpoints.startSession(backend, "13600136000");
        assertEquals("error", check(token, ID_NO, "李四", CARD, MOBILE).kind);
    }

    @Test
    public void smsStepRefusesAWrongCodeAndGivesTheButtonBackAfterSixtySeconds() throws Exception {
        logIn(MOBILE);
        CertificationBean bean = check(UserManager.getInstance().getToken(), ID_NO, "李四", CARD, MOBILE).bean;
        final String[] result = new String[1];
        CertificationManager.getInstance().addListener(new CertificationListener() {
            @Override
            public void onResult(int code, String message) {
                result[0] = code + " " + message;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardCertificationCompletelyActivity.class)
                .putExtra("certification_key", bean);
        final Activity activity = Robolectric.buildActivity(BankCardCertificationCompletelyActivity.class, intent).setup().get();
        final TextView getCode = activity.findViewById(R.id.tv_get_code);
        getCode.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getCode.isClickable();
            }
        });
        assertEquals("59s后重新获取", getCode.getText().toString());
        String code = CertificationEndpoints.sentCode(backend, MOBILE, "SMS_REAL_NAME_AUTH");
        assertNotNull(code);

        type(activity, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_next).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertNull(result[0]);
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    private static void logIn(String mobile) throws Exception {
        FaceFilm.logIn(backend, mobile);
    }

    private static SettingPageFragment mineTab(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingPageFragment) {
                return (SettingPageFragment) fragment;
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** Waits for the next screen started (ARouter starts on a pool thread) and opens it. */
    private static Activity follow(Class<? extends Activity> expected) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle(20, null);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the identity check through the form's presenter and waits for its answer. */
    private static Recorder check(String token, String idNo, String name, String card, String phone) throws Exception {
        final Recorder view = new Recorder();
        AuthPresenter presenter = new AuthPresenter();
        presenter.attachView(view);
        presenter.authenticate(token, idNo, "0", name, card, phone);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.kind != null;
            }
        });
        return view;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle(25, null);
        }
        assertTrue("timed out", condition.call());
    }

    private static class Recorder implements AuthView {
        String kind;
        CertificationBean bean;
        String message;

        @Override
        public void onAuthenticationSuccess(CertificationBean bean) {
            this.bean = bean;
            kind = "success";
        }

        @Override
        public void onAuthenticationFailed(String message) {
            this.message = message;
            kind = "error";
        }

        @Override
        public void onAuthenticationErrorForOverThreeTimes(CertificationBean bean) {
            this.bean = bean;
            kind = "failed(" + bean.authResult + ")";
        }

        @Override
        public void onAuthenticationErrorByOthers(CertificationBean bean) {
            this.bean = bean;
            kind = "byOthers";
        }
    }
}
