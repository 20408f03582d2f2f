package com.garneren.business.base.net;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns a request's error into an integer code and a message to show.
 */
public class NetExceptionHandler {
    /** No network, or the host could not be reached. */
    public static final int CODE_NETWORK = -1;
    /** An error of no known kind. */
    public static final int CODE_UNKNOWN = 1000;
    /** The response could not be read. */
    public static final int CODE_PARSE = 1001;
    /** A V2 error whose code is not a number, such as "USER_TOKEN_INVALID". */
    public static final int CODE_V2 = 1002;

    public static int getExceptionWithCode(Throwable e) {
        if (e instanceof ApiError) {
            return ((ApiError) e).code;
        }
        if (e instanceof ApiV2Error) {
            try {
                return Integer.parseInt(((ApiV2Error) e).code);
            } catch (NumberFormatException notNumeric) {
                return CODE_V2;
            }
        }
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return CODE_PARSE;
        }
        if (e instanceof IOException) {
            return CODE_NETWORK;
        }
        return CODE_UNKNOWN;
    }

    public static String handleException(Throwable e) {
        if (e instanceof ApiError) {
            return ((ApiError) e).msg;
        }
        if (e instanceof ApiV2Error) {
            return ((ApiV2Error) e).msg;
        }
        if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析失败";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "当前网络不佳，请稍后重试";
        }
        return "未知错误";
    }
}
