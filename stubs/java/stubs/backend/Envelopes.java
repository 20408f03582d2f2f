/*
 * Part of the stand-in for the app's backend (see BackendServer): the replies in the app's own
 * envelope classes.
 */
package stubs.backend;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

public final class Envelopes {
    private Envelopes() {
    }

    /** V2 success: code "200"; null data becomes an empty object. */
    public static BaseV2Resp<Object> v2(Object data) {
        BaseV2Resp<Object> resp = new BaseV2Resp<>();
        resp.code = "200";
        resp.msg = "success";
        resp.data = data == null ? VoidObject.getInstance() : data;
        return resp;
    }

    /** V2 failure with a string code such as "USER_TOKEN_INVALID". */
    public static BaseV2Resp<Object> v2Error(String code, String msg) {
        BaseV2Resp<Object> resp = new BaseV2Resp<>();
        resp.code = code;
        resp.msg = msg;
        return resp;
    }

    /** First-generation success: code 200. */
    public static BaseResp<Object> v1(Object data) {
        BaseResp<Object> resp = new BaseResp<>();
        resp.code = 200;
        resp.msg = "success";
        resp.data = data == null ? VoidObject.getInstance() : data;
        return resp;
    }

    public static BaseResp<Object> v1Error(int code, String msg) {
        BaseResp<Object> resp = new BaseResp<>();
        resp.code = code;
        resp.msg = msg;
        return resp;
    }
}
