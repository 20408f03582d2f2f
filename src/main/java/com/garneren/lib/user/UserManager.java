/*
 * Process-wide UserApi singleton that hands every call unchanged to one implementation taken from
 * UserApiFactory. Callers go through getInstance instead of the factory, so they all share that
 * single FaceService.
 */
package com.garneren.lib.user;

import android.content.Context;

import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

public class UserManager implements UserApi {
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking and
     * never returns null.
     */
    private static volatile UserManager instance = new UserManager();

    /**
     * This field is set once in the constructor, and every method below depends on it.
     */
    private UserApi delegate;

    private UserManager() {
        delegate = UserApiFactory.getUserApi();
    }

    public static UserManager getInstance() {
        return instance;
    }

    @Override
    public void modifyAvatar(Context context, String avatarFile, DataCallback<HeadImgResp> dataCallback) {
        delegate.modifyAvatar(context, avatarFile, dataCallback);
    }

    @Override
    public void getOpenfaceState(Context context, String mobile, final DataCallback<UserDetail> dataCallback) {
        delegate.getOpenfaceState(context, mobile, dataCallback);
    }

    @Override
    public void updateOpenFace(Context context, String hasOpenface, DataCallback<VoidObject> callback) {
        delegate.updateOpenFace(context, hasOpenface, callback);
    }

    @Override
    public void clearSession() {
        delegate.clearSession();
    }
}
