/*
 * Runs the real-name face comparison capture. After a token check, ActionPresenter drives
 * detection through the FaceComparisonCallback methods, while the screen shows hints, a 12-second
 * countdown and a progress ring. A successful detection calls uploadFaceImage, and upload progress
 * raises the ring to at most 80. On success the screen sends notifySwitchChanged(true) and closes
 * without a result page; a failure or timeout opens FaceRealNameCompareFailActivity. The countdown
 * and presenter pause together while the exit dialog is open and resume when it closes.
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
import com.garneren.lib.face.callback.FaceComparisonCallback;
import com.garneren.lib.face.presenter2.ActionPresenter;
import com.garneren.lib.widget.FaceCircleProcessView;
import com.garneren.lib.widget.permission.PermissionSettingUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.util.CameraHelper;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.functions.Consumer;

@Route(path = "/face/realNameCompare/main")
public class FaceRealNameCompareActivity extends BaseFaceActivity implements FaceComparisonCallback {

  protected TextView timeText;
  protected TextView hintText;
  protected FrameLayout previewContainer;
  protected PascToolbar toolbar;
  protected FaceCircleProcessView faceProgressView;
  private FaceCircleProcessView faceCoverView;
  /**
   * Ring percent: 20 when upload starts, raised by faceComparisonProgress to at most 80, and set
   * to 100 only on success.
   */
  private int process = 0;

  @Override protected BasePresenter createPresenter() {
    return createComparePresenter();
  }

  /**
   * Launches with no extras, so onCreate must find the token in FaceLibManager's compare params,
   * or the screen closes at once.
   */
  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, FaceRealNameCompareActivity.class);
    context.startActivity(intent);
  }

  /**
   * Factory hook for the presenter; every cast to ActionPresenter below depends on what it
   * returns.
   */
  protected ActionPresenter createComparePresenter() {
    return new ActionPresenter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.v("Test",getClass().getSimpleName()+"_onCreate");
    WindowHelper.setFullScreen(this);
    setContentView(R.layout.activity_face_detect);
    initViews();
    // A token in the launching intent is passed to the presenter. Otherwise the compare params
    // token is checked, and if both are empty the screen shows a toast and closes before
    // setActivity is reached.
    if (TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
      if (TextUtils.isEmpty(FaceLibManager.getInstance().getCompareParams().getToken())) {
        ToastUtil2.toastMsg("出错啦，token为空");
        finish();
        return;
      }
    } else {
      ((ActionPresenter) presenter).handleIntent(getIntent());
    }
    ((ActionPresenter) presenter).setActivity(this);
  }

  /**
   * Counts down 12 s in 1 s ticks, shown as whole seconds (5400 ms left shows 5); reaching zero is
   * treated as a failed detection.
   */
  private CountDownTimer timeoutTimer = new CountDownTimer(12000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      timeText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      resetProgressUI(0);
      FaceRealNameCompareActivity.this.navigateToFail("检测超时");
    }
  };

  @Override protected void onResume() {
    super.onResume();
    // Each resume restarts the full 12 s unless the exit dialog is open (closing it restarts
    // them), and onPause cancels it.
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
    // Posts to the calling thread's looper, which is the main thread from onResume, and hides the
    // cover 200 ms after it was shown.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        faceCoverView.setVisibility(View.GONE);
      }
    }, 200);
  }

  @Override protected void onPause() {
    super.onPause();
    timeoutTimer.cancel();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void requestCameraPermission(final PermissionCallback callback) {
    PermissionUtils.request(this, PermissionUtils.Groups.CAMERA).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean granted) {
        // onGranted runs only when the permission is granted and CameraHelper.isCameraAvailable()
        // returns false; a denial shows a permission settings dialog.
        if (granted) {
          if (!CameraHelper.isCameraAvailable()) {
            callback.onGranted();
          }
        } else {
          PermissionSettingUtils.showPermissionSettingDialog(FaceRealNameCompareActivity.this);
        }
      }
    });
  }

  private void initViews() {
    toolbar = findViewById(R.id.activity_face_detect_toolbar);
    timeText = findViewById(R.id.tv_time);
    previewContainer = findViewById(R.id.frameLayout);
    hintText = findViewById(R.id.tv_face_hint);
    faceProgressView = findViewById(R.id.cpv_face);
    faceCoverView = findViewById(R.id.cpv_face_cover);

    toolbar.setDividerVisible(true);
    // Unlike the reset screen, the back button calls onBackPressed directly, which opens or closes
    // the exit dialog.
    toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        FaceRealNameCompareActivity.this.onBackPressed();
      }
    });
  }

  /**
   * Opens the fail screen with no extras and finishes this capture screen so it leaves the back
   * stack.
   */
  private void navigateToFail(String s) {
    Intent intent = new Intent();
    intent.setClass(this, FaceRealNameCompareFailActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * detectSuccess ignores the bitmap, so this submits only the scene code, the format and the
   * device details; the ring starts at 20 for faceComparisonProgress to raise.
   */
  private void uploadFaceImage() {
    process = 20;
    faceProgressView.setProgress(process);
    //基本信息
    String scene = "2";
    String resolution = "jpg";
    String deviceType = Build.MODEL;
    String systemVersion = Build.VERSION.RELEASE;
    ((ActionPresenter) presenter).submitInfo(scene, resolution, deviceType, systemVersion);
  }

  private void resetProgressUI(int process) {
    hintText.setText("");
    timeText.setText(String.valueOf("0"));
    timeoutTimer.cancel();
  }

  @Override public void faceComparisonSuccess() {
    faceProgressView.setCenterColor(getResources().getColor(R.color.face_detect_success_cicle_color));
    faceProgressView.setProgress(100);
    // Cancelling before finish keeps a late onFinish from opening the fail screen after a success.
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    FaceLibManager.getInstance().notifySwitchChanged(true);
    finish();
  }

  @Override public void faceComparisonFailed(String tokenType, String errorMsg) {
    navigateToFail(errorMsg);
  }

  @Override public void faceComparisonProgress(float totalProgress, long currentSize, long totalSize, boolean indeterminate) {
    // For example, 1 of 4 MB sent gives 25 and raises the ring from 20, while 90% gives 90, which
    // is capped to 80. Lower rates are ignored, so the ring never drops here. A zero totalSize
    // makes the long division throw.
    int rate = (int)(currentSize * 100 / totalSize);
    if (rate > process) {
      process = (rate > 80) ? 80 : rate;
      faceProgressView.setProgress(process);
    }
  }

  @Override public void detecting(int result, String message) {
    hintText.setText(message);
  }

  @Override public void detectFailed(int result, String message) {
    navigateToFail(message);
  }

  @Override public void detectSuccess(Bitmap bitmap) {
    uploadFaceImage();
  }

  @Override public void checkCameraPermission() {
    requestCameraPermission(new PermissionCallback() {
      @Override public void onGranted() {
        CameraHelper.checkCameraPermission(FaceRealNameCompareActivity.this, FaceRealNameCompareActivity.this);
      }
    });
  }

  @Override public void attachSurfaceViewToWindow(SurfaceView surfaceView) {
    previewContainer.addView(surfaceView);
  }

  @Override public void onSelected() {
    // Leaves without notifying FaceLibManager; clearing dialogShowing keeps a following onDismiss
    // from restarting the timer and presenter.
    dialogShowing = false;
    finish();
  }

  @Override public void onCancel() {
    dialogShowing = false;
    timeoutTimer.start();
    ((ActionPresenter) presenter).start();
  }

  @Override public void onBackPressed() {
    // Toggles the exit dialog: opening it pauses the countdown and presenter, and a second back
    // press dismisses it and resumes both.
    if (exitDialog == null || !exitDialog.isShowing()) {
      showDialog();
      timeoutTimer.cancel();
      ((ActionPresenter) presenter).stop();
    } else {
      exitDialog.dismiss();
      timeoutTimer.start();
      ((ActionPresenter) presenter).start();
    }
  }

  @Override public void onDismiss(DialogInterface dialog) {
    // Resumes only while dialogShowing is still set, since onSelected and onCancel clear it after
    // handling the dialog themselves.
    if (dialogShowing) {
      timeoutTimer.start();
      ((ActionPresenter) presenter).start();
    }
  }
}
