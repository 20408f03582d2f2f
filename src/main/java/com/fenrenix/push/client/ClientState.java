package com.fenrenix.push.client;

import com.fenrenix.push.util.SharedPrefs;

/**
 * Whether the client is registered with the gateway: set by the link in the ":push" process,
 * read by PushManager in the app process (hence kept in the SDK's preferences).
 */
public final class ClientState {

    private static final String KEY_READY = "mpush_client_ready";

    public static boolean isReady() {
        return SharedPrefs.getValue(KEY_READY, false);
    }

    public static void setReady(boolean ready) {
        SharedPrefs.putValue(KEY_READY, ready);
    }
}
