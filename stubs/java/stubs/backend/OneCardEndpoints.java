/*
 * Part of the stand-in for the app's backend (see BackendServer): the one-card SDK's two services,
 * the mini-program service (setting onecard.platformUrl = <base>onecard/app-web/) and the card account
 * service (setting onecard.authUrl = <base>onecard/cs-app/), which sit at their own hosts in the code.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SDK posts {message, mac, accessCode} and reads {sub_code, sub_msg, data} (sub_code 10000 = ok).
 * Every post's mac must be the one the SDK computes over its message's JSON text (the first 20 bytes of
 * its SHA-256, each XOR the key's byte, in hex) with the key libJniSign hands it (setting app.sign.key,
 * or the one {@link #signKey} sets); the message arrives re-serialised from a map, so its whole numbers
 * are read back without a fraction. Another mac is refused with sub_code 10001.
 * onecard/app-web/miniprogram/menu: the programs of stubs/data/miniprograms.json, each with the link of
 * its bundle; onecard/app-web/miniprogram/programInfoWithStatus: one program by its code (status
 * "disable" for a withdrawn one); onecard/app-web/bundles/&lt;code&gt;.zip: the program's bundle, a zip
 * holding index.android.bundle. onecard/cs-app/smt/initToken: the SDK's open-platform app id and a fresh
 * init code that the open platform issued to it; smt/userInfo: exchanges the request id the open
 * platform gave (the user's session token) for the user's card account {mobileNo, encryptUuid, token};
 * order/myOrderList: that account's orders with the tag asked for ("notFinish" = not finished), with
 * their total. Data strings are JSON text, as the SDK reads them.
 */
