/*
 * Runs the face-reset capture screen: it checks for a token, lets FacePresenter drive detection
 * through the ResetFaceCallback methods, and shows hints, a 12-second countdown and a progress
 * ring. A successful detection stores the bitmap and calls uploadFaceImage. Upload progress raises
 * the ring to at most 80, and the outcome opens the success or fail screen and finishes this one.
 * The countdown and presenter are kept in step with the exit dialog: opening it pauses both, and
 * closing or cancelling it resumes both. Register screens subclass it and replace the presenter,
 * upload and navigation hooks.
 */
package com.garneren.module.face.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.PermissionCallback;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.ResetFaceCallback;
import com.garneren.lib.face.presenter2.FacePresenter;
import com.garneren.lib.widget.FaceCircleProcessView;
import com.garneren.lib.widget.permission.PermissionSettingUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.util.CameraHelper;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.functions.Consumer;

@Route(path = "/face/detectReset/main")
public class FaceDetectResetActivity extends BaseFaceActivity implements ResetFaceCallback {

  protected TextView timeText;
  protected Bitmap capturedBitmap;
  protected TextView hintText;
  protected Context mContext;
  protected FrameLayout previewContainer;
  protected FaceCircleProcessView faceProgressView;
  protected PascToolbar toolbar;
  private FaceCircleProcessView faceCoverView;
  /**
   * Ring percent: it is set to 20 when upload starts and raised by resetFaceProgress, which never
   * takes it above 80.
   */
  protected int process = 0;

  @Override protected BasePresenter createPresenter() {
    return createFacePresenter();
  }

  protected FacePresenter createFacePresenter() {
    return new FacePresenter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.v("Test", getClass().getSimpleName() + "_onCreate");
    WindowHelper.setFullScreen(this);
    setContentView(R.layout.activity_face_detect);
    mContext = this;
    initViews();
    // A token in the launching intent is passed to the presenter. Otherwise FaceLibManager's base
    // params must hold one, or the screen shows a toast and closes, returning before setActivity
    // is reached.
    if (TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
      if (TextUtils.isEmpty(FaceLibManager.getInstance().getBaseParams().getToken())) {
        ToastUtil2.toastMsg("出错啦，token为空");
        finish();
        return;
      }
    } else {
      ((FacePresenter) presenter).handleIntent(getIntent());
    }
    ((FacePresenter) presenter).setActivity(this);
  }

