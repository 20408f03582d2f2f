package com.garneren.lib.face.callback;

/**
 * description:人脸登录回调
 */
public interface FaceLoginCallback extends FaceDetectCallback {
    /**
     * 成功时调用  token
     */
    void loginFaceSuccess(String token);

    /**
     * 失败时调用
     */
    void loginFaceFailed(String code, String msg);

    /**
     * 进度回调
     */
    void loginFaceProgress(float percentage, long timeHaveUsed, long timeRest,boolean isFinished);
}
