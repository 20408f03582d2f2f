/*
 * Static entry points for starting and launching plugins and for requesting certificates, each
 * reporting through a ResultCallback. Their bodies are empty, so each returns at once without
 * calling resultCallback.
 */
package com.valvabex.pluginboard.launch;

import android.app.Activity;
import android.content.Context;

import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.portals.ResultCallback;

@SuppressWarnings("all")
public class PluginLauncher {
	
	/**
	 * Ignores spareString and returns the empty string.
	 */
	public static String emptyValue(String spareString) {
		return "";
	}

	public static void startPlugin(Activity activity, Env env, String plugType, String plugId, ResultCallback<String> resultCallback) {
	}

	public static void launchPlugin(Activity activity, String plugType, String plugId, String plugName, String plugStatus, String launchType, String params, String node, String versionNo, String sign, String extraParams, ResultCallback<String> resultCallback) {
	}

	public static void requestCertificateById(Context context, String customId, String productId, ResultCallback<String> resultCallback) {
	}

	public static void requestCertificate(Context context, String customId, String productId, String appId, ResultCallback<String> resultCallback) {
	}
}
