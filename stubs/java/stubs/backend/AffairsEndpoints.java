/*
 * Part of the stand-in for the app's backend (see BackendServer): the affairs tab's news and search,
 * the life detail and the CDSS (smart triage) login, with the CDSS server's own login step.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <ul>
 * <li>platform/information/getList, JSON body {type, offSet, pageSize}: the news of that type from
 * affairs.json, newest first, page offSet (from 0) of pageSize items.</li>
 * <li>platform/information/getList, form field jsonData {data:{keyword, type}}: the search; data.list
 * holds every item whose title holds the keyword (of that type unless type is empty), as search hits
 * {title, type, h5LinkURL, source}.</li>
 * <li>platform/haofang/getDataDetail: the life detail of affairs.json.</li>
 * <li>platform/cdss/getCdssInfo, header token, body {mobile, userCode}: opens a CDSS login. A token
 * must be a current session (see LoginEndpoints); without one the login is a guest's, and a guest
 * sends no userCode. The reply holds the CDSS login URL, a fresh AES key and the login request
 * (accessToken, and the user encrypted with the key).</li>
 * <li>cdss/auth/login, header accessToken, body {aesKey: the request's encodeKey, data}: the CDSS
 * server. For an open login it answers {retCode 0, data}: the user's entry {authorization, userCode,
 * phoneNumber, indexUrl, registerFlag, ...} as JSON, AES-encrypted with the login's key; an unknown
 * or used login, or a request that does not match, gets retCode 401.</li>
 * </ul>
 */
