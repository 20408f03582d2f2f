/*
 * Drives a front-camera face capture and uploads the captured face, either to compare it with
 * identity data or to open face login. attachView stores the callback and creates the face
 * service. attachPreview builds the surface view and preview controller. start then begins preview
 * and detection with detectorCallback attached, so the three must run in that order because each
 * uses what the earlier one set. readIntent stores comparison parameters in the FaceLibManager
 * singleton, the upload methods read them back, and the last detected frame is kept in faceBitmap
 * for compareFaceAndId.
 */
package com.garneren.lib.face.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceService;
import com.garneren.lib.face.FaceServiceFactory;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceIdComparisonCallback;
import com.garneren.lib.face.tips.FaceTipMessages;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.preview.PreviewController;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

/**
 * 用于开通，覆盖人脸登录的人脸识别.
 */
public class FaceComparePresenter<V extends FaceIdComparisonCallback> extends BasePresenter<V> {

    private PaDtcSurfaceView surfaceView;
    /**
     * Passed to setCameraIndex when the detector is set up, and again each time restartDetect
     * resumes detection.
     */
    private int faceMode = 2;
    private PreviewController faceDetector;
    public FaceIdComparisonCallback view;
    private FaceService faceManager;
    /**
     * Set by onFrameReady, read by compareFaceAndId and recycled in release; only the newest frame
     * is kept, so a later detection replaces the one that would be uploaded.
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

        // The listener methods call view without a null check, so they rely on release detaching
        // this listener from the controller before view is nulled.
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

        // restartDetect runs first, so detection is already stopped and its restart queued by the
        // time the view hears of the failure.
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
     * A null intent leaves any params stored by an earlier call unchanged. Missing string extras
     * leave those builder fields unset and missing boolean extras read as false; for example, an
     * intent with only "token" builds params with autoCompare and faceMatched both false.
     */
    public void readIntent(Intent intent) {
        if(intent == null){
            return;
        }

        String token = intent.getStringExtra("token");
        String phoneNum = intent.getStringExtra("phoneNum");
        String idCard = intent.getStringExtra("idCard");
        String userName = intent.getStringExtra("userName");
        boolean updateFaceLogin = intent.getBooleanExtra("updateFaceLogin",false);
        boolean faceLoginIsOpen = intent.getBooleanExtra("faceLoginIsOpened",false); //人脸登陆是否开启

        //构建 FaceCompareParams
        FaceCompareParams.FaceCompareParamsBuilder paramsBuilder = new FaceCompareParams.FaceCompareParamsBuilder();
        if(token != null){
            paramsBuilder.withToken(token);
        }
        if(phoneNum != null){
            paramsBuilder.withPhoneNum(phoneNum);
        }
        if(idCard != null){
            paramsBuilder.withIdCard(idCard);
        }
        if(userName != null){
            paramsBuilder.withUserName(userName);
        }

        // updateFaceLogin becomes the autoCompare flag that compareFaceAndId forwards to the
        // upload, and faceLoginIsOpened becomes faceMatched, which openFaceLogin turns into its
        // 0/1 status.
        paramsBuilder.withAutoCompare(updateFaceLogin);
        paramsBuilder.withFaceMatched(faceLoginIsOpen);
        FaceCompareParams faceCompareParams = paramsBuilder.build();

        FaceLibManager.getInstance().setCompareParams(faceCompareParams);
    }

