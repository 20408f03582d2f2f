package com.pingan.sdklibrary.rn.utils;

/** Bytes of APDU packets. */
public class ByteUtil {

    /** Hex text ("00A4") to bytes. */
    public static byte[] codeBCD(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] shortToBytes(short value, boolean littleEndian) {
        byte hi = (byte) (value >> 8);
        byte lo = (byte) value;
        return littleEndian ? new byte[]{lo, hi} : new byte[]{hi, lo};
    }

    public static short bytesToShort(byte[] bytes, boolean littleEndian) {
        int a = bytes[0] & 0xFF;
        int b = bytes[1] & 0xFF;
        return (short) (littleEndian ? (b << 8 | a) : (a << 8 | b));
    }

    public static byte[] merge(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
