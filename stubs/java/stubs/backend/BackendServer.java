/*
 * Stand-in for the app's backend (the API host set in TheApplication), which can't be reached
 * here: a small HTTP server on 127.0.0.1 that answers the app's endpoints in the app's envelopes
 * (BaseV2Resp / BaseResp) from in-memory data seeded from the files in stubs/data.
 */
package stubs.backend;

import com.garneren.lib.net.NetConfig;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes "/api/&lt;path&gt;" to the endpoint registered for &lt;path&gt;. An endpoint returns the
 * object written as the JSON reply (an envelope from {@link Envelopes}), or a {@link Request.Raw}
 * for bytes as they are. Start with {@link #start()} (a free loopback port) and point the app at
 * {@link #baseUrl()}; {@code main} runs it on its own.
 */
public class BackendServer {
    /** Handles one request. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    static final String PREFIX = "/api/";
    static final Gson GSON = new Gson();
    /** Where a data file names the server's own "/api/" URL (as its pictures do: see StaticEndpoints). */
    static final String OWN_URL = "{backend}";

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final DataFiles data;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        this(DataFiles.fromDefaultFolder());
    }

    public BackendServer(DataFiles data) {
        this.data = data;
        // One line per feature: each registers its own endpoints.
        ConfigEndpoints.register(this);
        FileEndpoints.register(this);
        FeedbackEndpoints.register(this);
        VersionEndpoints.register(this);
        LoginEndpoints.register(this);
        FaceEndpoints.register(this);
        HomeEndpoints.register(this);
        WeatherEndpoints.register(this);
        MessageEndpoints.register(this);
        CertificationEndpoints.register(this);
        NearbyEndpoints.register(this);
        AffairsEndpoints.register(this);
        SearchEndpoints.register(this);
        PluginBoardEndpoints.register(this);
        UserEndpoints.register(this);
        AddressEndpoints.register(this);
        OneCardEndpoints.register(this);
        OpenPlatformEndpoints.register(this);
        StaticEndpoints.register(this);
    }

    public DataFiles data() {
        return data;
    }

    /** Adds (or replaces) the endpoint for a path such as "platform/conf/getModuleConfigVersion". */
    public BackendServer register(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    /** The endpoint registered for a path, or null. */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL to give the app as its API host, ending in "/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = endpoint.handle(new Request(exchange, baseUrl()));
            if (reply instanceof Request.Raw) {
                Request.Raw raw = (Request.Raw) reply;
                send(exchange, raw.status, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        GSON.toJson(reply).replace(OWN_URL, baseUrl()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs the stand-in until the process ends: {@code BackendServer [port]} (default: a free port). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        System.out.println("Point the app at it with -D" + NetConfig.BASE_URL_PROPERTY + "=" + server.baseUrl());
    }
}
