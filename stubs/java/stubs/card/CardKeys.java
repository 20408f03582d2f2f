/*
 * Part of the stand-ins for the city card and its recharge service (see StandInCard,
 * stubs.recharge.RechargeService): the keys and MACs both sides compute.
 */
package stubs.card;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-ins' own scheme, not an issuer's: a card's load key is HMAC-SHA256(issuer key, div
 * factor); a load's session key is HMAC-SHA256(load key, random || sequence); MAC1, MAC2 and TAC
 * are the first 4 bytes of HMAC-SHA256 over the fields each covers.
 */
public final class CardKeys {
    /** The issuer key the stand-in card and the stand-in recharge service share. */
    static final byte[] ISSUER_KEY = "stand-in issuer key".getBytes();

    private CardKeys() {
    }

    public static byte[] loadKey(byte[] divFactor) {
        return hmac(ISSUER_KEY, divFactor);
    }

    public static byte[] sessionKey(byte[] loadKey, byte[] random, byte[] sequence) {
        return hmac(loadKey, concat(random, sequence));
    }

    /** First 4 bytes of HMAC-SHA256(key, the parts joined). */
    public static byte[] mac(byte[] key, byte[]... parts) {
        byte[] full = hmac(key, concat(parts));
        byte[] mac = new byte[4];
        System.arraycopy(full, 0, mac, 0, 4);
        return mac;
    }

    public static byte[] hex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    public static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
