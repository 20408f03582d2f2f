/*
 * Runs the reset face-detection flow for account recovery. It reads an authorization code and a
 * certification type from the launch intent, stores any ID card and user name as global compare
 * parameters, and uploads the captured face through a FrameUploadPresenter. Progress goes to 20
 * when the upload starts, to at most 80 while bytes are sent, and to 100 on success. Results are
 * reported through FaceLibManager.notifyAccountRetrieved before the screen finishes, and the
 * back-key dialog pauses the timeout timer and detection until it is answered.
 */
package com.garneren.module.face.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.face.FaceCompareParams;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.ResetFaceCallback;
import com.garneren.lib.face.presenter2.FacePresenter;
import com.garneren.lib.face.presenter2.FrameUploadPresenter;
import com.garneren.module.face.R;

/**
 * 账号找回的人脸认证页面
 */
public class FaceAccountRetrieveActivity extends FaceDetectResetActivity
        implements ResetFaceCallback {

    public static final String AUTHORIZATION_CODE = "authorizationCode";
    public static final String CERTIFICATION_TYPE = "certificationType";

    private String authorizationCode;
    private int certificationType;

    @Override
    protected BasePresenter createPresenter() {
        // Both factory methods return a FrameUploadPresenter, which uploadFaceImage relies on when
        // it casts presenter.
        return createFacePresenter();
    }

    @Override
    protected FacePresenter createFacePresenter() {
        return new FrameUploadPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        authorizationCode = intent.getStringExtra(AUTHORIZATION_CODE);
        // A missing extra gives type 0, which is handled like type 1 as a video upload.
        certificationType = intent.getIntExtra(CERTIFICATION_TYPE, 0);

        applyRetrieveConfig(intent);
    }

    private void applyRetrieveConfig(Intent intent){
        String idCard = intent.getStringExtra("idCard");
        String userName = intent.getStringExtra("userName");

        FaceCompareParams.FaceCompareParamsBuilder builder = new FaceCompareParams.FaceCompareParamsBuilder();
        // Null extras are skipped so the builder keeps its own defaults; the built params replace
        // those held by the FaceLibManager singleton.
        if (idCard != null) {
            builder.withIdCard(idCard);
        }
        if (userName != null) {
            builder.withUserName(userName);
        }

        FaceLibManager.getInstance().setCompareParams(builder.build());
    }

    @Override
    void uploadFaceImage() {
        process = 20;
        faceProgressView.setProgress(process);
        byte[] data = BitmapUtils.bitmapToBytes(capturedBitmap);

        PackageManager manager = getPackageManager();
        // Stays null if the package lookup fails, and is then sent as null.
        String versionName = null;
        try {
            versionName = manager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Types 0 and 1 upload as video and type 2 as a single frame; any other value uploads
        // nothing.
        if (certificationType == 0) {
            ((FrameUploadPresenter) presenter).uploadVideo(data, authorizationCode, versionName);
        } else if (certificationType == 1) {
            ((FrameUploadPresenter) presenter).uploadVideo(data, authorizationCode, versionName);
        } else if (certificationType == 2) {
            ((FrameUploadPresenter) presenter).uploadFrame(data, authorizationCode, versionName);
        }
    }

    @Override
    void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void navigateToFail(String errorMsg) {
        FaceLibManager.getInstance().notifyAccountRetrieved(false, errorMsg);
        finish();
    }

    @Override
    public void resetFaceFailed(String errorCode, String errorMsg) {
        navigateToFail(errorMsg);
    }

    @Override
    public void resetFaceSuccess() {
    }

    @Override
    public void resetFaceProgress(float progress, long uploadSize, long totalFileSize, boolean finished) {
        // Multiplying before dividing, in long arithmetic, keeps precision: 300 of 1000 bytes
        // gives 30. totalFileSize must be non-zero. Progress only moves forward and is capped at
        // 80, which leaves the rest for the success step.
        int targetProcess = (int) (uploadSize * 100L / totalFileSize);
        if (targetProcess > process) {
            process = targetProcess > 80 ? 80 : targetProcess;
            faceProgressView.setProgress(process);
        }
    }

    @Override
    public void accountRetrieveFaceSuccess(String tenCent) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        faceProgressView.setProgress(100);
        faceProgressView.setCenterColor(getResources().getColor(R.color.face_detect_success_cicle_color));
        FaceLibManager.getInstance().notifyAccountRetrieved(true, tenCent);
        finish();
    }

    @Override
    public void onSelected() {
        dialogShowing = false;
        // Confirming the exit dialog counts as a failed retrieval with an empty message.
        FaceLibManager.getInstance().notifyAccountRetrieved(false, "");
        finish();
    }

    @Override
    public void onCancel() {
        dialogShowing = false;
        timeoutTimer.start();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        // Back toggles the exit dialog: closing it resumes the timeout timer and detection, and
        // opening it pauses both.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            timeoutTimer.start();
            presenter.start();
        } else {
            showDialog();
            timeoutTimer.cancel();
            presenter.stop();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onSelected and onCancel clear dialogShowing, so if either ran first this does nothing;
        // otherwise detection and the timer resume.
        if (dialogShowing) {
            timeoutTimer.start();
            presenter.start();
        }
    }

}
