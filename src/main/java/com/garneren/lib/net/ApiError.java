package com.garneren.lib.net;

/**
 * Error of a {@link com.garneren.lib.net.resp.BaseResp} call: the integer code and message the
 * server (or the client, -1 for no network) gave. Unchecked, so it can be thrown from Rx functions.
 */
public class ApiError extends RuntimeException {
    public final int code;
    public final String msg;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