    /**
     * 上传图片检测
     */
    public void compareFaceAndId(final String idCard, final String userName, final String authority, final String phoneNUm) {

        // Uploads the last detected frame with the stored token, idCard and userName followed by
        // the four arguments, forwarding progress to the view as it arrives; onFrameReady must
        // have set faceBitmap first.
        UploadListener listener = new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
                view.faceAndIdComparisonProgress(percent, current, total, done);
            }
        };

        final byte[] faceBytes = BitmapUtils.bitmapToBytes(faceBitmap);
        FaceCompareParams faceCompareParams = FaceLibManager.getInstance().getCompareParams();
        // When readIntent never stored params, the problem is only logged and the view receives no
        // callback at all.
        if(faceCompareParams == null){
            Log.e("FaceComparePresenter","error : in faceAndIdComparison , FaceCompareParamsConfig should not null");
            return;
        }
        faceManager.uploadFaceImageWithFlag(faceBytes,faceCompareParams.isAutoCompare(),
                faceCompareParams.getToken(),
                faceCompareParams.getIdCard(),
                faceCompareParams.getUserName(),
                idCard,
                userName,
                authority,
                phoneNUm,
                listener, new FaceCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // The view gets back the same byte array that was uploaded, not the
                        // bitmap.
                        view.faceAndIdComparisonSuccess(faceBytes);
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        view.faceAndIdComparisonFailed(code, error);
                    }

                    // A numeric failure code is turned into a string so the view has one failure
                    // form; for example, code 500 arrives as "500".
                    @Override
                    public void onFailed(int code, String error) {
                        view.faceAndIdComparisonFailed(String.valueOf(code), error);
                    }
                });
    }

    /**
     * 开启人脸登陆
     */
    public void openFaceLogin(final byte[] data) {

        // Progress of this upload is not reported to the view.
        UploadListener listener = new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
            }
        };
        // Derived from the faceMatched flag set by readIntent: an intent with
        // faceLoginIsOpened=true gives 1, otherwise 0. The same value goes into the upload and
        // into every success or failure callback.
        final int faceLoginIsOpenStatus;
        final FaceCompareParams faceCompareParams = FaceLibManager.getInstance().getCompareParams();
        if(faceCompareParams.isFaceMatched()){
            faceLoginIsOpenStatus = 1;
        }else{
            faceLoginIsOpenStatus = 0;
        }

        // Missing face data reports failure with an empty code and returns before any upload
        // starts.
        if (data == null) {
            if (view != null) {
                view.openOrOverrideFaceloginFailed("", "获取人脸数据失败", faceLoginIsOpenStatus);
            }
            return;
        }

        faceManager.uploadFaceImage(data, faceCompareParams.getToken(), faceCompareParams.getPhoneNum(), "jpg", faceLoginIsOpenStatus, listener, new FaceCallback<VoidObject>() {

            @Override
            public void onSuccess(VoidObject t) {
                // FaceLibManager is told that face login is enabled before the view is notified of
                // success.
                FaceLibManager.getInstance().notifyEnabledChanged(true);
                view.openOrOverrideFaceloginSuccess(faceLoginIsOpenStatus);
            }

            @Override
            public void onFailed(String code, String error) {
                view.openOrOverrideFaceloginFailed(code, error, faceLoginIsOpenStatus);
            }

            @Override
            public void onFailed(int code, String error) {
                view.openOrOverrideFaceloginFailed(String.valueOf(code), error, faceLoginIsOpenStatus);
            }
        });
    }

    public void attachPreview(Activity activity) {
        Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        surfaceView = new PaDtcSurfaceView(activity);
        // The preview is as wide as the display and 4/3 as tall. The multiplication runs before
        // the integer division, so a 1080-pixel width gives 1080*4/3 = 1440, and 1081 gives 4324/3
        // = 1441.
        FrameLayout.LayoutParams previewParam = new FrameLayout.LayoutParams(
                mDisplay.getWidth(),
                mDisplay.getWidth() * 4 / 3
        );
        surfaceView.setLayoutParams(previewParam);
        setupDetector(activity);
        view.attachSurfaceViewToWindow(surfaceView);
    }

    /**
     * Builds the preview controller over surfaceView, so surfaceView must already exist;
     * attachPreview calls this right after creating it.
     */
    private void setupDetector(Activity activity) {
        faceDetector = new PreviewController(activity, surfaceView);
        faceDetector.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT); // 前置摄像头
        faceDetector.setCameraIndex(faceMode);
    }

    @Override
    public void start() {
        // faceDetector is created by attachPreview, so start must not run before it.
        faceDetector.startPreview();
        faceDetector.startDetection();
        faceDetector.setCallback(detectorCallback);
    }

    @Override
    public void stop() {
        // Cancels any restart still queued by restartDetect, so detection does not resume after
        // the preview stops.
        if (restartHandler != null) {
            restartHandler.removeCallbacksAndMessages(null);
        }
        faceDetector.onPause();
        faceDetector.stopPreview();
    }

    @Override
    public void attachView(final V face) {
        // A null view is rejected with NullPointerException; otherwise view and faceManager are
        // set before the view is asked to check camera permission.
        if (face == null) {
            throw new NullPointerException("传入的view 为 null ");
        }
        this.view = (FaceIdComparisonCallback) face;
        faceManager = FaceServiceFactory.createService();

        // 通知绘制surfaceview,检测相机权限
        face.checkCameraPermission();
    }

    /**
     * Every step that touches an optional object is null-checked, so release also works if
     * attachPreview never ran. The listener is detached before view is nulled because the listener
     * methods use view unchecked.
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
        if (restartHandler != null) {
            restartHandler.removeCallbacksAndMessages(null);
        }
        view = null;
        if (faceBitmap != null) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
    }

    /**
     * Stops detection at once and resumes it 1000 ms later, reapplying faceMode before starting.
     * The Handler is created lazily on the first error and bound to the looper of the thread that
     * makes that call; stop and release clear its queue.
     */
    private void restartDetect() {
        faceDetector.stopDetection();
        // 延迟一秒后重新开始检测
        if (restartHandler == null) {
            restartHandler = new Handler();
        }
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceDetector.setCameraIndex(faceMode);
                faceDetector.startDetection();
            }
        }, 1000);
    }

}
