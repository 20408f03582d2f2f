/*
 * Receives a push message's title, content and extras; returns a boolean to the SDK.
 */
package com.garneren.lib.push;

import android.content.Context;

import java.util.Map;

public interface MessageHandler {
    boolean onMessage(Context context, String title, String content, Map<String, String> extras);
}
