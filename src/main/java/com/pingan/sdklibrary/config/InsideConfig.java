/*
 * Holds static secure-element settings, along with the device model and OS version copied from
 * AppConfig. getAppSignHashCode returns the hex SHA-1 digest of the app's first signing
 * certificate, or null if anything fails.
 */
package com.pingan.sdklibrary.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pingan.sdklibrary.utils.BaseFunction;
import com.pingan.sdklibrary.utils.LogUtil;

import java.security.MessageDigest;

public class InsideConfig {
    public static String SIMtype = "SIM";
    public static String SEtype = "eSE";
    public static String Bofseid = "23160E06B01F";
    /**
     * Model and OSVer are read once, when the class is initialised, not on each access.
     */
    public static String Model = AppConfig.getPhoneModel();
    public static String OSVer = AppConfig.getOsVersion();
    public static String jcopver = "3.0";
    public static final String AppletIDStr = "535A542E57414C4C45542E454E56";
    public static final String SSDIDStr = "F0000000000191452F02230000000081";

    /**
     * 获取应用签名的 SHA1 HashCode
     */
    public static String getAppSignHashCode(Context context) {
        String returnHash = null;
        try {
            PackageManager packageManager = context.getPackageManager();
// 这里第二个参数为PackageManager.GET_SIGNATURES，也就是要获取签名
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] arrSignature = packageInfo.signatures;
            // Only the first signature is hashed. An empty array or any lookup failure is caught
            // below, and the method then returns null.
            Signature sig = arrSignature[0];
            final MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(sig.toByteArray());
            final byte[] digest = md.digest();
            // The same hex string is built twice, once for the log and once for the return value.
            LogUtil.printLog("laser hashcode", BaseFunction.bytesToHexString(digest));
            returnHash = BaseFunction.bytesToHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnHash;
    }


}
