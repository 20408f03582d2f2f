package com.garneren.lib.log.internal;

public class SystemCompat {
    public static final String lineSeparator = System.getProperty("line.separator", "\n");
}
