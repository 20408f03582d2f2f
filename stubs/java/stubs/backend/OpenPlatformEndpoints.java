/*
 * Part of the stand-in for the app's backend (see BackendServer): the open platform's app check.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * openplatform/app/check: the body {appId} passes when openplatform.json registers that app id
 * (code 200, data {appId, appName}); any other id is refused with code 403.
 */
final class OpenPlatformEndpoints {
    static final class App {
        String appId;
        String appName;
    }

    static void register(BackendServer server) {
        final List<App> apps = server.data().read("openplatform.json", new TypeToken<List<App>>() { }.getType());
        server.register("openplatform/app/check", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                JsonObject body = request.json();
                String appId = body.has("appId") ? body.get("appId").getAsString() : "";
                for (App app : apps) {
                    if (app.appId.equals(appId)) {
                        return Envelopes.v1(app);
                    }
                }
                return Envelopes.v1Error(403, "app id " + appId + " is not registered");
            }
        });
    }
}
