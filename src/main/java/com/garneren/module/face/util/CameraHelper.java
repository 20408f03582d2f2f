/*
 * Camera helpers for the face screens: a probe that opens and then releases the back camera to
 * test availability, a permission check that shows a settings prompt dialog, and a launcher for
 * this app's system settings page. The permission check calls openAppSettings when the user
 * confirms, and it finishes the calling activity when the user cancels.
 */
package com.garneren.module.face.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.widget.tdialog.TDialog;
import com.garneren.lib.widget.tdialog.base.BindViewHolder;
import com.garneren.lib.widget.tdialog.listener.OnBindViewListener;
import com.garneren.lib.widget.tdialog.listener.OnViewClickListener;
import com.garneren.lib.widget.permission.PermissionSettingUtils;
import com.garneren.module.face.R;

import io.reactivex.functions.Consumer;

/**
 * 和相机相关的帮助类
 */
public class CameraHelper {

    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean isCameraAvailable = false;
        try {
            // Any exception while opening, such as the camera being held elsewhere, is reported as
            // unavailable.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (camera != null) {
                isCameraAvailable = true;
                camera.setDisplayOrientation(90);
            }
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        if (isCameraAvailable) {
            // 如果相机初始化成功,释放该相机对象
            // 防止出现：相机一直被占用的问题
            camera.release();
        }

        return isCameraAvailable;
    }

    public static void checkCameraPermission(final Context context, FragmentActivity activity) {
        // The context must be an Activity because it is cast for both the permission request and
        // the dialog width; the activity argument supplies the fragment manager that hosts the
        // dialog.
        PermissionUtils.request((Activity) context, PermissionUtils.Groups.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A true result shows a dialog asking the user to allow access on the
                        // settings page; a false result falls back to the PermissionSettingUtils
                        // dialog.
                        if (aBoolean) {
                            // A width aspect of 0.8f makes the dialog 80 percent of the screen
                            // width. tv_content is registered for clicks but matches no branch
                            // below, so tapping it does nothing.
                            new TDialog.Builder(activity.getSupportFragmentManager()).setLayoutRes(R.layout.dialog_no_traffic_alarm)
                                    .setScreenWidthAspect((Activity) context, 0.8f)
                                    .addOnClickListener(R.id.tv_content, R.id.tv_cancel, R.id.tv_confirm) //需填写控件id
                                    .setOnBindViewListener(new OnBindViewListener() {
                                        @Override
                                        public void bindView(BindViewHolder helper) {
                                            helper.setText(R.id.tv_content, "请在”设置->权限管理”选项中，选择“允许“本应用的访问");
                                        }
                                    }).setOnViewClickListener(new OnViewClickListener() {
                                @Override
                                public void onViewClick(BindViewHolder helper, View view, TDialog tDialog) {
                                    int viewId = view.getId();
                                    if (viewId == R.id.tv_cancel) {
                                        tDialog.dismiss();
                                        ((Activity) context).finish();
                                    } else if (viewId == R.id.tv_confirm) {
                                        ToastUtil2.toastMsg("提交");
                                        openAppSettings(context);
                                        tDialog.dismiss();
                                    }
                                }
                            })
                                    .create().show();
                        } else {
                            PermissionSettingUtils.showPermissionSettingDialog(context);
                        }
                    }
                });
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 创建新任务
        // SDK_INT is an int, so the two checks cover every level. API 9 and above, for example 21,
        // opens the application details page with a package URI, and lower levels use the legacy
        // installed-app details component.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
}
