/*
 * Interface that receives account retrieval results from FaceLibManager.notifyAccountRetrieved.
 */
package com.garneren.lib.face;

public interface FaceAccountListener {
    void onFaceAccountRetrieveSuccess(String phone);

    void onFaceAccountRetrieveFailed(String msg);
}
