/*
 * Part of the stand-in for the app's backend (see BackendServer): the plugin board's gateway and
 * its skin files. The merchant permission service is a licence server: it always refuses.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * pluginboard/gateway: one POST endpoint, the body's serviceCode picks the service.
 * auth_plugin_module (per-plugin merchant permission) always answers rCode "2001", never "1000";
 * auth_merchant issues an access token and a refresh token for the signed merchant request;
 * exchange_token (grantType refresh_token) swaps a known refresh token for a new access token;
 * oauth_token_exchange_token_new issues an access token for the device's account relation.
 * The signData of auth_merchant and oauth_token_exchange_token_new is the merchant's signed query
 * (name=value pairs joined by "&amp;", last "sign" = SHA1withRSA over the values joined by "&amp;",
 * Base64): it must verify with the merchant's public key ({@link #merchantKey}; without one every signature is
 * refused).
 * Tokens live in memory. pluginboard/static/sdk/FinancialAccountPlug-Ins/&lt;appId&gt;/skin.json
 * serves the default skin for every merchant app id that is registered with {@link #registerSkin}.
 */
public final class PluginBoardEndpoints {
    private static final Map<BackendServer, PluginBoardEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, PluginBoardEndpoints>());
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private volatile PublicKey merchantKey;

    static void register(BackendServer server) {
        final PluginBoardEndpoints board = new PluginBoardEndpoints();
        BY_SERVER.put(server, board);
        server.register("pluginboard/gateway", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return board.gateway(request.json());
            }
        });
        registerSkin(server, "smt_demo_app");
    }

    /** The public key of the merchant whose requests the gateway accepts (the merchant registers it). */
    public static void merchantKey(BackendServer server, PublicKey key) {
        BY_SERVER.get(server).merchantKey = key;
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
                if (!signedByMerchant(signData)) {
                    return reply("3003", "签名校验失败");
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

    private boolean signedByMerchant(String signData) {
        int sign = signData.lastIndexOf("&sign=");
        if (merchantKey == null || sign < 0) {
            return false;
        }
        StringBuilder values = new StringBuilder();
        String[] fields = signData.substring(0, sign).split("&", -1);
        for (int i = 0; i < fields.length; i++) {
            values.append(i == 0 ? "" : "&").append(fields[i].substring(fields[i].indexOf('=') + 1));
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(merchantKey);
            verifier.update(values.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signData.substring(sign + "&sign=".length())));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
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
