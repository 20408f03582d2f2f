package com.garneren.lib.mine.api;

import io.reactivex.t;

import okhttp3.ResponseBody;

import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.w;
import retrofit2.b.x;

public interface AvatarApi {

    /**
     * Each call passes the full target URL, plus the token under the name "token".
     */
    @o
    @w
    t<ResponseBody> downloadImage(@x String url, @i("token") String token);
}