final class AffairsEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendServer server;
    private final JsonObject seed;
    private final List<JsonObject> news = new ArrayList<>();
    /** Open CDSS logins by access token: {aesKey, encodeKey, ...}. */
    private final Map<String, JsonObject> cdssLogins = new ConcurrentHashMap<>();

    private AffairsEndpoints(BackendServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (JsonElement item : seed.getAsJsonArray("news")) {
            news.add(item.getAsJsonObject());
        }
        Collections.sort(news, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "infoTime").compareTo(text(a, "infoTime"));
            }
        });
    }

    static void register(final BackendServer server) {
        final AffairsEndpoints affairs = new AffairsEndpoints(server,
                server.data().<JsonObject>read("affairs.json", JsonObject.class));
        server.register("platform/information/getList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                String jsonData = request.form("jsonData");
                if (jsonData != null) {
                    return affairs.search(new JsonParser().parse(jsonData).getAsJsonObject().getAsJsonObject("data"));
                }
                return affairs.newsList(request.json());
            }
        });
        server.register("platform/haofang/getDataDetail", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return Envelopes.v2(affairs.seed.getAsJsonObject("lifeDetail"));
            }
        });
        server.register("platform/cdss/getCdssInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return affairs.getCdssInfo(request.header("token"), request.json(), request.baseUrl());
            }
        });
        server.register("cdss/auth/login", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return affairs.cdssLogin(request.header("accessToken"), request.json(), request.baseUrl());
            }
        });
    }

    private Object newsList(JsonObject body) {
        String type = text(body, "type");
        int offset = body.has("offSet") ? body.get("offSet").getAsInt() : 0;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        if (offset < 0 || pageSize <= 0) {
            return Envelopes.v2Error("PARAM_ERROR", "bad page");
        }
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject item : news) {
            if (type == null || type.isEmpty() || type.equals(text(item, "type"))) {
                ofType.add(item);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset * pageSize; i < Math.min(ofType.size(), (offset + 1) * pageSize); i++) {
            page.add(ofType.get(i));
        }
        return Envelopes.v2(page);
    }

    private Object search(JsonObject request) {
        String keyword = request == null ? null : text(request, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return Envelopes.v2Error("PARAM_ERROR", "keyword is required");
        }
        String type = text(request, "type");
        JsonArray list = new JsonArray();
        for (JsonObject item : news) {
            if (text(item, "title").contains(keyword.trim())
                    && (type == null || type.isEmpty() || type.equals(text(item, "type")))) {
                JsonObject hit = new JsonObject();
                hit.addProperty("title", text(item, "title"));
                hit.addProperty("type", text(item, "type"));
                hit.addProperty("h5LinkURL", text(item, "h5LinkURL"));
                hit.addProperty("source", text(item, "publishUnit"));
                list.add(hit);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Envelopes.v2(data);
    }

    private Object getCdssInfo(String token, JsonObject query, String baseUrl) throws Exception {
        JsonObject user = null;
        if (token != null && !token.isEmpty()) {
            user = LoginEndpoints.userForToken(server, token);
            if (user == null) {
                return LoginEndpoints.tokenError(server, token);
            }
        }
        String userCode = text(query, "userCode");
        if (user == null && userCode != null && !userCode.isEmpty()) {
            return Envelopes.v2Error("PARAM_ERROR", "a guest has no user code");
        }
        JsonObject cdss = seed.getAsJsonObject("cdss");
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        String aesKey = Base64.getEncoder().encodeToString(key);
        String accessToken = UUID.randomUUID().toString();
        String encodeKey = UUID.randomUUID().toString();

        JsonObject login = new JsonObject();
        login.addProperty("aesKey", aesKey);
        login.addProperty("encodeKey", encodeKey);
        login.addProperty("userCode", userCode == null ? "" : userCode);
        login.addProperty("mobile", user == null ? "" : text(user, "mobile"));
        cdssLogins.put(accessToken, login);

        JsonObject head = new JsonObject();
        head.addProperty("accessToken", accessToken);
        JsonObject body = new JsonObject();
        body.addProperty("version", "1.0");
        body.addProperty("encodeKey", encodeKey);
        body.addProperty("encodeData", encrypt(aesKey, login.get("userCode").getAsString()));
        body.addProperty("institutionId", text(cdss, "institutionId"));
        body.addProperty("channelId", text(cdss, "channelId"));
        body.addProperty("requestId", UUID.randomUUID().toString());
        body.addProperty("timestamp", System.currentTimeMillis());
        body.addProperty("signMethod", "NONE");
        JsonObject data = new JsonObject();
        data.addProperty("requestUrl", baseUrl + "cdss/auth/login");
        data.addProperty("aesKey", aesKey);
        data.add("head", head);
        data.add("body", body);
        return Envelopes.v2(data);
    }

    private Object cdssLogin(String accessToken, JsonObject payload, String baseUrl) throws Exception {
        JsonObject login = accessToken == null ? null : cdssLogins.remove(accessToken);
        if (login == null || !text(login, "encodeKey").equals(text(payload, "aesKey"))
                || !text(login, "userCode").equals(decrypt(text(login, "aesKey"), text(payload, "data")))) {
            return cdssReply(401, "login refused", null);
        }
        JsonObject cdss = seed.getAsJsonObject("cdss");
        String userCode = text(login, "userCode");
        JsonObject entry = new JsonObject();
        entry.addProperty("authorization", accessToken);
        entry.addProperty("requestUrl", baseUrl + "cdss/api");
        entry.addProperty("userCode", userCode);
        entry.addProperty("channelId", text(cdss, "channelId"));
        entry.addProperty("institutionId", text(cdss, "institutionId"));
        entry.addProperty("indexUrl", baseUrl + text(cdss, "indexPath") + "?authorization=" + accessToken);
        entry.addProperty("registerFlag", !userCode.isEmpty());
        entry.addProperty("phoneNumber", text(login, "mobile"));
        return cdssReply(0, "success", encrypt(text(login, "aesKey"), entry.toString()));
    }

    private static JsonObject cdssReply(int retCode, String retMsg, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", retCode);
        reply.addProperty("retMsg", retMsg);
        if (data != null) {
            reply.addProperty("data", data);
        }
        return reply;
    }

    private static String encrypt(String aesKey, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aesKey), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String aesKey, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aesKey), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
