package com.garneren.lib.widget.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * Tells the user that a permission was refused and offers to open the app's system settings page.
 */
public class PermissionSettingUtils {

    public static void showPermissionSettingDialog(final Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        new ConfirmDialogFragment.Builder()
                .setTitle("权限申请")
                .setMessage("需要的权限已被拒绝，请在设置中开启")
                .setCancelText("取消")
                .setConfirmText("去设置")
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .create()
                .show(((FragmentActivity) context).getSupportFragmentManager(), "PermissionSettingDialog");
    }
}
