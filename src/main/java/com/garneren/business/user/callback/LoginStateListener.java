/*
 * Receives login and logout events once registered with UserManagerApi.
 */
package com.garneren.business.user.callback;

public interface LoginStateListener  {

    void onUserLogin();

    void onUserLogout();
}
