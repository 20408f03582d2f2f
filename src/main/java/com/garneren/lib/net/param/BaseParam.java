package com.garneren.lib.net.param;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Common request envelope: the request object under "data". Its string form is its JSON, which is
 * what Retrofit sends for a form field such as jsonData.
 */
public class BaseParam<T> {
    private static final Gson GSON = new Gson();

    @SerializedName("data")
    public T data;

    public BaseParam(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
