package com.garneren.lib.user;

import android.content.Context;

import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

/**
 * Results of the head image, detail and save calls arrive through their callbacks; clearSession
 * takes no callback.
 */
public interface UserApi {

    void getHeadImg(Context context, String userId, DataCallback<HeadImgResp> dataCallback);


    void getUserDetail(Context context, String userId, final DataCallback<UserDetail> dataCallback);

    void  saveUserInfo(Context context, String userId,
                       DataCallback<VoidObject> callback);

    void clearSession();

}
