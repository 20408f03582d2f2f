/*
 * JavaScript module registered as "commModule" that bundles general bridge services. Native code
 * pushes strings to JavaScript through RCTDeviceEventEmitter events. JavaScript calls methods for
 * sign strings, app and device info, contact picking, screen brightness, stored user info and page
 * name, closing the page and network state. Contact picking spans two steps: getSystemPhone keeps
 * the callback in tempCallback and starts the picker, then onActivityResult reads the chosen
 * contact and getContactPhone answers that callback with a JSON string. Preference key
 * "sdk_user_info" is written by sendUserInfoToRN, read by getUserInfo and cleared by
 * userIsInvalid. Key "index_url" is read by getPageName and cleared by closePage.
 */
package com.pingan.sdklibrary.rn.communication;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.config.AppConfig;
import com.pingan.sdklibrary.model.AppInfo;
import com.pingan.sdklibrary.net.utils.NetUtil;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * rn通用模块
 */
public class CommonModule extends ReactContextBaseJavaModule implements ActivityEventListener {

	private ReactApplicationContext mContext;
	/**
	 * JavaScript looks up the module by this name.
	 */
	public static final String MODULE_NAME = "commModule";
	/**
	 * Event that nativeCallRn emits to JavaScript listeners.
	 */
	public static final String EVENT_NAME = "nativeCallRn";
	/**
	 * Event that UserChannelCallRn emits.
	 */
	public static final String EVENT_CHANEL = "chanelCallRn";
	/**
	 * Request code shared by getSystemPhone and onActivityResult to match the contact-picker
	 * result.
	 */
	private static final int SELECT_CONTACT = 0x8;


	/**
	 * Event that sendUserInfoToRN emits alongside saving the data.
	 */
	public static final String EVENT_SEND_USERINFO = "userEvent";
	
	public static final String EVENT_PAGE = "eventPages";
	private long lastClick;
	/**
	 * Callback of the latest getSystemPhone call; each call overwrites it, and it is kept after
	 * being invoked.
	 */
	private Callback tempCallback;

