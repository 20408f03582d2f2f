/*
 * Gson model of the service JSON asset, with one top-level object per service. Each object has a
 * needInit flag, and PaServiceManager builds that service's initializer only when the flag is the
 * string "1". The face, certification and login entries are relative paths that the initializers
 * append to the app host. The pafConfig entries are copied into the pay init map.
 */
package com.garneren.business.paservice.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceConfig {

    @SerializedName("paFaceConfig")
    public FaceConfig faceConfig;

    /**
     * Face service paths; FaceInitializer prefixes each one with the host to make nine endpoint
     * URLs.
     */
    public static class FaceConfig {

        @SerializedName("needInit")
        public String needInit;
        @SerializedName("FACE_REGISTER")
        public String faceRegister;
        @SerializedName("FACE_LOGIN")
        public String faceLogin;
        @SerializedName("FACE_COMPARISON")
        public String faceComparison;
        @SerializedName("FACE_UPDATE")
        public String faceUpdate;
        @SerializedName("FACE_COMPARE")
        public String faceCompare;
        /**
         * The JSON key must be spelled FACE_RESSET, as annotated, for this field to be filled.
         */
        @SerializedName("FACE_RESSET")
        public String faceReset;
        @SerializedName("FACE_OPEN_OR_OVERRIDE")
        public String faceOpenOrOverride;
        @SerializedName("FACE_CHECK_ON_FACE")
        public String faceCheckOnFace;
        @SerializedName("FACE_CHECK_ON_IDCARD")
        public String faceCheckOnIdcard;
    }

    @SerializedName("paSafeHouseConfig")
    public SafeHouseConfig safeHouseConfig;

    /**
     * Only the flag is read; the safe-house initializer just stores this object.
     */
    public static class SafeHouseConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    @SerializedName("pafConfig")
    public PafConfig pafConfig;

    /**
     * Each field here except needInit and pafType goes into the pay init map under a key equal to
     * its JSON name.
     */
    public static class PafConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
        @SerializedName("CITY_ID")
        public String cityId;
        @SerializedName("CITY_NAME")
        public String cityName;
        @SerializedName("DEBUG_URL")
        public String debugUrl;
        @SerializedName("ENVIRONMENT")
        public String environment;
        @SerializedName("MERCHANT_CRYPT_KEY")
        public String merchantCryptKey;
        @SerializedName("MERCHANT_NO")
        public String merchantNo;
        @SerializedName("PRODUCT_ID")
        public String productId;
        @SerializedName("APP_ID")
        public String appId;
        @SerializedName("FRONT_TEXT")
        public String frontText;
        @SerializedName("GROUP_ID")
        public String groupId;
        @SerializedName("WX_APP_ID")
        public String wxAppId;
        /**
         * 支付类型列表，按下标选取
         */
        @SerializedName("pafType")
        public List<String> pafType;
    }

    @SerializedName("paCertificationConfig")
    public CertificationConfig certificationConfig;

    /**
     * Certification paths, which CertificationInitializer joins to the host to make four endpoint
     * URLs.
     */
    public static class CertificationConfig {

        @SerializedName("needInit")
        public String needInit;
        @SerializedName("SEND_CERTIFICATION_CODE")
        public String sendCertificationCode;
        @SerializedName("CERTIFICATION_COMPLETE")
        public String certificationComplete;
        @SerializedName("CERTIFICATION_NUMBER")
        public String certificationNumber;
        @SerializedName("VERIFY_BANK_CARD")
        public String verifyBankCard;
    }

    @SerializedName("paAccountPassConfig")
    public AccountPassConfig accountPassConfig;

    public static class AccountPassConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    @SerializedName("paGoodDoctorConfig")
    public GoodDoctorConfig goodDoctorConfig;

    /**
     * Only needInit is read; the good-doctor initializer keeps the object and does nothing else
     * with it.
     */
    public static class GoodDoctorConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    @SerializedName("paLoginConfig")
    public LoginConfig loginConfig;

    /**
     * Login paths that LoginInitializer joins to the host; all four are used, and
     * loginByShortTokenKey is also logged.
     */
    public static class LoginConfig {

        @SerializedName("needInit")
        public String needInit;
        @SerializedName("SEND_VERIFY_CODE")
        public String sendVerifyCodeKey;
        @SerializedName("OTP_LOGIN")
        public String otpLoginKey;
        @SerializedName("IS_OPEN_FACE")
        public String openFaceKey;
        @SerializedName("loginByShortToken")
        public String loginByShortTokenKey;
    }

}
