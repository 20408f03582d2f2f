/*
 * Lists card types, each pairing an integer code with a display label. getLable finds a label by
 * scanning values() for a matching code. Codes are not contiguous: 12 and 17 are absent, so
 * getLable(12) returns null.
 */
package com.pingan.sdklibrary.model;

public enum CardTypeEnum {

    NORMAL_CARD(1, "深圳通普卡"),
    TELECOM_MOBILE_CARD(2, "4G天翼手机深圳通"),
    UNICOM_MOBILE_CARD(3, "沃深圳通"),
    TELECOM_OTA_CARD(4, "3G天翼手机深圳通"),
    UNICOM_OTA_CARD(5, "联通手机深圳通"),
    SHARKEY_CARD(6, "握奇手表"),
    SIM_SKY_CARD(7, "SIM空发卡"),
    INSIDE_SKY_CARD(8, "eSE手机深圳通"),
    UNICOM_MOBILE_PREPAID_CARD(9, "中国联通"),
    SHUASHUA_CARD(10,"刷刷手环"),
    CHINA_MOBILE_CARD(11,"和深圳通"),
    TELECOM_CARD(13,"中国电信"),
    TIGER_FISH_CARD(14,"老虎鱼手表"),
    JIEDE_CARD(15,"兴动力手环"),
    TOOTH_CARD(16,"小淘微pos"),
    PREPAID_CARD(18,"后付费卡"),
    STARWRIST_CARD(19,"StarWrist"),
    CMCC_OTA_CARD(20, "移动手机深圳通");

    Integer cardType;
    String label;

    CardTypeEnum(Integer cardType, String label) {
        this.cardType = cardType;
        this.label = label;
    }

    public Integer getCardType() {
        return cardType;
    }

    public String getLabel() {
        return label;
    }

    public static String getLable(Integer type) {
        for (CardTypeEnum cte : CardTypeEnum.values()) {
            // Calling equals on the stored code means a null argument simply matches nothing and
            // yields null, with no exception.
            if (cte.getCardType().equals(type)) {
                return cte.label;
            }
        }
        return null;
    }
}
