/*
 * Connects a preview surface, a camera engine and the shared FaceDetector. The constructor
 * initialises the detector, reuses the view's camera engine or creates a DefaultCameraEngine and
 * gives it to the view, then registers itself as the view's frame callback. Each preview frame is
 * passed to the detector together with the engine's preview size, camera id and rotation, and the
 * current listener. setCallback should run before frames arrive, and startPreview registers the
 * frame callback again because stopPreview clears it.
 */
package com.pingan.paeauth.preview;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.pingan.paeauth.algorithm.FaceDetector;
import com.pingan.paeauth.camera.DefaultCameraEngine;
import com.pingan.paeauth.camera.CameraController;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.widget.PaDtcSurfaceView;
import com.pingan.paeauth.widget.callback.CameraPreviewView;
import com.pingan.paeauth.widget.callback.PreviewFrameCallback;

/**
 * Android camera管理类
 */
public class PreviewController implements PreviewFrameCallback {
    private static final String TAG = "a";
    private final FaceDetector detector;
    private CameraController cameraEngine;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private PreviewListener callback;
    private Context mContext;
    private CameraPreviewView surfaceView;
    private int cameraIndex;

    /**
     * A null view throws at once, before the detector is initialised.
     */
    public PreviewController(Activity activity, PaDtcSurfaceView paDtcSurfaceView) {
               if (paDtcSurfaceView == null)
            throw new RuntimeException("surfaceView can not be null");
        this.mContext = activity;
        this.surfaceView = paDtcSurfaceView;
        detector = FaceDetector.getInstance();
        detector.init(mContext);
        if (surfaceView.getCameraEngine() != null) {
            cameraEngine = surfaceView.getCameraEngine();
        }
        if (cameraEngine == null) {
            cameraEngine = new DefaultCameraEngine(mContext);
            surfaceView.setCameraEngine(cameraEngine);
        }
        surfaceView.setCallback(this);
    }


    /**
     * The index is stored and also passed to detector.setModes.
     */
    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
        if (detector != null) {
            detector.setModes(cameraIndex);
        }
    }

    /**
     * Only front or back facing values are accepted; anything else is ignored and the previous
     * facing, front by default, stays.
     */
    public void setFacing(int facing) {
        if (facing != Camera.CameraInfo.CAMERA_FACING_FRONT &&
                facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }
        this.facing = facing;
    }


    public void startPreview() {
      surfaceView.startPreview(facing);

      surfaceView.setCallback(this);
    }

    public void stopPreview() {
        // The camera is released and frame delivery to this controller stops; the detector keeps
        // running until stopDetection.
        cameraEngine.releaseCamera();
        surfaceView.clearCallback();
    }

    public void startDetection() {
        detector.startDetector();
    }

    public void stopDetection() {
        detector.stopDetector();
    }

    public void onPause() {
        stopPreview();
        stopDetection();
    }

    /**
     * Stops the engine's preview and destroys the detector; unlike onPause it does not release the
     * camera or clear the frame callback.
     */
    public void release() {
        cameraEngine.stopPreview();
        detector.destroy();
    }

    @Override
    public void onPreviewFrame(byte[] img, Camera camera) {
        // The listener is the one from setCallback and is null until that is called.
        detector.pushFrame(img, cameraEngine.getPreviewWidth(), cameraEngine.getPreviewHeight(),
                cameraEngine.getCameraId(), cameraEngine.getRotation(), callback);
    }


    public void setCallback(PreviewListener callback) {
        this.callback = callback;
    }
}
