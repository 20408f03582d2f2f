package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.module.face.activity.FaceDetectRegisterActivity;
import com.garneren.module.face.activity.FaceDetectRegisterSuccessActivity;
import com.pingan.cs.StartApp;

import org.junit.Test;

import stubs.backend.LoginEndpoints;

/** A face job under the start command's configuration (StartApp's own, with its device stand-ins): the frame is uploaded. */
public class FaceUnderStartAppTest extends StartApp {

    /** In place of showing the first screen: enabling face login films the face and the backend keeps it. */
    @Override
    @Test
    public void start() throws Exception {
        FaceFilm.phoneWithCamera();
        FaceFilm.logIn(backend, FaceJobsTest.CERTIFIED);
        assertTrue(FaceFilm.film(FaceJobsTest.afterSmsStep(AccountVerifyActivity.class, FaceDetectRegisterActivity.class),
                FaceFilm.face()).isFinishing());
        assertEquals(FaceDetectRegisterSuccessActivity.class.getName(), FaceFilm.nextScreen());
        assertEquals("1", LoginEndpoints.userForMobile(backend, FaceJobsTest.CERTIFIED).get("hasOpenface").getAsString());
    }
}
