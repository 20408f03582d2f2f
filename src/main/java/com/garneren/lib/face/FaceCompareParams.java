/*
 * Holds the identity data for a face comparison request: phone, token, ID card, user name and two
 * flags. It is filled through FaceCompareParamsBuilder. After building, autoCompare is the only
 * field that can change, because its setter is the only public one.
 */
package com.garneren.lib.face;

public class FaceCompareParams {

    private String phoneNum;
    private String token;
    private String idCard;
    private String userName;
    /**
     * Starts false unless the builder or the public setter sets it. faceMatched also starts false,
     * as a plain boolean default.
     */
    private boolean autoCompare = false;
    private boolean faceMatched;

    /**
     * Outside code cannot create an empty instance directly. FaceLibManager.getCompareParams
     * builds one from an empty builder when it needs a fallback.
     */
    private FaceCompareParams() {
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


    public String getIdCard() {
        return idCard;
    }

    private void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserName() {
        return userName;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }


    public boolean isAutoCompare() {
        return autoCompare;
    }

    /**
     * This setter is public. On the object FaceLibManager stores, the flag can be flipped in
     * place, and every later getCompareParams reader sees the new value.
     */
    public void setAutoCompare(boolean autoCompare) {
        this.autoCompare = autoCompare;
    }

    public boolean isFaceMatched() {
        return faceMatched;
    }

    private void setFaceMatched(boolean faceMatched) {
        this.faceMatched = faceMatched;
    }

    public static class FaceCompareParamsBuilder {

        private String phoneNum;
        private String token;
        private String idCard;
        private String userName;
        private boolean autoCompare = false;
        private boolean faceMatched;

        public FaceCompareParamsBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public FaceCompareParamsBuilder withPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public FaceCompareParamsBuilder withIdCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public FaceCompareParamsBuilder withUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public FaceCompareParamsBuilder withAutoCompare(boolean autoCompare) {
            this.autoCompare = autoCompare;
            return this;
        }

        public FaceCompareParamsBuilder withFaceMatched(boolean faceMatched) {
            this.faceMatched = faceMatched;
            return this;
        }


        /**
         * Copies all six builder fields into a new object. Params built earlier from the same
         * builder are not affected by later with calls.
         */
        public FaceCompareParams build() {
            FaceCompareParams faceBaseParams = new FaceCompareParams();
            faceBaseParams.setToken(token);
            faceBaseParams.setPhoneNum(phoneNum);
            faceBaseParams.setIdCard(idCard);
            faceBaseParams.setUserName(userName);
            faceBaseParams.setAutoCompare(autoCompare);
            faceBaseParams.setFaceMatched(faceMatched);
            return faceBaseParams;
        }

    }

}
