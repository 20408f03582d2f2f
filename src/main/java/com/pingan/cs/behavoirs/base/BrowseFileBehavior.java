package com.pingan.cs.behavoirs.base;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "PASC.app.browseFile": opens {@link FileBrowseActivity} on the file at {@code url}; {@code type}
 * says where its name comes from (0 the URL, 1 the server's Content-Disposition, 2 the URL after
 * "url=").
 */
public class BrowseFileBehavior implements BehaviorHandler, Serializable {

    static class BrowseFileParams {
        @SerializedName("url")
        String url;
        @SerializedName("type")
        int type;
    }

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction,
                        NativeResponse nativeResponse) {
        BrowseFileParams params = null;
        try {
            params = new Gson().fromJson(data, BrowseFileParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (params == null || TextUtils.isEmpty(params.url)) {
            nativeResponse.code = -1;
            nativeResponse.message = "file url is empty";
        } else {
            FileBrowseActivity.show(context, params.url, params.type);
            nativeResponse.code = 0;
        }
        callBackFunction.onCallBack(new Gson().toJson(nativeResponse));
    }
}
