/*
 * Part of the stand-in for the app's backend (see BackendServer): the face service. It keeps each
 * user's face image and compares an uploaded one with it by a simple image measure (the mean
 * difference of the two pictures shrunk to 32x32 grey levels).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * The paths are the ones the service-config asset (pasc.pingan.service.json, paFaceConfig) names.
 * Each takes a multipart body: "jsonData" = {data: request} and the picture "smt_uploadAttr"; each
 * answers in the v1 envelope (code 200 is success).
 * <ul>
 * <li>platform/pinganFace/login {mobile}: the picture must match the face kept for that phone;
 * data is the user JSON as a string, with a new session token, as the SMS login gives it.</li>
 * <li>platform/pinganFace/register, reset {token}: keeps the picture as the user's face and opens
 * face login.</li>
 * <li>platform/pinganFace/comparison {token}: the picture must match the user's face.</li>
 * <li>platform/pinganFace/compare, update {token, idCard, userName}: for the user's own ID number
 * and name the picture must match the user's kept face; for another ID number it must match that
 * ID's photo (the seed face for every ID in the identity register), and the user is then certified
 * with it, as the certification endpoints do (update also keeps the new picture).</li>
 * <li>platform/pinganFace/openOrOverride {token, checkType}: keeps the picture as the user's face
 * and opens face login.</li>
 * <li>platform/account/checkOnFace, checkOnIdCard {authorizationCode, ...}: account retrieval. The
 * picture must match the photo of the ID whose number and name platform/account/validateIdNoAndName
 * passed last (the stand-in serves one phone; the upload names no ID); data is {authorizationCode}:
 * a new request code for that ID, which platform/account/mobileRegistered takes once, for that ID
 * only (retrievalCode).</li>
 * </ul>
 * Users with face login open in users.json start with stubs/data/face/face.png as their face.
 */
public final class FaceEndpoints {
    /** Largest mean grey-level difference (0-255) of two pictures of the same face. */
    static final double MATCH_LIMIT = 24;

