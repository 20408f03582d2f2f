package com.valvabex.hybridframe2;

/** Keys under which a plugin's launch data is kept in PortalsContext. */
public final class PluginKeys {
    private PluginKeys() {
    }

    public static String orderInfoKey(String pluginId) {
        return "orderInfo_" + pluginId;
    }
}
