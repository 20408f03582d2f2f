/*
 * Part of the stand-in for the app's backend (see BackendServer): the plugin board's gateway and
 * its skin files. The merchant permission service is a licence server: it always refuses.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * pluginboard/gateway: one POST endpoint, the body's serviceCode picks the service.
 * auth_plugin_module (per-plugin merchant permission) always answers rCode "2001", never "1000";
 * auth_merchant issues an access token and a refresh token for the signed merchant request;
 * exchange_token (grantType refresh_token) swaps a known refresh token for a new access token;
 * oauth_token_exchange_token_new issues an access token for the device's account relation.
 * Tokens live in memory. pluginboard/static/sdk/FinancialAccountPlug-Ins/&lt;appId&gt;/skin.json
 * serves the default skin for every merchant app id that is registered with {@link #registerSkin}.
 */
final class PluginBoardEndpoints {
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        final PluginBoardEndpoints board = new PluginBoardEndpoints();
        server.register("pluginboard/gateway", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return board.gateway(request.json());
            }
        });
        registerSkin(server, "smt_demo_app");
    }

    /** Serves the default skin for a merchant app id. */
    static void registerSkin(BackendServer server, String appId) {
        server.register("pluginboard/static/sdk/FinancialAccountPlug-Ins/" + appId + "/skin.json", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                JsonObject skin = new JsonObject();
                skin.addProperty("themeColor", "#FF6A00");
                JsonObject reply = new JsonObject();
                reply.addProperty("skin", skin.toString());
                return reply;
            }
        });
    }

    private JsonObject gateway(JsonObject body) {
        String serviceCode = body.has("serviceCode") ? body.get("serviceCode").getAsString() : "";
        String signData = body.has("signData") && !body.get("signData").isJsonNull() ? body.get("signData").getAsString() : "";
        switch (serviceCode) {
            case "auth_plugin_module":
                return reply("2001", "商户无此插件使用权限");
            case "auth_merchant":
            case "oauth_token_exchange_token_new":
                if (signData.isEmpty()) {
                    return reply("3001", "签名为空");
                }
                return issue();
            case "exchange_token": {
                String refresh = body.has("refreshToken") ? body.get("refreshToken").getAsString() : "";
                if (refreshTokens.remove(refresh) == null) {
                    return reply("3002", "refreshToken无效");
                }
                return issue();
            }
            default:
                return reply("4004", "未知服务 " + serviceCode);
        }
    }

    private JsonObject issue() {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, "");
        JsonObject reply = reply("1000", "成功");
        reply.addProperty("accessToken", UUID.randomUUID().toString());
        reply.addProperty("refreshToken", refresh);
        return reply;
    }

    private static JsonObject reply(String code, String memo) {
        JsonObject reply = new JsonObject();
        reply.addProperty("rCode", code);
        reply.addProperty("rMemo", memo);
        return reply;
    }
}
