/*
 * Builds signed JSON envelopes of the form {message, mac, accessCode}. A secret string from the
 * native JniSign library is fetched lazily into the static SIGN, and fetched again on later calls
 * while it is still empty. encode hashes the payload with SHA-256 and mixes the first 20 bytes
 * with the secret to form the mac. Each getParentSendJson overload computes the mac over the JSON
 * text, then parses that text into a Map to embed as the message.
 */
package com.pingan.sdklibrary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.sdkdevelop.JniSign;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignUtils {
	private static SignUtils instance;
	private static String SIGN = "";

	private SignUtils() {
	}

	/** The secret from libJniSign; empty where the library can't be loaded (then the mac is the bare digest). */
	private static String nativeSign() {
		try {
			return new JniSign().getSignStr();
		} catch (LinkageError e) {
			return "";
		}
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; each overload also reloads
	 * SIGN if it is still empty.
	 */
	public static synchronized SignUtils getInstance() {
		if (instance == null) {
			instance = new SignUtils();
		}
		if (TextUtils.isEmpty(SIGN)) {
			SIGN = nativeSign();
		}
		return instance;
	}

	/**
	 * Serializes t through GsonUtils' non-escaping Gson, so the mac is computed over that exact
	 * text. If encode throws, the mac entry stays null.
	 */
	public <T> String getParentSendJson(T t, String accessCode) {
		if (TextUtils.isEmpty(SIGN)) {
			SIGN = nativeSign();
		}
		Gson gson = new Gson();
		String signJson = GsonUtils.objectToString(t);
		String finalsign = null;
		try {
			finalsign = encode(signJson, SIGN);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map signMap = gson.fromJson(signJson, Map.class);
		Map map = new HashMap();
		map.put("message", signMap);
		map.put("mac", finalsign);
		map.put("accessCode", accessCode);
		return gson.toJson(map);
	}


	/**
	 * Signs the given text as-is; strJson has to be a JSON object for the Map parse to succeed.
	 */
	public String getParentSendJson(String strJson, String accessCode) {
		if (TextUtils.isEmpty(SIGN)) {
			SIGN = nativeSign();
		}
		Gson gson = new Gson();
		String signJson = strJson;
		String finalsign = null;
		try {
			finalsign = encode(signJson, SIGN);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map signMap = gson.fromJson(signJson, Map.class);
		Map map = new HashMap();
		map.put("message", signMap);
		map.put("mac", finalsign);
		map.put("accessCode", accessCode);
		return gson.toJson(map);
	}


	/**
	 * @param signJson
	 * @param reserved 未使用
	 * @param accessCode
	 * @param token 非空时写入message
	 * @param encryptUuid
	 * @return
	 */
	public String getParentSendJson(String signJson, String reserved, String accessCode, String token, String encryptUuid) {
		if (TextUtils.isEmpty(SIGN)) {
			SIGN = nativeSign();
		}
		Gson gson = new Gson();
		String signtmp = signJson;
		String finalsign = null;
		try {
			finalsign = encode(signtmp, SIGN);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map signMap = gson.fromJson(signtmp, Map.class);
		// encryptUuid and token are put into the message after the mac is computed, so the mac
		// covers only the original signJson.
		signMap.put("encryptUuid", encryptUuid);
		if (StringUtil.isNotEmpty(token)) {
			signMap.put("token", token);
		}

		Map map = new HashMap();
		map.put("message", signMap);
		map.put("mac", finalsign);
		map.put("accessCode", accessCode);
		return gson.toJson(map);
	}

	/**
	 * The mac is the SHA-256 of the UTF-8 data, cut to its first 20 bytes. Those bytes are XORed
	 * one by one with the key's bytes, cut or zero-padded to 20, and written as 40 lowercase hex
	 * characters. Null data gives null.
	 */
	public String encode(String data, String securityKey) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes("UTF-8"));
            byte[] sha256 = digest.digest();
            sha256 = Arrays.copyOf(sha256, 20);
            byte[] keyBs = securityKey.getBytes();
            keyBs = Arrays.copyOf(keyBs, 20);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sha256.length; i++) {
                int b = (sha256[i] & 0xFF) ^ (keyBs[i] & 0xFF);
                // Pads single-digit values: digest byte 0x0A XOR key byte 0x03 gives 9, written as
                // "09", which keeps two characters per byte.
                if (b <= 0xF) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //二进制转字符串
	public String bytes2Hex(byte[] bts) {
		// Two lowercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0aff". Masking with 0xFF
		// keeps negative bytes from turning into ffffff-prefixed strings.
		StringBuffer sb = new StringBuffer();
		for (int i = 0, j = bts.length; i < j; i++) {
			String tmp = Integer.toHexString(bts[i] & 0xFF);
			if (tmp.length() == 1) {
				sb.append("0");
			}
			sb.append(tmp);
		}
		return sb.toString();
	}
}
