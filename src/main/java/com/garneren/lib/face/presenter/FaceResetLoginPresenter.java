/*
 * Uploads a face image to reset face login, using the view and face service inherited from
 * FaceDetectPresenter. The token and phone number come from the base params stored in
 * FaceLibManager. Every view call is skipped when view is null, so callbacks arriving after the
 * view is gone do nothing.
 */
package com.garneren.lib.face.presenter;

import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;

public class FaceResetLoginPresenter extends FaceDetectPresenter {

    public void resetFaceLogin(byte[] data) {

        // Missing data fails with an empty code before any upload starts.
        if (data == null) {
            if (view != null) {
                view.resetFaceFailed("", "获取人脸数据失败");
            }
            return;
        }

        // The device model and OS release string are sent with the image, after the "jpg" type.
        String phoneType = android.os.Build.MODEL;
        String phoneVersion = android.os.Build.VERSION.RELEASE;

        faceService.uploadFaceImageWithId(data,
                FaceLibManager.getInstance().getBaseParams().getToken(),
                FaceLibManager.getInstance().getBaseParams().getPhoneNum(),
                "jpg", phoneType, phoneVersion,
                new UploadListener() {
                    @Override
                    public void progress(float percent, long current, long total, boolean done) {
                        if (view != null) {
                            view.resetFaceProgress(percent, current, total, done);
                        }
                    }
                }, new FaceCallback<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject voidObject) {
                        if (view != null) {
                            view.resetFaceSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String error) {
                        if (view != null) {
                            view.resetFaceFailed(code, error);
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // Numeric codes become strings, so 500 gives "500".
                        if (view != null) {
                            view.resetFaceFailed(String.valueOf(code), error);
                        }
                    }
                });
    }


}
