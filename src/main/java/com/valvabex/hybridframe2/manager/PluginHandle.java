/*
 * Holds a plugin's id, version and frame version copied from a PluginInfo, plus the vehicle that
 * LaunchFlow attaches. Equality, hashing and toString use only id and version, joined as
 * id_version, so two handles for the same release match whatever their vehicle or frame version.
 */
package com.valvabex.hybridframe2.manager;

import com.valvabex.pluginboard.plugin.PluginInfo;

public class PluginHandle {
    public String version = "";
    public String pluginId = "";
    public String frameVersion = "";

    public Object vehicle;

    private PluginHandle() {
    }

    static PluginHandle fromInfo(PluginInfo info) {
        PluginHandle handle = new PluginHandle();
        handle.pluginId = info.pluginId;
        handle.version = info.version;
        handle.frameVersion = info.frameVersion;
        return handle;
    }

    private String key() {
        return pluginId + "_" + version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PluginHandle) {
            return pluginId.equals(((PluginHandle) obj).pluginId)
                    && version.equals(((PluginHandle) obj).version);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public String toString() {
        return key();
    }
}
