package com.garneren.module.face;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.user.UserManager;
import com.garneren.module.login.LoginManager;
import com.pingan.cs.AppTestCase;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;
import stubs.backend.LoginEndpoints;
import stubs.camera.ImageCamera;

/** Test helper: a phone with a front camera, a user logged in, and a face screen filming the stand-in camera's scene. */
public final class FaceFilm {
    private FaceFilm() {
    }

    /** Grants the camera and mounts a back and a front camera (at 270 degrees). */
    public static void phoneWithCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
    }

    public static ImageCamera face() throws Exception {
        return ImageCamera.ofImage(new File("stubs/data/face/face.png"));
    }

    /**
     * Mounts the cameras, opens the face screen the intent names and films the scene until the screen starts another one,
     * finishes, or 14 s of the screen's clock have passed (its countdown is 12 s). Returns the screen.
     */
    public static Activity film(Intent intent, ImageCamera scene) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mounted again for each screen: the shadow camera keeps the last screen's display orientation as its own.
        phoneWithCamera();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        PaDtcSurfaceView preview = (PaDtcSurfaceView) ((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildAt(0);
        final Camera camera = ReflectionHelpers.getField(preview.getCameraEngine(), "camera");
        scene.start(new ImageCamera.FrameSink() {
            @Override
            public void onFrame(byte[] nv21) {
                shadowOf(camera).invokePreviewCallback(nv21);
            }
        });
        TextView tip = activity.findViewById(R.id.tv_face_hint);
        String followed = "";
        for (int i = 0; i < 210 && shadowOf(app).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66));
            Thread.sleep(20);
            // The person filmed does what the tip asks for.
            String asked = String.valueOf(tip.getText());
            if (!asked.equals(followed) && (asked.contains("张嘴") || asked.contains("摇头"))) {
                followed = asked;
                scene.show(ImageIO.read(new File(asked.contains("张嘴") ? "stubs/data/face/face_mouth_open.png" : "stubs/data/face/face_turned.png")));
            }
        }
        scene.stop();
        // The upload's answer and the screens after it.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (activity.isFinishing()) {
            // As on a phone, a closed screen is paused and destroyed (which stops its detector).
            controller.pause().stop().destroy();
        }
        return activity;
    }

    /** Logs the user of a phone in as the login module does when the backend has answered (its face-login path). */
    public static void logIn(BackendServer backend, String mobile) throws Exception {
        LoginManager.getInstance().loginWithFaceToken(LoginEndpoints.startSession(backend, mobile).toString());
        AppTestCase.idle(100, null);
        if (!UserManager.getInstance().isLogin()) {
            throw new AssertionError("not logged in");
        }
    }

    /** The class name of the next screen started, or null. */
    public static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
