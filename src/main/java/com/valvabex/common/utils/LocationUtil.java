package com.valvabex.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationUtil
{
	private static final AtomicBoolean PASSIVE_LISTENER_REGISTERED = new AtomicBoolean(false);
	/**
	 * All three slots stay null unless fine location is granted and a passive last-known fix
	 * exists. Slot 2 then holds gps exactly as passed.
	 */
	public static String[] getLastLocation(Context context, String gps) {
		Location l = null;
		String[] result = new String[3];
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			l = locationManager.getLastKnownLocation(locationManager.PASSIVE_PROVIDER);
			if (l == null){
				// With no fix, this registers a passive listener (3000 ms, 5 m) that only logs, once per process.
				// This call still returns the empty result.
				if (PASSIVE_LISTENER_REGISTERED.compareAndSet(false, true)) {
				locationManager.requestLocationUpdates(locationManager.PASSIVE_PROVIDER,3000,5,new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						Log.i("Location", "onLocationChanged: "+location);
					}
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					@Override
					public void onProviderEnabled(String provider) {
					}
					@Override
					public void onProviderDisabled(String provider) {
					}
				});
				}
			}else{
				//直接输出
				result[0] = String.valueOf(l.getLatitude());
				result[1] = String.valueOf(l.getLongitude());
				result[2] = gps;
			}
		}
		return result;
	}
}
