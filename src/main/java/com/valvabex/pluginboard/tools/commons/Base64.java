package com.valvabex.pluginboard.tools.commons;

/** Base64 of keys and signatures: decoding skips line breaks, encoding writes one line. */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decodeBase64(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
