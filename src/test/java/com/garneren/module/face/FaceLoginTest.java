package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garneren.business.user.UserManager;
import com.garneren.module.face.activity.FaceDetectLoginActivity;
import com.garneren.module.face.activity.FaceDetectLoginFailActivity;
import com.garneren.module.login.activity.LoginActivity;
import com.pingan.cs.AppTestCase;
import com.pingan.paeauth.ShadowYuvImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.camera.ImageCamera;

/** Face login (F1) from the login screen: the seed user 13800138000 has face login open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class FaceLoginTest extends AppTestCase {

    @Before
    public void setUp() {
        FaceFilm.phoneWithCamera();
    }

    /** Types the phone on the login screen, waits for the face button and taps it; returns the face screen's intent. */
    private Intent faceLoginFromTheLoginScreen() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.garneren.module.login.R.id.login_login_user_phone_et)).setText("13800138000");
        View faceButton = login.findViewById(com.garneren.module.login.R.id.login_login_login_by_face_btn);
        for (int i = 0; i < 100 && faceButton.getVisibility() != View.VISIBLE; i++) {
            idle(20, null);
        }
        faceButton.performClick();
        idle(200, null);
        Intent face = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceDetectLoginActivity.class.getName(), face.getComponent().getClassName());
        return face;
    }

    @Test
    public void aFaceLogsTheUserIn() throws Exception {
        Activity screen = FaceFilm.film(faceLoginFromTheLoginScreen(), FaceFilm.face());
        assertTrue(screen.isFinishing());
        Intent fail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(fail == null ? null : String.valueOf(fail.getExtras()), fail);
        for (int i = 0; i < 100 && !UserManager.getInstance().isLogin(); i++) {
            idle(20, null);
        }
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13800138000", UserManager.getInstance().getMobileNo());
    }

    @Test
    public void aBlankFrameTimesOutToTheFailScreen() throws Exception {
        Activity screen = FaceFilm.film(faceLoginFromTheLoginScreen(), ImageCamera.blank(128));
        assertTrue(screen.isFinishing());
        assertEquals(FaceDetectLoginFailActivity.class.getName(), FaceFilm.nextScreen());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
