package com.garneren.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceConfig;
import com.garneren.lib.face.FaceStateListener;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.module.face.activity.FaceDetectLoginActivity;
import com.garneren.module.face.activity.FaceDetectLoginFailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubs.backend.BackendServer;
import stubs.camera.ImageCamera;

/** Face login (F1) as the login screen starts it: the stand-in camera films a face or a blank scene. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLoginTest {
    private BackendServer server;
    private Application app;
    private String loginData;
    private final FaceStateListener listener = new FaceStateListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String data) {
            loginData = data;
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        AppProxy.getInstance().init(app, false);
        AppProxy.getInstance().setHost("https://service-host.example/api/");
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        FaceManager.getInstance().setFaceCallback(new FaceConfig.FaceConfigBuilder()
                .withFaceLoginUrl(AppProxy.getInstance().getHost() + "platform/pinganFace/login").build());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        FaceManager.getInstance().addResultListener(listener);
    }

    @After
    public void tearDown() {
        FaceManager.getInstance().removeResultListener(listener);
        ShadowCamera.clearCameraInfo();
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Starts face login as LoginActivity does, films with the camera, returns the screen. */
    private FaceDetectLoginActivity film(ImageCamera imageCamera, int frames) throws Exception {
        Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
        FaceManager.getInstance().startFaceLogin(loginScreen,
                new FaceBaseParams.FaceBaseParamsBuilder().withPhoneNum("13800138000").build());
        Intent started = shadowOf(loginScreen).getNextStartedActivity();
        ActivityController<FaceDetectLoginActivity> controller =
                Robolectric.buildActivity(FaceDetectLoginActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FaceDetectLoginActivity activity = controller.get();
        PaDtcSurfaceView preview = (PaDtcSurfaceView) ((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildAt(0);
        final Camera camera = ReflectionHelpers.getField(preview.getCameraEngine(), "camera");
        imageCamera.start(new ImageCamera.FrameSink() {
            @Override
            public void onFrame(byte[] nv21) {
                shadowOf(camera).invokePreviewCallback(nv21);
            }
        });
        for (int i = 0; i < frames && loginData == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66));
            Thread.sleep(20);
        }
        imageCamera.stop();
        return activity;
    }

    @Test
    public void aBlankSceneTimesOutToTheFailScreen() throws Exception {
        FaceDetectLoginActivity activity = film(ImageCamera.blank(128), 200);
        assertTrue(activity.isFinishing());
        assertNull(loginData);
        assertEquals(FaceDetectLoginFailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
