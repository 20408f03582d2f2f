/*
 * Builds web page addresses by appending route paths to a single base URL. AppProxy's release flag
 * picks the base, either the release host or a staging path. Every field is a static final fixed
 * when the class first loads, so the release flag must already be set before WebUrls is first
 * touched.
 */
package com.pingan.cs.urls;

import com.garneren.lib.base.AppProxy;

public class WebUrls {

    public static final String baseUrl = AppProxy.getInstance().isRelease() ? "https://smt.portal.example/city/" :
            "http://smt-stg.portal.example/city/stg3/";

    //推荐好友
    public static final String recommendQrcodeUrl = baseUrl + "app/feature/recommend/#/qrcode";
    //意见反馈
    public static final String feedbackUrl = baseUrl + "app/feature/message/#/feedback";
    /**
     * Routes after "#/" are client-side fragments; the server receives only the part before "#".
     */
    public static final String socialCardUrl = baseUrl + "app/feature/social-security/#/socialCard";//社保卡详情
    public static final String provisionDetailUrl = baseUrl + "app/feature/provision/#/detail";

    /**
     * Unlike the fragment routes above, these private paths are plain path segments, each ending
     * with "/".
     */
    private static final String myLibraryDetailUrl = baseUrl + "user/myLibraryDetail/";//图书馆详情页
    private static final String myLibraryCardUrl = baseUrl + "user/myLibraryCard/";//图书馆借阅证

    private static final String providentMainUrl = baseUrl + "provident/main/";//公积金信息主页面
    private static final String providentLoginUrl = baseUrl + "provident/login/";//公积金登录

    private static final String socialSecurityMainUrl = baseUrl + "socialsecurityv1/main/";//社保信息主页面
    private static final String socialSecurityLoginUrl = baseUrl + "socialsecurityv1/login/";//社保登录入口
    private static final String faceVerificationQueryUrl = baseUrl + "socialsecurityv1/faceVerification/query/";//社保人脸认证
    private static final String cardProgressUrl = baseUrl + "socialsecurityv1/cardProgress/";//社保卡制卡进度表
    private static final String queryLoginUrl = baseUrl + "socialsecurityv1/queryLogin/";//社保查询登录
    private static final String faceVerificationCardUrl = baseUrl + "socialsecurityv1/faceVerification/card/";//社保卡人脸认证

    /**
     * The two entry paths differ only in their final segment, 1 or 0.
     */
    private static final String guashiLoginEnabledUrl = baseUrl + "socialsecurityv1/guashiLogin/1/";//社保卡挂失入口
    private static final String guashiLoginDisabledUrl = baseUrl + "socialsecurityv1/guashiLogin/0/";//社保卡挂失入口，参数为0
    private static final String faceVerificationGuashiUrl = baseUrl + "socialsecurityv1/faceVerification/guashi/";//社保卡挂失人脸认证
}
