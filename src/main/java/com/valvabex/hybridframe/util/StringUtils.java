package com.valvabex.hybridframe.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Extra data as it travels in a plugin's launch URL: URL-encoded UTF-8, "" for none. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Order info as it is kept: trimmed, "" for none. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
