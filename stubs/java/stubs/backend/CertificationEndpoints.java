/*
 * Part of the stand-in for the app's backend (see BackendServer): real-name certification, over
 * the identity register in certification.json (people, their ID numbers and bank cards with the
 * phone each bank holds) and the session users of LoginEndpoints.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The paths are the ones the service-config asset (pasc.pingan.service.json, paCertificationConfig)
 * names; every call carries the session token in the header "token" (an unknown or replaced one
 * gets LoginEndpoints' token error):
 * <ul>
 * <li>platform/certification/number {idNo, idType, name, bankCardno, mobileNo}: checks the four
 * against the register. authResult "1" when they match (exists "true" when another account is
 * already certified with that ID number, conflict "true" when this account is certified with
 * another), "0" when they don't (a failed attempt), "2" once the day's failed attempts are used up.
 * A match is kept as the account's pending certification.</li>
 * <li>platform/certification/sendCode {mobile, verificationType}: a 6-digit code to the phone of
 * the pending certification (printed, and readable with {@link #sentCode}).</li>
 * <li>platform/certification/complete {idNo, name, bankCardno, mobileNo, ..., verificationCode,
 * verificationType}: checks and uses up the code, then certifies the account (idPassed 1, userName,
 * idCard, sex); {authResult, authMsg}.</li>
 * <li>platform/certification/verifyBankCard {cardNo: the ID number, userName}: the name and ID
 * check before the face compare. Errors: 11104 when this account is already certified with it,
 * 14005 when another account is, 14004 once the day's failed attempts are used up.</li>
 * </ul>
 */
