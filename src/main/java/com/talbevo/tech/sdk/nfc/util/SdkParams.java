package com.talbevo.tech.sdk.nfc.util;

/**
 * The values of the current load or check run, set by NfcSdk before it talks to the card and the
 * recharge service. crdTxnType is the e-purse load type (02) that the init-for-load command uses.
 */
public class SdkParams {
    public static String mobile;
    public static int amount;
    public static String serialNumber;
    public static String appKey;
    public static String signKey;
    public static String deviceId;
    public static String crdTxnType = "02";
    public static String deviceOs = DeviceInfo.getOsVersion();
    public static String deviceType = DeviceInfo.getDeviceModel();
}
