/*
 * Shows the reset success page and reports the reset as done. The toolbar back button, the
 * complete button and the system back key all call completeReset, so every exit sends
 * notifyStatusChanged(true) before finishing.
 */
package com.garneren.module.face.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.base.BaseFaceActivityWithToolbar;

public class FaceDetectResetSuccessActivity extends BaseFaceActivityWithToolbar {

  protected TextView successText;
  protected Button completeButton;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_face_detect_reset_success;
  }

  @Override
  protected void initViews() {
    toolbar = findViewById(R.id.title_bar);
    successText = findViewById(R.id.textView2);
    completeButton = findViewById(R.id.btn_complete);
    toolbar.setTitle("重置人脸照片");
    successText.setText("重置成功");
  }

  @Override protected void onResume() {
    super.onResume();
    toolbar.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
  }

  @Override
  protected void initListeners() {
    toolbar.setDividerVisible(true);
    toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        completeReset();
      }
    });

    completeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        completeReset();
      }
    });
  }

  @Override
  public void onBackPressed() {
    completeReset();
  }

  /**
   * The register subclass overrides this to send notifyEnabledChanged(true) instead, so this hook
   * is the single exit path for both success screens.
   */
  protected void completeReset() {
    FaceLibManager.getInstance().notifyStatusChanged(true);
    finish();
  }
}
