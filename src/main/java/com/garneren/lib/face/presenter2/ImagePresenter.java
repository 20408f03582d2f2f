package com.garneren.lib.face.presenter2;

import com.garneren.lib.face.presenter.FaceResetLoginPresenter;

public class ImagePresenter extends FacePresenter {

  public ImagePresenter() {
    // the inherited model is replaced, so the lifecycle calls reach this presenter
    model = new FaceResetLoginPresenter();
  }

  /**
   * This cast holds only while model keeps the FaceResetLoginPresenter set in the constructor.
   */
  public void submitImage(byte[] bitmap) {
    ((FaceResetLoginPresenter) model).resetFaceLogin(bitmap);
  }
}
