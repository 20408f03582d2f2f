/*
 * Retrofit interface for the face uploads. Every method is a multipart POST to a URL passed per
 * call through @Url, resolved against the base URL, so an absolute URL replaces it. Each request
 * has a jsonData part holding the serialized BaseParam and one file part. The methods differ only
 * in name and response payload: VoidObject for plain acknowledgements, AuthCodeResult for the two
 * authorization-code flows and String for the login upload. FaceUploader picks the method and URL.
 */
package com.garneren.lib.face.upload;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 人脸上传 api 接口
 */

public interface FaceApi {

    @Multipart
    @POST
    Single<BaseResp<VoidObject>> uploadFaceForVerify(@Url String url, @Part("jsonData") RequestBody jsonBody, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<VoidObject>> uploadFaceByCheckType(@Url String url, @Part("jsonData") RequestBody jsonBody, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<VoidObject>> uploadFaceWithMobile(@Url String url, @Part("jsonData") RequestBody jsonBody,
            @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<AuthCodeResult>> uploadFaceWithAuthCode(@Url String url, @Part("jsonData") RequestBody jsonBody,
            @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<AuthCodeResult>> uploadFaceWithAuthInfo(@Url String url, @Part("jsonData") RequestBody jsonBody,
            @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<String>> uploadFaceWithText(@Url String url, @Part("jsonData") RequestBody jsonBody,
            @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<VoidObject>> uploadFaceBySource(@Url String url, @Part("jsonData") RequestBody jsonBody,
            @Part MultipartBody.Part file);

    @Multipart
    @POST
    Single<BaseResp<VoidObject>> uploadFaceByPhone(@Url String url, @Part("jsonData") RequestBody jsonBody, @Part MultipartBody.Part file);

}
