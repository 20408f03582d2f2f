package com.pingan.sdklibrary.net.net;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.w;

import retrofit2.e;

final class JsonRequestBodyConverter<T> implements e<T, ab> {
    private static final w MEDIA_TYPE = w
            .iA("application/json; charset=UTF-8");

    JsonRequestBodyConverter() {
    }

    @Override
    public ab convert(T value) throws IOException {
        return ab.create(MEDIA_TYPE, value.toString());
    }
}
