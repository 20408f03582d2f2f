/*
 * Checks and requests Android runtime permissions for an Activity or a support Fragment. Each
 * request method first runs the matching check and asks the system only when it fails. It then
 * returns false, so the caller waits for the permission result callback carrying the same request
 * code. Below API 23 every check passes, since permissions are granted at install.
 */
package com.pingan.sdklibrary.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 权限包utils
 */

public class PermissionUtils {
    //Request code for requesting permissions.
    public static final int PERMISSION_STORAGE_REQUEST_CODE = 1000;

    /**
     * Array form because the check and request methods take permission arrays.
     */
    public static final String[] PERMISSION_READ_EXTERNAL_STORAGE = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE
    };


    /**
     * 获取动态权限
     * @param activity
     * @param permissions
     * @param requestCode
     * @return
     */
    @TargetApi(23)
    public static boolean requestActivityDangerousPermissions(Activity activity, String[] permissions, int requestCode) {
        if (checkActivityDangerousPermissions(activity, permissions)) {
            return true;
        } else {
            // Asynchronous: the outcome arrives later in the Activity's onRequestPermissionsResult
            // with requestCode.
            ActivityCompat.requestPermissions(activity , permissions , requestCode);
            return false;
        }
    }

    /**
     * 获取动态权限
     * @param fragment
     * @param permissions
     * @param requestCode
     * @return
     */
    @TargetApi(23)
    public static boolean requestFragmentDangerousPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (checkFragmentDangerousPermissions(fragment, permissions)) {
            return true;
        } else {
            // Uses the Fragment's own request, so the result is delivered to the Fragment's
            // onRequestPermissionsResult.
            fragment.requestPermissions(permissions , requestCode);
            return false;
        }
    }

    /**
     * 检查动态权限
     * @param activity
     * @param permissions
     * @return
     */
    @TargetApi(23)
    public static boolean checkActivityDangerousPermissions(Activity activity, String[] permissions) {
        if(Build.VERSION.SDK_INT<23){
            return true;
        }
        for (String permission : permissions) {
            // A permission counts as missing when it is not granted, or when the system says a
            // rationale should be shown. One such permission makes the whole array fail.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                return false;
            }
        }
        return true;
    }

    /**
     * 检查动态权限
     * @param fragment
     * @param permissions
     * @return
     */
    @TargetApi(23)
    public static boolean checkFragmentDangerousPermissions(Fragment fragment, String[] permissions) {
        if(Build.VERSION.SDK_INT<23){
            return true;
        }
        for (String permission : permissions) {
            // Same rule as the Activity check, using the Fragment's context for the grant state.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                    || fragment.shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }


}
