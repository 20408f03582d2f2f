/*
 * Provides static bridge entry points for an activity, its result, its state and a send request;
 * every body is empty, so each call accepts its arguments and returns with no effect.
 */
package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Intent;

/**
 * 空实现的桥接方法
 */
public class EmptyBridge {
    public static void stubActivity(Activity activity) {
    }

    public static void stubActivityResult(Activity call, Intent phone) {
    }

    public static void stubSend(String source, String isMultiSelect, String cardId, String longitude, String jsCallBack, String isOpenCamera) {
    }

    public static void stubActivityState(Activity activity) {
    }
}
