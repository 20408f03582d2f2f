/*
 * Builds the Rx pipelines behind FaceService and the user-info lookup. Each method creates a
 * Retrofit API through ApiGenerator, fills in the request parameters, and unwraps the response
 * envelope with a transformer. The transformer is RespV2Transformer for BaseV2Resp results and
 * BaseRespTransformer for the BaseResp of updateOpenFace. Most pipelines subscribe on io and
 * observe on the Android main thread. The upload, download and lookup read the token or mobile
 * number from the business UserManager rather than taking them as arguments.
 */
package com.garneren.lib.user.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.business.user.UserManager;
import com.garneren.lib.face.base.BaseRespTransformer;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.user.api.UserApi;
import com.garneren.lib.user.param.MobileParam;
import com.garneren.lib.user.param.OpenfaceUpdateParam;
import com.garneren.lib.user.param.TokenParam;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;
import com.garneren.lib.user.resp.IdPassedResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * @desc 仓库代理
 */
public class FaceRepository {
    /**
     * The mobile number goes inside a UserDetail body, and the server answers with a UserDetail
     * whose hasOpenface the caller reads.
     */
    public static Single<UserDetail> getOpenfaceState(String token,String mobile) {
        UserDetail userDetail = new UserDetail(mobile);
        RespV2Transformer<UserDetail> respTransformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(FaceApi.class)
                .getOpenfaceState(token,userDetail)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Single<VoidObject> updateOpenFace(String token,String hasOpenface) {
        // Logs only whether a token exists, writing *** for a non-empty token and an empty string
        // otherwise, so the value never reaches the log.
        Log.e("aaaaa","============== token : "
                + (TextUtils.isEmpty(UserManager.getInstance().getToken()) ? "" : "***"));
        OpenfaceUpdateParam detailParam = new OpenfaceUpdateParam();
        detailParam.hasOpenface = hasOpenface;
        BaseRespTransformer<VoidObject> respTransformer = BaseRespTransformer.create();
        return ApiGenerator.createApi(FaceApi.class)
                .updateOpenFace(token,detailParam)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a file path, not a File, so a bad path only surfaces when the request body is read
     * during the upload.
     */
    public static Single<HeadImgResp> uploadAvatar(String avatarFile) {
        File file = new File(avatarFile);
        RespV2Transformer<HeadImgResp> respTransformer = RespV2Transformer.newInstance();
        // The part is always labelled image/jpeg whatever the file holds, and sent under the form
        // name userHeadImg with the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("userHeadImg", file.getName(), requestFile);
        return ApiGenerator.createApi(FaceApi.class)
                .uploadHeadImg("auth/user/userHeadImg", UserManager.getInstance().getToken(),part)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<Bitmap> downloadBitmap(String imgUrl) {
        // A null or empty URL both become an empty string before reaching the @Url parameter.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }
        final TokenParam tokenParam = new TokenParam();
        tokenParam.token = UserManager.getInstance().getToken();
        return ApiGenerator.createApi(FaceApi.class)
                .downloadImage(imgUrl,tokenParam.token)
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                        try {
                            // If the bytes are not a decodable image, decodeStream returns null,
                            // and RxJava 2's map turns that null into an error instead of an
                            // emission.
                            return BitmapFactory.decodeStream(responseBody.byteStream());
                        } finally {
                            // The finally closes the response body on both success and decode
                            // failure, which the streamed download requires.
                            responseBody.close();
                        }
                    }
                }).toFlowable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods, this one sets only the observe thread, so the subscribing thread
     * is left to the caller; a missing mobile is sent as an empty string.
     */
    public static Flowable<IdPassedResp> getUserInfoByMobile() {
        String mobile = UserManager.getInstance().getMobileNo();
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        RespV2Transformer<IdPassedResp> respTransformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(UserApi.class)
                .getUserInfoByMobile(new MobileParam(mobile))
                .compose(respTransformer).toFlowable()
                .observeOn(AndroidSchedulers.mainThread());
    }
}
