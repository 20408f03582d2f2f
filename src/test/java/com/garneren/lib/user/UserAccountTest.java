package com.garneren.lib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.provider.Settings;
import android.widget.TextView;

import com.garneren.business.user.UserManager;
import com.garneren.lib.mine.activity.SettingActivity;
import com.garneren.lib.user.activity.AccountSecurityActivity;
import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.lib.user.activity.AccountVerifyFromFaceResetActivity;
import com.garneren.lib.user.activity.LoginByFaceSwitchActivity;
import com.garneren.lib.user.retrieve.activity.BindingNewPhoneActivity;
import com.garneren.lib.user.retrieve.activity.BindingNewPhoneVerificationActivity;
import com.garneren.lib.user.retrieve.activity.ChangePhoneActivity;
import com.garneren.lib.user.retrieve.activity.ChangePhoneVerificationActivity;
import com.garneren.lib.user.retrieve.activity.RetrievingAccountActivity;
import com.garneren.module.face.FaceFilm;
import com.garneren.module.face.activity.FaceAccountRetrieveActivity;
import com.garneren.module.login.activity.LoginActivity;
import com.pingan.paeauth.ShadowYuvImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.LoginEndpoints;

/** Account security (face-login switch, reset face, change phone) and retrieving an account, from the app's start. */
@Config(shadows = ShadowYuvImage.class)
public class UserAccountTest extends UserTestCase {
    private static final String ME = "13900139000";
    private static final String OTHER = "13800138000";

    private static AccountSecurityActivity accountSecurity() throws Exception {
        mineTab().findViewById(R.id.iv_set).performClick();
        next(SettingActivity.class).findViewById(R.id.common_hao).performClick();
        return next(AccountSecurityActivity.class);
    }

    private static void confirm(FragmentActivity screen) throws Exception {
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        dialog.getView().findViewById(R.id.confirm_tv).performClick();
    }

