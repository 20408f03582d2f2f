/*
 * Runs a front-camera face capture screen and uploads the captured face. handleIntent stores the
 * token and phone number in the FaceLibManager singleton, attachView binds the view and creates
 * the FaceService, attachPreview builds the surface and camera controller, and start begins
 * preview and detection. previewListener keeps the latest frame's bitmap, and uploadFace later
 * sends it with the stored token and phone number. Detection errors schedule a one-second restart
 * through retryHandler. stop and release cancel pending restarts, and release also frees the
 * camera, uploads, view and bitmap.
 */
package com.garneren.lib.face.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceService;
import com.garneren.lib.face.FaceServiceFactory;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.ResetFaceCallback;
import com.garneren.lib.face.tips.FaceTipMessages;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.preview.PreviewController;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

/**
 * 人脸检测 , 上传 逻辑
 */

public class FaceDetectPresenter<V extends ResetFaceCallback> extends BasePresenter<V> {

    protected PaDtcSurfaceView surfaceView;
    /**
     * Created by attachPreview. start, stop and retryDetection use it without a null check, so
     * attachPreview must come first.
     */
    protected PreviewController cameraController;
    /**
     * Set by onFrameReady on every frame, encoded by uploadFace and recycled by release.
     */
    protected Bitmap faceBitmap;
    public ResetFaceCallback view;
    protected FaceService faceService;
    protected int previewRotation = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Created on the first detection error and bound to the calling thread's looper; stop and
     * release clear its pending restarts.
     */
    private Handler retryHandler;

    /**
     * A null intent leaves the earlier params in place. Otherwise a new params object replaces
     * them, with token or phone number left unset when that extra is missing.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String token = intent.getStringExtra("token");
        String phoneNum = intent.getStringExtra("phoneNum");
        FaceBaseParams.FaceBaseParamsBuilder builder = new FaceBaseParams.FaceBaseParamsBuilder();
        if (token != null) {
            builder.withToken(token);
        }
        if (phoneNum != null) {
            builder.withPhoneNum(phoneNum);
        }
        FaceLibManager.getInstance().setBaseParams(builder.build());
    }

    public void uploadFace(String contentType, String type, String system) {
        UploadListener uploadListener = new UploadListener() {

            @Override
            public void progress(float percent, long current, long total, boolean done) {
                view.resetFaceProgress(percent, current, total, done);
            }
        };
        // faceBitmap is only set by onFrameReady. A null byte result is reported to the view with
        // an empty code, and nothing is sent.
        byte[] videoBytes = BitmapUtils.bitmapToBytes(faceBitmap);
        if (videoBytes == null) {
            if (view != null) {
                view.resetFaceFailed("", "获取人脸数据失败");
            }
            return;
        }
        // Token and phone number are the ones stored by handleIntent; faceService comes from
        // attachView.
        faceService.uploadFaceVideo(videoBytes,
                FaceLibManager.getInstance().getBaseParams().getToken(),
                FaceLibManager.getInstance().getBaseParams().getPhoneNum(), contentType, type, system, uploadListener, new FaceCallback<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject response) {
                        view.resetFaceSuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        view.resetFaceFailed(code, msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        view.resetFaceFailed(String.valueOf(code), msg);
                    }
                });
    }

    public void attachPreview(Activity activity) {
        //设置摄像头显示的区域
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        surfaceView = new PaDtcSurfaceView(activity);
        // Uses the full display width and a height of width × 4/3, so a 1080-pixel-wide display
        // gives 1080 × 1440.
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(defaultDisplay.getWidth(), defaultDisplay.getWidth() * 4 / 3));
        setupCamera(activity);
        view.attachSurfaceViewToWindow(surfaceView);
    }

    private void setupCamera(Activity activity) {
        // 初始化预览控制类
        cameraController = new PreviewController(activity, surfaceView);
        cameraController.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraController.setCameraIndex(previewRotation);
    }

    @Override
    public void start() {
        // The listener is registered only after preview and detection have started.
        cameraController.startPreview();
        cameraController.startDetection();
        cameraController.setCallback(previewListener);
    }

    @Override
    public void stop() {
        // Drops a pending restart so that detection does not resume one second after stopping.
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        cameraController.onPause();
        cameraController.stopPreview();
    }

    @Override
    public void attachView(V view) {
        if (view == null) {
            throw new NullPointerException("传入的view 为 null ");
        }
        this.view = view;
        faceService = FaceServiceFactory.createService();
        this.view.checkCameraPermission();
    }

    @Override
    public void release() {
        previewListener = null;
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        // Camera callbacks, uploads and restarts are all stopped before the view reference is
        // dropped.
        if (cameraController != null) {
            cameraController.setCallback(null);
            cameraController.release();
        }
        if (faceService != null) {
            faceService.cancelUpload();
        }
        view = null;
        if (faceBitmap != null) {
            // The view received this same bitmap through detectSuccess, so it must not draw it
            // after release.
            faceBitmap.recycle();
            faceBitmap = null;
        }
    }

    protected PreviewListener previewListener = new PreviewListener() {

        @Override
        public void onStatusChanged(int key) {
            String message = FaceTipMessages.getTipByCode(key);
            view.detecting(key, message);
        }

        @Override
        public void onFrameReady(PAFaceDetectorFrame frame) {
            faceBitmap = frame.getBitmap();
            view.detectSuccess(faceBitmap);
        }

        @Override
        public void onError(int errorCode) {
            String message = FaceTipMessages.getTipByCode(errorCode);
            // The restart is scheduled before the view is told, and each error posts its own
            // one-second restart.
            retryDetection();
            view.detectFailed(errorCode, message);
        }

    };

    private void retryDetection() {
        cameraController.stopDetection();
        // 1秒钟之后重新开始检测
        if (retryHandler == null) {
            retryHandler = new Handler();
        }
        retryHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // previewRotation is reapplied before detection resumes on the handler's thread.
                cameraController.setCameraIndex(previewRotation);
                cameraController.startDetection();
            }
        }, 1000);
    }

}
