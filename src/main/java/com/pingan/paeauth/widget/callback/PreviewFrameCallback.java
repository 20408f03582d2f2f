/*
 * Receives each raw preview frame with the camera that produced it.
 */
package com.pingan.paeauth.widget.callback;

import android.hardware.Camera;

/**
 * 相机预览回调
 */

public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] data, Camera camera);

}
