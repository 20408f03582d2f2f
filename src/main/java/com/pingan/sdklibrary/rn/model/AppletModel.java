/*
 * Holds one applet's descriptive and version data as plain mutable String properties that other
 * code fills in and reads back. Every getter returns its field as stored and every setter
 * overwrites it with no check, so null, empty or malformed values pass through unchanged and
 * callers must validate them. Instances can go through Java serialization because the class
 * implements Serializable.
 */
package com.pingan.sdklibrary.rn.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class AppletModel implements Serializable {

    /**
     * All fourteen fields are Strings, including versionCode and leastAppVersion, so any numeric
     * or ordering comparison of versions has to parse the text first; nothing here converts or
     * compares them.
     */
    private String platformURL;
    private String authUrl;
    private String indexPageUri;
    private String androidVersionUrl;
    private String iosVersionUrl;
    private String leastAppVersion;
    private String programCode;
    private String programIcon;
    private String programName;
    private String programRemark;
    /**
     * programType and status are free text; no set of allowed values is enforced here.
     */
    private String programType;
    private String status;
    private String versionCode;
    private String versionName;

    public String getPlatformURL() {
        return platformURL;
    }

    public void setPlatformURL(String platformURL) {
        this.platformURL = platformURL;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getIndexPageUri() {
        return indexPageUri;
    }

    public void setIndexPageUri(String indexPageUri) {
        this.indexPageUri = indexPageUri;
    }

    public String getAndroidVersionUrl() {
        return androidVersionUrl;
    }

    public void setAndroidVersionUrl(String androidVersionUrl) {
        this.androidVersionUrl = androidVersionUrl;
    }

    public String getIosVersionUrl() {
        return iosVersionUrl;
    }

    public void setIosVersionUrl(String iosVersionUrl) {
        this.iosVersionUrl = iosVersionUrl;
    }

    public String getLeastAppVersion() {
        return leastAppVersion;
    }

    public void setLeastAppVersion(String leastAppVersion) {
        this.leastAppVersion = leastAppVersion;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramIcon() {
        return programIcon;
    }

    public void setProgramIcon(String programIcon) {
        this.programIcon = programIcon;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramRemark() {
        return programRemark;
    }

    public void setProgramRemark(String programRemark) {
        this.programRemark = programRemark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }
}
