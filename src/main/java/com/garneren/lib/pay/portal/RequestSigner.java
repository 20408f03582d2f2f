/*
 * Produces the signed query string that PayPortal's signature callback returns. signRequest puts
 * fixed PayConfig values, the plugin id and the member id into an insertion-ordered map.
 * buildQuery joins only the values with "&", signs that text, and returns name=value pairs
 * followed by sign=. Signing decodes the Base64 PKCS#8 key in PayConfig.merchantCryptKey, computes
 * SHA1withRSA over the UTF-8 bytes and Base64-encodes the result. Exceptions are caught and
 * printed, not thrown.
 */
package com.garneren.lib.pay.portal;

import android.text.TextUtils;

import com.valvabex.pluginboard.tools.commons.Base64;
import com.garneren.lib.pay.config.PayConfig;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class RequestSigner {
    private static final String TAG = "d";

    /**
     * Sign input content with RSA private key and returns the result signature bytes.
     *
     * @return returns null while any exception happens
     */
    private static byte[] signBytes(byte[] content, PrivateKey privKey) {
        byte[] signBytes = null;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privKey);
            signature.update(content);
            signBytes = signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signBytes;
    }

    /**
     * Sign input content with RSA private key and returns the result signature Base64 string.
     *
     * @return returns empty string while any exception happens
     */
    private static String sign(String content, String privKey) {
        String encodedKey = privKey;
        String signedInfo = "";
        try {
            // The key text must be Base64 of a PKCS#8 RSA private key; any decode or key error
            // lands in the catch and leaves signedInfo empty, so the query ends with "sign=".
            byte[] bkey = Base64.decodeBase64(encodedKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(bkey);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = factory.generatePrivate(keySpec);

            byte[] signedBinary = signBytes(content.getBytes(Charset.forName("UTF-8")), privateKey);

            signedInfo = Base64.encodeBase64String(signedBinary);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedInfo;
    }

    /**
     * <p>
     * Creates a query string containing all the parameters, followed by the
     * signature of the "&amp;"-joined parameter values.
     * </p>
     *
     * @return returns null if params is null or empty, or the key is empty
     */
    private static String buildQuery(Map<String, String> params, String privKey) {
        // buildParams always supplies 15 entries, so in practice only a null or empty
        // merchantCryptKey makes this return null.
        if (params == null || params.size() == 0 || TextUtils.isEmpty(privKey)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        StringBuilder signBuilder = new StringBuilder();
        int index = 0;
        int size = params.size();
        // Two strings grow together: builder holds values only, joined by "&", and is what gets
        // signed, while signBuilder holds name=value& pairs. For {a=1, b=2} the result is
        // "a=1&b=2&sign=" plus the signature of "1&2".
        for (Map.Entry<String, String> ent : params.entrySet()) {
            String name = ent.getKey();
            String value = ent.getValue();
            builder.append(value);
            // The index guard puts "&" between values but not after the last one, unlike
            // signBuilder, which ends each pair with "&" so "sign=" can follow directly.
            if (index < size - 1) {
                builder.append("&");
                ++index;
            }
            signBuilder.append(name);
            signBuilder.append("=");
            signBuilder.append(value);
            signBuilder.append("&");
        }

        String sign = sign(builder.toString(), privKey);
        return signBuilder.append("sign").append("=").append(sign).toString();
    }

    private static Map<String, String> buildParams(String pluginId, String mid) {
        // Insertion order of the puts below fixes the order of values in the signed text, so
        // reordering them changes the signature.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("state", PayConfig.STATE);
        params.put("redirect_url", PayConfig.redirectUrl);
        params.put("product_id", PayConfig.productId);
        params.put("merchant_no", PayConfig.merchantNo);
        params.put("app_id", PayConfig.APP_ID);
        params.put("scope", PayConfig.SCOPE_KEY);
        params.put("plugin_id", pluginId);
        // The shifted Date from gmt8Now is formatted in the default zone, giving the GMT+8
        // wall-clock time as digits.
        params.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(gmt8Now()));
        // A null mid gives an empty value without the prefix; otherwise the value is midPrefix
        // plus mid.
        params.put("mid", mid != null ? PayConfig.midPrefix + mid : "");
        params.put("uid", PayConfig.uid);
        params.put("real_name", PayConfig.realName);
        params.put("identity_type", PayConfig.identityType);
        params.put("identity_number", PayConfig.identityNumber);
        params.put("mp", "");
        params.put("sign_type", PayConfig.signType);

        return params;
    }

    private static Date gmt8Now() {
        final long origin = new Date().getTime();
        // Subtracts the default zone's raw offset and adds GMT+8's offset. For example, in a UTC+1
        // default zone: now − 3,600,000 + 28,800,000 ms = now + 7 h, which formats as GMT+8 time.
        final long current = origin - Calendar.getInstance().getTimeZone().getRawOffset()
                + TimeZone.getTimeZone("GMT+8").getRawOffset();

        return new Date(current);
    }

    public static String signRequest(String pluginId, String mid) {
        Map<String, String> params = buildParams(pluginId, mid);

        // merchantCryptKey is read at each call, so a MERCHANT_CRYPT_KEY set through init applies
        // to every later signature.
        return buildQuery(params, PayConfig.merchantCryptKey);
    }
}
