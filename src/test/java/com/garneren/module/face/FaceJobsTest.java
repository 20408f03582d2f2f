package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.user.UserManager;
import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.lib.user.activity.AccountVerifyFromFaceResetActivity;
import com.garneren.lib.user.retrieve.activity.BindingNewPhoneActivity;
import com.garneren.lib.user.retrieve.activity.RetrievingAccountActivity;
import com.garneren.module.certification.base.ChooseCertificationActivity;
import com.garneren.module.certification.face.FaceCertificationActivity;
import com.garneren.module.face.activity.FaceDetectRegisterActivity;
import com.garneren.module.face.activity.FaceDetectRegisterFailActivity;
import com.garneren.module.face.activity.FaceDetectRegisterSuccessActivity;
import com.garneren.module.face.activity.FaceDetectResetActivity;
import com.garneren.module.face.activity.FaceDetectResetFailActivity;
import com.garneren.module.face.activity.FaceDetectResetSuccessActivity;
import com.garneren.module.face.activity.FaceRealNameCompareFailActivity;
import com.pingan.cs.AppTestCase;
import com.pingan.paeauth.ShadowYuvImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.LoginEndpoints;
import stubs.camera.ImageCamera;

/** The face jobs of account security and certification, each from its caller: a face reaches the success screen, a blank frame the fail screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class FaceJobsTest extends AppTestCase {
    /** Not yet certified: real name by face. */
    private static final String MOBILE = "13900139000";
    /** Certified, face login not open: account security's jobs (kept apart, the backend lives as long as the class). */
    static final String CERTIFIED = "13600136000";

    @Before
    public void setUp() {
        FaceFilm.phoneWithCamera();
    }

    /** The account check screen after its SMS step passed: it starts the face job; returns the face screen's intent. */
    static Intent afterSmsStep(Class<? extends AccountVerifyActivity> caller, Class<?> faceScreen) {
        AccountVerifyActivity verify = Robolectric.buildActivity(caller).setup().get();
        ((EditText) verify.findViewById(com.garneren.lib.user.R.id.activity_account_verify_user_phone_et)).setText(CERTIFIED);
        verify.commitDataSuccess();
        Intent face = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(faceScreen.getName(), face.getComponent().getClassName());
        return face;
    }

    @Test
    public void enablingFaceLoginKeepsTheFace() throws Exception {
        FaceFilm.logIn(backend, CERTIFIED);
        FaceFilm.film(afterSmsStep(AccountVerifyActivity.class, FaceDetectRegisterActivity.class), ImageCamera.blank(128));
        assertEquals(FaceDetectRegisterFailActivity.class.getName(), FaceFilm.nextScreen());

        assertTrue(FaceFilm.film(afterSmsStep(AccountVerifyActivity.class, FaceDetectRegisterActivity.class), FaceFilm.face()).isFinishing());
        assertEquals(FaceDetectRegisterSuccessActivity.class.getName(), FaceFilm.nextScreen());
        assertEquals("1", LoginEndpoints.userForMobile(backend, CERTIFIED).get("hasOpenface").getAsString());
    }

    @Test
    public void resettingTheFaceKeepsTheNewFace() throws Exception {
        FaceFilm.logIn(backend, CERTIFIED);
        FaceFilm.film(afterSmsStep(AccountVerifyFromFaceResetActivity.class, FaceDetectResetActivity.class), ImageCamera.blank(128));
        assertEquals(FaceDetectResetFailActivity.class.getName(), FaceFilm.nextScreen());

        assertTrue(FaceFilm.film(afterSmsStep(AccountVerifyFromFaceResetActivity.class, FaceDetectResetActivity.class), FaceFilm.face()).isFinishing());
        assertEquals(FaceDetectResetSuccessActivity.class.getName(), FaceFilm.nextScreen());
    }

    /** Real name by face from the certification chooser (F4): the face is compared with the ID's photo, then face login is opened. */
    @Test
    public void faceCertificationComparesTheFaceWithTheIdThenOpensFaceLogin() throws Exception {
        FaceFilm.logIn(backend, MOBILE);
        assertEquals("检测超时", compare(ImageCamera.blank(128)));

        assertEquals("开通成功", compare(FaceFilm.face()));
        assertTrue(UserManager.getInstance().isVerified());
        assertEquals("李四", UserManager.getInstance().getUserName());
        assertEquals("1", LoginEndpoints.userForMobile(backend, MOBILE).get("hasOpenface").getAsString());
    }

    /** Real-name face comparison (F5) has no caller: it stays reachable by its route. */
    @Test
    public void realNameCompareByItsRouteChecksTheUsersFace() throws Exception {
        FaceFilm.logIn(backend, "13800138000");
        FaceFilm.film(byRoute(), ImageCamera.blank(128));
        assertEquals(FaceRealNameCompareFailActivity.class.getName(), FaceFilm.nextScreen());

        assertTrue(FaceFilm.film(byRoute(), FaceFilm.face()).isFinishing());
        assertEquals(null, FaceFilm.nextScreen());
    }

    private static Intent byRoute() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/face/realNameCompare/main")
                .withString("token", UserManager.getInstance().getToken()).navigation(host);
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle(20, null);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Chooser → face certification form (name, ID) → face compare filming the scene; answers the face-login question with yes; returns the last toast. */
    private static String compare(ImageCamera scene) throws Exception {
        Activity chooser = Robolectric.buildActivity(ChooseCertificationActivity.class).setup().get();
        chooser.findViewById(com.garneren.module.certification.R.id.rl_face_authentication).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(FaceCertificationActivity.class, next).setup().get();
        ((EditText) form.findViewById(com.garneren.module.certification.R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(com.garneren.module.certification.R.id.et_id_number)).setText("320602199202020028");
        form.findViewById(com.garneren.module.certification.R.id.tv_face_authentication).performClick();
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idle(20, null);
        }
        Activity compare = FaceFilm.film(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), scene);
        if (!compare.isFinishing()) {
            Dialog question = ShadowDialog.getLatestDialog();
            assertEquals("已完成实名认证，是否开通人脸登录",
                    ((TextView) question.findViewById(com.garneren.lib.widget.R.id.message_dialog_message)).getText().toString());
            question.findViewById(com.garneren.lib.widget.R.id.message_dialog_confirm).performClick();
            for (int i = 0; i < 200 && !compare.isFinishing(); i++) {
                idle(20, null);
            }
        }
        assertTrue(compare.isFinishing());
        // The success toast is the widget library's own view.
        android.view.View shown = ShadowToast.getLatestToast().getView();
        return shown == null ? ShadowToast.getTextOfLatestToast()
                : String.valueOf(((TextView) shown.findViewById(com.garneren.lib.widget.R.id.toast_text)).getText());
    }

    /** Account retrieval (F6): name and ID pass, then the face is checked against the ID's photo; a match moves on to a new phone. */
    @Test
    public void retrievingAnAccountChecksTheFaceThenMovesOnToANewPhone() throws Exception {
        RetrievingAccountActivity retrieve = Robolectric.buildActivity(RetrievingAccountActivity.class).setup().get();
        ((TextView) retrieve.findViewById(com.garneren.lib.user.R.id.et_retrieving_account_name)).setText("李四");
        ((TextView) retrieve.findViewById(com.garneren.lib.user.R.id.et_retrieving_account_id)).setText("320602198507154321");
        assertTrue(FaceFilm.film(retrieveByFace(retrieve), ImageCamera.blank(128)).isFinishing());
        assertEquals(null, FaceFilm.nextScreen());

        assertTrue(FaceFilm.film(retrieveByFace(retrieve), FaceFilm.face()).isFinishing());
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindingNewPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(36, bind.getStringExtra("requestCode").length());
    }

    private static Intent retrieveByFace(Activity retrieve) throws Exception {
        retrieve.findViewById(com.garneren.lib.user.R.id.btn_retrieving_account_next).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
