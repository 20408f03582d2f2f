package com.valvabex.hybridframe2.task;

/** Outcome of a background step: succeeded, or a failure code with its message. */
public class Result<T> {
    public final boolean succeeded;
    public final int code;
    public final String message;
    public final T value;

    private Result(boolean succeeded, int code, String message, T value) {
        this.succeeded = succeeded;
        this.code = code;
        this.message = message;
        this.value = value;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(true, 0, null, value);
    }

    public static <T> Result<T> failure(int code, String message) {
        return new Result<>(false, code, message, null);
    }
}
