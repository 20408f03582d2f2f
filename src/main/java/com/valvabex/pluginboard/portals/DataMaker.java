package com.valvabex.pluginboard.portals;

public class DataMaker {
    /** The host's signer, in the older form that Portals.startSpileBoard still accepts. */
    public interface SignatureCreate {
        String getSignature(String plainText);
    }
}
