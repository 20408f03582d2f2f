/*
 * Forwards the caller's Bundle untouched, with a fixed login path, to the inherited
 * navigateWithBundle.
 */
package com.garneren.lib.router.login;

import android.os.Bundle;

import com.garneren.lib.router.Router;

public class LoginRouter extends Router {
    /**
     * 启动登录
     */
    public static void openLogin(Bundle bundle) {
        navigateWithBundle("/login/login/main",bundle);
    }
}
