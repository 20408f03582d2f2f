/*
 * ActionCallback subtype adding no methods; instances are plain ActionCallbacks to UserManager.
 */
package com.garneren.business.user.callback;

public interface RetryCallback extends ActionCallback {
}
