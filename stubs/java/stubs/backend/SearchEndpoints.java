/*
 * Part of the stand-in for the app's backend (see BackendServer): the search over the catalogue of
 * search.json (services, administrative matters, news, departments) and the hot words.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every search takes keyWord (required, matched case-insensitively against the item's name) and
 * answers in the app's envelope. A paged list is {pageNum, pageSize, totalPage, list}: page pageNum
 * (from 0) of pageSize hits; the summaries give the first n hits of each kind as such a page.
 * <ul>
 * <li>search/hotword/list {hotType}: the hot words of that type, else none.</li>
 * <li>search/serving/list {keyWord, pageNum, pageSize, isNfc}: services by serviceName; isNfc "1"
 * includes those that read the city card by NFC, any other value leaves them out.</li>
 * <li>search/servicehall/matter/list {keyWord, pageNum, pageSize}: matters by title.</li>
 * <li>search/information/list {keyWord, pageNum, pageSize}: news by title, newest first.</li>
 * <li>search/servicehall/department/list {keyWord, pageNum, pageSize}: departments by handlingUnit.</li>
 * <li>search/home/list {keyWord, servingSize, matterSize, infoSize, isNfc}: {servingList, matterList,
 * informationList}.</li>
 * <li>search/servicehall/list {keyWord, matterSize, departMentSize}: {matterList, departMentList}.</li>
 * <li>search/serving/serviceList, form field keyWord: {serviceList} of every service by serviceName (those
 * read by NFC too) in the home search's fields: name, source, picURL (serviceImg), link.</li>
 * </ul>
 */
final class SearchEndpoints {
    private final JsonObject hotWords;
    private final JsonArray servings;
    private final JsonArray matters;
    private final JsonArray information;
    private final JsonArray departments;

    private SearchEndpoints(JsonObject seed) {
        hotWords = seed.getAsJsonObject("hotWords");
        servings = seed.getAsJsonArray("servings");
        matters = seed.getAsJsonArray("matters");
        information = seed.getAsJsonArray("information");
        departments = seed.getAsJsonArray("departments");
    }

    /** One search: which items, and how many of them the request asks for. */
    private interface Search {
        Object answer(JsonObject body, String keyword);
    }

    static void register(BackendServer server) {
        final SearchEndpoints s = new SearchEndpoints(server.data().<JsonObject>read("search.json", JsonObject.class));
        server.register("search/hotword/list", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                String type = text(request.json(), "hotType");
                return Envelopes.v2(type != null && s.hotWords.has(type) ? s.hotWords.get(type) : new JsonArray());
            }
        });
        register(server, "search/serving/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                return page(s.servings(keyword, text(body, "isNfc")), body);
            }
        });
        register(server, "search/servicehall/matter/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                return page(match(s.matters, "title", keyword), body);
            }
        });
        register(server, "search/information/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                return page(s.news(keyword), body);
            }
        });
        register(server, "search/servicehall/department/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                return page(match(s.departments, "handlingUnit", keyword), body);
            }
        });
        register(server, "search/home/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                JsonObject data = new JsonObject();
                data.add("servingList", first(s.servings(keyword, text(body, "isNfc")), number(body, "servingSize", 0)));
                data.add("matterList", first(match(s.matters, "title", keyword), number(body, "matterSize", 0)));
                data.add("informationList", first(s.news(keyword), number(body, "infoSize", 0)));
                return data;
            }
        });
        server.register("search/serving/serviceList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) throws Exception {
                return s.serviceList(request.form("keyWord"));
            }
        });
        register(server, "search/servicehall/list", new Search() {
            @Override
            public Object answer(JsonObject body, String keyword) {
                JsonObject data = new JsonObject();
                data.add("matterList", first(match(s.matters, "title", keyword), number(body, "matterSize", 0)));
                data.add("departMentList", first(match(s.departments, "handlingUnit", keyword),
                        number(body, "departMentSize", 0)));
                return data;
            }
        });
    }

    private Object serviceList(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return Envelopes.v2Error("PARAM_ERROR", "keyWord is required");
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : match(servings, "serviceName", keyword.trim())) {
            JsonObject row = new JsonObject();
            row.add("name", item.get("serviceName"));
            row.add("source", item.get("source"));
            row.add("picURL", item.get("serviceImg"));
            row.add("link", item.get("link"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("serviceList", list);
        return Envelopes.v2(data);
    }

    private static void register(BackendServer server, String path, final Search search) {
        server.register(path, new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                JsonObject body = request.json();
                String keyword = text(body, "keyWord");
                if (keyword == null || keyword.trim().isEmpty()) {
                    return Envelopes.v2Error("PARAM_ERROR", "keyWord is required");
                }
                Object data = search.answer(body, keyword.trim());
                return data == null ? Envelopes.v2Error("PARAM_ERROR", "bad page") : Envelopes.v2(data);
            }
        });
    }

    private List<JsonObject> servings(String keyword, String isNfc) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : match(servings, "serviceName", keyword)) {
            if ("1".equals(isNfc) || !(item.has("nfc") && item.get("nfc").getAsBoolean())) {
                JsonObject hit = item.deepCopy();
                hit.remove("nfc");
                hits.add(hit);
            }
        }
        return hits;
    }

    private List<JsonObject> news(String keyword) {
        List<JsonObject> hits = match(information, "title", keyword);
        hits.sort((a, b) -> text(b, "infoTime").compareTo(text(a, "infoTime")));
        return hits;
    }

    private static List<JsonObject> match(JsonArray items, String field, String keyword) {
        String wanted = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String value = text(item, field);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(wanted)) {
                hits.add(item);
            }
        }
        return hits;
    }

    /** Page pageNum (from 0) of pageSize hits; null for a negative page or a size below 1. */
    private static JsonObject page(List<JsonObject> hits, JsonObject body) {
        int pageNum = number(body, "pageNum", 0);
        int pageSize = number(body, "pageSize", 10);
        if (pageNum < 0 || pageSize < 1) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (int i = pageNum * pageSize; i < Math.min(hits.size(), (pageNum + 1) * pageSize); i++) {
            list.add(hits.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalPage", (hits.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return page;
    }

    /** The first size hits as page 0. */
    private static JsonObject first(List<JsonObject> hits, int size) {
        JsonObject body = new JsonObject();
        body.addProperty("pageNum", 0);
        body.addProperty("pageSize", Math.max(size, 1));
        return page(size > 0 ? hits : new ArrayList<JsonObject>(), body);
    }

    private static int number(JsonObject body, String key, int fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : fallback;
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
