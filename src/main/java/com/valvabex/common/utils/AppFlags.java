package com.valvabex.common.utils;

/** False while a permission request of the board is on screen. */
public final class AppFlags {
    public static volatile boolean active = true;

    private AppFlags() {
    }
}
