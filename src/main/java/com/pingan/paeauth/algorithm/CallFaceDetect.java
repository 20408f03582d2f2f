/*
 * Binds Java to the native face_detect library and exposes its face detection, tracking, pose,
 * brightness, blur, mouth and head action, and motion continuity routines as native methods.
 * initDetector is the only Java logic: it runs initialization under the object's monitor and turns
 * any nonzero native result into -1. Callers read values back from array arguments after some
 * calls.
 */
package com.pingan.paeauth.algorithm;

public class CallFaceDetect {

    static {
        // Loading in a static block means a missing library fails at class initialization, before
        // any native method can be called.
        System.loadLibrary("face_detect");
    }

    public native int LMS_Init(String modelPath);
    public native int[] LMS_GetFaceRect(float[] yuv, int height, int width);
    public native int[] LMS_TrackFaceRect(float[] yuv, int height, int width);
    public native int[] Get_Pose_Detect(float[] pitch);
    public native float Brightness(float[] yuv, int height, int width, int left, int top,
                                   int right, int bottom);
    public native float getMotionBlurness(float[] yuv, int height, int width, int left, int top,
                                          int right, int bottom);
    public native int MouthActiveDetector(float threshold, float[] roll);
    public native int HeadActiveDetector(float yaw, float threshold, float pitch);
    public native int NoncontinuityAttack(int frameNum);
    public native int VelocityEstimate(int b1, int b2, int b3, int b4, float d1, float d2,
                                       float d3, float d4, int threshold, float value);
    public native void destroy();
    public native void initial_Global();

    /**
     * Initializes the native detector; returns 0 on success and -1 on any failure.
     */
    public synchronized int initDetector(String modelPath) {
        if (LMS_Init(modelPath) == 0) {
            return 0;
        }
        return -1;
    }
}
