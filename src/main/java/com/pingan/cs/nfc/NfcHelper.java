package com.pingan.cs.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.garneren.lib.base.AppProxy;
import com.pingan.cs.util.SearchManager;

/**
 * NFC state of this phone: whether the city card can be read by NFC here (as the home page tells
 * {@link SearchManager}), and whether NFC is switched on now.
 */
public class NfcHelper {
    private static final NfcHelper INSTANCE = new NfcHelper();

    public static NfcHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNfcSupported() {
        return SearchManager.getInstance().isNfcSupported();
    }

    public boolean isNfcEnabled() {
        Context context = AppProxy.getInstance().getContext();
        NfcAdapter adapter = context == null ? null : NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
