/*
 * Retrofit converter factory for raw org.json bodies. For every type it is asked about, it returns
 * the same pair of converters: request values are written with toString, and responses are parsed
 * into a JSONObject.
 */
package com.pingan.sdklibrary.net.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                          Retrofit retrofit) {
        // The type and annotations are ignored, so every response body is parsed into a
        // JSONObject.
        return new JsonResponseBodyConverter<Object>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<Object>();
    }
}
