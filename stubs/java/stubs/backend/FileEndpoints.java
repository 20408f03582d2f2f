/*
 * Part of the stand-in for the app's backend (see BackendServer): file uploads and the file
 * links they hand out.
 */
package stubs.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * platform/feedback/uploadFeedbackImage: keeps the multipart part "file" in memory and replies
 * with its link; files/&lt;id&gt;: serves a kept file's bytes.
 */
final class FileEndpoints {
    private final Map<String, Request.Part> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    static void register(BackendServer server) {
        final FileEndpoints store = new FileEndpoints();
        server.register("platform/feedback/uploadFeedbackImage", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.upload(request);
            }
        });
        server.register("files", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return store.download(request);
            }
        });
    }

    private Object upload(Request request) {
        if (request.header("token") == null || request.header("token").isEmpty()) {
            return Envelopes.v2Error("USER_TOKEN_INVALID", "login required");
        }
        Request.Part file = request.part("file");
        if (file == null || file.bytes.length == 0) {
            return Envelopes.v2Error("PARAM_ERROR", "file is required");
        }
        String id = String.valueOf(nextId.getAndIncrement());
        files.put(id, file);
        return Envelopes.v2(request.baseUrl() + "files?id=" + id);
    }

    private Object download(Request request) throws Exception {
        Request.Part file = files.get(String.valueOf(request.form("id")));
        if (file == null) {
            return new Request.Raw(404, "text/plain", new byte[0]);
        }
        return new Request.Raw(200, file.contentType == null ? "application/octet-stream" : file.contentType,
                file.bytes);
    }
}