  /**
   * Counts down 12 s in 1 s ticks, shown as whole seconds (11999 ms left shows 11). Reaching zero
   * is treated as a failed detection.
   */
  CountDownTimer timeoutTimer = new CountDownTimer(12000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      timeText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      resetProgressUI(0);
      navigateToFail("检测超时");
    }
  };

  @Override protected void onResume() {
    super.onResume();
    // start() restarts the full 12 s and onPause cancels it, so coming back to the screen gives a
    // fresh countdown; with the exit dialog open, closing it starts the countdown.
    if (exitDialog == null || !exitDialog.isShowing()) {
      timeoutTimer.start();
    }
    toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));

    // 针对 HUAWEI CRR-UL00 机型短暂显示遮罩
    if (Build.MODEL.equals("HUAWEI CRR-UL00")) {
      faceCoverView.setVisibility(View.VISIBLE);
      hideCoverAfterDelay();
    }
  }

  private void hideCoverAfterDelay() {
    // The Handler posts to the calling thread's looper, which is the main thread when called from
    // onResume, so the view is hidden 200 ms later on the UI thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        faceCoverView.setVisibility(View.GONE);
      }
    }, 200);
  }

  @Override protected void onPause() {
    super.onPause();
    // Pairs with the restart in onResume so the countdown cannot fire navigateToFail while the
    // screen is in the background.
    timeoutTimer.cancel();
  }

  private void requestCameraPermission(final PermissionCallback callback) {
    PermissionUtils.request(this, PermissionUtils.Groups.CAMERA).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean granted) {
        // onGranted runs only when the permission is granted and CameraHelper.isCameraAvailable()
        // returns false; a denial shows a permission settings dialog instead.
        if (granted) {
          if (!CameraHelper.isCameraAvailable()) {
            callback.onGranted();
          }
        } else {
          PermissionSettingUtils.showPermissionSettingDialog(FaceDetectResetActivity.this);
        }
      }
    });
  }

  private void initViews() {
    toolbar = findViewById(R.id.activity_face_detect_toolbar);
    timeText = findViewById(R.id.tv_time);
    previewContainer = findViewById(R.id.frameLayout);
    faceProgressView = findViewById(R.id.cpv_face);
    faceCoverView = findViewById(R.id.cpv_face_cover);
    hintText = findViewById(R.id.tv_face_hint);

    toolbar.setDividerVisible(true);
    toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FaceDetectResetActivity.this.onBackClicked();
      }
    });
  }

  /**
   * Subclasses override this to choose their own fail screen; finish takes this capture screen off
   * the back stack.
   */
  protected void navigateToFail(String errorMsg) {
    FaceDetectResetFailActivity.startResetFailActivity(mContext, errorMsg);
    finish();
  }

  /**
   * Starts the ring at 20 and sends only the format and device details; the bitmap stays in
   * capturedBitmap for subclasses to use.
   */
  void uploadFaceImage() {
    process = 20;
    faceProgressView.setProgress(process);
    //基本信息
    String resolution = "jpg";
    String deviceType = Build.MODEL;
    String systemVersion = Build.VERSION.RELEASE;
    ((FacePresenter)(this.presenter)).submitInfo(resolution, deviceType, systemVersion);
  }

  void onBackClicked() {
    onBackPressed();
  }

  /**
   * Clears the hint and countdown text and cancels the timer before the timeout navigation.
   */
  private void resetProgressUI(int process) {
    hintText.setText("");
    timeText.setText(String.valueOf("0"));
    timeoutTimer.cancel();
  }

  @Override public void resetFaceSuccess() {
    // Cancelling before leaving keeps a late onFinish from also opening the fail screen.
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    faceProgressView.setProgress(100);
    faceProgressView.setCenterColor(getResources().getColor(R.color.face_detect_success_cicle_color));
    Intent intent = new Intent();
    intent.setClass(mContext, FaceDetectResetSuccessActivity.class);
    startActivity(intent);
    finish();
  }

  @Override public void resetFaceFailed(String errCode, String errorMessage) {
    navigateToFail(errorMessage);
  }

  @Override public void resetFaceProgress(float totalProgress, long currentSize, long totalSize, boolean indeterminate) {
    // For example, 450 of 1000 bytes gives 45 and raises the ring from 20, while 950 of 1000 gives
    // 95, which is capped to 80, so 100 comes only from resetFaceSuccess. A rate below the current
    // value is ignored, so this method never lowers the ring. A zero totalSize makes the long
    // division throw.
    int rate = (int)(currentSize * 100 / totalSize);
    if (rate > process) {
      process = (rate > 80) ? 80 : rate;
      faceProgressView.setProgress(process);
    }
  }

  @Override public void accountRetrieveFaceSuccess(String newToken) {

  }

  @Override public void detecting(int result, String message) {
    hintText.setText(message);
  }

  @Override public void detectFailed(int result, String message) {
    navigateToFail(message);
  }

  @Override public void detectSuccess(Bitmap bitmap) {
    capturedBitmap = bitmap;
    uploadFaceImage();
  }

  @Override public void checkCameraPermission() {
    requestCameraPermission(new PermissionCallback() {
      @Override public void onGranted() {
        CameraHelper.checkCameraPermission(FaceDetectResetActivity.this, FaceDetectResetActivity.this);
      }
    });
  }

  @Override public void attachSurfaceViewToWindow(SurfaceView view) {
    previewContainer.addView(view);
  }

  @Override public void onSelected() {
    // Clearing dialogShowing keeps a following onDismiss from restarting the timer and presenter
    // on a screen that is finishing; notifyStatusChanged(false) reports that the reset was
    // abandoned.
    dialogShowing = false;
    FaceLibManager.getInstance().notifyStatusChanged(false);
    finish();
  }

  @Override public void onCancel() {
    dialogShowing = false;
    timeoutTimer.start();
    ((FacePresenter) presenter).start();
  }

  @Override public void onBackPressed() {
    // Back toggles the exit dialog: opening it pauses the countdown and presenter, and a second
    // back press while it shows dismisses it and resumes both.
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
