/*
 * Maps the face comparison flow onto the BasePresenter lifecycle by passing every call unchanged
 * to one FaceComparisonPresenter, so submitInfo becomes compareFace. It keeps no state of its own,
 * so any call-order rules are those of that model.
 */
package com.garneren.lib.face.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceComparisonCallback;
import com.garneren.lib.face.presenter.FaceComparisonPresenter;

public class ActionPresenter extends BasePresenter<FaceComparisonCallback> {
  /**
   * Built together with the presenter; every method here uses this same instance.
   */
  FaceComparisonPresenter<FaceComparisonCallback> model = new FaceComparisonPresenter<>();

  public void handleIntent(Intent intent) {
    model.readIntent(intent);
  }

  public void submitInfo(String token, String idcard, String name, String logNo) {
    model.compareFace(token, idcard, name, logNo);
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
  public void attachView(FaceComparisonCallback callback) {
    model.attachView(callback);
  }

  @Override
  public void release() {
    model.release();
  }
}
