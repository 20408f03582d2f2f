package com.pingan.sdklibrary.net.net;

import java.io.IOException;

import okhttp3.ad;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.e;

final class JsonResponseBodyConverter<T> implements e<ad, T> {


    JsonResponseBodyConverter() {

    }

    @Override
    public T convert(ad value) throws IOException {
        JSONObject result = null;
        try {
            result = new JSONObject(value.string());
        } catch (JSONException e) {
            // body is not valid JSON: result stays null
        }
        return (T) result;
    }
}
