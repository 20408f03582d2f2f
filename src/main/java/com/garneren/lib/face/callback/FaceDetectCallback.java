package com.garneren.lib.face.callback;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * Base callback for face capture. The login, comparison and reset callbacks all extend it, so
 * their implementers must handle these events too.
 */
public interface FaceDetectCallback {

    /**
     * 返回当前人脸识别的检测状态
     *  @param resultCode   当前检测状态标识
     * @param result       当前检测状态描述
     */
    void detecting(int resultCode, String result);

    /**
     * 人脸采集成功，返回采集到的人脸图片
     * @param bitmap      采集到的人脸图片
     */
    void detectSuccess(Bitmap bitmap);

    /**
     * 检测人脸失败
     */
    void detectFailed(int resultCode, String errorMsg);


    /**
     * 检查相机权限
     */
    void checkCameraPermission();

    /**
     * 将创建好的预览控件挂载到window上
     * 
     * @param surfaceView 相机预览控件
     */
    void attachSurfaceViewToWindow(SurfaceView surfaceView);
}
