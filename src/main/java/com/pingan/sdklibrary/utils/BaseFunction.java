package com.pingan.sdklibrary.utils;

import com.pingan.sdklibrary.rn.utils.ByteUtil;

/** Hex and number helpers for card data. */
public class BaseFunction {

    public static byte[] CodeBCD(String hex) {
        return ByteUtil.codeBCD(hex);
    }

    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? "" : bytesToHexString(bytes, 0, bytes.length);
    }

    /** Lower-case hex of {@code len} bytes from {@code start}. */
    public static String bytesToHexString(byte[] bytes, int start, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + len; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** {@code len} bytes from {@code start} as an unsigned number. */
    public static int ByteToInt(byte[] bytes, int start, int len, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            int b = bytes[littleEndian ? start + len - 1 - i : start + i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
