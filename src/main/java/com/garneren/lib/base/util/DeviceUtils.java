package com.garneren.lib.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.garneren.lib.base.AppProxy;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    /** Device facts sent with login requests: deviceId, model, brand, osVersion. */
    @SuppressLint("HardwareIds")
    public static Map<String, Object> getDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("osVersion", Build.VERSION.RELEASE);
        return info;
    }

    public static boolean isVivoMobilePhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** The device has a GPS module, so locating waits for GPS to be switched on. */
    public static boolean isLocationNeedGPSDevice() {
        Context context = AppProxy.getInstance().getContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}
