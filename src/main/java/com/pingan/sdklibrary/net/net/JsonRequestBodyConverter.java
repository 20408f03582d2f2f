/*
 * Turns any request argument into a UTF-8 JSON body by calling toString, so a JSONObject argument
 * is sent as its JSON text; a null value throws NullPointerException.
 */
package com.pingan.sdklibrary.net.net;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");

    JsonRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, value.toString());
    }
}
