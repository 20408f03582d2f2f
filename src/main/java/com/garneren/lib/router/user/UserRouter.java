/*
 * Opens two user paths, one through navigateWithBundle with a null Bundle and one through the
 * Bundle-free navigate.
 */
package com.garneren.lib.router.user;

import com.garneren.lib.router.Router;

public class UserRouter extends Router {
    public static void openUserInformation() {
        navigateWithBundle("/user3/userInformation/main", null);
    }
    public static void openAccountSecurity(){
        navigate("/user/accountSecurity/main");
    }
}
