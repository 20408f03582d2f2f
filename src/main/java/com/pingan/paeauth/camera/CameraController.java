/*
 * Contract for a camera backend: start a preview on a surface with a frame callback, stop it,
 * release the camera, report preview size, camera id and rotation.
 */
package com.pingan.paeauth.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public interface CameraController {

    void startPreview(SurfaceHolder surfaceHolder, Camera.PreviewCallback callback);

    void setStatusListener(StatusListener listener);

    void setFocusMode(int mode);

    void stopPreview();

    void releaseCamera();

    int getPreviewWidth();

    int getPreviewHeight();

    int getCameraId();

    int getRotation();
}
