/*
 * Part of the stand-in for the app's backend (see BackendServer): the user's account security
 * (face-login state, change of the bound phone) and the retrieval of an account by ID number,
 * over the users that LoginEndpoints keeps.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <ul>
 * <li>platform/pinganFace/getOpenfaceStateByMobile (header token) {mobile}: {mobile, hasOpenface}
 * of the token's user.</li>
 * <li>platform/pinganFace/updateOpenFace (header token) {hasOpenface}: stores "1"/"0" (v1 envelope).</li>
 * <li>platform/user/verifyOpenFace (header token) {mobile, verificationType, verificationCode}:
 * the code sent to the user's own phone.</li>
 * <li>platform/user/checkMobileExsits (header token) {newMobile}: true when another account holds it.</li>
 * <li>platform/user/rebindingMobile (header token) {oldMobile, newMobile, verificationCode,
 * verificationType}: the code sent to the new phone; the user is bound to it (an account that
 * held it loses it); true.</li>
 * <li>platform/account/validateIdNoAndName {idNo, userRealName}: a verified user with that ID
 * number and name must exist; its face is checked next (FaceEndpoints, checkOnFace).</li>
 * <li>platform/account/checkNewMobileCert {mobile, idNo}: "1" the phone is already that user's,
 * "2" another account holds it, "3" it is free.</li>
 * <li>platform/account/mobileRegistered {idNo, requestCode, newMobile, verificationCode,
 * verificationType, deviceId, osType}: the code sent to the new phone and the request code the
 * face check issued for that ID number (used up here); binds the ID number's user to the new
 * phone and gives a short token for it.</li>
 * <li>platform/env/loginByShortToken {shortToken, mobile}: uses up the short token and logs the
 * user in; data is the user with a new session token.</li>
 * <li>auth/user/userHeadImg (header token, multipart part "userHeadImg"): keeps the picture as the
 * user's avatar; {headImg: its link}. auth/user/headImg?id=&lt;n&gt;: that picture's bytes.</li>
 * <li>platform/qianhai/myCredit (header token) {}: {credooScore, credooScoreDesc, dataBuildTime}
 * of a verified user, worked out from the profile (verification, face login, services used);
 * an unverified user is refused.</li>
 * </ul>
 */
final class UserEndpoints {
    private final BackendServer server;
    private final Map<String, String> shortTokens = new HashMap<>();
    private final Map<String, Request.Part> avatars = new HashMap<>();

