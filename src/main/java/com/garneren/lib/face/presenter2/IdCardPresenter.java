/*
 * Passes the id card face comparison flow to one FaceComparePresenter, mapping submitInfo to
 * compareFaceAndId and submitImage to openFaceLogin. Intents, the preview activity and lifecycle
 * calls are passed through unchanged.
 */
package com.garneren.lib.face.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.FaceIdComparisonCallback;
import com.garneren.lib.face.presenter.FaceComparePresenter;

public class IdCardPresenter extends BasePresenter<FaceIdComparisonCallback> {
  FaceComparePresenter<FaceIdComparisonCallback> model = new FaceComparePresenter<>();

  public void handleIntent(Intent intent) {
    model.readIntent(intent);
  }

  public void submitInfo(String token, String idcard, String name, String logNo) {
    model.compareFaceAndId(token, idcard, name, logNo);
  }


  /**
   * The raw image bytes go straight to the model as the same array; no size or format check
   * happens here.
   */
  public void submitImage(byte[] bitmap) {
    model.openFaceLogin(bitmap);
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
  public void attachView(FaceIdComparisonCallback callback) {
    model.attachView(callback);
  }

  @Override
  public void release() {
    model.release();
  }

}
