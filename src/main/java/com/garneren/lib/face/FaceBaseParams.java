/*
 * Holds the user's phone number and token for face requests. Values are set only through
 * FaceBaseParamsBuilder and are read back through two getters.
 */
package com.garneren.lib.face;

public class FaceBaseParams {

    private String phoneNum;
    private String token;
    private String extraInfo;
    private int extraCode;

    /**
     * The constructor and setters are private, so outside code can only build a value and read its
     * phone and token. Nothing outside this class can change the object after build().
     */
    private FaceBaseParams() {
    }


    public String getToken() {
        return token;
    }

    private void setToken(String token) {
        this.token = token;
    }


    public String getPhoneNum() {
        return phoneNum;
    }

    private void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    /**
     * Each build() call creates a new object. Later with calls on the same builder therefore leave
     * params that were already built unchanged.
     */
    public static class FaceBaseParamsBuilder {

        private String phoneNum;
        private String token;
        private String extraInfo;
        private int extraCode;


        public FaceBaseParamsBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public FaceBaseParamsBuilder withPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }


        public FaceBaseParams build() {
            FaceBaseParams faceBaseParams = new FaceBaseParams();
            faceBaseParams.setToken(token);
            faceBaseParams.setPhoneNum(phoneNum);
            faceBaseParams.setExtraInfo(extraInfo);
            faceBaseParams.setExtraCode(extraCode);
            return faceBaseParams;
        }

    }

}
