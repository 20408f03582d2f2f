package com.garneren.lib.openplatform;

/**
 * Receives the signed-in user's token.
 */
public interface IBizCallback {
    void onLoginSuccess(String token);
}
