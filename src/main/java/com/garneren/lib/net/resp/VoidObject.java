package com.garneren.lib.net.resp;

/**
 * Payload of calls that return no data, and empty request body ({@link #getInstance()}).
 */
public class VoidObject {
    private static final VoidObject INSTANCE = new VoidObject();

    public static VoidObject getInstance() {
        return INSTANCE;
    }
}
