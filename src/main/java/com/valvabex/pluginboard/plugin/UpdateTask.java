package com.valvabex.pluginboard.plugin;

import com.valvabex.common.utils.FileUtil;
import com.valvabex.hybridframe.util.HybridUtils;
import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe2.manager.HybridAppManager;
import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe_support.ConfigManager;

import java.io.File;

/**
 * Reads an installed plugin's manifest; when it names another version, downloads that package
 * (a zip) and installs it. Answers the plugin that is installed afterwards.
 */
public class UpdateTask extends BackgroundTask<Void, Void, PluginInfo> {
    private final PluginInfo plugin;
    private final boolean force;

    public UpdateTask(PluginInfo plugin, boolean force) {
        super();
        this.plugin = plugin;
        this.force = force;
    }

    @Override
    public PluginInfo execute(Void param) {
        try {
            PluginPackage latest = HybridAppManager.fetchManifest(ConfigManager.getInstance().getManifestUrl(plugin.pluginId));
            if (!force && !HybridUtils.isVersionChanged(latest.version, plugin.version)) {
                return plugin;
            }
            File zip = new File(HybridAppManager.getDownloadDir(), latest.pluginId + "_" + latest.version + ".zip");
            HybridAppManager.downloadResource(latest.url, zip);
            FileUtil.unzip(zip, HybridAppManager.getPluginDir(latest.pluginId, latest.version));
            zip.delete();
            return HybridAppManager.getInstance().upsertPlugin(latest);
        } catch (Exception e) {
            PafLog.error("UpdateTask", "update " + plugin + " failed: " + e);
            return plugin;
        }
    }
}
