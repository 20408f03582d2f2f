/*
 * Callback that receives an integer status code from a camera controller.
 */
package com.pingan.paeauth.camera;

public interface StatusListener {

    void onStatus(int status);
}
