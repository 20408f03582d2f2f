package com.pingan.sdklibrary.model;

/** The app and phone facts a mini-program asks for (getAppInfo), sent as JSON. */
public class AppInfo {
    private String appVersion;
    private String phoneType;
    private String phoneBrand;
    private String hasNfc;
    private String osVersion;
    private String sdkVersionCode;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setHasNfc(String hasNfc) {
        this.hasNfc = hasNfc;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }
}
