/*
 * Holds user data as thirteen String properties with plain getters and setters that store and
 * return values unchanged. Fields such as birthday, gender and nfcCapacity stay text, so any date
 * parsing or flag interpretation is left to callers. Unlike the card models it does not implement
 * Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.pingan.sdklibrary.rn.model;

public class ResponseUser {
    private String encryptOpenId;
    /**
     * No toString is overridden, so logging an instance prints the class name and hash code rather
     * than these values.
     */
    private String token;
    private String encryptUuid;
    private String mobileNo;
    private String photoInfo;
    private String birthday;
    private String gender;
    private String nickname;
    private String vocation;
    private String source;
    /**
     * nfcCapacity is a String, not a boolean, so callers must agree on its text values.
     */
    private String nfcCapacity;
    private String city;
    /**
     * extParams is held as one opaque String; nothing here splits or parses it.
     */
    private String extParams;
    public String getEncryptOpenId() {
        return encryptOpenId;
    }

    public void setEncryptOpenId(String encryptOpenId) {
        this.encryptOpenId = encryptOpenId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEncryptUuid() {
        return encryptUuid;
    }

    public void setEncryptUuid(String encryptUuid) {
        this.encryptUuid = encryptUuid;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(String photoInfo) {
        this.photoInfo = photoInfo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNfcCapacity() {
        return nfcCapacity;
    }

    public void setNfcCapacity(String nfcCapacity) {
        this.nfcCapacity = nfcCapacity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
