package com.valvabex.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

public class PayloadEncryptor
{
	/**
	 * Encrypts the platform-default-charset bytes of source. Returns null after printing the trace
	 * on any failure.
	 */
	private static byte[] encryptBlock(String source, BigInteger modulus, BigInteger exponent)
	{
		try
		{
			SecureRandom random = new SecureRandom();
			RsaCipher cipher = new RsaCipher();
			cipher.init(modulus, exponent, random);
			return cipher.encrypt(source.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The header is removed only when it starts the string, and only if the trailer is found past
	 * index 0. Otherwise the key is returned unchanged.
	 */
	private static String stripKeyHeader(String key)
	{
		int i = key.indexOf("30818902818100");
		int j = key.lastIndexOf("0203010001");
		if (j > 0)
		{
			key = key.substring(0, j);
			if (i == 0) {
				key = key.substring("30818902818100".length());
			}
		}
		return key;
	}

	private static String randomHex(int size)
	{
		SecureRandom random = new SecureRandom();
		byte[] array = new byte[size];
		for (int i = 0; i < size; i++) {
			array[i] = 0;
		}
		random.nextBytes(array);

		StringBuilder sb = new StringBuilder(HexUtil.bytesToHex(array));
		// Left-pads with '0' to at least 16 characters.
		while (sb.toString().length() < 16) {
			sb.insert(0, "0");
		}
		return sb.toString();
	}

	/**
	 * Right-pads the encoded decimal digits of length with "00" until 16 characters.
	 */
	private static String lengthPrefix(int length)
	{
		StringBuilder lengthPrefix = new StringBuilder(HexUtil.encodeString("" + length));
		while (lengthPrefix.length() < 16) {
			lengthPrefix.append("00");
		}
		return lengthPrefix.toString();
	}

	public static String encrypt(String context, String contextTag, String key1, String key2)
	{
		String realKey1 = stripKeyHeader(key1);
		String realKey2 = stripKeyHeader(key2);

		BigInteger modulus1 = new BigInteger(realKey1, 16);
		BigInteger exponent1 = new BigInteger("010001", 16);
		
		String context1 = HexUtil.encodeString(contextTag + ":" + HexUtil.bytesToHex(encryptBlock(context, modulus1, exponent1)));

		// This one value seeds KeyHolder and is also encrypted under the second key below. Both
		// uses must see the same string.
		String buffer = randomHex(8);
		String bufferB64 = HexUtil.encodeString(buffer);

		// 512 zero bytes are run through the key stream before the payload
		StringBuilder context2Builder = new StringBuilder();
		int i = 0;
		while (i++ < 512) {
			context2Builder.append("00");
		}
		KeyHolder context2 = new KeyHolder(bufferB64);
		// The output is discarded. Only the state advance matters, so context1 must be processed
		// after this call.
		context2.process(context2Builder.toString());

		String encodeContext1 = context2.process(context1);

		BigInteger modulus2 = new BigInteger(realKey2, 16);
		BigInteger exponent2 = new BigInteger("010001", 16);
		String temp = HexUtil.bytesToHex(encryptBlock(buffer, modulus2, exponent2));

		// Reverse the byte order of the hex string
		String stringBuffer = "";
		for (i = 0; i < temp.length(); i += 2)
		{
			stringBuffer = temp.substring(i, i + 2) + stringBuffer;
		}
		String key3 = randomHex(12) + stringBuffer + "00";

		// Each prefix counts bytes, so the hex character count is halved.
		String publicKeyMsg = lengthPrefix(key3.length() / 2) + key3;
		String contextMsg = lengthPrefix(encodeContext1.length() / 2) + encodeContext1;

		String keyStream = publicKeyMsg + contextMsg;
		return HexUtil.encodeHexString(keyStream);
	}
}
