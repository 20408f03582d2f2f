package com.garneren.business.user.callback;

/**
 * 数据回调
 *
 *
 */
public interface DataCallback {

    /**
     * 成功返回数据
     *
     * @param data 返回数据
     */
    void onData(String data);

    /**
     * 错误返回
     *
     * @param errCode 错误码
     * @param errMsg  错误提示信息
     */
    void onError(int errCode, String errMsg);
}
