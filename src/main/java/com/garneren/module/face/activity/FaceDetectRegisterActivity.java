/*
 * Runs face registration by reusing the reset capture screen's camera, countdown and exit-dialog
 * handling, but with ImagePresenter and its own success and fail screens. When detection succeeds,
 * uploadFaceImage turns the captured bitmap into bytes and submits them. The presenter's callbacks
 * then move the progress ring and open the register success or fail screen. Choosing to leave in
 * the exit dialog reports registration as disabled through notifyEnabledChanged(false).
 */
package com.garneren.module.face.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.BitmapUtils;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.ResetFaceCallback;
import com.garneren.lib.face.presenter2.FacePresenter;
import com.garneren.lib.face.presenter2.ImagePresenter;
import com.garneren.module.face.R;

@Route(path = "/face/detectRegister/main")
public class FaceDetectRegisterActivity extends FaceDetectResetActivity implements ResetFaceCallback {

  @Override protected BasePresenter createPresenter() {
    return createFacePresenter();
  }

  /**
   * Overrides the parent's factory hook so presenter is an ImagePresenter, which the cast in
   * uploadFaceImage depends on.
   */
  @Override protected FacePresenter createFacePresenter() {
    return new ImagePresenter();
  }

  /**
   * Reads capturedBitmap, which the parent's detectSuccess stores just before calling this, and
   * starts the ring at 20 so resetFaceProgress has a floor to raise from.
   */
  @Override void uploadFaceImage() {
    process = 20;
    faceProgressView.setProgress(process);
    //基本信息
    String deviceType = Build.MODEL;
    String systemVersion = Build.VERSION.RELEASE;
    byte[] bytes = BitmapUtils.bitmapToBytes(capturedBitmap);
    ((ImagePresenter)presenter).submitImage(bytes);
  }

  @Override void onBackClicked() {
    onBackPressed();
  }

  @Override
  protected void navigateToFail(String errorMsg) {
    // Sends every detection, upload and timeout failure to the register fail screen, and finish
    // takes this capture screen off the back stack.
    FaceDetectRegisterFailActivity.startRegisterFailActivity(mContext, errorMsg);
    finish();
  }

  @Override public void resetFaceSuccess() {
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    faceProgressView.setProgress(100);
    faceProgressView.setCenterColor(getResources().getColor(R.color.face_detect_success_cicle_color));
    Intent intent = new Intent();
    intent.setClass(mContext, FaceDetectRegisterSuccessActivity.class);
    startActivity(intent);
    finish();
  }

  @Override public void resetFaceFailed(String errCode, String errorMessage) {
    navigateToFail(errorMessage);
  }

  @Override public void resetFaceProgress(float totalProgress, long currentSize, long totalSize, boolean indeterminate) {
    // With 300 of 600 bytes sent, rate is 50 and the ring moves from 20 to 50. totalSize must be
    // non-zero, because the long division throws on zero.
    int rate = (int)(currentSize * 100 / totalSize);
    if (rate > process) {
      process = (rate > 80) ? 80 : rate;
      faceProgressView.setProgress(process);
    }
  }

  @Override public void accountRetrieveFaceSuccess(String newToken) {

  }

  @Override public void onSelected() {
    dialogShowing = false;
    FaceLibManager.getInstance().notifyEnabledChanged(false);
    finish();
  }

  @Override public void onCancel() {
    dialogShowing = false;
    timeoutTimer.start();
    ((FacePresenter) presenter).start();
  }

  @Override public void onBackPressed() {
    if (exitDialog == null || !exitDialog.isShowing()) {
      showDialog();
      timeoutTimer.cancel();
      ((FacePresenter) presenter).stop();
    } else {
      exitDialog.dismiss();
      timeoutTimer.start();
      ((FacePresenter) presenter).start();
    }
  }

  @Override public void onDismiss(DialogInterface dialog) {
    if (dialogShowing) {
      timeoutTimer.start();
      ((FacePresenter) presenter).start();
    }
  }
}
