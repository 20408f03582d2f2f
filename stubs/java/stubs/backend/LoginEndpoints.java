/*
 * Part of the stand-in for the app's backend (see BackendServer): SMS codes, login and the user
 * sessions, over users kept in memory and seeded from users.json.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The paths are the ones the service-config asset (pasc.pingan.service.json, paLoginConfig) names:
 * <ul>
 * <li>platform/user/sendVerificationCode {mobile, verificationType}: makes a 6-digit code for that
 * phone and type and "sends" it (printed, and readable with {@link #sentCode}).</li>
 * <li>platform/user/loginByVerificationCode {mobile, verificationCode, verificationType, env}: checks
 * and uses up the code; an unknown phone is registered. A new session token replaces the user's
 * old one (which is then kicked off). The reply's data is the user JSON as a string, with
 * envSafeInfo: not safe when the phone last logged in from another device id; the login then
 * waits for the H5 check, which trades the validateCode for a short token.</li>
 * <li>platform/pinganFace/isOpenFace {mobile}: {mobile, hasOpenface}.</li>
 * <li>env/check.html: the H5 environment check page (envSafeInfo.h5Link).</li>
 * <li>platform/env/confirmEnv {mobile, validateCode}: the H5 check's call, gives {token: short token}.</li>
 * <li>platform/env/queryUserLoginInfo {shortToken, mobile}: logs in with a short token; data is
 * the user JSON as a string.</li>
 * <li>auth/user/getUserInfoByMobile {mobile}: {idPassed}.</li>
 * <li>nantongsmt/user/realNameAuth/queryRealNameType.do (form jsonData {data:{token}}): the
 * real-name state of the token's user, USER_TOKEN_KICK for a replaced token, USER_TOKEN_INVALID
 * for an unknown one.</li>
 * </ul>
 */
public final class LoginEndpoints {
    private static final Map<BackendServer, LoginEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, LoginEndpoints>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The H5 environment check: asks the app for the login's validateCode (PASC.app.getUserInfo),
     * and once the user confirms, trades it for a short token and hands that back to the app
     * (PASC.app.webCallback), which then logs in with it.
     */
    private static final String ENV_CHECK_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>安全验证</title></head><body>"
            + "<p id=\"msg\">本次登录的设备与上次不同，请确认是本人操作。</p>"
            + "<button id=\"ok\" disabled>是本人登录</button><script>"
            + "var calls={},n=0,info=null;"
            + "window.PascHybridCallback=function(id,json){var f=calls[id];delete calls[id];if(f){f(JSON.parse(json));}};"
            + "function call(name,data,f){var id=String(++n);calls[id]=f;PascHybridNative.callHandler(name,JSON.stringify(data),id);}"
            + "call('PASC.app.getUserInfo',{},function(r){info=r.data;document.getElementById('ok').disabled=false;});"
            + "document.getElementById('ok').onclick=function(){"
            + "var x=new XMLHttpRequest();x.open('POST','../platform/env/confirmEnv');"
            + "x.setRequestHeader('Content-Type','application/json');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);"
            + "if(r.code==='200'){call('PASC.app.webCallback',{code:0,data:{token:r.data.token}},function(){});}"
            + "else{document.getElementById('msg').innerText=r.msg;call('PASC.app.webCallback',{code:1},function(){});}};"
            + "x.send(JSON.stringify({mobile:info.mobile,validateCode:info.validateCode}));};"
            + "</script></body></html>";

    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> kicked = new HashSet<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, String> validateCodes = new HashMap<>();
    private final Map<String, String> shortTokens = new HashMap<>();

    private LoginEndpoints(List<JsonObject> seed) {
        for (JsonObject user : seed) {
            users.put(user.get("mobileNo").getAsString(), user);
        }
    }

