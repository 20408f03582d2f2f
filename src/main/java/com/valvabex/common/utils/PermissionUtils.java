package com.valvabex.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe2.task.TaskExecutor;
import com.valvabex.hybridframe2.task.ThreadPoolType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PermissionUtils
{
	/**
	 * Permissions already asked for in this process. Each is requested at most once per process,
	 * except CAMERA, which can be asked again.
	 */
	private static List<String> requestedPermissions = new ArrayList<>();

	public static boolean hasPermission(Context context, String permission)
	{
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * android 6.0 动态权限是否被手动关闭
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean checkAppOp(Context context, String op)
	{
		// Any exception counts as not allowed.
		try
		{
			AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int checkOp = opsManager.checkOp(op, Process.myUid(), context.getPackageName());
			return checkOp == AppOpsManager.MODE_ALLOWED;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Permission名称转 android 6.0 ops
	 */
	public static String permissionToOp(String permission)
	{
		switch (permission)
		{
			case Manifest.permission.ACCESS_FINE_LOCATION:
				return AppOpsManager.OPSTR_FINE_LOCATION;
			case Manifest.permission.READ_CONTACTS:
				return AppOpsManager.OPSTR_READ_CONTACTS;
			case Manifest.permission.READ_PHONE_STATE:
				return AppOpsManager.OPSTR_READ_PHONE_STATE;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
			case Manifest.permission.READ_EXTERNAL_STORAGE:
				return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
			default:
				return "";
		}
	}

	/**
	 * Does nothing below Android 6.0, for a finishing activity, or for a null array. Permissions
	 * that are already granted are skipped.
	 */
	public static void requestPermissions(Activity activity, String... permissions)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return;
		}
		if (!isActivityAlive(activity) || permissions == null)
		{
			Log.e("PermissionUtils", "requestPermissions failed: activity is not alive or permissions==null");
			return;
		}

		List<String> perms = new ArrayList<>();

		// On MIUI a permission also counts as missing when its app op is not allowed, even if it
		// is granted.
		if (isMiui(activity))
		{ //miui
			for (String permission : permissions)
			{
				String op = permissionToOp(permission);
				if (!hasPermission(activity, permission) || (!op.isEmpty() && !checkAppOp(activity, op)))
				{ //用户已拒绝or动态关闭
					if (!requestedPermissions.contains(permission))
					{ // 当次进程还未申请过权限
						perms.add(permission);
						if (!Manifest.permission.CAMERA.equals(permission))
						{
							requestedPermissions.add(permission);
						}
					}
				}
			}
		}
		else
		{ // 非miui
			for (String permission : permissions)
			{
				if (!hasPermission(activity, permission))
				{ // 用户已拒绝
					if (!requestedPermissions.contains(permission))
					{ // 当次进程还未申请过权限
						perms.add(permission);
						if (!Manifest.permission.CAMERA.equals(permission))
						{
							requestedPermissions.add(permission);
						}
					}
				}
			}
		}

		// 权限请求
		if (perms.size() > 0)
		{
			AppFlags.active = false;
			// Request code 100 tags this request in the permission result callback.
			ActivityCompat.requestPermissions(activity, perms.toArray(new String[perms.size()]), 100);
		}
	}

	public static boolean isActivityAlive(Activity activity)
	{
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Reads the cached flag, which stays false until detectMiui has stored a result.
	 */
	public static boolean isMiui(Context context)
	{
		return context.getSharedPreferences("dynamic_permission", Context.MODE_PRIVATE).getBoolean("isMiui", false);
	}

	/** 在线程池中检测 MIUI 并缓存结果 */
	public static void detectMiui(final Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("dynamic_permission", Context.MODE_PRIVATE);
		// Detection runs once. The stored result is reused across restarts.
		if (prefs.contains("isMiui")) return;
		TaskExecutor.getInstance().withPool(ThreadPoolType.pool)
				.addTask(new BackgroundTask<Void, Void, Void>(new Void[0])
				{
					@Override
					public Void execute(Void aVoid)
					{
						Properties props = new Properties();
						// If build.prop cannot be read, props stays empty and the device is stored
						// as non-MIUI for good.
						FileInputStream in = null;
						try
						{
							in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
							props.load(in);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							if (in != null)
							{
								try
								{
									in.close();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
						boolean isMiui = props.getProperty("ro.miui.ui.version.code", null) != null
								|| props.getProperty("ro.miui.ui.version.name", null) != null
								|| props.getProperty("ro.miui.internal.storage", null) != null;
						prefs.edit()
								.putBoolean("isMiui", isMiui)
								.apply();

						return null;
					}
				})
				.build()
				.start();

	}
}
