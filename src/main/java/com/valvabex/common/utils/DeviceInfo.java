package com.valvabex.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import com.valvabex.hybridframe.util.PafLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the device description once per process and caches it. Later calls only refresh gmt_time.
 */
public final class DeviceInfo
{

	private static JSONObject cachedJson = null;
	private static String cachedInfoString = null;

	public static String getDeviceInfoString(final Context context)
	{
		// The string is built once from the first JSON, so it keeps the first gmt_time and never
		// reflects later refreshes.
		if (TextUtils.isEmpty(cachedInfoString))
		{
			cachedInfoString = getDeviceInfo(context).toString();
		}
		return TextUtils.isEmpty(cachedInfoString) ? "" : cachedInfoString;
	}

	@SuppressLint("HardwareIds")
	public static JSONObject getDeviceInfo(final Context context)
	{
		if (cachedJson == null)
		{
			HashMap<String, Object> map = new HashMap<>();

			map.put("os_name", "Android");
			map.put("os_version", Build.VERSION.RELEASE);
			map.put("brand", Build.BRAND);
			map.put("phone_model", Build.MODEL);
			map.put("language", context.getResources().getConfiguration().locale.getLanguage());
			// One try covers all these fields. The first failure skips the rest, and fields put
			// before it are kept.
			try
			{
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				WifiManager wifiManager = (WifiManager) context.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);

				map.put("token_no", deviceId(context));
				map.put("gmt_time", currentTime());
				map.put("size", screenSize(context));
				map.put("imsi", telephonyManager.getSubscriberId());
				map.put("mac", wifiManager.getConnectionInfo().getMacAddress());
				map.put("imei", telephonyManager.getDeviceId());
				map.put("isRoot", isRooted());
				map.put("iccid", telephonyManager.getSimSerialNumber());
				map.put("ip", localIpAddress());
				map.put("cellinfo", cellInfo(telephonyManager));
				map.put("wifi_mac", wifiManager.getConnectionInfo().getBSSID());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				String[] location = LocationUtil.getLastLocation(context, null);

				map.put("Lat", location[0]);
				map.put("Lng", location[1]);
				map.put("location_type", location[2]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Later calls return this same mutable object, so every caller shares it.
			cachedJson = new JSONObject(map);
		}
		else
		{
			try
			{
				cachedJson.put("gmt_time", currentTime());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return cachedJson;
	}

	private static String currentTime()
	{
		// Uses the device's default time zone and locale.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sDateFormat.format(new Date());
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface order. Returns null when there is
	 * none or on a SocketException.
	 */
	private static String localIpAddress()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements(); )
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						enumIpAddr.hasMoreElements(); )
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						String ip = inetAddress.getHostAddress().toUpperCase(Locale.getDefault());
						if (inetAddress instanceof java.net.Inet4Address)
						{
							return ip;
						}
					}
				}
			}
		}
		catch (SocketException ex)
		{
			PafLog.error("pafsdk", "WifiPreference IpAddress:" + ex.toString());
		}
		return null;
	}

	@SuppressLint("MissingPermission")
	private static String cellInfo(TelephonyManager telephonyManager)
	{
		// Only these network types query the cell location. Any other type yields "".
		int netType = telephonyManager.getNetworkType();
		CellLocation location = null;
		switch (netType)
		{
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			{
				location = telephonyManager.getCellLocation();
				if (location instanceof CdmaCellLocation) return location.toString();
				if (location instanceof GsmCellLocation) return location.toString();
				break;
			}
		}

		return location != null ? location.toString() : "";
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private static String screenSize(Context context)
	{
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		return size.x + "*" + size.y;
	}

	private static boolean isRooted()
	{
		try
		{
			// Checks only these two paths. Any exception counts as not rooted.
			return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static String deviceId(Context context) {
		return DeviceIdUtil.getDeviceId(context);
	}

}
