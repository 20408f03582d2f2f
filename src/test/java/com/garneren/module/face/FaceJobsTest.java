package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.lib.user.activity.AccountVerifyFromFaceResetActivity;
import com.garneren.module.face.activity.FaceDetectRegisterActivity;
import com.garneren.module.face.activity.FaceDetectRegisterFailActivity;
import com.garneren.module.face.activity.FaceDetectResetActivity;
import com.garneren.module.face.activity.FaceDetectResetFailActivity;
import com.pingan.cs.AppTestCase;
import com.pingan.paeauth.ShadowYuvImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.camera.ImageCamera;

/** The face jobs of account security, each from its caller: a blank frame times out to the fail screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class FaceJobsTest extends AppTestCase {
    /** Certified, face login not open: account security's jobs (kept apart, the backend lives as long as the class). */
    private static final String CERTIFIED = "13600136000";

    @Before
    public void setUp() {
        FaceFilm.phoneWithCamera();
    }

    /** The account check screen after its SMS step passed: it starts the face job; returns the face screen's intent. */
    private static Intent afterSmsStep(Class<? extends AccountVerifyActivity> caller, Class<?> faceScreen) {
        AccountVerifyActivity verify = Robolectric.buildActivity(caller).setup().get();
        ((EditText) verify.findViewById(com.garneren.lib.user.R.id.activity_account_verify_user_phone_et)).setText(CERTIFIED);
        verify.commitDataSuccess();
        Intent face = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(faceScreen.getName(), face.getComponent().getClassName());
        return face;
    }

    @Test
    public void enablingFaceLoginOnABlankFrameReachesItsFailScreen() throws Exception {
        FaceFilm.logIn(backend, CERTIFIED);
        FaceFilm.film(afterSmsStep(AccountVerifyActivity.class, FaceDetectRegisterActivity.class), ImageCamera.blank(128));
        assertEquals(FaceDetectRegisterFailActivity.class.getName(), FaceFilm.nextScreen());
    }

    @Test
    public void resettingTheFaceOnABlankFrameReachesItsFailScreen() throws Exception {
        FaceFilm.logIn(backend, CERTIFIED);
        FaceFilm.film(afterSmsStep(AccountVerifyFromFaceResetActivity.class, FaceDetectResetActivity.class), ImageCamera.blank(128));
        assertEquals(FaceDetectResetFailActivity.class.getName(), FaceFilm.nextScreen());
    }
}
