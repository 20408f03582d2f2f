/*
 * Passes the face login flow to one FaceLoginPresenter, mapping submitInfo to loginWithFace and
 * passing intents, the preview activity and lifecycle calls straight through.
 */
package com.garneren.lib.face.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceLoginCallback;
import com.garneren.lib.face.presenter.FaceLoginPresenter;

public class LivenessPresenter extends BasePresenter<FaceLoginCallback> {
  /**
   * Built once with the presenter; every method here uses this same instance.
   */
  FaceLoginPresenter<FaceLoginCallback> model = new FaceLoginPresenter<>();

  public void handleIntent(Intent intent) {
    model.readIntent(intent);
  }

  public void submitInfo(String token, String idcard, String name, String logNo) {
    model.loginWithFace(token, idcard, name, logNo);
  }


  public void setActivity(Activity activity) {
    model.attachPreview(activity);
  }

  @Override
  public void start() {
    model.start();

  }

  @Override
  public void stop() {
    model.stop();
  }

  @Override
  public void attachView(FaceLoginCallback callback) {
    model.attachView(callback);
  }

  @Override
  public void release() {
    model.release();
  }

}