public final class CertificationEndpoints {
    private static final Map<BackendServer, CertificationEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, CertificationEndpoints>());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final BackendServer server;
    private final int maxDailyFailures;
    private final Map<String, JsonObject> identities = new HashMap<>();
    /** ID number to the mobile of the account certified with it. */
    private final Map<String, String> certified = new HashMap<>();
    /** Account mobile to its last matching identity check. */
    private final Map<String, JsonObject> pending = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** "mobile/day" to the failed checks of that account on that day. */
    private final Map<String, Integer> failures = new HashMap<>();

    private CertificationEndpoints(BackendServer server, JsonObject seed, List<JsonObject> users) {
        this.server = server;
        this.maxDailyFailures = seed.get("maxDailyFailures").getAsInt();
        for (JsonElement identity : seed.getAsJsonArray("identities")) {
            identities.put(identity.getAsJsonObject().get("idNo").getAsString(), identity.getAsJsonObject());
        }
        for (JsonObject user : users) {
            String idCard = text(user, "idCard");
            if (user.has("idPassed") && user.get("idPassed").getAsInt() == 1 && idCard != null && !idCard.isEmpty()) {
                certified.put(idCard, text(user, "mobileNo"));
            }
        }
    }

    static void register(BackendServer server) {
        final CertificationEndpoints cert = new CertificationEndpoints(server,
                server.data().<JsonObject>read("certification.json", JsonObject.class),
                server.data().<List<JsonObject>>read("users.json", new TypeToken<List<JsonObject>>() { }.getType()));
        BY_SERVER.put(server, cert);
        server.register("platform/certification/number", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return cert.checkIdentity(request.header("token"), request.json());
            }
        });
        server.register("platform/certification/sendCode", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return cert.sendCode(request.header("token"), request.json());
            }
        });
        server.register("platform/certification/complete", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return cert.complete(request.header("token"), request.json());
            }
        });
        server.register("platform/certification/verifyBankCard", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return cert.checkNameAndId(request.header("token"), request.json());
            }
        });
    }

    /** The last certification code sent to a phone for a verification type, or null. */
    public static String sentCode(BackendServer server, String mobile, String verificationType) {
        CertificationEndpoints cert = BY_SERVER.get(server);
        synchronized (cert) {
            return cert.codes.get(mobile + "/" + verificationType);
        }
    }

    private synchronized Object checkIdentity(String token, JsonObject body) {
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String account = text(user, "mobileNo");
        String idNo = upper(text(body, "idNo"));
        JsonObject bean = new JsonObject();
        bean.addProperty("idNo", idNo);
        bean.addProperty("idType", text(body, "idType"));
        bean.addProperty("name", text(body, "name"));
        bean.addProperty("bankCardNo", text(body, "bankCardno"));
        bean.addProperty("mobileNo", text(body, "mobileNo"));
        if (failuresToday(account) >= maxDailyFailures) {
            bean.addProperty("authResult", "2");
            bean.addProperty("authMsg", "您今日的验证次数已超过" + maxDailyFailures + "次，请24小时后再进行尝试");
            return Envelopes.v2(bean);
        }
        if (!matches(idNo, text(body, "name"), text(body, "bankCardno"), text(body, "mobileNo"))) {
            int left = maxDailyFailures - addFailure(account);
            bean.addProperty("authResult", "0");
            bean.addProperty("authMsg", left > 0 ? "信息验证不一致，您今日还可尝试" + left + "次"
                    : "信息验证不一致，您今日的验证次数已用完");
            return Envelopes.v2(bean);
        }
        String holder = certified.get(idNo);
        String own = text(user, "idCard");
        bean.addProperty("authResult", "1");
        bean.addProperty("authMsg", "验证通过");
        bean.addProperty("exists", String.valueOf(holder != null && !holder.equals(account)));
        bean.addProperty("conflict", String.valueOf(user.get("idPassed").getAsInt() == 1
                && own != null && !own.isEmpty() && !own.equalsIgnoreCase(idNo)));
        pending.put(account, bean.deepCopy());
        return Envelopes.v2(bean);
    }

    private synchronized Object sendCode(String token, JsonObject body) {
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        JsonObject check = pending.get(text(user, "mobileNo"));
        String mobile = text(body, "mobile");
        if (check == null || mobile == null || !mobile.equals(text(check, "mobileNo"))) {
            return Envelopes.v2Error("CERTIFICATION_NOT_VERIFIED", "请先完成身份信息验证");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "/" + text(body, "verificationType"), code);
        System.out.println("[backend stand-in] certification SMS to " + mobile + ": " + code);
        return Envelopes.v2(null);
    }

    private synchronized Object complete(String token, JsonObject body) {
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String account = text(user, "mobileNo");
        JsonObject check = pending.get(account);
        String idNo = upper(text(body, "idNo"));
        if (check == null || !idNo.equals(text(check, "idNo")) || !same(check, body, "name")
                || !same(check, body, "mobileNo") || !String.valueOf(text(body, "bankCardno")).equals(text(check, "bankCardNo"))) {
            return Envelopes.v2Error("CERTIFICATION_NOT_VERIFIED", "请先完成身份信息验证");
        }
        String key = text(check, "mobileNo") + "/" + text(body, "verificationType");
        String code = text(body, "verificationCode");
        if (code == null || !code.equals(codes.get(key))) {
            return Envelopes.v2Error("VERIFICATION_CODE_ERROR", "验证码错误");
        }
        codes.remove(key);
        pending.remove(account);
        JsonObject result = new JsonObject();
        String holder = certified.get(idNo);
        if (holder != null && !holder.equals(account)) {
            result.addProperty("authResult", "0");
            result.addProperty("authMsg", "该身份证已被其它账号认证");
            return Envelopes.v2(result);
        }
        certify(user, idNo, text(check, "name"));
        result.addProperty("authResult", "1");
        result.addProperty("authMsg", "认证成功");
        return Envelopes.v2(result);
    }

    /**
     * Certifies the user with the ID number once the face service has matched their face with the
     * ID's photo: the name must be the register's and no other account may hold the ID number.
     * Returns null when certified, else the reason.
     */
    static String certifyByFace(BackendServer server, JsonObject user, String idNo, String name) {
        CertificationEndpoints cert = BY_SERVER.get(server);
        synchronized (cert) {
            String id = upper(idNo);
            JsonObject identity = cert.identities.get(id);
            if (identity == null || !text(identity, "name").equals(name)) {
                return "身份信息不一致";
            }
            String holder = cert.certified.get(id);
            if (holder != null && !holder.equals(account(user))) {
                return "该身份证已被其它账号认证";
            }
            cert.certify(user, id, name);
            return null;
        }
    }

    private synchronized Object checkNameAndId(String token, JsonObject body) {
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String account = text(user, "mobileNo");
        String idNo = upper(text(body, "cardNo"));
        String holder = certified.get(idNo);
        if (account.equals(holder)) {
            return Envelopes.v2Error("11104", "已完成实名认证");
        }
        if (holder != null) {
            return Envelopes.v2Error("14005", "该身份证已被其它账号认证");
        }
        if (failuresToday(account) >= maxDailyFailures) {
            return Envelopes.v2Error("14004", "您今日的验证次数已超过" + maxDailyFailures + "次，请24小时后再进行尝试");
        }
        JsonObject identity = identities.get(idNo);
        if (identity == null || !text(identity, "name").equals(text(body, "userName"))) {
            addFailure(account);
            return Envelopes.v2Error("ID_INFO_MISMATCH", "姓名与身份证号不一致");
        }
        return Envelopes.v2(null);
    }

    private boolean matches(String idNo, String name, String cardNo, String mobile) {
        JsonObject identity = identities.get(idNo);
        if (identity == null || !text(identity, "name").equals(name)) {
            return false;
        }
        JsonArray cards = identity.getAsJsonArray("bankCards");
        for (JsonElement card : cards) {
            JsonObject c = card.getAsJsonObject();
            if (text(c, "cardNo").equals(cardNo) && text(c, "mobile").equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the session user certified (as the login endpoints report it) and the ID number as taken. */
    private void certify(JsonObject user, String idNo, String name) {
        String old = text(user, "idCard");
        if (old != null && account(user).equals(certified.get(old))) {
            certified.remove(old);
        }
        certified.put(idNo, account(user));
        user.addProperty("idPassed", 1);
        user.addProperty("userName", name);
        user.addProperty("idCard", idNo);
        user.addProperty("sex", (idNo.charAt(16) - '0') % 2 == 0 ? "2" : "1");
    }

    private int failuresToday(String account) {
        Integer count = failures.get(account + "/" + System.currentTimeMillis() / DAY_MILLIS);
        return count == null ? 0 : count;
    }

    private int addFailure(String account) {
        int count = failuresToday(account) + 1;
        failures.put(account + "/" + System.currentTimeMillis() / DAY_MILLIS, count);
        return count;
    }

    private static String account(JsonObject user) {
        return text(user, "mobileNo");
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return String.valueOf(text(a, key)).equals(text(b, key));
    }

    private static String upper(String idNo) {
        return idNo == null ? "" : idNo.toUpperCase();
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
