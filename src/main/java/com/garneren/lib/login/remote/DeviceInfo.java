/*
 * Supplies the device fields sent with SMS login: the "deviceId" entry of DeviceUtils' device info
 * map, and a fixed OS type.
 */
package com.garneren.lib.login.remote;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.DeviceUtils;

import java.util.Map;

public class DeviceInfo {

    public static String getDeviceId() {
        Map<?, ?> map =
                DeviceUtils.getDeviceInfo(AppProxy.getInstance().getContext());
        return (String) map.get("deviceId");
    }

    public static String getOsType() {
        return "2";
    }
}
