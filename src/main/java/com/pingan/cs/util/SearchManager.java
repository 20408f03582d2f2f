package com.pingan.cs.util;

/**
 * Hands the search module what it may not ask the city-card module itself: whether this phone can read
 * the city card by NFC. The home page sets the provider; {@link com.pingan.cs.nfc.NfcHelper} reads it.
 */
public class SearchManager {
    private static final SearchManager INSTANCE = new SearchManager();

    private NfcProvider nfcProvider;

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public void setNfcProvider(NfcProvider nfcProvider) {
        this.nfcProvider = nfcProvider;
    }

    public boolean isNfcSupported() {
        return nfcProvider != null && nfcProvider.isNfcSupported();
    }

    public interface NfcProvider {
        boolean isNfcSupported();
    }
}
