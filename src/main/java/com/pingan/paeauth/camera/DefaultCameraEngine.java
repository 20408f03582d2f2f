package com.pingan.paeauth.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.pingan.paeauth.util.CameraUtil;
import com.pingan.paeauth.util.Logger;

/**
 * Camera1 engine: opens the camera of the requested facing, delivers NV21 preview frames to the
 * preview callback and reports through the status listener once the camera is open, which is
 * what starts the preview in PaDtcSurfaceView. Stop and release are safe to call in any order and
 * more than once; the camera can be opened again afterwards.
 */
public class DefaultCameraEngine implements CameraController {
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private final Context context;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int previewWidth = PREVIEW_WIDTH;
    private int previewHeight = PREVIEW_HEIGHT;
    private int rotation;
    private StatusListener statusListener;

    public DefaultCameraEngine(Context context) {
        this.context = context;
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Opens the camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*), then reports 0,
     * or -1 when no such camera can be opened.
     */
    @Override
    public void setFocusMode(int facing) {
        releaseCamera();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            if (id < 0) {
                Logger.error("no camera facing " + facing);
                notifyStatus(-1);
                return;
            }
            camera = Camera.open(id);
            cameraId = facing;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = CameraUtil.getPreviewSize(parameters.getSupportedPreviewSizes(),
                    PREVIEW_HEIGHT, PREVIEW_WIDTH);
            previewWidth = size.width;
            previewHeight = size.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            rotation = CameraUtil.getCameraDisplayOrientation(context, id);
            camera.setDisplayOrientation(rotation);
        } catch (RuntimeException e) {
            Logger.error("open camera failed: " + e.getMessage());
            releaseCamera();
            notifyStatus(-1);
            return;
        }
        notifyStatus(0);
    }

    private void notifyStatus(int status) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }

    /**
     * Starts the preview on the holder's surface, or, while that surface exists but is not yet
     * valid, once it is created.
     */
    @Override
    public void startPreview(final SurfaceHolder surfaceHolder, final Camera.PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        if (surfaceHolder.getSurface() != null && !surfaceHolder.getSurface().isValid()) {
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    holder.removeCallback(this);
                    startPreview(holder, callback);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    holder.removeCallback(this);
                }
            });
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(callback);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error("start preview failed: " + e.getMessage());
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    @Override
    public void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * 1 for the front camera, 0 for the back one.
     */
    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public int getRotation() {
        return rotation;
    }
}
