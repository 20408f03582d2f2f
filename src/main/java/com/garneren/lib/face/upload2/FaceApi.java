/*
 * Declares multipart POST endpoints that Retrofit turns into calls, each returning a Single of
 * BaseV2Resp. The full address comes from the @Url argument on each call, text fields go as named
 * RequestBody parts, and one MultipartBody.Part carries a file. Most calls send a token header;
 * uploadRealName and sendSmsCodeOs send none.
 */
package com.garneren.lib.face.upload2;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface FaceApi {

    /**
     * Sends id card number, user name, platform, version, model and type with one file; the
     * VoidObject body means only success or failure matters.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<VoidObject>> uploadIdCard(@Url String url,
                                           @Header("token") String token,
                                           @Part("idCard") RequestBody idCardRequest,
                                           @Part("userName") RequestBody userNameRequest,
                                           @Part("plat") RequestBody platRequest,
                                           @Part("version") RequestBody versionRequest,
                                           @Part("model") RequestBody modelRequest,
                                           @Part("type") RequestBody typeRequest,
                                           @Part MultipartBody.Part files);

    /**
     * Takes the same parts as sendSmsCode, posted to whatever URL the caller passes.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<VoidObject>> resendSmsCode(@Url String url,
                                           @Header("token") String token,
                                           @Part("mobile") RequestBody numberRequest,
                                           @Part("content_type") RequestBody textRequest,
                                           @Part("type") RequestBody typeRequest,
                                           @Part("system") RequestBody systemRequest,
                                           @Part MultipartBody.Part files);

    /**
     * The mobile, content_type, type and system parts match the SmsRequest JSON keys; the file
     * part has no name in its annotation, so the MultipartBody.Part must carry its own form-data
     * name, as Retrofit requires.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<VoidObject>> sendSmsCode(@Url String url,
                                          @Header("token") String token,
                                          @Part("mobile") RequestBody numberRequest,
                                          @Part("content_type") RequestBody textRequest,
                                          @Part("type") RequestBody typeRequest,
                                          @Part("system") RequestBody systemRequest,
                                          @Part MultipartBody.Part files);

    /**
     * The mobile part is filled from the argument named token2Request, and a checkType field
     * replaces type and system.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<VoidObject>> checkSmsCode(@Url String url,
                                           @Header("token") String token,
                                           @Part("mobile") RequestBody token2Request,
                                           @Part("content_type") RequestBody textRequest,
                                           @Part("checkType") RequestBody checkTypeRequest,
                                           @Part MultipartBody.Part jsonFile);

    /**
     * Posts a single json text part plus a file part under the token header.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<VoidObject>> uploadJson(@Url String url,
                                         @Header("token") String token,
                                         @Part("json") RequestBody jsonRequest,
                                         @Part MultipartBody.Part jsonFile);

    /**
     * Unlike uploadIdCard, sends idNo and userRealName with no token header and returns a string
     * in the response data.
     */
    @POST
    @Multipart
    Single<BaseV2Resp<String>> uploadRealName(@Url String url,
                                         @Part("idNo") RequestBody idRequest,
                                         @Part("userRealName") RequestBody nameRequest,
                                         @Part("plat") RequestBody platRequest,
                                         @Part("version") RequestBody versionRequest,
                                         @Part("model") RequestBody modelRequest,
                                         @Part("type") RequestBody typeRequest,
                                         @Part MultipartBody.Part files);

    /**
     * An SMS send with no token header that adds an osType part and returns a string.
     */
    @POST()
    @Multipart
    Single<BaseV2Resp<String>> sendSmsCodeOs(@Url String url,
                                        @Part("mobile") RequestBody numberRequest,
                                        @Part("content_type") RequestBody textRequest,
                                        @Part("type") RequestBody typeRequest,
                                        @Part("system") RequestBody systemRequest,
                                        @Part("osType") RequestBody osRequest,
                                        @Part MultipartBody.Part files);
}
