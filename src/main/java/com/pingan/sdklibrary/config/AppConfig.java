/*
 * Gathers static app and device settings: screen metrics, image compression bounds, certificate
 * file names, environment name strings and the SDK version code. Helpers read build fields and
 * package data. Each package lookup catches failures and falls back: getPackageMode to "debug",
 * getVersionCode to 0, getVersionName to "" and getImei to null.
 */
package com.pingan.sdklibrary.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class AppConfig {

    public static String TAG="AppConfig";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String BAIDU_KEY = "YOUR_BAIDU_KEY";

    public static int phoneHeight;//屏幕的高度
    public static int phoneWidth;//屏幕的宽度
    public static float phoneDensity;//屏幕密度
    public static int phoneDPI;

    public static String HTTPS_NAME = "client.pfx";

    // 输出图片压缩后最宽的宽、高
    public static int  OUT_PUT_X=1000;
    public static int  OUT_PUT_Y=400;

    // 测试证书文件名称
    public static String HTTPS_NAME_TEST = "server.cer";
    public static String HTTPS_PW_TEST = "YOUR_HTTPS_PASSWORD";


    // 开发环境
    public static String TEST = "test";
    // 发布前验证环境
    public static String PRE_RELEASE = "pre_release";
    // 生产环境
    public static String RELEASE = "release";
    // debug环境
    public static String DEBUG = "debug";

    public static String SDK_VERSION_CODE = "200";// SDK 版本号

    /**
     * 系统版本
     **/
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }


    private static String PACKAGE_MODE = "PACKAGE_MODE";

    public static String getPackageMode(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, the resulting exception falls through to
            // "debug". If the bundle exists but lacks the key, getString returns null instead.
            return appInfo.metaData.getString(PACKAGE_MODE);
        } catch (Exception e) {
            Log.e(TAG, "Exception :" + e);
            return "debug";
        }
    }

    private static String deviceId = null;
    private static String deviceImei = null;

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            // Queried only while the cache is null, so a failed or null lookup is retried on the
            // next call. A successful one is reused for the whole process.
            if (deviceImei == null) {
                deviceImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
        }
        return deviceImei;
    }


    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Stays 0 when the package lookup throws.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 判断设备是否支持NFC
     * 1、是否存在NFC硬件--是否支持
     */
    public static boolean hasNfc(Context context) {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // True whenever a default adapter exists, whether or not NFC is currently switched on.
        return adapter == null ? false : true;
    }

}