    private UserEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        final UserEndpoints user = new UserEndpoints(server);
        server.register("platform/pinganFace/getOpenfaceStateByMobile", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.openFaceState(request);
            }
        });
        server.register("platform/pinganFace/updateOpenFace", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.updateOpenFace(request);
            }
        });
        server.register("platform/user/verifyOpenFace", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.verifyOpenFace(request);
            }
        });
        server.register("platform/user/checkMobileExsits", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.checkMobileExists(request);
            }
        });
        server.register("platform/user/rebindingMobile", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.rebindMobile(request);
            }
        });
        server.register("platform/account/validateIdNoAndName", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.validateIdNoAndName(request.json());
            }
        });
        server.register("platform/account/checkNewMobileCert", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.checkNewMobileCert(request.json());
            }
        });
        server.register("platform/account/mobileRegistered", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.mobileRegistered(request.json());
            }
        });
        server.register("platform/qianhai/myCredit", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.myCredit(request);
            }
        });
        server.register("platform/env/loginByShortToken", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.loginByShortToken(request.json());
            }
        });
        server.register("auth/user/userHeadImg", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return user.uploadHeadImg(request);
            }
        });
        server.register("auth/user/headImg", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                Request.Part picture = user.avatar(request.form("id"));
                return picture == null ? new Request.Raw(404, "text/plain", new byte[0])
                        : new Request.Raw(200, picture.contentType == null ? "image/jpeg" : picture.contentType, picture.bytes);
            }
        });
    }

    private synchronized Object uploadHeadImg(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        Request.Part picture = request.part("userHeadImg");
        if (picture == null || picture.bytes.length == 0) {
            return Envelopes.v2Error("PARAM_ERROR", "userHeadImg is required");
        }
        String id = String.valueOf(avatars.size() + 1);
        avatars.put(id, picture);
        JsonObject data = new JsonObject();
        data.addProperty("headImg", request.baseUrl() + "auth/user/headImg?id=" + id);
        user.addProperty("headImg", data.get("headImg").getAsString());
        return Envelopes.v2(data);
    }

    private synchronized Request.Part avatar(String id) {
        return avatars.get(id);
    }

    private synchronized Object myCredit(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        if (!user.has("idPassed") || user.get("idPassed").getAsInt() != 1) {
            return Envelopes.v2Error("USER_NOT_VERIFIED", "请先进行身份认证");
        }
        int score = 550 + ("1".equals(text(user, "hasOpenface")) ? 50 : 0)
                + Math.min(100, 10 * (number(user, "businessNum") + number(user, "collectionNum")));
        JsonObject data = new JsonObject();
        data.addProperty("credooScore", score);
        data.addProperty("credooScoreDesc", score >= 650 ? "信用优秀" : score >= 600 ? "信用良好" : "信用中等");
        data.addProperty("dataBuildTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date()));
        return Envelopes.v2(data);
    }

    private static int number(JsonObject user, String key) {
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsInt() : 0;
    }

    private synchronized Object openFaceState(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobile", text(user, "mobileNo"));
        data.addProperty("hasOpenface", "1".equals(text(user, "hasOpenface")) ? "1" : "0");
        return Envelopes.v2(data);
    }

    private synchronized Object updateOpenFace(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return Envelopes.v1Error(401, "登录信息失效");
        }
        String open = text(request.json(), "hasOpenface");
        if (!"1".equals(open) && !"0".equals(open)) {
            return Envelopes.v1Error(400, "参数错误");
        }
        user.addProperty("hasOpenface", open);
        return Envelopes.v1(null);
    }

    private synchronized Object verifyOpenFace(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        JsonObject body = request.json();
        String mobile = text(body, "mobile");
        if (mobile == null || !mobile.equals(text(user, "mobileNo"))) {
            return Envelopes.v2Error("MOBILE_NOT_MATCH", "手机号码与账号不一致");
        }
        if (!LoginEndpoints.useCode(server, mobile, text(body, "verificationType"), text(body, "verificationCode"))) {
            return Envelopes.v2Error("VERIFICATION_CODE_ERROR", "验证码错误");
        }
        return Envelopes.v2(null);
    }

    private synchronized Object checkMobileExists(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        String newMobile = text(request.json(), "newMobile");
        if (!isMobile(newMobile)) {
            return Envelopes.v2Error("MOBILE_FORMAT_ERROR", "手机号码格式不正确");
        }
        JsonObject holder = LoginEndpoints.userForMobile(server, newMobile);
        return Envelopes.v2(holder != null && holder != user);
    }

    private synchronized Object rebindMobile(Request request) {
        JsonObject user = LoginEndpoints.userForToken(server, request.header("token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, request.header("token"));
        }
        JsonObject body = request.json();
        String newMobile = text(body, "newMobile");
        if (!String.valueOf(text(body, "oldMobile")).equals(text(user, "mobileNo"))) {
            return Envelopes.v2Error("MOBILE_NOT_MATCH", "原手机号码与账号不一致");
        }
        if (!isMobile(newMobile) || newMobile.equals(text(user, "mobileNo"))) {
            return Envelopes.v2Error("MOBILE_FORMAT_ERROR", "新手机号码不正确");
        }
        if (!LoginEndpoints.useCode(server, newMobile, text(body, "verificationType"), text(body, "verificationCode"))) {
            return Envelopes.v2Error("VERIFICATION_CODE_ERROR", "验证码错误");
        }
        LoginEndpoints.changeMobile(server, user, newMobile);
        return Envelopes.v2(true);
    }

    private synchronized Object validateIdNoAndName(JsonObject body) {
        JsonObject user = userForIdNo(text(body, "idNo"));
        if (user == null || !String.valueOf(text(body, "userRealName")).equals(text(user, "userName"))) {
            return Envelopes.v2Error("ID_NAME_NOT_MATCH", "姓名与身份证号不匹配");
        }
        FaceEndpoints.awaitRetrievalFace(server, text(body, "idNo"));
        return Envelopes.v2(null);
    }

    private synchronized Object checkNewMobileCert(JsonObject body) {
        JsonObject user = userForIdNo(text(body, "idNo"));
        String mobile = text(body, "mobile");
        if (user == null) {
            return Envelopes.v2Error("ID_NOT_EXIST", "该身份证号未注册");
        }
        if (!isMobile(mobile)) {
            return Envelopes.v2Error("MOBILE_FORMAT_ERROR", "手机号码格式不正确");
        }
        if (mobile.equals(text(user, "mobileNo"))) {
            return Envelopes.v2("1");
        }
        return Envelopes.v2(LoginEndpoints.userForMobile(server, mobile) != null ? "2" : "3");
    }

    private synchronized Object mobileRegistered(JsonObject body) {
        JsonObject user = userForIdNo(text(body, "idNo"));
        String newMobile = text(body, "newMobile");
        String requestCode = text(body, "requestCode");
        if (user == null || !FaceEndpoints.retrievalCode(server, text(body, "idNo"), requestCode, false)) {
            return Envelopes.v2Error("ID_CHECK_FAILED", "身份校验未通过");
        }
        if (!isMobile(newMobile)) {
            return Envelopes.v2Error("MOBILE_FORMAT_ERROR", "手机号码格式不正确");
        }
        if (!LoginEndpoints.useCode(server, newMobile, text(body, "verificationType"), text(body, "verificationCode"))) {
            return Envelopes.v2Error("VERIFICATION_CODE_ERROR", "验证码错误");
        }
        FaceEndpoints.retrievalCode(server, text(body, "idNo"), requestCode, true);
        if (!newMobile.equals(text(user, "mobileNo"))) {
            LoginEndpoints.changeMobile(server, user, newMobile);
        }
        String shortToken = UUID.randomUUID().toString();
        shortTokens.put(shortToken, newMobile);
        return Envelopes.v2(shortToken);
    }

    private synchronized Object loginByShortToken(JsonObject body) {
        String mobile = shortTokens.remove(String.valueOf(text(body, "shortToken")));
        if (mobile == null || !mobile.equals(text(body, "mobile"))) {
            return Envelopes.v2Error("SHORT_TOKEN_INVALID", "登录凭证已失效");
        }
        return Envelopes.v2(LoginEndpoints.startSession(server, mobile));
    }

    private JsonObject userForIdNo(String idNo) {
        if (idNo == null || idNo.isEmpty()) {
            return null;
        }
        for (JsonObject user : LoginEndpoints.allUsers(server)) {
            if (idNo.equalsIgnoreCase(String.valueOf(text(user, "idCard"))) && user.has("idPassed")
                    && user.get("idPassed").getAsInt() == 1) {
                return user;
            }
        }
        return null;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
