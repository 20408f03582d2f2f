/*
 * Login listener type that adds nothing to LoginStateListener's two callbacks.
 */
package com.garneren.business.user;

import com.garneren.business.user.callback.LoginStateListener;

public interface  LoginCallback extends LoginStateListener {
}
