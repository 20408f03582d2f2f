/*
 * Part of the stand-in for the app's backend (see BackendServer): the open platform's app check.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * openplatform/app/check: the body {appId} passes when openplatform.json registers that app id
 * (code 200, data {appId, appName}); any other id is refused with code 403. A body that also carries
 * an initCode (a native SDK's init) passes only when {@link #initCode} issued that code to the app id.
 */
final class OpenPlatformEndpoints {
    /** The init codes issued on each server, to their app ids. */
    private static final Map<BackendServer, Map<String, String>> INIT_CODES =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, Map<String, String>>());

    static final class App {
        String appId;
        String appName;
    }

    static void register(BackendServer server) {
        final List<App> apps = server.data().read("openplatform.json", new TypeToken<List<App>>() { }.getType());
        final Map<String, String> initCodes = new ConcurrentHashMap<>();
        INIT_CODES.put(server, initCodes);
        server.register("openplatform/app/check", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                JsonObject body = request.json();
                String appId = body.has("appId") ? body.get("appId").getAsString() : "";
                String initCode = body.has("initCode") ? body.get("initCode").getAsString() : null;
                if (initCode != null && !appId.equals(initCodes.get(initCode))) {
                    return Envelopes.v1Error(403, "init code not issued to " + appId);
                }
                for (App app : apps) {
                    if (app.appId.equals(appId)) {
                        return Envelopes.v1(app);
                    }
                }
                return Envelopes.v1Error(403, "app id " + appId + " is not registered");
            }
        });
    }

    /** A fresh init code for the app id, as the open platform issues it to the app's service. */
    static String initCode(BackendServer server, String appId) {
        String code = UUID.randomUUID().toString();
        INIT_CODES.get(server).put(code, appId);
        return code;
    }
}
