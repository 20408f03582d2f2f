/*
 * Shows a camera preview on a SurfaceView through a pluggable CameraController and relays each
 * preview frame to an optional PreviewFrameCallback. The engine gets this view's holder and this
 * view as its Camera.PreviewCallback, so frames arrive in onPreviewFrame and are passed on. An
 * engine must be set before startPreview. The preview starts only after the engine reports a
 * status, and the engine is released when the surface is destroyed.
 */
package com.pingan.paeauth.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pingan.paeauth.camera.DefaultCameraEngine;
import com.pingan.paeauth.camera.CameraController;
import com.pingan.paeauth.camera.StatusListener;
import com.pingan.paeauth.widget.callback.CameraPreviewView;
import com.pingan.paeauth.widget.callback.PreviewFrameCallback;

public class PaDtcSurfaceView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback, CameraPreviewView {

    private CameraController cameraEngine;
    private CameraController fallbackEngine;
    private PreviewFrameCallback previewCallback;

    /**
     * Unlike the XML constructor, this one installs a DefaultCameraEngine when no engine is set
     * yet, so views built in code can preview without calling setCameraEngine.
     */
    public PaDtcSurfaceView(Context context) {
        this(context, null);
        if (getCameraEngine() != null) {
            fallbackEngine = getCameraEngine();
        }
        if (fallbackEngine==null) {
            fallbackEngine = new DefaultCameraEngine(context);
            setCameraEngine(fallbackEngine);
        }
    }

    /**
     * Used for layout inflation; it registers the surface callbacks but sets no engine, so
     * setCameraEngine must be called before startPreview.
     */
    public PaDtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    private void checkCameraEngine(){
        if (cameraEngine==null){
            throw new RuntimeException("no cameraEngine to preview ,please setCameraEngine before");
        }
    }

    //相机-设置相机引擎
    @Override
    public void setCameraEngine(CameraController wgCameraEngine) {
        this.cameraEngine = wgCameraEngine;
    }

    //相机-获取相机引擎
    @Override
    public CameraController getCameraEngine() {
        return cameraEngine;
    }

    //相机-开启预览
    @Override
    public void startPreview(final int previewType) {
        checkCameraEngine();
        final Runnable previewRunnable = new Runnable() {
            @Override
            public void run() {
                cameraEngine.startPreview(getHolder(), PaDtcSurfaceView.this);
            }
        };
        // The preview is started only from this listener, posted to the UI thread whenever the
        // engine reports any status. The status value is ignored, and if no status is reported the
        // preview never starts.
        cameraEngine.setStatusListener(new StatusListener() {
            @Override
            public void onStatus(int status) {
                post(previewRunnable);
            }
        });
        cameraEngine.setFocusMode(previewType);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (null != previewCallback) {
            previewCallback.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Teardown follows the surface lifetime while start-up does not: surfaceCreated is empty
        // and the preview begins only through startPreview.
        cameraEngine.releaseCamera();
        cameraEngine.stopPreview();
    }

    @Override
    public void clearCallback() {
        this.previewCallback = null;
    }

    @Override
    public void setCallback(PreviewFrameCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }
}
