/*
 * Result callback for FaceService calls: success carries typed data, and failure carries either a
 * string or an int error code.
 */
package com.garneren.lib.face;

public interface FaceCallback<Data> {

    void onSuccess(Data result);

    void onFailed(String errorCode, String messgae);

    void onFailed(int errorCode, String messgae);
}
