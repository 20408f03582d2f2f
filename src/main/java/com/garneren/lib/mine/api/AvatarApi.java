/*
 * Retrofit endpoint that POSTs to a caller-supplied full URL with a token header, streaming the
 * response body instead of buffering it.
 */
package com.garneren.lib.mine.api;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AvatarApi {

    @POST
    @Streaming
    Single<ResponseBody> downloadImage(@Url String url, @Header("token") String token);
}