    static void register(BackendServer server) {
        final LoginEndpoints login = new LoginEndpoints(server.data().<List<JsonObject>>read(
                "users.json", new TypeToken<List<JsonObject>>() { }.getType()));
        BY_SERVER.put(server, login);
        server.register("platform/user/sendVerificationCode", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.sendCode(request.json());
            }
        });
        server.register("platform/user/loginByVerificationCode", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.smsLogin(request.json(), request.baseUrl());
            }
        });
        server.register("platform/pinganFace/isOpenFace", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.isOpenFace(request.json());
            }
        });
        server.register("env/check.html", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return new Request.Raw(200, "text/html; charset=utf-8", ENV_CHECK_PAGE.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.register("platform/env/confirmEnv", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.confirmEnv(request.json());
            }
        });
        server.register("platform/env/queryUserLoginInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.shortTokenLogin(request.json());
            }
        });
        server.register("auth/user/getUserInfoByMobile", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return login.userInfoByMobile(request.json());
            }
        });
        server.register("nantongsmt/user/realNameAuth/queryRealNameType.do", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return login.realNameType(request.form("jsonData"));
            }
        });
    }

    /** The last code sent to a phone for a verification type (what the user reads from the SMS), or null. */
    public static String sentCode(BackendServer server, String mobile, String verificationType) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            return login.codes.get(mobile + "/" + verificationType);
        }
    }

    /**
     * The user a session token belongs to, for other endpoints that take the token; null when the
     * token is not a current session. {@link #tokenError} gives the reply for that case.
     */
    public static JsonObject userForToken(BackendServer server, String token) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            String mobile = token == null ? null : login.sessions.get(token);
            return mobile == null ? null : login.users.get(mobile);
        }
    }

    /**
     * Logs the user of a phone in by other means (such as face login): a new session as the SMS
     * login gives it, a copy of the user with the token; null for an unknown phone.
     */
    public static JsonObject startSession(BackendServer server, String mobile) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            JsonObject user = mobile == null ? null : login.users.get(mobile);
            return user == null ? null : login.startSession(user, null);
        }
    }

    /** The stored user of a phone (not a copy: other endpoints change it in place), or null. */
    public static JsonObject userForMobile(BackendServer server, String mobile) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            return mobile == null ? null : login.users.get(mobile);
        }
    }

    /** All stored users (for look-ups by other fields, such as the ID number). */
    public static List<JsonObject> allUsers(BackendServer server) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            return new java.util.ArrayList<>(login.users.values());
        }
    }

    /**
     * Binds a user to another phone: an account that held the new phone loses it (it is removed),
     * the user's sessions stay valid and now stand for the new phone.
     */
    public static void changeMobile(BackendServer server, JsonObject user, String newMobile) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            String old = text(user, "mobileNo");
            login.users.remove(old);
            login.users.put(newMobile, user);
            user.addProperty("mobileNo", newMobile);
            user.addProperty("userId", newMobile);
            for (Map.Entry<String, String> session : login.sessions.entrySet()) {
                if (session.getValue().equals(old)) {
                    session.setValue(newMobile);
                }
            }
        }
    }

    /** Uses up the code sent to a phone for a verification type; false when it is not that code. */
    public static boolean useCode(BackendServer server, String mobile, String verificationType, String code) {
        LoginEndpoints login = BY_SERVER.get(server);
        synchronized (login) {
            String key = mobile + "/" + verificationType;
            if (code == null || !code.equals(login.codes.get(key))) {
                return false;
            }
            login.codes.remove(key);
            return true;
        }
    }

    /** The reply to a token that is not a current session: kicked off by a newer login, or unknown. */
    public static Object tokenError(BackendServer server, String token) {
        return BY_SERVER.get(server).tokenError(token);
    }

    private synchronized Object tokenError(String token) {
        return kicked.contains(token)
                ? Envelopes.v2Error("USER_TOKEN_KICK", "账号已在其他设备登录")
                : Envelopes.v2Error("USER_TOKEN_INVALID", "登录信息失效");
    }

    private synchronized Object sendCode(JsonObject body) {
        String mobile = text(body, "mobile");
        if (!isMobile(mobile)) {
            return Envelopes.v2Error("MOBILE_FORMAT_ERROR", "手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "/" + text(body, "verificationType"), code);
        System.out.println("[backend stand-in] SMS to " + mobile + ": " + code);
        return Envelopes.v2(null);
    }

    private synchronized Object smsLogin(JsonObject body, String baseUrl) {
        String mobile = text(body, "mobile");
        String key = mobile + "/" + text(body, "verificationType");
        String code = text(body, "verificationCode");
        if (code == null || !code.equals(codes.get(key))) {
            return Envelopes.v2Error("VERIFICATION_CODE_ERROR", "验证码错误");
        }
        codes.remove(key);
        JsonObject user = users.get(mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", mobile);
            user.addProperty("mobileNo", mobile);
            user.addProperty("idPassed", 0);
            user.addProperty("hasOpenface", "0");
            users.put(mobile, user);
        }
        JsonObject env = body.has("env") && body.get("env").isJsonObject() ? body.getAsJsonObject("env") : new JsonObject();
        String deviceId = text(env, "deviceId");
        String lastDevice = devices.get(mobile);
        JsonObject safeInfo = new JsonObject();
        if (lastDevice != null && deviceId != null && !lastDevice.equals(deviceId)) {
            String validateCode = UUID.randomUUID().toString();
            validateCodes.put(validateCode, mobile + "/" + deviceId);
            safeInfo.addProperty("safe", false);
            safeInfo.addProperty("h5Link", baseUrl + "env/check.html");
            safeInfo.addProperty("validateCode", validateCode);
            safeInfo.addProperty("userLastLoginTime", user.has("logintime") ? user.get("logintime").getAsLong() : 0L);
            JsonObject reply = new JsonObject();
            reply.addProperty("headImg", text(user, "headImg"));
            reply.add("envSafeInfo", safeInfo);
            return Envelopes.v2(reply.toString());
        }
        JsonObject session = startSession(user, deviceId);
        safeInfo.addProperty("safe", true);
        session.add("envSafeInfo", safeInfo);
        return Envelopes.v2(session.toString());
    }

    private synchronized Object confirmEnv(JsonObject body) {
        String pending = validateCodes.remove(String.valueOf(text(body, "validateCode")));
        if (pending == null || !pending.startsWith(text(body, "mobile") + "/")) {
            return Envelopes.v2Error("VALIDATE_CODE_INVALID", "校验失败");
        }
        String shortToken = UUID.randomUUID().toString();
        shortTokens.put(shortToken, pending);
        JsonObject data = new JsonObject();
        data.addProperty("token", shortToken);
        return Envelopes.v2(data);
    }

    private synchronized Object shortTokenLogin(JsonObject body) {
        String pending = shortTokens.remove(String.valueOf(text(body, "shortToken")));
        String mobile = text(body, "mobile");
        if (pending == null || !pending.startsWith(mobile + "/")) {
            return Envelopes.v2Error("SHORT_TOKEN_INVALID", "登录凭证已失效");
        }
        return Envelopes.v2(startSession(users.get(mobile), pending.substring(mobile.length() + 1)).toString());
    }

    private synchronized Object isOpenFace(JsonObject body) {
        String mobile = text(body, "mobile");
        JsonObject user = users.get(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("hasOpenface", user != null && "1".equals(text(user, "hasOpenface")) ? "1" : "0");
        return Envelopes.v2(data);
    }

    private synchronized Object userInfoByMobile(JsonObject body) {
        JsonObject user = users.get(text(body, "mobile"));
        if (user == null) {
            return Envelopes.v2Error("USER_NOT_EXIST", "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("idPassed", user.get("idPassed").getAsInt());
        return Envelopes.v2(data);
    }

    private synchronized Object realNameType(String jsonData) {
        JsonElement param = jsonData == null ? null : BackendServer.GSON.fromJson(jsonData, JsonElement.class);
        JsonObject data = param != null && param.isJsonObject() && param.getAsJsonObject().has("data")
                ? param.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
        String token = text(data, "token");
        String mobile = token == null ? null : sessions.get(token);
        if (mobile == null) {
            return tokenError(token);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("idPassed", users.get(mobile).get("idPassed").getAsInt());
        return Envelopes.v2(reply);
    }

    /** A new token for the user; the previous one is kicked off. Returns a copy of the user with it. */
    private JsonObject startSession(JsonObject user, String deviceId) {
        String mobile = text(user, "mobileNo");
        String old = text(user, "token");
        if (old != null && sessions.remove(old) != null) {
            kicked.add(old);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, mobile);
        user.addProperty("token", token);
        user.addProperty("logintime", System.currentTimeMillis());
        if (deviceId != null) {
            devices.put(mobile, deviceId);
        }
        return user.deepCopy();
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
