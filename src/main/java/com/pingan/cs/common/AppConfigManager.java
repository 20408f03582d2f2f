package com.pingan.cs.common;

import com.pingan.cs.nfc.NfcHelper;

/**
 * App-wide feature switches. The city-card balance service reads the card by NFC, so it is on only
 * where this phone can read the card (the same rule the more-services page applies to its first
 * group).
 */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isBalanceServiceEnabled() {
        return NfcHelper.getInstance().isNfcSupported();
    }
}
