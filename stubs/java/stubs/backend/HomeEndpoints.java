/*
 * Part of the stand-in for the app's backend (see BackendServer): the home page's banners,
 * recommendations and the session check.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * platform/banner/getBannerList: body {bannerLocation, showType, versionCode}; the reply's
 * appBannerListInfo holds the banners of that location (a city code) from home.json, else the
 * "default" ones. platform/recommend/getRecommendList: the recommendations of home.json.
 * platform/user/checkUserState: body {token}; a missing or empty token is USER_TOKEN_INVALID.
 */
final class HomeEndpoints {
    private final JsonObject banners;
    private final JsonArray recommend;

    private HomeEndpoints(JsonObject home) {
        banners = home.getAsJsonObject("banners");
        recommend = home.getAsJsonArray("recommend");
    }

    static void register(BackendServer server) {
        final HomeEndpoints home = new HomeEndpoints(server.data().<JsonObject>read("home.json", JsonObject.class));
        server.register("platform/banner/getBannerList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return home.getBannerList(request.json());
            }
        });
        server.register("platform/recommend/getRecommendList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return Envelopes.v2(home.recommend);
            }
        });
        server.register("platform/user/checkUserState", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return checkUserState(request.json());
            }
        });
    }

    private Object getBannerList(JsonObject body) {
        String location = text(body, "bannerLocation");
        JsonArray list = location != null && banners.has(location)
                ? banners.getAsJsonArray(location) : banners.getAsJsonArray("default");
        JsonObject data = new JsonObject();
        data.add("appBannerListInfo", list);
        return Envelopes.v2(data);
    }

    private static Object checkUserState(JsonObject body) {
        String token = text(body, "token");
        if (token == null || token.isEmpty()) {
            return Envelopes.v2Error("USER_TOKEN_INVALID", "token is invalid");
        }
        return Envelopes.v2(null);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
