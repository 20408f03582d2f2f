/*
 * Part of the stand-in for the app's backend (see BackendServer): the nearby-places categories.
 */
package stubs.backend;

import java.util.List;

import stubs.amap.PoiData;

/**
 * platform/mapSearchInfo/getList: the category names the nearby map shows as tabs (first-generation
 * envelope), from "categories" in pois.json.
 */
final class NearbyEndpoints {
    private NearbyEndpoints() {
    }

    static void register(BackendServer server) {
        server.register("platform/mapSearchInfo/getList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                List<String> categories = PoiData.get().categories;
                return Envelopes.v1(categories);
            }
        });
    }
}
