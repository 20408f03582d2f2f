/*
 * Static helpers that read the OS release string and the device model from android.os.Build.
 */
package com.talbevo.tech.sdk.nfc.util;

import android.os.Build;

public final class DeviceInfo {
    /**
     * 获取手机系统
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        // Removes every whitespace character, so "AB C 12" becomes "ABC12"; a null model becomes
        // an empty string.
        String deviceModel = Build.MODEL;
        if (deviceModel != null) {
            deviceModel = deviceModel.trim().replaceAll("\\s*", "");
        } else {
            deviceModel = "";
        }
        return deviceModel;
    }
}
