package com.valvabex.pluginboard.plugin;

import com.valvabex.hybridframe2.manager.HybridAppManager;

/** An installed plugin: its id, the frame version it needs and its own version. */
public class PluginInfo {
    public final String pluginId;
    public final String frameVersion;
    public final String version;

    public PluginInfo(String pluginId, String frameVersion, String version) {
        this.pluginId = pluginId;
        this.frameVersion = frameVersion;
        this.version = version;
    }

    /** Makes sure the plugin's folder exists. */
    public void prepare() {
        HybridAppManager.getPluginDir(this);
    }

    @Override
    public String toString() {
        return pluginId + "[" + version + "]";
    }
}
