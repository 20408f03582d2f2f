/*
 * Shows short, vertically centered toasts from text or string resources, keeping the last toast in
 * a static field so each new one cancels the previous and cancel can dismiss it.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garneren.lib.base.AppProxy;

/**
 * 土司
 *
 */
public class ToastUtil2 {

	private static Toast toast;
	private  static Context appContext;

	/**
	 * 根据文字弹Toast
	 */
	public static void toastMsg(String message) {
		// A null or empty message, including an empty resource string, shows nothing and leaves
		// any current toast visible.
		if(TextUtils.isEmpty(message)){
			return;
		}
	 	cancel();
		initContext();
		toast = Toast.makeText(appContext,message,Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
		toast.show();
	}

	/**
	 * 根据资源文件弹Toast
	 */
	public static void toastResString(int strId) {
		initContext();
		toastMsg(appContext.getResources().getString(strId));
	}

	private static void initContext(){
		if(appContext == null){
			// Cached once so later calls reuse the application context.
			appContext = AppProxy.getInstance().getApplication();
		}
	}

	public static void cancel(){
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
