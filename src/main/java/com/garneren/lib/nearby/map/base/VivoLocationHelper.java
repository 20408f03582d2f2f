package com.garneren.lib.nearby.map.base;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * vivo 手机的定位权限由系统的权限管理（AppOps）单独控制，系统权限结果不可靠，需另行判定
 */
public class VivoLocationHelper {
    private final Activity activity;

    public VivoLocationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 是否真正拥有定位权限：已授予精确定位权限，且 AppOps 未禁止定位
     */
    public boolean checkVivoPermission() {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), activity.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
