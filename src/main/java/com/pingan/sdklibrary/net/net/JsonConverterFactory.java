package com.pingan.sdklibrary.net.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.ad;

import retrofit2.e;
import retrofit2.m;

public class JsonConverterFactory extends e.a {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public e<ad, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                          m retrofit) {
        return new JsonResponseBodyConverter<Object>();
    }

    @Override
    public e<?, ab> requestBodyConverter(Type type,
                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        return new JsonRequestBodyConverter<Object>();
    }
}
