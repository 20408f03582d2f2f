/*
 * Supplies UserApi implementations. Each call builds a new FaceService, and getUserApi forwards to
 * createUserApi.
 */
package com.garneren.lib.user;

import com.garneren.lib.user.face.FaceService;

public class UserApiFactory {

    public static UserApi createUserApi() {
        return new FaceService();
    }

    public static UserApi getUserApi() {
        return createUserApi();
    }
}
