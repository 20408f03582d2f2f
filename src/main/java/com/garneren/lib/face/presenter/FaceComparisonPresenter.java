/*
 * Captures a face with the front camera and uploads it with identity data for comparison. The
 * result is reported both to a FaceComparisonCallback and to FaceLibManager's switch state.
 * attachView sets the callback and face service, attachPreview builds the surface view and preview
 * controller, and start begins preview and detection, so they run in that order. readIntent stores
 * token, phone and user name in FaceLibManager, and compareFace reads token and phone back along
 * with the latest frame kept by onFrameReady.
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
import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceService;
import com.garneren.lib.face.FaceServiceFactory;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceComparisonCallback;
import com.garneren.lib.face.tips.FaceTipMessages;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.preview.PreviewController;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

public class FaceComparisonPresenter<V extends FaceComparisonCallback> extends BasePresenter<V> {

    private PaDtcSurfaceView surfaceView;
    /**
     * Passed to setCameraIndex at setup and again on every delayed restart.
     */
    private int faceMode = 2;
    private PreviewController faceDetector;
    public FaceComparisonCallback view;
    private FaceService faceManager;
    private Bitmap faceBitmap;
    /**
     * Created lazily by restartDetect; stop and release clear whatever restart it still holds.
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

        // Detection is stopped and its restart queued before the view is told of the error.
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
     * A null intent keeps any params stored earlier. Only token, phone number and user name are
     * read here; the builder's autoCompare and faceMatched are not set.
     */
    public void readIntent(Intent intent) {
        if(intent == null){
            return;
        }

        String token = intent.getStringExtra("token");
        String phoneNum = intent.getStringExtra("phoneNum");
        String userName = intent.getStringExtra("userName");

        //构建 FaceCompareParams
        FaceCompareParams.FaceCompareParamsBuilder paramsBuilder = new FaceCompareParams.FaceCompareParamsBuilder();
        if(token != null){
            paramsBuilder.withToken(token);
        }
        if(phoneNum != null){
            paramsBuilder.withPhoneNum(phoneNum);
        }
        if(userName != null){
            paramsBuilder.withUserName(userName);
        }

        FaceCompareParams faceCompareParams = paramsBuilder.build();

        FaceLibManager.getInstance().setCompareParams(faceCompareParams);
    }

    /**
     * 上传图片检测
     */
    public void compareFace(final String idCard, final String userName, final String authority, final String phoneNUm) {

        // Uploads the last detected frame, so onFrameReady must have run first to fill faceBitmap;
        // progress goes straight to the view.
        UploadListener listener = new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
                view.faceComparisonProgress(percent, current, total, done);
            }
        };

        final byte[] faceBytes = BitmapUtils.bitmapToBytes(faceBitmap);
        // Without face bytes the attempt ends before any upload: the switch is set to false and
        // the view gets a failure with an empty code.
        if (faceBytes == null) {
            FaceLibManager.getInstance().notifySwitchChanged(false);
            view.faceComparisonFailed("", "获取人脸数据失败");
            return;
        }

        // Token and phone come from the params readIntent stored, and the four arguments follow
        // them unchanged.
        faceManager.uploadFaceVideoWithId(faceBytes,
                FaceLibManager.getInstance().getCompareParams().getToken(),
                FaceLibManager.getInstance().getCompareParams().getPhoneNum(),
                idCard,
                userName,
                authority,
                phoneNUm,
                listener, new FaceCallback<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject t) {
                        // Every outcome updates the switch, true on success and false on either
                        // failure overload, always before the view is notified.
                        FaceLibManager.getInstance().notifySwitchChanged(true);
                        view.faceComparisonSuccess();
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        FaceLibManager.getInstance().notifySwitchChanged(false);
                        view.faceComparisonFailed(code, error);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Numeric codes are converted to strings, so 404 becomes "404" and the
                        // view sees one failure form.
                        FaceLibManager.getInstance().notifySwitchChanged(false);
                        view.faceComparisonFailed(String.valueOf(code), error);
                    }
                });
    }

    public void attachPreview(Activity activity) {
        Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        surfaceView = new PaDtcSurfaceView(activity);
        // Uses the display width, and 4/3 of it as the height with integer division; for example,
        // 720 wide gives 960 tall.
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
        faceDetector.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT); // 前置摄像头
        faceDetector.setCameraIndex(faceMode);
    }

    @Override
    public void start() {
        // Requires faceDetector from attachPreview, so start must follow it.
        faceDetector.startPreview();
        faceDetector.startDetection();
        faceDetector.setCallback(detectorCallback);
    }

    @Override
    public void stop() {
        if (restartHandler != null) {
            restartHandler.removeCallbacksAndMessages(null);
        }
        faceDetector.onPause();
        faceDetector.stopPreview();
    }

    @Override
    public void attachView(final V face) {
        // A null view is rejected; view and faceManager are set before the permission check is
        // requested.
        if (face == null) {
            throw new NullPointerException("传入的view 为 null ");
        }
        this.view = (FaceComparisonCallback) face;
        faceManager = FaceServiceFactory.createService();

        // 通知绘制surfaceview,检测相机权限
        face.checkCameraPermission();
    }

    /**
     * Queued restarts are cancelled before the controller is released, so a delayed run cannot
     * call the released controller. The listener is detached before view is nulled because its
     * methods use view unchecked.
     */
    @Override
    public void release() {
        detectorCallback = null;
        if (restartHandler != null) {
            restartHandler.removeCallbacksAndMessages(null);
        }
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

    /**
     * Stops detection now and posts a restart 1000 ms later that reapplies faceMode before
     * starting detection again.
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
