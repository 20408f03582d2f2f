package com.valvabex.pluginboard.plugin;

import android.content.Context;

import com.valvabex.common.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A plugin package as a manifest describes it: {"pluginId", "version", "frameVersion", "url"}.
 * A preset package's manifest is the asset "&lt;pluginId&gt;.json", next to "&lt;pluginId&gt;.7z".
 */
public class PluginPackage {
    public String pluginId;
    public String version;
    public String frameVersion;
    public String url;

    public static PluginPackage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PluginPackage pluginPackage = new PluginPackage();
        pluginPackage.pluginId = object.getString("pluginId");
        pluginPackage.version = object.getString("version");
        pluginPackage.frameVersion = object.optString("frameVersion");
        pluginPackage.url = object.optString("url");
        return pluginPackage;
    }

    /** The preset package of pluginId in the assets, or null when there is none or it can't be read. */
    public static PluginPackage fromAssets(Context context, String pluginId) {
        try {
            return parse(FileUtil.readToString(context.getAssets().open(pluginId + ".json")));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
