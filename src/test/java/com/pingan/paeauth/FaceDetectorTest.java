package com.pingan.paeauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.paeauth.algorithm.FaceDetector;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.preview.callback.PreviewListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.pingan.cs.AppTestCase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.camera.ImageCamera;

/** The detector's status flow over frames of the stand-in camera (front camera, display at 90 degrees). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class FaceDetectorTest extends AppTestCase {
    private final List<Integer> statuses = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private PAFaceDetectorFrame ready;

    private final PreviewListener listener = new PreviewListener() {
        @Override
        public void onFrameReady(PAFaceDetectorFrame frame) {
            ready = frame;
        }

        @Override
        public void onStatusChanged(int status) {
            statuses.add(status);
        }

        @Override
        public void onError(int code) {
            errors.add(code);
        }
    };

    @After
    public void tearDown() {
        FaceDetector.getInstance().stopDetector();
    }

    private void run(ImageCamera camera, int frames) throws Exception {
        FaceDetector detector = FaceDetector.getInstance();
        detector.init(RuntimeEnvironment.getApplication());
        detector.setModes(1);
        detector.startDetector();
        for (int i = 0; i < frames && ready == null; i++) {
            detector.pushFrame(camera.nextFrame(), ImageCamera.WIDTH, ImageCamera.HEIGHT, 1, 90, listener);
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageCamera picture(String name) throws Exception {
        return ImageCamera.ofImage(new File("stubs/data/face/" + name));
    }

    @Test
    public void aFaceIsFoundThenCaptured() throws Exception {
        run(picture("face.png"), 200);
        assertTrue(statuses.toString(), statuses.contains(106));
        assertEquals(Integer.valueOf(301), statuses.get(statuses.size() - 1));
        assertNotNull(ready);
        assertEquals(480, ready.getWidth());
        assertEquals(640, ready.getHeight());
        assertEquals(480, ready.getBitmap().getWidth());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aBlankFrameHasNoFace() throws Exception {
        run(ImageCamera.blank(128), 40);
        assertTrue(statuses.toString(), statuses.contains(107));
        assertFalse(statuses.contains(106));
        assertEquals(null, ready);
    }

    @Test
    public void aDarkFaceIsTooDark() throws Exception {
        run(picture("face_dark.png"), 40);
        assertTrue(statuses.toString(), statuses.contains(101));
        assertEquals(null, ready);
    }

    @Test
    public void aTurnedFaceIsNeverCaptured() throws Exception {
        run(picture("face_turned.png"), 40);
        assertTrue(statuses.toString(), statuses.contains(106));
        assertFalse(statuses.contains(101));
        assertEquals(null, ready);
    }
}
