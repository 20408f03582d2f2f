/*
 * Receives what frame processing reports: a finished frame, a status code or an error code.
 */
package com.pingan.paeauth.preview.callback;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;

public interface PreviewListener {
    void onFrameReady(PAFaceDetectorFrame frame);
    void onStatusChanged(int status);
    void onError(int code);
}
