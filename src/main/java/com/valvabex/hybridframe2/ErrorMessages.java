package com.valvabex.hybridframe2;

import okhttp3.HttpUrl;
import okhttp3.Response;

/** The plugin board's failure texts, as they go into events and launch results. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String describeMismatch(String what, String expected, String actual) {
        return what + " failed: expected " + expected + " but was " + actual;
    }

    public static String describeHttpFailure(String what, HttpUrl url, Response response) {
        return what + " failed: " + url + " answered " + response.code() + " " + response.message();
    }

    public static String describeFailure(String what, Exception e) {
        return what + " failed: " + e;
    }

    public static String describeParseFailure(String what, String text, Exception e) {
        return what + " failed: " + e.getMessage() + " in " + text;
    }
}