public final class OneCardEndpoints {
    static final String SDK_APP_ID = "onecard-sdk";
    /** Writes a message as the SDK's Gson wrote its bean. */
    private static final Gson TEXT = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<BackendServer, OneCardEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, OneCardEndpoints>());

    private final BackendServer server;
    private final List<JsonObject> programs;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();
    /** The signing key the SDK's macs are checked with; null: the setting app.sign.key. */
    private volatile String signKey;

    private OneCardEndpoints(BackendServer server) {
        this.server = server;
        this.programs = server.data().read("miniprograms.json", new TypeToken<List<JsonObject>>() { }.getType());
    }

    static void register(BackendServer server) {
        final OneCardEndpoints card = new OneCardEndpoints(server);
        BY_SERVER.put(server, card);
        card.registerSigned("onecard/app-web/miniprogram/menu", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return card.menu(request);
            }
        });
        card.registerSigned("onecard/app-web/miniprogram/programInfoWithStatus", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return card.program(request);
            }
        });
        for (final JsonObject program : card.programs) {
            server.register("onecard/app-web/bundles/" + program.get("programCode").getAsString() + ".zip",
                    new BackendServer.Endpoint() {
                        @Override
                        public Object handle(Request request) throws IOException {
                            return new Request.Raw(200, "application/zip", bundle(program));
                        }
                    });
        }
        card.registerSigned("onecard/cs-app/smt/initToken", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                JsonObject init = new JsonObject();
                init.addProperty("appId", SDK_APP_ID);
                init.addProperty("initCode", OpenPlatformEndpoints.initCode(server, SDK_APP_ID));
                return ok(init.toString());
            }
        });
        card.registerSigned("onecard/cs-app/smt/userInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return card.userInfo(message(request));
            }
        });
        card.registerSigned("onecard/cs-app/order/myOrderList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return card.orderList(message(request));
            }
        });
    }

    /** Sets the key the SDK's macs are checked with (null: the setting app.sign.key again). */
    public static void signKey(BackendServer server, String key) {
        BY_SERVER.get(server).signKey = key;
    }

    /** Registers an endpoint that answers only a post whose mac is right. */
    private void registerSigned(String path, final BackendServer.Endpoint endpoint) {
        server.register(path, new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                JsonElement mac = request.json().get("mac");
                String expected = mac(request.json().get("message"));
                if (mac == null || mac.isJsonNull() || !mac.getAsString().equals(expected)) {
                    return error(10001, "mac校验失败");
                }
                return endpoint.handle(request);
            }
        });
    }

    /** The SDK's mac over the message's JSON text. */
    private String mac(JsonElement message) throws NoSuchAlgorithmException {
        String text = message == null ? "null" : TEXT.toJson(wholeNumbers(message));
        byte[] digest = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), 20);
        String key = signKey != null ? signKey : System.getProperty("app.sign.key", "");
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 20);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            hex.append(String.format("%02x", (digest[i] ^ keyBytes[i]) & 0xff));
        }
        return hex.toString();
    }

    /** A copy with every whole number (10.0) written as one (10), as the SDK's bean had it. */
    private static JsonElement wholeNumbers(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), wholeNumbers(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(wholeNumbers(item));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            BigDecimal number = element.getAsBigDecimal();
            if (number.signum() == 0 || number.stripTrailingZeros().scale() <= 0) {
                return new JsonPrimitive(number.toBigInteger());
            }
        }
        return element;
    }

    /** Adds an order to the card account of a phone (finished or not). */
    public static void addOrder(BackendServer server, String mobile, String orderNo, boolean finished) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("finished", finished);
        OneCardEndpoints card = BY_SERVER.get(server);
        List<JsonObject> list = card.orders.get(mobile);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<JsonObject>());
            card.orders.put(mobile, list);
        }
        list.add(order);
    }

    private Object menu(Request request) {
        JsonObject grid = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject program : programs) {
            rows.add(withBundleLink(program, request));
        }
        grid.addProperty("total", rows.size());
        grid.add("rows", rows);
        return ok(grid);
    }

    private Object program(Request request) {
        String code = text(message(request), "programCode");
        for (JsonObject program : programs) {
            if (program.get("programCode").getAsString().equals(code)) {
                return ok(withBundleLink(program, request));
            }
        }
        return error(30001, "no mini-program " + code);
    }

    private Object userInfo(JsonObject message) {
        String token = text(message, "requestCode");
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return error(20000, "request id is not a current session");
        }
        String mobile = user.get("mobileNo").getAsString();
        JsonObject account = accounts.get(mobile);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("mobileNo", mobile);
            account.addProperty("encryptUuid", UUID.randomUUID().toString());
            accounts.put(mobile, account);
        }
        account.addProperty("token", UUID.randomUUID().toString());
        return ok(account.toString());
    }

    private Object orderList(JsonObject message) {
        String mobile = text(message, "mobileNo");
        JsonObject account = accounts.get(mobile);
        if (account == null || !account.get("token").getAsString().equals(text(message, "token"))) {
            return error(20000, "card account token invalid");
        }
        boolean unfinishedOnly = "notFinish".equals(text(message, "tagFlag"));
        JsonArray rows = new JsonArray();
        List<JsonObject> list = orders.containsKey(mobile) ? orders.get(mobile) : Collections.<JsonObject>emptyList();
        synchronized (list) {
            for (JsonObject order : list) {
                if (!unfinishedOnly || !order.get("finished").getAsBoolean()) {
                    rows.add(order);
                }
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", rows.size());
        page.add("rows", rows);
        return ok(page.toString());
    }

    private static JsonObject withBundleLink(JsonObject program, Request request) {
        JsonObject copy = program.deepCopy();
        copy.addProperty("androidVersionUrl",
                request.baseUrl() + "onecard/app-web/bundles/" + program.get("programCode").getAsString() + ".zip");
        return copy;
    }

    /** The program's bundle: a zip holding index.android.bundle that registers the program's module. */
    private static byte[] bundle(JsonObject program) throws IOException {
        String code = program.get("programCode").getAsString();
        String js = "AppRegistry.registerComponent('" + code + "', () => " + code + ");\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(js.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static JsonObject message(Request request) {
        JsonElement message = request.json().get("message");
        return message != null && message.isJsonObject() ? message.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("sub_code", 10000);
        reply.addProperty("sub_msg", "ok");
        reply.add("data", BackendServer.GSON.toJsonTree(data));
        return reply;
    }

    private static JsonObject error(int subCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("sub_code", subCode);
        reply.addProperty("sub_msg", message);
        return reply;
    }
}
