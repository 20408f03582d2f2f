/*
 * Encrypts a string with Triple DES and returns the ciphertext as Base64, padding a string key out
 * to the 24 bytes of key material the cipher needs.
 */
package com.valvabex.pluginboard.tools;

import com.valvabex.pluginboard.tools.commons.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesUtil {
    /**
     * @param src      需要加密的数据
     * @param cryptKey 加密密钥
     * @return 返回结果
     */
    @SuppressWarnings("SameParameterValue")
    public static String encrypt(String src, String cryptKey) {
        // Stays null if any step throws, including for a null src or key, so callers get null
        // rather than an exception.
        String ret = null;
        try {
            byte[] keyBytes = toKeyBytes(cryptKey);
            byte[] srcBytes = src.getBytes("UTF8");
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            // Only the algorithm name is given, so cipher mode and padding are the provider's
            // defaults.
            Cipher cipher = Cipher.getInstance("DESede");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            SecretKey keys = factory.generateSecret(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, keys);
            byte[] bytes = cipher.doFinal(srcBytes);
            ret = Base64.encodeBase64String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * DES24位秘钥，生成支持多支持24位的秘钥
     *
     * @param key 字符串秘钥
     * @return 支持本类加密的秘钥
     * @throws UnsupportedEncodingException 不支持UTF8编码（不应该发生）
     */
    private static byte[] toKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] bytes = key.getBytes("UTF8");
        int len = bytes.length;
        if (len >= 24) {
            return bytes;
        } else {
            byte[] ret = new byte[24];
            System.arraycopy(bytes, 0, ret, 24 - len, len);
            return ret;
        }
    }
}
