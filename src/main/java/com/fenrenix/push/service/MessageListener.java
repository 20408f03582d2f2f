package com.fenrenix.push.service;

import android.content.Context;

import java.util.Map;

/**
 * Gets each verified message for this app. Returning true stops the later listeners.
 */
public interface MessageListener {

    boolean onMessage(Context context, String title, String content, Map<String, String> extras);
}
