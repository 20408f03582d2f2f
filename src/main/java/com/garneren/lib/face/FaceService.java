package com.garneren.lib.face;

import com.garneren.lib.face.upload.AuthCodeResult;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.UploadListener;

/**
 * Upload operations for face images and videos, chosen at runtime by FaceServiceFactory. Results
 * come back through FaceCallback, and progress comes through UploadListener.
 */
public interface FaceService {

    /**
     * @param imageFileData 上传的内容
     * @param phoneNum      手机号
     * @param callBack      接口回调
     */
    void uploadFaceImage(byte[] imageFileData, String remark, String extra, String phoneNum, int version, UploadListener listener, FaceCallback<VoidObject> callBack);

    /**
     * The parameter order differs from uploadFaceCheckVideo after mode. Most arguments are
     * Strings, so swapped positions still compile.
     */
    void uploadFaceVideo(byte[] videoFile, String userId, String mode, String phoneNum, String remark, String extra, UploadListener uploadListener, FaceCallback<VoidObject> callBack);

    /**
     * 上传视频活体检测
     */
    void uploadFaceCheckVideo(byte[] imageFileData, String userId, String mode, String phoneNum,
                              String remark, String extra, UploadListener listener, FaceCallback<AuthCodeResult> callBack);

    /**
     * Identity version of uploadFaceCheckVideo: it takes userName and idNumber in place of userId
     * and mode.
     */
    void uploadFaceCheck(byte[] imageFileData, String userName, String idNumber, String phoneNum, String remark, String extra, UploadListener listener, FaceCallback<AuthCodeResult> callBack);

    /**
     * 上传人脸视频
     *
     * @param imageFileData 视频内容
     * @param userName      用户名
     * @param idNumber      身份证号
     * @param phoneNum      手机号
     * @param remark        结果标记
     * @param extra         透传
     * @param listener      上传回调
     * @param callBack      接口回调
     */
    void uploadFaceImageWithId(byte[] imageFileData, String userName, String idNumber, String phoneNum, String remark, String extra, UploadListener listener, FaceCallback<VoidObject> callBack);

    /**
     * 获取faceId接口
     *
     * @param imageFileData 视频内容
     * @param bestImage     是否是最佳图
     * @param userName      用户名
     * @param idNumber      身份证号
     * @param phoneNum      手机号
     * @param remark        标识
     * @param extra         透传
     * @param extraCode     暂时不知道用处
     * @param extraParam    附加参数
     * @param listener      上传回调
     * @param callBack      接口回调
     */
    void uploadFaceImageWithFlag(byte[] imageFileData, boolean bestImage, String userName, String idNumber, String phoneNum, String remark, String extra, String extraCode, String extraParam, UploadListener listener, FaceCallback<Void> callBack);

    /**
     * 上传faceId
     *
     * @param imageFileData 视频内容
     * @param userName      用户名
     * @param idNumber      身份证号
     * @param phoneNum      手机号
     * @param remark        透传
     * @param faceId        faceId
     * @param listener      上传回调
     * @param callBack      接口回调
     */
    void uploadFaceImageWithResult(byte[] imageFileData, String userName, String idNumber, String phoneNum, String remark, String faceId, String extra, UploadListener listener, FaceCallback<String> callBack);

    /**
     * Here extra comes second and faceId comes before remark, unlike uploadFaceImageWithResult.
     * Check the positions carefully, since all are Strings.
     */
    void uploadFaceVideoWithId(byte[] videoFile, String extra, String userName, String idNumber, String phoneNum, String faceId, String remark, UploadListener listener, FaceCallback<VoidObject> callBack);

    void cancelUpload();
}
