/*
 * Uploads face images for account retrieval and verification through the inherited face service,
 * reporting progress and results to the inherited view. Both methods treat a non-null
 * AuthCodeResult as success and hand its authorizationCode to the view. Each view call is skipped
 * when view is null.
 */
package com.garneren.lib.face.presenter;

import com.garneren.lib.face.FaceCallback;
import com.garneren.lib.face.upload.AuthCodeResult;
import com.garneren.lib.net.upload.UploadListener;

/**
 * 用于找回账号的人脸识别.
 */
public class FaceResetPresenter extends FaceDetectPresenter {


    /**
     * Sends the image with userName, idCard, the device model and OS release. Null data fails with
     * an empty code and no upload.
     */
    public void uploadAccountFace(byte[] data, String userName, String idCard) {
        if (data == null) {
            if (view != null) {
                view.resetFaceFailed("", "获取人脸数据失败");
            }
            return;
        }

        String phoneType = android.os.Build.MODEL;
        String phoneVersion = android.os.Build.VERSION.RELEASE;

        faceService.uploadFaceCheck(data, userName, "jpg", phoneType, idCard, phoneVersion, new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
                if (view != null) {
                    view.resetFaceProgress(percent, current, total, done);
                }
            }
        }, new FaceCallback<AuthCodeResult>() {
            @Override
            public void onSuccess(AuthCodeResult result) {
                if (view != null) {
                    // A successful call that returns no result body is reported as a failure with
                    // code "-1" and a fixed message.
                    if (result != null) {
                        view.accountRetrieveFaceSuccess(result.authorizationCode);
                    } else {
                        view.resetFaceFailed(String.valueOf(-1), "人脸校验失败");
                    }
                }
            }

            @Override
            public void onFailed(String code, String error) {
                if (view != null) {
                    view.resetFaceFailed(String.valueOf(code), error);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (view != null) {
                    view.resetFaceFailed(String.valueOf(code), error);
                }
            }
        });
    }

    /**
     * Sends the image with token and certNo, the device model and the fixed values "1" and "jpg".
     */
    public void uploadFaceVerify(byte[] data, String token, String certNo) {
        String phoneType = android.os.Build.MODEL;
        String phoneVersion = android.os.Build.VERSION.RELEASE;

        faceService.uploadFaceCheckVideo(data, token, "1", certNo, phoneType, "jpg", new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {
                if (view != null) {
                    view.resetFaceProgress(percent, current, total, done);
                }
            }
        }, new FaceCallback<AuthCodeResult>() {
            @Override
            public void onSuccess(AuthCodeResult result) {
                if (view != null) {
                    // As in uploadAccountFace, a null result becomes a failure with code "-1"
                    // instead of a success.
                    if (result != null) {
                        view.accountRetrieveFaceSuccess(result.authorizationCode);
                    } else {
                        view.resetFaceFailed(String.valueOf(-1), "人脸校验失败");
                    }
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
                if (view != null) {
                    // Numeric codes become strings, so 403 gives "403".
                    view.resetFaceFailed(String.valueOf(code), error);
                }
            }
        });
    }
}