	public CommonModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.mContext = reactContext;
		this.mContext.addActivityEventListener(this);
	}

	public void onNewIntent(Intent arg0) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult回调");
		// Only the contact-picker request is handled; results for other request codes are ignored.
		switch (requestCode) {
			case SELECT_CONTACT:
				getCurrentActivity();
				// A cancelled pick does nothing, so the stored callback is not invoked for it.
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					ContentResolver resolver = getCurrentActivity().getContentResolver();
					Cursor cursor = resolver.query(uri, null, null, null, null);
					cursor.moveToFirst();
					getContactPhone(cursor);
					cursor.close();
				}
				break;

		}
	}

	/**
	 * native 给电子卡rn发消息，通过监听模块的方式
	 */
	public void nativeCallRn(String data) {
		// Any JavaScript code subscribed to "nativeCallRn" receives the string unchanged.
		mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, data);
	}
	
	/**
	 * Same as nativeCallRn, but the caller chooses the event name.
	 */
	public void loginStatusCall(String eventName,String data) {
		mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
	}

	/**
	 * 电子卡rn通过模块调用native
	 */
	@ReactMethod
	public void rnCallNativeFromCallback(String msg, Callback callback) {
		// Answers synchronously by wrapping the message in fixed text.
		callback.invoke("处理结果：" + msg + ",谢谢");
	}

	@ReactMethod
	public void rnCallNativeFromPromise(String msg, Promise promise) {
		Log.e("---", "adasdasda");
		promise.resolve("我收到rn的请求：" + msg + ",并且返回谢谢给你");
	}


	@ReactMethod
	public void getSignStringForPromise(String msg, Promise promise) {
		// Promise form of signing: the one-argument GsonUtils.getSignString result resolves the
		// promise.
		promise.resolve(GsonUtils.getSignString(msg));
	}

	@ReactMethod
	public void getSignStringForCallback(String msg, String type, Callback callback) {
		// Callback form that also passes a type to the two-argument GsonUtils.getSignString.
		callback.invoke(GsonUtils.getSignString(msg, type));
	}

	/**
	 * 获取sign签名String
	 * @param msg
	 * @param callback
	 */
	public void getSignStringForCallback(String msg, Callback callback) {
		// Not marked @ReactMethod, so only Java callers can use this overload.
		callback.invoke(GsonUtils.getSignString(msg));
	}

	/**
	 * 获取APP基本信息
	 * @param callback
	 */
	@ReactMethod
	public void getAppInfo(Callback callback) {
		// Collects version code, model, brand, NFC flag ("1" if present, "0" if not), OS version
		// and SDK version code, then returns them as one JSON string.
		AppInfo appInfo = new AppInfo();
		appInfo.setAppVersion(AppConfig.getVersionCode(mContext) + "");
		appInfo.setPhoneType(AppConfig.getPhoneModel());
		appInfo.setPhoneBrand(AppConfig.getPhoneBrand());
		appInfo.setHasNfc(AppConfig.hasNfc(mContext) ? "1" : "0");
		appInfo.setOsVersion(AppConfig.getOsVersion());
		appInfo.setSdkVersionCode(AppConfig.SDK_VERSION_CODE);
		callback.invoke(GsonUtils.objectToString(appInfo));
	}

	@ReactMethod
	public void getSystemPhone(Callback callback) {
		// Stored before launching, because getContactPhone later answers through this field
		// instead of a parameter.
		tempCallback = callback;
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// FLAG_ACTIVITY_SINGLE_TOP is set on the pick intent before it starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getCurrentActivity().startActivityForResult(intent, SELECT_CONTACT);
	}

	/**
	 * Reads HAS_PHONE_NUMBER from the picked contact row, which the caller has already moved to
	 * its first row. If it is positive, the method takes the contact's _ID and DISPLAY_NAME and
	 * queries the phone table for rows with that CONTACT_ID. The loop visits every number, and
	 * each overwrites num, so the last row wins: numbers A then B give phoneNo B.
	 */
	private void getContactPhone(Cursor cursor) {
		// 取得电话本中开始一项的光标， 必须先moveToFirst()
		int phoneCount = cursor
				.getInt(cursor.getColumnIndex(
						ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
		// A contact with no phone number keeps both defaults, so the callback gets name "" and
		// phoneNo "".
		String num = "", username = "";
		if (phoneCount > 0) {
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			username = cursor.getString(cursor.getColumnIndex(
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			// 取得电话号码(可能存在多个号码)
			Cursor phones = getCurrentActivity().getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[]{contactId}, null);
			if (phones.moveToFirst()) {
				while (phones.isAfterLast() == false) {
					int index = phones.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones.getColumnIndex(
							ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					num = phones.getString(index);
					phones.moveToNext();
				}
			}
			phones.close();

		}
		// Without a pending callback the contact data is only read, not delivered.
		if (tempCallback != null) {
			LogUtil.d("选择联系人" + num + username);
			JSONObject json = new JSONObject();
			try {
				json.put("name", username);
				json.put("phoneNo", num);
				tempCallback.invoke(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void UserChannelCallRn(String data) {
		// Any JavaScript code subscribed to "chanelCallRn" receives the string.
		mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_CHANEL, data);
	}

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	/**
	 * 调整屏幕亮度
	 */
	@ReactMethod
	public void setWindowBrightness(final int brightness, Callback c) {
		// Window attributes are changed on the UI thread. The 0–255 input is scaled to the
		// window's 0.0–1.0 range: 128 becomes about 0.502. This changes only this window, not the
		// system setting.
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Window localWindow = getCurrentActivity().getWindow();
				WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
				float f = brightness / 255.0f;
				localLayoutParams.screenBrightness = f;
				localWindow.setAttributes(localLayoutParams);
			}
		});

	}

	/**
	 * 修改系统屏幕模式
	 * @param mode
	 * @param c
	 */
	@ReactMethod
	public void setScreenMode(final int mode, Callback c) {
		try {
			// Writes the system-wide brightness mode; any exception, such as the platform refusing
			// the write without settings permission, is printed and swallowed.
			Settings.System.putInt(getCurrentActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取屏幕模式
	 * @param c
	 */
	@ReactMethod
	public void getScreenMode(Callback c) {
		// A failed read reports 0.
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(getCurrentActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {
		}
		c.invoke(screenMode);
	}

	/**
	 * 获取当前屏幕亮度
	 * @param c
	 */
	@ReactMethod
	public void getScreenBrightness(Callback c) {
		// A failed read reports 255, the top of the 0–255 scale.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(getCurrentActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {
		}
		c.invoke(screenBrightness);
	}

	/**
	 *
	 * @Description: 获取userInfo信息
	 */
	@ReactMethod
	public void getUserInfo(Callback c) {
		// Returns an empty string when no user info has been saved.
		c.invoke(PreferenceUtils.getPrefString(getReactApplicationContext(), "sdk_user_info", ""));
	}


	/**
	 *
	 * @param c
	 * 关闭页面
	 */
	@ReactMethod
	public void closePage(Callback c) {
		try {
			// Clearing "index_url" makes the next getPageName fall back to the intent extra. The
			// callback is answered before the activity finishes, and any exception is only logged.
			PreferenceUtils.clearPrefByKey(getReactApplicationContext(), "index_url");
			c.invoke("");
			getCurrentActivity().finish();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

    /**
     * native 给电子卡rn发消息，通过监听模块的方式
     */
    public void sendUserInfoToRN(String data) {
        // The data is both emitted and saved, so a later getUserInfo returns the same string.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_SEND_USERINFO, data);
        PreferenceUtils.setPrefString(getReactApplicationContext(), "sdk_user_info", data);
    }


    /**
     * 获取PageName
     * @param c
     */
    @ReactMethod
    public void getPageName(Callback c) {
        try {
            // Order of preference: the saved "index_url", then the current activity's "web_url"
            // intent extra, then an empty string; any exception also yields an empty string.
            String pageName = PreferenceUtils.getPrefString(getReactApplicationContext(), "index_url", "");
            if (StringUtil.isEmpty(pageName) && getCurrentActivity() != null) {
                pageName = getCurrentActivity().getIntent().getStringExtra("web_url");
                // Turns a null or empty extra into "" so JavaScript always gets a string.
                if(!StringUtil.isNotEmpty(pageName)){
                    pageName = "";
                }
            }
            c.invoke(pageName);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            c.invoke("");
        }
    }

    /**
     *
     * @param c
     * 帐户失效
     */
    @ReactMethod
    public void userIsInvalid(Callback c) {
        // Removes the saved user info, then sends the invalid-user broadcast only to receivers in
        // this app's own package.
        PreferenceUtils.clearPrefByKey(getReactApplicationContext(), "sdk_user_info");
        Intent broadcast = new Intent("com.pa.citycard.user.invalid.action");
        broadcast.setPackage(getReactApplicationContext().getPackageName());
        getReactApplicationContext().sendBroadcast(broadcast);
    }

    @ReactMethod
    public void userAuth(Callback c)
    {
        ((CustomReactActivity)getCurrentActivity()).userAuth();
    }

    /**
     * 判断手机网络是否已经联网
     * @param c
     */
    @ReactMethod
    public void isNetworkAvailable(Callback c){
        // Passes NetUtil's result straight to JavaScript.
        c.invoke(NetUtil.isNetworkAvailable());
    }

}
