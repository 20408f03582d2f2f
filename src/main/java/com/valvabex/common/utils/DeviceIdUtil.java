package com.valvabex.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Keeps one UUID per install in internal storage. It is mirrored to external storage when read
 * permission is granted and the storage is mounted.
 */
public final class DeviceIdUtil
{
	private static String cachedDeviceId = "";

	public static String getDeviceId(Context context)
	{
		if (TextUtils.isEmpty(cachedDeviceId))
		{
			cachedDeviceId = loadOrCreateDeviceId(context);
		}

		return cachedDeviceId;
	}

	private static Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}(?:-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
	private static boolean isValidUuid(String str)
	{
		if (TextUtils.isEmpty(str)) return false;
		// find() accepts a UUID-shaped match anywhere in the text, so surrounding characters such
		// as a trailing newline still pass.
		if (str.length() < 16) return false;
		return uuidPattern.matcher(str).find();
	}

	private static String loadOrCreateDeviceId(Context context)
	{
		String deviceId = "";
		File currentTargetFile, secondFile = null;
		Charset utf_8 = Charset.forName("UTF-8");
		try
		{
			currentTargetFile = new File(context.getFilesDir(), ".deviceId");
			boolean hasExStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if (hasExStorage)
			{
				String exState = Environment.getExternalStorageState();
				if (exState.equals(Environment.MEDIA_MOUNTED))
				{
					File secondPath = Environment.getExternalStorageDirectory();
					secondFile = new File(secondPath, ".deviceId");
				}
			}
			// The internal copy wins, and its value overwrites the external one.
			if (currentTargetFile.exists())
			{
				deviceId = org.apache.commons.io.FileUtils.readFileToString(currentTargetFile, utf_8);
				if (!isValidUuid(deviceId))
				{
					deviceId = UUID.randomUUID().toString();
					org.apache.commons.io.FileUtils.writeStringToFile(currentTargetFile, deviceId, utf_8);
				}

				if (secondFile != null)
				{
					org.apache.commons.io.FileUtils.writeStringToFile(secondFile, deviceId, utf_8);
				}
			}
			else if (secondFile != null && secondFile.exists())
			{
				deviceId = org.apache.commons.io.FileUtils.readFileToString(secondFile, utf_8);
				if (!isValidUuid(deviceId))
				{
					deviceId = UUID.randomUUID().toString();
					org.apache.commons.io.FileUtils.writeStringToFile(currentTargetFile, deviceId, utf_8);
					org.apache.commons.io.FileUtils.writeStringToFile(secondFile, deviceId, utf_8);
				}
				else
				{
					org.apache.commons.io.FileUtils.writeStringToFile(currentTargetFile, deviceId, utf_8);
				}
			}
			else
			{
				deviceId = UUID.randomUUID().toString();
				org.apache.commons.io.FileUtils.writeStringToFile(currentTargetFile, deviceId, utf_8);

				if (secondFile != null)
				{
					org.apache.commons.io.FileUtils.writeStringToFile(secondFile, deviceId, utf_8);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return deviceId;
	}
}
