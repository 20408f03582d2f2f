/*
 * Builds the Retrofit upload Singles used by FaceRepository. Every method follows one recipe. It
 * puts the caller's fields into a request object, wraps that in BaseParam and reads the target URL
 * from FaceLibManager's face config. It then sends the JSON as the jsonData part and the bytes as
 * a JPEG part named smt_uploadAttr, whose body reports progress through CountingRequestBody, and
 * unwraps the BaseResp with BaseRespTransformer. Requests run on the io scheduler and results are
 * observed on the Android main thread. The Singles are returned unsubscribed, so nothing is sent
 * until a caller subscribes, and each subscription sends its own request.
 */
package com.garneren.lib.face.upload;

import android.os.Build;

import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.base.BaseRespTransformer;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.upload.CountingRequestBody;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸上传 底层调用 类
 */

public class FaceUploader {

    /**
     * isVerify true posts to the face update URL and false to the face compare URL. Unlike
     * uploadFaceByCheckType, plat, version, model and type all come from the caller.
     */
    public static Single<VoidObject> uploadFaceWithFlag(byte[] imageBytes, boolean isVerify, String token,
            String idCard, String userName, String plat, String version, String model, String type, UploadListener uploadListener) {
        FaceVerifyRequest uploadRequest = new FaceVerifyRequest(token, idCard, userName, plat, version, model, type);
        BaseParam<FaceVerifyRequest> param = new BaseParam<>(uploadRequest);

        String url = isVerify ? FaceLibManager.getInstance().getFaceConfig().getFaceUpdateUrl() : FaceLibManager
                .getInstance().getFaceConfig().getFaceCompareUrl();
        // The form name and the file name face.jpg are fixed. The counting wrapper reports bytes
        // to uploadListener while the body is being written.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        // The JSON part is created without a media type, so that part carries no Content-Type.
        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceForVerify(url, jsonBody, filePart)
                .compose(BaseRespTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> uploadFaceByCheckType(byte[] imageBytes, String token, String mobile,
            int checkType, UploadListener uploadListener) {
        // Device details come from the platform. Following the constructor order, the JSON type
        // field gets Build.MODEL and system gets the OS release string, while content_type is
        // fixed to jpg.
        String model = Build.MODEL;
        String phoneVersion = Build.VERSION.RELEASE;
        FaceCheckRequest uploadRequest = new FaceCheckRequest(token, mobile, "jpg", model, phoneVersion, checkType);
        BaseParam<FaceCheckRequest> param = new BaseParam<>(uploadRequest);

        // Open-or-override URL; checkType goes into the body as a JSON number.
        String url = FaceLibManager.getInstance().getFaceConfig().getFaceOpenOrOverrideUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceByCheckType(url, jsonBody, filePart)
                .compose(BaseRespTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> uploadFaceWithMobile(byte[] imageBytes, String token, String mobile,
            String contentType, String type, String system, UploadListener uploadListener) {
        MobileRequest uploadRequest = new MobileRequest(token, mobile, contentType, type, system);
        BaseParam<MobileRequest> param = new BaseParam<>(uploadRequest);

        // Register URL. The caller's content type, type and system go into the body unchanged.
        String url = FaceLibManager.getInstance().getFaceConfig().getFaceRegisterUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceWithMobile(url, jsonBody, filePart)
                .compose(BaseRespTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AuthCodeResult> uploadFaceWithAuthCode(byte[] imageBytes, String authorizationCode,
            String contentType, String type, String system, UploadListener uploadListener) {
        ContentRequest uploadRequest = new ContentRequest(authorizationCode, contentType, type, system);
        BaseParam<ContentRequest> param = new BaseParam<>(uploadRequest);

        // Account-retrieve-by-card URL. The unwrapped payload is an AuthCodeResult carrying the
        // authorization code.
        String url = FaceLibManager.getInstance().getFaceConfig().getAccountRetrieveByCardUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceWithAuthCode(url, jsonBody, filePart)
                .compose(BaseRespTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AuthCodeResult> uploadFaceWithAuthInfo(byte[] imageBytes, String authorizationCode,
            String plat, String version, String model, String type, UploadListener uploadListener) {
        // The body holds the caller's plat, version, model and type alongside the authorization
        // code.
        AuthRequest uploadRequest = new AuthRequest(authorizationCode, plat, version, model, type);
        BaseParam<AuthRequest> param = new BaseParam<>(uploadRequest);

        // Account-retrieve-by-face URL. The part is still labelled image/jpeg and face.jpg,
        // whatever bytes are passed.
        String url = FaceLibManager.getInstance().getFaceConfig().getAccountRetrieveByFaceUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceWithAuthInfo(url, jsonBody, filePart)
                .compose(BaseRespTransformer.create()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Single<String> uploadFaceWithText(byte[] imageBytes, String token, String mobile,
            String cardNo, String contentType, String type, String system, UploadListener uploadListener) {
        // cardNo is accepted but not placed in the MobileRequest, so the login body has the same
        // shape as the register, reset and comparison bodies.
        MobileRequest uploadRequest = new MobileRequest(token, mobile, contentType, type, system);
        BaseParam<MobileRequest> param = new BaseParam<>(uploadRequest);

        // Holding the transformer in a local variable has the same effect as composing
        // BaseRespTransformer.create() inline, as the other methods do.
        BaseRespTransformer baseRespTransformer = BaseRespTransformer.create();
        String url = FaceLibManager.getInstance().getFaceConfig().getFaceLoginUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        // Unlike the other uploads, the payload here is a String, and it is passed through
        // unchanged.
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceWithText(url, jsonBody, filePart).compose(baseRespTransformer).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> uploadFaceWithResult(byte[] imageBytes, String token, String mobile,
            String contentType, String type, String system, UploadListener uploadListener) {
        BaseRespTransformer baseRespTransformer = BaseRespTransformer.create();
        MobileRequest uploadRequest = new MobileRequest(token, mobile, contentType, type, system);
        BaseParam<MobileRequest> param = new BaseParam<>(uploadRequest);

        // Reset URL, sent through the uploadFaceBySource API method.
        String url = FaceLibManager.getInstance().getFaceConfig().getFaceResetUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceBySource(url, jsonBody, filePart)
                .compose(baseRespTransformer).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> uploadFaceByPhone(byte[] imageBytes, String token, String mobile,
            String idcard, String contentType, String type, String system, UploadListener uploadListener) {
        BaseRespTransformer baseRespTransformer = BaseRespTransformer.create();
        MobileRequest uploadRequest = new MobileRequest(token, mobile, contentType, type, system);
        BaseParam<MobileRequest> param = new BaseParam<>(uploadRequest);

        // Comparison URL. idcard is not sent, and the body has the same fields as
        // uploadFaceWithMobile's; only the URL and the API method differ.
        String url = FaceLibManager.getInstance().getFaceConfig().getFaceComparisonUrl();
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("smt_uploadAttr", "face.jpg",
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), imageBytes), uploadListener));

        RequestBody jsonBody = RequestBody.create(null, JsonUtils.toJson(param));
        return ApiGenerator.createApi(FaceApi.class)
                .uploadFaceByPhone(url, jsonBody, filePart).compose(baseRespTransformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
