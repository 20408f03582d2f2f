package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garneren.business.user.UserManager;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.junit.Test;

/** A face job under the start command's configuration (StartApp's own, with its device stand-ins): the frame is uploaded. */
public class FaceUnderStartAppTest extends StartApp {

    /** In place of showing the first screen: face login from the login screen, for the seed user with face login open. */
    @Override
    @Test
    public void start() throws Exception {
        FaceFilm.phoneWithCamera();
        assertTrue(FaceFilm.film(FaceLoginTest.faceLoginFromTheLoginScreen(), FaceFilm.face()).isFinishing());
        AppTestCase.waitFor(() -> UserManager.getInstance().isLogin());
        assertEquals("13800138000", UserManager.getInstance().getMobileNo());
    }
}
