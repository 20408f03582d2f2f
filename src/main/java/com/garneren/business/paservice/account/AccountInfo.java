package com.garneren.business.paservice.account;

/**
 * 适配用户账号服务
 */
public interface AccountInfo {

    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 获取用户手机号码
     */
    String getMobileNo();
}
