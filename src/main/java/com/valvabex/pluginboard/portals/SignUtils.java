/*
 * RSA signing and verification using SHA1withRSA over UTF-8 text. Keys and signatures are Base64
 * strings: private keys in PKCS#8 form and public keys in X.509 form. Errors are caught and
 * printed rather than thrown, so results signal failure through their values.
 */
package com.valvabex.pluginboard.portals;

import com.valvabex.pluginboard.tools.commons.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

@SuppressWarnings("all")
public class SignUtils {

	public static final String ALGORITHM = "RSA";

	/**
	 * Returns null if getting the algorithm, initialising or signing throws.
	 */
	private static byte[] signBytes(byte[] source, PrivateKey privateKey) {
		byte[] sign = null;
		try {
			Signature sg = Signature.getInstance("SHA1withRSA");
			sg.initSign(privateKey);
			sg.update(source);
			sign = sg.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	private static Boolean verifyBytes(byte[] source, byte[] sign, PublicKey publicKey) {
		Boolean returnValue = null;
		try {
			Signature sg = Signature.getInstance("SHA1withRSA");
			sg.initVerify(publicKey);
			sg.update(source);
			returnValue = sg.verify(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Returns the empty string if key decoding or signing throws.
	 */
	public static String sign(String data, String private_key) {
		String returnValue = "";
		try {
			byte[] keyBytes = Base64.decodeBase64(private_key);
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
			returnValue = Base64.encodeBase64String(signBytes(data.getBytes(Charset.forName("UTF-8")), privateKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Returns false if decoding the key throws. Returns null if the signature check itself throws,
	 * because verifyBytes starts from null and that value is passed through.
	 */
	public static Boolean verifySign(String signed, String plain_text, String public_key) {
		Boolean returnValue = false;
		try {
			byte[] keyBytes = Base64.decodeBase64(public_key);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
			PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
			returnValue = verifyBytes(plain_text.getBytes(Charset.forName("UTF-8")),Base64.decodeBase64(signed), publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
