package com.garneren.lib.face.upload2;

import com.garneren.lib.face.FaceConfig;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.net.upload.CountingRequestBody;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * HTTP client of FaceUploaderImpl: posts the face image with form fields through
 * {@link FaceApi} to the URL of each flow in {@link FaceConfig}, with the session token from
 * the base params as header, and unwraps the v2 envelope.
 */
public class FaceUploadClient {

    private static FaceApi api() {
        return ApiGenerator.createApi(FaceApi.class);
    }

    private static FaceConfig config() {
        return FaceLibManager.getInstance().getFaceConfig();
    }

    private static String token() {
        return FaceLibManager.getInstance().getBaseParams().getToken();
    }

    private static RequestBody text(Object value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : String.valueOf(value));
    }

    private static MultipartBody.Part file(byte[] data, String suffix, UploadListener listener) {
        String ext = suffix == null ? "jpg" : suffix;
        return MultipartBody.Part.createFormData("smt_uploadAttr", "face." + ext,
                new CountingRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), data), listener));
    }

    /** Face + ID compare; fuzzyFlag selects the face-upgrade URL. */
    public static Single<VoidObject> uploadImageWithFlag(byte[] data, boolean fuzzyFlag, String version,
            String serviceId, String type, String plat, String uniqueId, String model, String osType,
            UploadListener listener) {
        String url = fuzzyFlag ? config().getFaceUpdateUrl() : config().getFaceCompareUrl();
        return api().uploadIdCard(url, token(), text(FaceLibManager.getInstance().getCompareParams().getIdCard()),
                text(FaceLibManager.getInstance().getCompareParams().getUserName()), text(plat), text(version),
                text(model), text(type), file(data, null, listener))
                .compose(RespV2Transformer.<VoidObject>newInstance());
    }

    /** Opens or overrides face login; videoType is the check type. */
    public static Single<VoidObject> uploadImage(byte[] data, String uniqueId, String plat, String type,
            int videoType, UploadListener listener) {
        return api().checkSmsCode(config().getFaceOpenOrOverrideUrl(), token(), text(uniqueId), text(plat),
                text(videoType), file(data, null, listener))
                .compose(RespV2Transformer.<VoidObject>newInstance());
    }

    /** Registers the face for face login. */
    public static Single<VoidObject> uploadImageWithId(byte[] data, String uniqueId, String plat, String source,
            String version, String serviceId, UploadListener listener) {
        return api().sendSmsCode(config().getFaceRegisterUrl(), token(), text(uniqueId), text(plat), text(source),
                text(version), file(data, null, listener))
                .compose(RespV2Transformer.<VoidObject>newInstance());
    }

    /** Face login; the result is the login data. */
    public static Single<String> uploadImageWithResult(byte[] data, String serviceId, String type, String plat,
            String uniqueId, String model, UploadListener listener) {
        return api().sendSmsCodeOs(config().getFaceLoginUrl(), text(uniqueId), text(plat), text(type),
                text(model), text(serviceId), file(data, null, listener))
                .compose(RespV2Transformer.<String>newInstance());
    }

    /** Resets the face photo. */
    public static Single<VoidObject> uploadVideo(byte[] data, String uniqueId, String plat, String type,
            String serviceId, String fileSuffix, UploadListener listener) {
        return api().resendSmsCode(config().getFaceResetUrl(), token(), text(uniqueId), text(plat), text(type),
                text(serviceId), file(data, fileSuffix, listener))
                .compose(RespV2Transformer.<VoidObject>newInstance());
    }

    /** Real-name face comparison. */
    public static Single<VoidObject> uploadVideoWithId(byte[] data, String uniqueId, String plat, String type,
            String serviceId, String fileSuffix, String bizId, UploadListener listener) {
        return api().sendSmsCode(config().getFaceComparisonUrl(), token(), text(uniqueId), text(plat), text(type),
                text(bizId), file(data, fileSuffix, listener))
                .compose(RespV2Transformer.<VoidObject>newInstance());
    }

    /** Account retrieval by face; the result is the authorization code. */
    public static Single<String> checkFace(byte[] data, String idCard, String userName, String osType, String type,
            String version, String suffix, UploadListener listener) {
        return api().uploadRealName(config().getAccountRetrieveByFaceUrl(), text(idCard), text(userName),
                text(osType), text(version), text(type), text(suffix), file(data, suffix, listener))
                .compose(RespV2Transformer.<String>newInstance());
    }
}
