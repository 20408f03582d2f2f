/*
 * Collects shared constants: relative endpoint paths, broadcast action strings, activity request
 * codes and a login-type key.
 */
package com.pingan.sdklibrary.constants;

public class Constant {

    // 获取用户信息
    public static final String I_GET_USER = "smt/userInfo";//获取信息
    public static final String I_INIT_TOKEN = "smt/initToken";// 初始化三合一token
    // 订单列表
    public static final String I_ORDER_LIST = "order/myOrderList";
    // 小程序升级接口
    public static final String I_MINIPROGRAM_STATUS = "miniprogram/programInfoWithStatus";
    // 小程序列表接口
    public static final String I_MINIPROGRAM_LIST = "miniprogram/menu";
    public static final String I_MINIPROGRAM_UPLOAD_DATA = "uploadPoint/data";//小程序统计埋点信息上传

    public static final String PT_ACCESSCODE = "cs-app";

    /**
     * Senders and receivers match broadcasts on the exact action string, so changing a value here
     * changes which receivers fire.
     */
    public static final String CLOSE_ACTIVITY_BROADCAST = "com.pa.citycard.close.action";

    public static final String USER_NO_LOGIN_BROADCAST = "com.pa.citycard.user.nologin.action";

    public static final String USER_INVALID_BROADCAST = "com.pa.citycard.user.invalid.action";

    /**
     * These request codes and PICK_CONTACT are distinct, which lets one result handler tell them
     * apart.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_VERIFY = 2;


    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    public static final String WX_LOGIN_ACTION = "com.uniriho.szt.wx.login.action";

    public static final String LOGIN_BROADCAST = "com.pa.citycard.login";

    public static final int PICK_CONTACT = 8;

}
