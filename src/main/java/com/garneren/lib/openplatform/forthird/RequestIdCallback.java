package com.garneren.lib.openplatform.forthird;

/** Answers of {@link OpenPlatformForThird} to a third-party SDK. */
public interface RequestIdCallback {
    /** The request id that the third party exchanges for the user's info (errorCode 0 when given). */
    void getRequestId(String requestId, int errorCode);

    void authfail(int errorCode, String errorMsg);

    /** The JS SDK init finished; errorCode 0 on success. */
    void initSuccess(int errorCode, String errorMsg);
}
