/*
 * Passes intent handling, face upload and lifecycle calls for the face detection flow to a single
 * model object, adding no logic of its own.
 */
package com.garneren.lib.face.presenter2;

import android.app.Activity;
import android.content.Intent;

import com.garneren.lib.face.base.BasePresenter;
import com.garneren.lib.face.callback.ResetFaceCallback;
import com.garneren.lib.face.presenter.FaceDetectPresenter;

public class FacePresenter extends BasePresenter<ResetFaceCallback> {

    /**
     * Package-private and non-final so FrameUploadPresenter and ImagePresenter can assign their
     * own model in their constructors; this initializer runs first, so a FaceDetectPresenter is
     * built and then replaced.
     */
    FaceDetectPresenter model = new FaceDetectPresenter<>();

    public void handleIntent(Intent intent) {
        model.handleIntent(intent);
    }

    public void submitInfo(String token, String idcard, String name) {
        model.uploadFace(token,idcard,name);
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
    public void attachView(ResetFaceCallback callback) {
        model.attachView(callback);
    }

    @Override
    public void release() {
        model.release();
    }

}
