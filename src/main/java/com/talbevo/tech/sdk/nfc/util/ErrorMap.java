/*
 * Maps the SDK's int status codes to display text. Codes 255–265 are errors and codes 1–4 are load
 * progress steps. Both sets share one static map, which is filled once when the class loads and
 * read through getMsg.
 */
package com.talbevo.tech.sdk.nfc.util;

import android.text.TextUtils;

import java.util.HashMap;

public class ErrorMap {
    //当前手机不支持NFC功能
    public static final int CODE_NFC_NOT_SUPPORT_ERR = 255;
    //当前手机NFC功能未开启
    public static final int CODE_NFC_NOT_OPEN_ERR = 256;
    //读取卡号错误
    public static final int CODE_READ_CARD_NO_ERR = 257;
    //读取卡片余额错误
    public static final int CODE_READ_CARD_BALANCE_ERR = 258;
    //读取卡片信息错误
    public static final int CODE_READ_CARD_INFO_ERR = 259;
    //卡片消费初始化错误
    public static final int CODE_INITIALIZE_FOR_PURCHASE_ERR = 260;
    //卡片圈存初始化错误
    public static final int CODE_INITIALIZE_FOR_LOAD_ERR = 261;
    //卡片圈存错误
    public static final int CODE_CREDIT_FOR_LOAD_ERR = 262;
    //卡片圈存申请错误
    public static final int CODE_REQUEST_APPLY_LOAD_ERR = 263;
    //卡片圈存确认请求错误
    public static final int CODE_REQUEST_CONFIRM_LOAD_ERR = 264;
    //卡片校验请求错误
    public static final int CODE_REQUEST_CHECK_ERR = 265;

    //卡片圈存初始化完成
    public static final int CODE_INITIALIZE_FOR_LOAD_COMPLETED = 1;
    //卡片圈存申请请求完成
    public static final int CODE_REQUEST_APPLY_LOAD_COMPLETED = 2;
    //卡片圈存完成
    public static final int CODE_CREDIT_FOR_LOAD_COMPLETED = 3;
    //卡片圈存成功
    public static final int CODE_LOAD_COMPLETE = 4;

    /**
     * Filled only in the static block below; the shown code never changes it afterwards.
     */
    private static HashMap<Integer, String> map = new HashMap<>();

    static {
        // Each constant declared above gets exactly one entry, so getMsg falls back to its default
        // only for codes outside these two ranges.
        map.put(CODE_NFC_NOT_SUPPORT_ERR, "当前手机不支持NFC功能");
        map.put(CODE_NFC_NOT_OPEN_ERR, "当前手机NFC功能未开启");
        map.put(CODE_READ_CARD_NO_ERR, "读取卡片号码错误");
        map.put(CODE_READ_CARD_BALANCE_ERR, "读取卡片余额错误");
        map.put(CODE_READ_CARD_INFO_ERR, "读取卡片信息错误");
        map.put(CODE_INITIALIZE_FOR_PURCHASE_ERR, "卡片消费初始化错误");
        map.put(CODE_INITIALIZE_FOR_LOAD_ERR, "卡片圈存初始化错误");
        map.put(CODE_CREDIT_FOR_LOAD_ERR, "卡片圈存错误");
        map.put(CODE_REQUEST_APPLY_LOAD_ERR, "卡片圈存申请错误");
        // Unlike its constant's comment, this text also tells the user that the load itself
        // finished before the confirm request failed.
        map.put(CODE_REQUEST_CONFIRM_LOAD_ERR, "卡片圈存完成，圈存确认请求错误");
        map.put(CODE_REQUEST_CHECK_ERR, "卡片校验请求错误");


        // Progress codes share the map with the error codes; the two ranges do not overlap.
        map.put(CODE_INITIALIZE_FOR_LOAD_COMPLETED, "卡片圈存初始化完成");
        map.put(CODE_REQUEST_APPLY_LOAD_COMPLETED, "卡片圈存申请完成");
        map.put(CODE_CREDIT_FOR_LOAD_COMPLETED, "卡片圈存完成");
        map.put(CODE_LOAD_COMPLETE, "卡片圈存成功");

    }

    /**
     * Returns the mapped text, or a fixed unknown-error text when the key has no entry, e.g.
     * getMsg(0) or getMsg(300); it never returns null.
     */
    public static String getMsg(int key) {
        String msg = map.get(key);
        if (TextUtils.isEmpty(msg)) {
            return "未知错误";
        }
        return msg;
    }
}
