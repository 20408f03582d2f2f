/*
 * Part of the stand-in for the app's backend (see BackendServer): page configs by config id.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * platform/conf/getModuleConfigVersion: the body {configId, appType, appVersion} selects, among
 * the versions of that config in configs.json, the newest one whose minAppVersion the app's
 * version reaches; the reply's configContent is that version's content as a JSON string, or "{}"
 * when the app is older than every version. An unknown config id is an error.
 */
final class ConfigEndpoints {
    static final class ConfigVersion {
        String configId;
        String appType;
        String minAppVersion;
        JsonElement content;
    }

    private final List<ConfigVersion> versions;

    private ConfigEndpoints(List<ConfigVersion> versions) {
        this.versions = versions;
    }

    static void register(BackendServer server) {
        final ConfigEndpoints configs = new ConfigEndpoints(server.data().<List<ConfigVersion>>read(
                "configs.json", new TypeToken<List<ConfigVersion>>() { }.getType()));
        server.register("platform/conf/getModuleConfigVersion", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return configs.getModuleConfigVersion(request.json());
            }
        });
    }

    private Object getModuleConfigVersion(JsonObject body) {
        String configId = text(body, "configId");
        String appType = text(body, "appType");
        String appVersion = text(body, "appVersion");
        if (configId == null || configId.isEmpty()) {
            return Envelopes.v2Error("PARAM_ERROR", "configId is required");
        }
        boolean known = false;
        ConfigVersion chosen = null;
        for (ConfigVersion version : versions) {
            if (!configId.equals(version.configId) || (appType != null && !appType.equals(version.appType))) {
                continue;
            }
            known = true;
            if (compareVersions(version.minAppVersion, appVersion) <= 0
                    && (chosen == null || compareVersions(version.minAppVersion, chosen.minAppVersion) > 0)) {
                chosen = version;
            }
        }
        if (!known) {
            return Envelopes.v2Error("CONFIG_NOT_FOUND", "no config " + configId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("configContent", chosen == null ? "{}" : chosen.content.toString());
        return Envelopes.v2(data);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    /** Compares dotted versions number by number ("1.0.10" after "1.0.9"); a missing version is lowest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
