/*
 * Contract for user account calls: uploading an avatar, reading and updating the open-face flag,
 * and clearing the session. The first three report their results through a DataCallback.
 */
package com.garneren.lib.user;

import android.content.Context;

import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.callback.DataCallback;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

public interface UserApi {

    void modifyAvatar(Context context, String avatarFile, DataCallback<HeadImgResp> dataCallback);


    void getOpenfaceState(Context context, String mobile, final DataCallback<UserDetail> dataCallback);

    /**
     * The open-face flag is passed as a String, not a boolean.
     */
    void  updateOpenFace(Context context, String hasOpenface,
                       DataCallback<VoidObject> callback);

    void clearSession();

}
