package com.fenrenix.push.device;

import android.content.Context;
import android.provider.Settings;

import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.SharedPrefs;

import java.util.UUID;

/**
 * The device id the gateway knows this installation by: the md5 of ANDROID_ID, or of a random id
 * kept in the SDK's preferences when there is none.
 */
public final class DeviceUtils {

    private static final String KEY = "mpush_device_id";

    public static String getDeviceId(Context context) {
        SharedPrefs.init(context);
        String id = SharedPrefs.getString(KEY);
        if (id != null) {
            return id;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        id = PushUtils.md5Hex(androidId != null && androidId.length() > 0 ? androidId : UUID.randomUUID().toString());
        SharedPrefs.putString(KEY, id);
        return id;
    }
}
