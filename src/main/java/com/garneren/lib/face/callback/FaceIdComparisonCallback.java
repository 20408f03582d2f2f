package com.garneren.lib.face.callback;

/**
 * description:注册人脸和身份证的对比、以及人脸登录认证的回调
 */
public interface FaceIdComparisonCallback extends FaceDetectCallback{
    /**
     * 成功时调用-开通或者覆盖刷脸登录
     */
    void openOrOverrideFaceloginSuccess(int resultCode);

    /**
     * 失败时调用-开通或者覆盖刷脸登录
     */
    void openOrOverrideFaceloginFailed(String code,String msg, int resultCode);

    /**
     * 成功时调用   人脸对比成功
     */
    void faceAndIdComparisonSuccess(byte[] faceLoginKey);

    /**
     * 人脸比对
     */
    void faceAndIdComparisonFailed(String code,String msg);

    /**
     * 人脸比对进度回调
     */
    void faceAndIdComparisonProgress(float percentage, long timeHaveUsed, long timeRest,boolean isFinished);
}
