package com.garneren.lib.hybrid.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

/**
 * A native ability a web page calls by its registered name (e.g. "PASC.app.getUserInfo").
 * {@code data} is the JSON the page sent; the answer goes back through {@code function}, usually as
 * {@code nativeResponse} serialised to JSON.
 */
public interface BehaviorHandler {
    void handler(Context context, String data, CallBackFunction function, NativeResponse nativeResponse);
}
