/*
 * Reads the whole body as a string and parses it into a JSONObject; text that is not a JSON object
 * raises an IOException that carries the parse error.
 */
package com.pingan.sdklibrary.net.net;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {


    JsonResponseBodyConverter() {

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JSONObject result = null;
        try {
            result = new JSONObject(value.string());
        } catch (JSONException e) {
            // body is not valid JSON: report the parse error
            throw new IOException(e.getMessage(), e);
        }
        // Unchecked cast: the caller's declared type must accept a JSONObject.
        return (T) result;
    }
}
