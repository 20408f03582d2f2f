package com.garneren.lib.face.callback;

/**
 * description:重置人脸回调
 */
public interface ResetFaceCallback extends FaceDetectCallback{
    /**
     * 重置人脸成功时调用
     */
    void resetFaceSuccess();

    /**
     * 通过人脸找回账号成功时调用
     */
    void accountRetrieveFaceSuccess(String resetFaceToken);

    /**
     * 失败时调用
     */
    void resetFaceFailed(String code,String msg);

    /**
     * 进度回调
     */
    void resetFaceProgress(float percentage, long timeHaveUsed, long timeRest,boolean isFinished);
}
