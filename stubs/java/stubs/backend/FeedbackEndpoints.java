/*
 * Part of the stand-in for the app's backend (see BackendServer): the feedback form.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * platform/feedback/submitFeedback: stores the body {userDefineType, phoneSystemType, phoneModel,
 * appVersion, question, picUrls} of a logged-in user (header token); the question is required.
 * The picture upload is in FileEndpoints.
 */
public final class FeedbackEndpoints {
    private static final Map<BackendServer, FeedbackEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, FeedbackEndpoints>());
    private final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<JsonObject>());

    static void register(BackendServer server) {
        final FeedbackEndpoints store = new FeedbackEndpoints();
        BY_SERVER.put(server, store);
        server.register("platform/feedback/submitFeedback", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.submit(request);
            }
        });
    }

    /** The feedback this server has stored, oldest first. */
    public static List<JsonObject> stored(BackendServer server) {
        FeedbackEndpoints store = BY_SERVER.get(server);
        return store == null ? Collections.<JsonObject>emptyList() : new ArrayList<>(store.feedbacks);
    }

    private Object submit(Request request) {
        if (request.header("token") == null || request.header("token").isEmpty()) {
            return Envelopes.v2Error("USER_TOKEN_INVALID", "login required");
        }
        JsonObject body = request.json();
        if (!body.has("question") || body.get("question").getAsString().trim().isEmpty()) {
            return Envelopes.v2Error("PARAM_ERROR", "question is required");
        }
        feedbacks.add(body);
        return Envelopes.v2(null);
    }
}
