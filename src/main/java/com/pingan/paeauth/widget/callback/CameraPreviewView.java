/*
 * Contract for a camera preview widget: set the engine first, then start the preview and
 * optionally receive frames.
 */
package com.pingan.paeauth.widget.callback;

import com.pingan.paeauth.camera.CameraController;

public interface CameraPreviewView {

    void setCameraEngine(CameraController cameraEngine);

    CameraController getCameraEngine();

    void startPreview(int focusType);

    void setCallback(PreviewFrameCallback previewCallback);

    void clearCallback();

}
