/*
 * Captures a face with the front camera and uploads it to log in, passing the server's string
 * result to a FaceLoginCallback. attachView sets the callback and face service, attachPreview
 * creates the surface view and preview controller, and start begins preview and detection, so the
 * three run in that order. readIntent stores token and phone number as base params in
 * FaceLibManager, and loginWithFace reads them back with the latest frame saved by onFrameReady.
 * Detection errors stop detection and restart it after one second unless release has run in the
 * meantime.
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
import com.garneren.lib.face.callback.FaceLoginCallback;
import com.garneren.lib.face.tips.FaceTipMessages;
import com.garneren.lib.net.upload.UploadListener;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.preview.PreviewController;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

/**
 * 用于人脸登陆的人脸识别.
 */
public class FaceLoginPresenter<V extends FaceLoginCallback> extends BasePresenter<V> {

    private PaDtcSurfaceView surfaceView;
    /**
     * Passed to setCameraIndex at setup and again on each delayed restart.
     */
    private int faceMode = 1;
    private PreviewController faceDetector;
    public FaceLoginCallback view;
    private FaceService faceManager;
    /**
     * Only the newest detected frame is kept; loginWithFace uploads it and release recycles it.
     */
    private Bitmap faceBitmap;
    /**
     * Handler that runs the delayed restart posted by restartDetect.
     */
    private Handler restartHandler;

    /**
     * 人脸识别回调
     */
    private PreviewListener detectorCallback = new PreviewListener() {

        @Override
        public void onStatusChanged(int tipCode) {
            // 正在识别中
            String tipMessage = FaceTipMessages.getTipByCode(tipCode);
            view.detecting(tipCode, tipMessage);
        }

        @Override
        public void onFrameReady(PAFaceDetectorFrame frame) {
            // 识别成功，返回bitmap
            faceBitmap = frame.getBitmap();
            view.detectSuccess(faceBitmap);
        }

        // restartDetect runs before the view is told, so detection is already stopped when
        // detectFailed arrives.
        @Override
        public void onError(int errCode) {
            // 识别错误
            String errorMessage = FaceTipMessages.getTipByCode(errCode);
            // 终止识别，重新开始本次识别。
            restartDetect();
            view.detectFailed(errCode, errorMessage);
        }
    };

    /**
     * A null intent leaves earlier base params in place, and absent extras leave the matching
     * builder fields unset.
     */
    public void readIntent(Intent intent) {
        if(intent == null){
            return;
        }

        String token = intent.getStringExtra("token");
        String phoneNum = intent.getStringExtra("phoneNum");

        //构建 FaceBaseParams
        FaceBaseParams.FaceBaseParamsBuilder paramsBuilder = new FaceBaseParams.FaceBaseParamsBuilder();
        if(token != null){
            paramsBuilder.withToken(token);
        }
        if(phoneNum != null){
            paramsBuilder.withPhoneNum(phoneNum);
        }

        FaceLibManager.getInstance().setBaseParams(paramsBuilder.build());
    }

    /**
     * 上传图片检测
     */
    public void loginWithFace(final String idCard, final String userName, final String authority, final String phoneNUm) {

        // Uploads the latest frame with the stored token and phone plus the four arguments;
        // onFrameReady must have run first.
        UploadListener listener = new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
                view.loginFaceProgress(percent, current, total, done);
            }
        };

        final byte[] faceBytes = BitmapUtils.bitmapToBytes(faceBitmap);
        // Missing face bytes fail with an empty code and no upload; the null check on view lets
        // this path run even after release.
        if (faceBytes == null) {
            if (view != null) {
                view.loginFaceFailed("", "获取人脸数据失败");
            }
            return;
        }

        faceManager.uploadFaceImageWithResult(faceBytes,
                FaceLibManager.getInstance().getBaseParams().getToken(),
                FaceLibManager.getInstance().getBaseParams().getPhoneNum(),
                idCard,
                userName,
                authority,
                phoneNUm,
                listener, new FaceCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        // The success value is the string the service returns, passed on
                        // untouched.
                        view.loginFaceSuccess(s);
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        view.loginFaceFailed(code, error);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Numeric codes become strings, so 401 becomes "401".
                        view.loginFaceFailed(String.valueOf(code), error);
                    }
                });
    }

    public void attachPreview(Activity activity) {
        Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        surfaceView = new PaDtcSurfaceView(activity);
        // Uses the display width, and 4/3 of it as the height with integer division; for example,
        // 1080 gives 1440.
        FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(
                mDisplay.getWidth(),
                mDisplay.getWidth() * 4 / 3
        );
        surfaceView.setLayoutParams(previewParam);
        setupDetector(activity);
        view.attachSurfaceViewToWindow(surfaceView);
    }

    private void setupDetector(Activity activity) {
        faceDetector = new PreviewController(activity, surfaceView);
        faceDetector.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);// 前置摄像头
        faceDetector.setCameraIndex(faceMode);
    }

    @Override
    public void start() {
        // Requires the faceDetector that attachPreview creates.
        faceDetector.startPreview();
        faceDetector.startDetection();
        faceDetector.setCallback(detectorCallback);
    }

    @Override
    public void stop() {
        // Cancels a queued restart so detection stays stopped after the preview pauses.
        if (restartHandler != null) {
            restartHandler.removeCallbacksAndMessages(null);
        }
        faceDetector.onPause();
        faceDetector.stopPreview();
    }

    @Override
    public void attachView(final V face) {
        if (face == null) {
            throw new NullPointerException("传入的view 为 null ");
        }
        this.view = (FaceLoginCallback) face;
        faceManager = FaceServiceFactory.createService();

        // 通知绘制surfaceview,检测相机权限
        face.checkCameraPermission();
    }

    /**
     * Unlike stop, this does not clear restartHandler; a restart still queued returns early
     * instead, because detectorCallback is nulled first. The listener is detached before view is
     * nulled since its methods use view unchecked.
     */
    @Override
    public void release() {
        detectorCallback = null;
        if (faceDetector != null) {
            faceDetector.setCallback(null);
            faceDetector.release();
        }
        if (faceManager != null) {
            faceManager.cancelUpload();
        }
        view = null;
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
    }

    private void restartDetect() {
        faceDetector.stopDetection();
        // 延迟一秒后重新开始检测
        if (restartHandler == null) {
            restartHandler = new Handler();
        }
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // release sets detectorCallback to null, so this check stops a restart queued
                // before release from touching the released controller.
                if (detectorCallback == null) {
                    return;
                }
                faceDetector.setCameraIndex(faceMode);
                faceDetector.startDetection();
            }
        }, 1000);
    }

}
