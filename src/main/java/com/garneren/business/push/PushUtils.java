/*
 * Static string helpers: MD5 of a string's UTF-8 bytes as lowercase hex, which PushManager uses to
 * hash phone numbers for the alias; URL decoding that never returns null; and a test for whether a
 * string starts with a percent-encoded three-byte UTF-8 character.
 */
package com.garneren.business.push;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class PushUtils {

    /**
     * A 16-byte digest becomes 32 hex characters. Any failure, including a null input, is rethrown
     * wrapped in a RuntimeException.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] src = digest.digest(s.getBytes("utf-8"));
            return toHex(src);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] src) {
        char[] c = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (int i = 0; i < src.length; i++) {
            // Masking after the shift undoes sign extension: byte -1 (0xFF) shifts to -1, masks to
            // 15, and gives 'f'.
            sb.append(c[(src[i] >> 4) & 0x0F]);
            sb.append(c[src[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String urlDecode(String str) {
        // Null input returns "", and an unsupported charset also leaves "".
        String decodeStr = "";
        if (str == null) {
            return decodeStr;
        }
        try {
            decodeStr = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    // 记录每个"%"之后的位置，三字节编码的中文字符应得到"147-1"
    private static boolean matchesEncodedKey(String value) {
        // Trace for "%e4%b8%ad": '%' found at 0, then 3, then 6, appending 1, 4 and 7, then -1 at
        // the end, giving "147-1". Input not starting with "%e" or "%E" leaves "" and returns
        // false.
        String positions = "";
        if (value.startsWith("%e") || value.startsWith("%E")) {
            int startIndex = 0;
            while (startIndex != -1) {
                startIndex = value.indexOf("%", startIndex);
                if (startIndex != -1) {
                    startIndex++;
                }
                positions += startIndex;
            }
        }
        return positions.equals("147-1");
    }

    public static boolean isEncodedKey(String str) {
        String temp = str.toLowerCase();
        int beginIndex = temp.indexOf("%");
        // With at least nine characters from the first '%', only that nine-character window is
        // checked. Otherwise the whole lowercased string is checked, and it must start with "%e"
        // to match.
        if (beginIndex != -1 && temp.length() - beginIndex >= 9) {
            String part = temp.substring(beginIndex, beginIndex + 9);
            return matchesEncodedKey(part);
        } else {
            return matchesEncodedKey(temp);
        }
    }
}
