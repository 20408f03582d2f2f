/*
 * Register variant of the reset fail screen: it swaps the reminder text, makes the retry button
 * reopen FaceDetectRegisterActivity, and reports registration as disabled when the user backs out.
 */
package com.garneren.module.face.activity;

import android.content.Context;
import android.content.Intent;

import com.garneren.lib.face.FaceLibManager;
import com.garneren.module.face.R;

public class FaceDetectRegisterFailActivity extends FaceDetectResetFailActivity {

  @Override
  protected void initViews() {
    super.initViews();
    failReminderText.setText(R.string.face_regisrwe_failed_reminder);
  }

  public static void startRegisterFailActivity(Context context, String errorMsg) {
    Intent intent = new Intent();
    intent.setClass(context, FaceDetectRegisterFailActivity.class);
    // The message is stored under "ERROR_MSG", the same key the reset fail screen's starter uses.
    intent.putExtra("ERROR_MSG", errorMsg);
    context.startActivity(intent);
  }

  @Override
  void restartReset() {
    Intent intent = new Intent();
    intent.setClass(context, FaceDetectRegisterActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  void onBackClicked() {
    FaceLibManager.getInstance().notifyEnabledChanged(false);
    finish();
  }
}
