/*
 * Downloads an avatar through AvatarApi with the current session token and decodes the body into a
 * Bitmap. The network call and decoding run on the RxJava IO scheduler, and the result is
 * delivered on the Android main thread as a Flowable.
 */
package com.garneren.lib.mine.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garneren.business.user.UserManager;
import com.garneren.lib.mine.auth.AuthToken;
import com.garneren.lib.net.ApiGenerator;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import okhttp3.ResponseBody;

public class AvatarLoader {

    public static Flowable<Bitmap> loadAvatar(String url) {

        // Null or empty input is replaced with "" before it is passed to @Url.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        AuthToken authToken = new AuthToken();
        // The token is read once, when loadAvatar is called, not when the request runs.
        authToken.token = UserManager.getInstance().getToken() ;
        return ApiGenerator.createApi(AvatarApi.class)
                .downloadImage(url, authToken.token)
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                        try {
                            // decodeStream returns null for undecodable data, and RxJava 2 map
                            // turns a null result into an error on the stream.
                            return BitmapFactory.decodeStream(responseBody.byteStream());
                        } finally {
                            // Closing in finally releases the streamed body, which @Streaming
                            // leaves unbuffered, whether decoding succeeds or throws.
                            responseBody.close();
                        }
                    }
                }).toFlowable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

}