    /** Opens the new phone's SMS screen as the bind screen does, with this ID and request code, and sends the code it got; returns the toast. */
    private static String rebind(String idNo, String requestCode, String newMobile) throws Exception {
        Intent intent = new Intent(app(), BindingNewPhoneVerificationActivity.class).putExtra("newMobile", newMobile)
                .putExtra("idNo", idNo).putExtra("requestCode", requestCode);
        BindingNewPhoneVerificationActivity verify = Robolectric.buildActivity(BindingNewPhoneVerificationActivity.class, intent).setup().get();
        await(() -> LoginEndpoints.sentCode(backend, newMobile, "SMS_REBIND_MOBILE") != null);
        ((TextView) verify.findViewById(R.id.et_binding_new_phone_verification))
                .setText(LoginEndpoints.sentCode(backend, newMobile, "SMS_REBIND_MOBILE"));
        ShadowToast.reset();
        verify.findViewById(R.id.btn_binding_new_phone_next).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void faceLoginSwitchFollowsWhatTheBackendStores() throws Exception {
        signIn(OTHER);
        AccountSecurityActivity security = accountSecurity();
        TextView state = security.findViewById(R.id.tv_isOpen);
        await(() -> "已开启".contentEquals(state.getText()));
        security.findViewById(R.id.tv_reset_face).performClick();
        next(AccountVerifyFromFaceResetActivity.class);

        security.findViewById(R.id.rl_face_login).performClick();
        LoginByFaceSwitchActivity screen = next(LoginByFaceSwitchActivity.class);
        screen.findViewById(R.id.activity_account_login_by_face_switch_iv).performClick();
        confirm(screen);
        await(() -> !UserManager.getInstance().isCertified());
        assertEquals("0", LoginEndpoints.userForMobile(backend, OTHER).get("hasOpenface").getAsString());
        // Turning it on again goes through the SMS check first.
        screen.findViewById(R.id.activity_account_login_by_face_switch_iv).performClick();
        next(AccountVerifyActivity.class);
    }

    @Test
    public void changePhoneRejectsTheSameNumberConfirmsOneBoundElsewhereAndRebinds() throws Exception {
        signIn(ME);
        accountSecurity().findViewById(R.id.ll_change_phone).performClick();
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        TextView phone = change.findViewById(R.id.et_change_phone_code);
        phone.setText(ME);
        change.findViewById(R.id.btn_change_phone_next).performClick();
        assertEquals("新手机号码与原手机号码一致", ShadowToast.getTextOfLatestToast());
        phone.setText(OTHER);
        change.findViewById(R.id.btn_change_phone_next).performClick();
        confirm(change);
        assertEquals(OTHER, nextIntent(ChangePhoneVerificationActivity.class.getName()).getStringExtra("newMobile"));
        // A free number goes on without asking.
        String fresh = "13500135000";
        phone.setText(fresh);
        change.findViewById(R.id.btn_change_phone_next).performClick();
        ChangePhoneVerificationActivity verify = next(ChangePhoneVerificationActivity.class);

        // The code goes to the new number on entry; a wrong one changes nothing.
        await(() -> LoginEndpoints.sentCode(backend, fresh, "SMS_REBIND_MOBILE") != null);
        String code = LoginEndpoints.sentCode(backend, fresh, "SMS_REBIND_MOBILE");
        TextView codeInput = verify.findViewById(R.id.et_change_phone_verification);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_change_phone_next).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ME, UserManager.getInstance().getMobileNo());
        codeInput.setText(code);
        verify.findViewById(R.id.btn_change_phone_next).performClick();
        await(() -> fresh.equals(UserManager.getInstance().getMobileNo()));
        assertTrue(verify.isFinishing());
        assertNull(LoginEndpoints.userForMobile(backend, ME));
    }

    @Test
    public void retrievingAnAccountChecksNameAndIdThenRebindsAndLogsIn() throws Exception {
        // A phone has an Android ID; the rebind sends it as the device.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        mineTab().findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.login_login_by_requestion).performClick();
        tick(100);
        RecyclerView choices = (RecyclerView) ((android.support.v4.app.DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("questionDialog")).getDialog().findViewById(R.id.recyclerView);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        tick(100);
        login.getSupportFragmentManager().findFragmentByTag("commonDialog").getView().findViewById(R.id.confirm_tv).performClick();
        RetrievingAccountActivity retrieve = next(RetrievingAccountActivity.class);

        TextView name = retrieve.findViewById(R.id.et_retrieving_account_name);
        TextView id = retrieve.findViewById(R.id.et_retrieving_account_id);
        name.setText("李四");
        id.setText("320602198507154320"); // wrong check digit
        retrieve.findViewById(R.id.btn_retrieving_account_next).performClick();
        assertEquals("身份证格式不对", ShadowToast.getTextOfLatestToast());
        name.setText("王五");
        id.setText("320602198507154321");
        retrieve.findViewById(R.id.btn_retrieving_account_next).performClick();
        await(() -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("李四");
        retrieve.findViewById(R.id.btn_retrieving_account_next).performClick();
        Intent face = nextIntent(FaceAccountRetrieveActivity.class.getName());
        assertEquals("320602198507154321", face.getStringExtra("idCard"));
        assertEquals("李四", face.getStringExtra("userName"));

        // The face matches the ID's photo: the check's request code moves this ID's account, once.
        FaceFilm.film(face, FaceFilm.face());
        BindingNewPhoneActivity bind = next(BindingNewPhoneActivity.class);
        String requestCode = bind.getIntent().getStringExtra("requestCode");
        assertEquals("身份校验未通过", rebind("320602199001011234", requestCode, "13700137001"));
        assertEquals("身份校验未通过", rebind("320602198507154321", "request-1", "13700137002"));
        TextView phone = bind.findViewById(R.id.et_binding_new_phone_code);
        phone.setText("13600136000");
        bind.findViewById(R.id.btn_binding_new_phone_code).performClick();
        await(() -> "新手机号码与原号码一致".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText(OTHER);
        bind.findViewById(R.id.btn_binding_new_phone_code).performClick();
        await(() -> bind.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null);
        String fresh = "13700137000";
        phone.setText(fresh);
        bind.findViewById(R.id.btn_binding_new_phone_code).performClick();
        BindingNewPhoneVerificationActivity verify = next(BindingNewPhoneVerificationActivity.class);

        await(() -> LoginEndpoints.sentCode(backend, fresh, "SMS_REBIND_MOBILE") != null);
        ((TextView) verify.findViewById(R.id.et_binding_new_phone_verification))
                .setText(LoginEndpoints.sentCode(backend, fresh, "SMS_REBIND_MOBILE"));
        verify.findViewById(R.id.btn_binding_new_phone_next).performClick();
        await(() -> UserManager.getInstance().isLogin());
        assertEquals(fresh, UserManager.getInstance().getMobileNo());
        assertEquals("李四", UserManager.getInstance().getUserName());
        assertTrue(login.isFinishing());
        assertEquals("身份校验未通过", rebind("320602198507154321", requestCode, "13700137003"));
    }
}
