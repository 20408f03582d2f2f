package com.garneren.lib.face.callback;

/**
 * description:人脸比对回调
 */
public interface FaceComparisonCallback extends FaceDetectCallback{
    /**
     * 成功时调用   认证
     */
    void faceComparisonSuccess();

    /**
     * 失败时调用
     */
    void faceComparisonFailed(String code,String msg);

    /**
     * 进度回调
     */
    void faceComparisonProgress(float percentage, long timeHaveUsed, long timeRest,boolean isFinished);
}
