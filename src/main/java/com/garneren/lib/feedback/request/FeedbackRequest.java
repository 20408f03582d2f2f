/*
 * Carries one feedback submission for Gson to serialize under the keys named in each annotation.
 * It holds the category, the phone's system type and model, the app version, the question text and
 * the picture addresses.
 */
package com.garneren.lib.feedback.request;

import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {

    public FeedbackRequest(String userDefineType, String phoneSystemType, String phoneModel, String appVersion, String question, String picUrls) {
        this.userDefineType = userDefineType;
        this.phoneSystemType = phoneSystemType;
        this.phoneModel = phoneModel;
        this.appVersion = appVersion;
        this.question = question;
        this.picUrls = picUrls;
    }

    @SerializedName("userDefineType")
    public String userDefineType; //意见的情况
    @SerializedName("phoneSystemType")
    public String phoneSystemType; //手机系统类型
    @SerializedName("phoneModel")
    public String phoneModel; //手机型号
    @SerializedName("appVersion")
    public String appVersion; //应用版本号
    @SerializedName("question")
    public String question; //问题
    /**
     * All the picture addresses travel together in one string, not a list.
     */
    @SerializedName("picUrls")
    public String picUrls;
}
