/*
 * Notified through LoginManager when login succeeds with a token or the login flow closes.
 */
package com.garneren.lib.login;

public interface LoginStateListener {

    void onSuccess(String token);

    void onClose();
}
