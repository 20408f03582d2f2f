/*
 * Part of the stand-in for the app's backend (see BackendServer): the app-version check.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * platform/version/queryNewVersion: the body {appType, versionName, versionCode} is compared with
 * the releases in versions.json. The newest release above the app's versionCode is offered; the
 * update is forced when any release above it is marked forceUpdate.
 */
final class VersionEndpoints {
    static final class Release {
        String appType;
        int versionCode;
        String versionName;
        boolean forceUpdate;
        String description;
        String downloadUrl;
    }

    private final List<Release> releases;

    private VersionEndpoints(List<Release> releases) {
        this.releases = releases;
    }

    static void register(BackendServer server) {
        final VersionEndpoints versions = new VersionEndpoints(server.data().<List<Release>>read(
                "versions.json", new TypeToken<List<Release>>() { }.getType()));
        server.register("platform/version/queryNewVersion", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return versions.queryNewVersion(request.json());
            }
        });
    }

    private Object queryNewVersion(JsonObject body) {
        if (!body.has("versionCode")) {
            return Envelopes.v2Error("PARAM_ERROR", "versionCode is required");
        }
        int current = body.get("versionCode").getAsInt();
        String appType = body.has("appType") ? body.get("appType").getAsString() : "1";
        Release newest = null;
        boolean force = false;
        for (Release release : releases) {
            if (!appType.equals(release.appType) || release.versionCode <= current) {
                continue;
            }
            force |= release.forceUpdate;
            if (newest == null || release.versionCode > newest.versionCode) {
                newest = release;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasNewVersion", newest != null);
        data.addProperty("forceUpdate", force);
        if (newest != null) {
            data.addProperty("versionName", newest.versionName);
            data.addProperty("description", newest.description);
            data.addProperty("downloadUrl", newest.downloadUrl);
        }
        return Envelopes.v2(data);
    }
}
