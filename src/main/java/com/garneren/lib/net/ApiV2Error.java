package com.garneren.lib.net;

/**
 * Error of a {@link com.garneren.lib.net.resp.BaseV2Resp} call: the string code and message the
 * server (or the client, "-1" for no network) gave. Unchecked, so it can be thrown from Rx functions.
 */
public class ApiV2Error extends RuntimeException {
    public final String code;
    public final String msg;

    public ApiV2Error(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
