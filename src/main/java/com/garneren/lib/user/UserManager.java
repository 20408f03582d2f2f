package com.garneren.lib.user;

import android.content.Context;

import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

/**
 * Every UserApi call is forwarded unchanged to the delegate.
 */
public class UserManager implements UserApi {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static volatile UserManager instance = new UserManager();

    private UserApi delegate;

    private UserManager() {
        // The delegate is chosen once here and never replaced afterwards.
        delegate = UserApiFactory.getUserApi();
    }

    public static UserManager getInstance() {
        return instance;
    }

    @Override
    public void getHeadImg(Context context, String userId, DataCallback<HeadImgResp> dataCallback) {
        delegate.getHeadImg(context, userId, dataCallback);
    }

    @Override
    public void getUserDetail(Context context, String userId, final DataCallback<UserDetail> dataCallback) {
        delegate.getUserDetail(context, userId, dataCallback);
    }

    @Override
    public void saveUserInfo(Context context, String userId, DataCallback<VoidObject> callback) {
        delegate.saveUserInfo(context, userId, callback);
    }

    @Override
    public void clearSession() {
        delegate.clearSession();
    }
}