    private final BackendServer server;
    private static final Map<BackendServer, FaceEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, FaceEndpoints>());

    private final Map<String, int[]> faces = new HashMap<>();
    /** The ID number whose name check passed last: account retrieval checks the face against its photo. */
    private String retrievingId;
    /** Request codes the retrieval face check issued, not yet used, each with its ID number. */
    private final Map<String, String> retrievalCodes = new HashMap<>();
    /** The photo of every ID in the identity register (certification.json): the seed face. */
    private int[] idPhoto;

    private FaceEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(final BackendServer server) {
        final FaceEndpoints face = new FaceEndpoints(server);
        face.seed();
        BY_SERVER.put(server, face);
        BackendServer.Endpoint check = new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.checkForRetrieval(request);
            }
        };
        server.register("platform/account/checkOnFace", check);
        server.register("platform/account/checkOnIdCard", check);
        server.register("platform/pinganFace/login", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.login(request);
            }
        });
        BackendServer.Endpoint keep = new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.keep(request);
            }
        };
        server.register("platform/pinganFace/register", keep);
        server.register("platform/pinganFace/reset", keep);
        server.register("platform/pinganFace/openOrOverride", keep);
        server.register("platform/pinganFace/comparison", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.comparison(request);
            }
        });
        server.register("platform/pinganFace/compare", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.compare(request, false);
            }
        });
        server.register("platform/pinganFace/update", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return face.compare(request, true);
            }
        });
    }

    private void seed() {
        try {
            int[] seedFace = measure(server.data().bytes("face/face.png"));
            idPhoto = seedFace;
            List<JsonObject> users = server.data().read("users.json", new TypeToken<List<JsonObject>>() { }.getType());
            for (JsonObject user : users) {
                if ("1".equals(text(user, "hasOpenface"))) {
                    faces.put(text(user, "mobileNo"), seedFace);
                }
            }
        } catch (IOException e) {
            System.out.println("[backend stand-in] no seed face: " + e.getMessage());
        }
    }

    private synchronized Object login(Request request) throws Exception {
        JsonObject body = body(request);
        String mobile = text(body, "mobile");
        int[] kept = faces.get(mobile);
        if (kept == null) {
            return Envelopes.v1Error(14001, "未开通人脸登录");
        }
        if (!matches(kept, picture(request))) {
            return Envelopes.v1Error(14002, "人脸比对不通过");
        }
        return Envelopes.v1(LoginEndpoints.startSession(server, mobile).toString());
    }

    private synchronized Object keep(Request request) throws Exception {
        JsonObject user = LoginEndpoints.userForToken(server, text(body(request), "token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, text(body(request), "token"));
        }
        int[] face = picture(request);
        if (face == null) {
            return Envelopes.v1Error(14003, "未检测到人脸图片");
        }
        faces.put(text(user, "mobileNo"), face);
        user.addProperty("hasOpenface", "1");
        return Envelopes.v1(null);
    }

    private synchronized Object comparison(Request request) throws Exception {
        JsonObject user = LoginEndpoints.userForToken(server, text(body(request), "token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, text(body(request), "token"));
        }
        int[] kept = faces.get(text(user, "mobileNo"));
        return kept != null && matches(kept, picture(request))
                ? Envelopes.v1(null) : Envelopes.v1Error(14002, "人脸比对不通过");
    }

    private synchronized Object compare(Request request, boolean keepNew) throws Exception {
        JsonObject body = body(request);
        JsonObject user = LoginEndpoints.userForToken(server, text(body, "token"));
        if (user == null) {
            return LoginEndpoints.tokenError(server, text(body, "token"));
        }
        String idCard = text(body, "idCard");
        String userName = String.valueOf(text(body, "userName"));
        boolean own = idCard != null && idCard.equals(text(user, "idCard")) && userName.equals(text(user, "userName"));
        // A certified user's own ID is checked against their kept face; another ID against its photo.
        int[] kept = own ? faces.get(text(user, "mobileNo")) : idPhoto;
        int[] face = picture(request);
        if (kept == null || !matches(kept, face)) {
            return Envelopes.v1Error(14002, "人脸比对不通过");
        }
        if (!own) {
            String refused = CertificationEndpoints.certifyByFace(server, user, idCard, userName);
            if (refused != null) {
                return Envelopes.v1Error(14005, refused);
            }
        }
        if (keepNew) {
            faces.put(text(user, "mobileNo"), face);
        }
        return Envelopes.v1(null);
    }

    /** Account retrieval: the ID number and name of this ID passed; its face is checked next. */
    static void awaitRetrievalFace(BackendServer server, String idNo) {
        FaceEndpoints face = BY_SERVER.get(server);
        synchronized (face) {
            face.retrievingId = idNo;
        }
    }

    /**
     * Whether the retrieval face check issued this request code for this ID number and it is not used
     * yet; with useUp it is used up.
     */
    static boolean retrievalCode(BackendServer server, String idNo, String requestCode, boolean useUp) {
        FaceEndpoints face = BY_SERVER.get(server);
        synchronized (face) {
            String issuedFor = face.retrievalCodes.get(String.valueOf(requestCode));
            if (issuedFor == null || !issuedFor.equalsIgnoreCase(String.valueOf(idNo))) {
                return false;
            }
            if (useUp) {
                face.retrievalCodes.remove(requestCode);
            }
            return true;
        }
    }

    private synchronized Object checkForRetrieval(Request request) throws Exception {
        if (retrievingId == null) {
            return Envelopes.v1Error(14006, "请先校验姓名和身份证号");
        }
        if (!matches(idPhoto, picture(request))) {
            return Envelopes.v1Error(14002, "人脸比对不通过");
        }
        JsonObject code = new JsonObject();
        String issued = UUID.randomUUID().toString();
        retrievalCodes.put(issued, retrievingId);
        code.addProperty("authorizationCode", issued);
        retrievingId = null;
        return Envelopes.v1(code);
    }

    private static JsonObject body(Request request) throws IOException {
        String json = request.form("jsonData");
        JsonElement param = json == null ? null : BackendServer.GSON.fromJson(json, JsonElement.class);
        return param != null && param.isJsonObject() && param.getAsJsonObject().has("data")
                ? param.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
    }

    private static int[] picture(Request request) throws IOException {
        Request.Part part = request.part("smt_uploadAttr");
        return part == null ? null : measure(part.bytes);
    }

    /** The picture shrunk to 32x32 grey levels, or null when it is no picture. */
    static int[] measure(byte[] bytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(32, 32, Image.SCALE_AREA_AVERAGING), 0, 0, null);
        int[] grey = new int[32 * 32];
        for (int i = 0; i < grey.length; i++) {
            int rgb = small.getRGB(i % 32, i / 32);
            grey[i] = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
        }
        return grey;
    }

    static boolean matches(int[] a, int[] b) {
        if (a == null || b == null) {
            return false;
        }
        long sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return (double) sum / a.length <= MATCH_LIMIT;
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
