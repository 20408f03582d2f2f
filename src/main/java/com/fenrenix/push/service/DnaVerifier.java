package com.fenrenix.push.service;

import android.content.Context;

import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;

/**
 * Checks a message's "dna": the md5 (hex) of its title, content and the app id, as the gateway
 * signs it.
 */
public final class DnaVerifier {

    public static boolean verify(Context context, String text, String dna) {
        if (dna == null || dna.length() == 0 || text == null) {
            LogUtil2.warn("PAPush.DnaVerifier", "message without dna");
            return false;
        }
        boolean ok = dna.equalsIgnoreCase(PushUtils.md5Hex(text));
        if (!ok) {
            LogUtil2.warn("PAPush.DnaVerifier", "dna mismatch");
        }
        return ok;
    }
}
