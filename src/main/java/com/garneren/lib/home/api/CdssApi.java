package com.garneren.lib.home.api;

import com.garneren.lib.home.request.EncryptedPayload;
import com.garneren.lib.home.request.UserQuery;
import com.garneren.lib.home.resp.CdssEncodeResp;
import com.garneren.lib.home.resp.CdssInfoResp;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The CDSS (smart triage) login: the platform hands out the CDSS login request for the user, which is
 * then sent to the CDSS server at the request's own URL.
 */
public interface CdssApi {
    @POST("platform/cdss/getCdssInfo")
    Single<BaseV2Resp<CdssInfoResp>> getCdssInfo(@Header("token") String token, @Body UserQuery query);

    @POST
    Single<CdssEncodeResp> getEncodeInfo(@Url String url, @Header("accessToken") String accessToken,
                                         @Body EncryptedPayload payload);
}
