package com.garneren.lib.face.presenter2;

import com.garneren.lib.face.presenter.FaceResetPresenter;

public class FrameUploadPresenter extends FacePresenter {

  public FrameUploadPresenter() {
    // the inherited model is replaced, so the lifecycle calls reach this presenter
    model = new FaceResetPresenter();
  }

  /**
   * The cast depends on the constructor's assignment. Reassigning model anywhere else would make
   * it throw ClassCastException.
   */
  public void uploadFrame(byte[] bitmap, String name, String idcard) {
    ((FaceResetPresenter) model).uploadAccountFace(bitmap,name,idcard);
  }


  public void uploadVideo(byte[] video, String name, String idcard) {
    ((FaceResetPresenter) model).uploadFaceVerify(video,name,idcard);

  }

}
