/*
 * Shows the reset failure page and lets the user retry or leave. The toolbar back button and the
 * system back key both go through onBackClicked, so either way notifyStatusChanged(false) is sent
 * before the screen closes. The retry button reopens the capture screen and finishes this one, and
 * the register subclass overrides both hooks.
 */
package com.garneren.module.face.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.R;
import com.garneren.module.face.base.BaseFaceActivityWithToolbar;

public class FaceDetectResetFailActivity extends BaseFaceActivityWithToolbar {

  protected TextView failReminderText;
  protected Button inputFaceButton;

  public static void startResetFailActivity(Context context, String errorMsg) {
    Intent intent = new Intent();
    intent.setClass(context, FaceDetectResetFailActivity.class);
    // The message is stored under "ERROR_MSG", the same key the register fail screen uses.
    intent.putExtra("ERROR_MSG", errorMsg);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_face_detect_reset_fail;
  }

  @Override
  protected void initViews() {
    toolbar = findViewById(R.id.title_bar);
    inputFaceButton = findViewById(R.id.input_face_button);
    failReminderText = findViewById(R.id.textView3);
    failReminderText.setText(R.string.face_reset_failed_reminder);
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
        onBackClicked();
      }
    });

    inputFaceButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        restartReset();
      }
    });
  }

  void restartReset() {
    Intent intent = new Intent();
    // The new intent carries no "token" extra, so the reopened capture screen relies on the token
    // held in FaceLibManager's base params.
    intent.setClass(context, FaceDetectResetActivity.class);
    startActivity(intent);
    finish();
  }

  void onBackClicked() {
    FaceLibManager.getInstance().notifyStatusChanged(false);
    finish();
  }

  @Override
  public void onBackPressed() {
    onBackClicked();
  }
}
