/*
 * Register variant of the reset success screen: it retitles the page, and every exit reports
 * registration as enabled instead of a reset status.
 */
package com.garneren.module.face.activity;

import com.garneren.lib.face.FaceLibManager;

public class FaceDetectRegisterSuccessActivity extends FaceDetectResetSuccessActivity {

  @Override protected void initViews() {
    super.initViews();
    toolbar.setTitle("人脸登录");
    successText.setText("开启成功");
  }

  @Override
  protected void completeReset() {
    FaceLibManager.getInstance().notifyEnabledChanged(true);
    finish();
  }
}
