/*
 * Wraps presenter.FacePresenter for FaceView screens, passing each call to one owned helper.
 * Results from the face step arrive as an Intent, and the helper's boolean reports how they were
 * handled. Verification sends a token together with an avatar.
 */
package com.garneren.lib.certification.base;

import android.content.Intent;

import com.garneren.lib.certification.view.FaceView;

public class FacePresenter extends BasePresenter<FaceView> {
    private com.garneren.lib.certification.presenter.FacePresenter faceHelper = new com.garneren.lib.certification.presenter.FacePresenter();

    @Override
    public void attachView(FaceView view) {
        faceHelper.attachView(view);
    }

    @Override
    public void release() {
        faceHelper.release();
    }

    /**
     * Returns exactly what the helper's initFromIntent reports for the given Intent.
     */
    public boolean handleFaceResult(Intent intent) {
        return faceHelper.initFromIntent(intent);
    }

    /**
     * The token and avatar go to the helper's completeCertification unchanged and in the same
     * order.
     */
    public void verifyFace(String token, String avatar) {
        faceHelper.completeCertification(token, avatar);
    }

    public void startFaceCompare() {
        faceHelper.startFaceDetection();
    }
}
