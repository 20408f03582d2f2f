/*
 * Part of the stand-in for the app's backend (see BackendServer): the user's delivery addresses,
 * kept per user in memory and seeded from addresses.json (by phone), and the area tree the
 * address form picks from (areas.json).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * All take the session token in the "token" header and answer in the v2 envelope.
 * <ul>
 * <li>auth/address/getUserAddrByUserId {}: the user's addresses, with the area names.</li>
 * <li>auth/address/addNewUserAddress {addressName, addressMobile, province, city, county,
 * detailAddress, isDefault}: {userAddressId}. The first address, or one sent with isDefault "1",
 * becomes the default.</li>
 * <li>auth/address/updateUserAddress {id, addressName, addressMobile, province, city, county,
 * detailAddress}: an empty province/city/county keeps the stored one.</li>
 * <li>auth/address/setToDefaultAddress {id}, auth/address/deleteUserAddress {id}.</li>
 * <li>auth/area/getOrgAreaList {}: the area tree (province, city, county).</li>
 * </ul>
 * A name, a phone or an area code that is not valid is refused with PARAM_ERROR; an id that is not
 * one of the user's addresses with ADDRESS_NOT_EXIST.
 */
final class AddressEndpoints {
    private final BackendServer server;
    private final Map<String, List<JsonObject>> seed;
    private final JsonArray areas;
    private final Map<String, String> areaNames = new HashMap<>();
    private final Map<String, String> areaParents = new HashMap<>();
    private final Map<JsonObject, List<JsonObject>> byUser = new IdentityHashMap<>();
    private int nextId = 1;

    private AddressEndpoints(BackendServer server) {
        this.server = server;
        this.seed = server.data().read("addresses.json", new TypeToken<Map<String, List<JsonObject>>>() { }.getType());
        this.areas = server.data().read("areas.json", JsonArray.class);
        index(areas, "0");
    }

    private void index(JsonArray nodes, String parent) {
        if (nodes == null) {
            return;
        }
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            String code = node.get("codeid").getAsString();
            areaNames.put(code, node.get("cityName").getAsString());
            areaParents.put(code, parent);
            if (node.has("children")) {
                index(node.getAsJsonArray("children"), code);
            }
        }
    }

    static void register(BackendServer server) {
        final AddressEndpoints address = new AddressEndpoints(server);
        server.register("auth/address/getUserAddrByUserId", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "list");
            }
        });
        server.register("auth/address/addNewUserAddress", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "add");
            }
        });
        server.register("auth/address/updateUserAddress", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "update");
            }
        });
        server.register("auth/address/setToDefaultAddress", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "default");
            }
        });
        server.register("auth/address/deleteUserAddress", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "delete");
            }
        });
        server.register("auth/area/getOrgAreaList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return address.call(request, "areas");
            }
        });
    }

    private synchronized Object call(Request request, String action) {
        String token = request.header("token");
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        List<JsonObject> list = addresses(user);
        JsonObject body = request.json();
        switch (action) {
            case "list":
                return Envelopes.v2(list);
            case "areas":
                return Envelopes.v2(areas);
            case "add": {
                JsonObject item = new JsonObject();
                String error = fill(item, body, true);
                if (error != null) {
                    return Envelopes.v2Error("PARAM_ERROR", error);
                }
                item.addProperty("id", String.valueOf(nextId++));
                item.addProperty("userId", text(user, "userId"));
                list.add(item);
                if (list.size() == 1 || "1".equals(text(body, "isDefault"))) {
                    makeDefault(list, item);
                } else {
                    item.addProperty("isDefault", "0");
                }
                JsonObject data = new JsonObject();
                data.addProperty("userAddressId", text(item, "id"));
                return Envelopes.v2(data);
            }
            default:
                break;
        }
        JsonObject item = find(list, text(body, "id"));
        if (item == null) {
            return Envelopes.v2Error("ADDRESS_NOT_EXIST", "地址不存在");
        }
        if ("update".equals(action)) {
            JsonObject updated = item.deepCopy();
            String error = fill(updated, body, false);
            if (error != null) {
                return Envelopes.v2Error("PARAM_ERROR", error);
            }
            for (Map.Entry<String, JsonElement> entry : updated.entrySet()) {
                item.add(entry.getKey(), entry.getValue());
            }
        } else if ("default".equals(action)) {
            makeDefault(list, item);
        } else {
            list.remove(item);
        }
        return Envelopes.v2(null);
    }

    /** Copies the form's fields onto the item; an error message when one is not valid. */
    private String fill(JsonObject item, JsonObject body, boolean adding) {
        String name = text(body, "addressName");
        String mobile = text(body, "addressMobile");
        String detail = text(body, "detailAddress");
        if (name == null || name.trim().length() < 2 || name.trim().length() > 18) {
            return "收货人姓名不正确";
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        if (detail == null || detail.trim().isEmpty()) {
            return "请填写详细地址";
        }
        String province = text(body, "province");
        String city = text(body, "city");
        String county = text(body, "county");
        boolean keepArea = !adding && isEmpty(province) && isEmpty(city) && isEmpty(county);
        if (!keepArea) {
            if (!"0".equals(areaParents.get(province)) || !String.valueOf(province).equals(areaParents.get(city))
                    || !String.valueOf(city).equals(areaParents.get(county))) {
                return "所在地区不正确";
            }
            item.addProperty("province", province);
            item.addProperty("city", city);
            item.addProperty("county", county);
            item.addProperty("code", county);
            item.addProperty("provinceName", areaNames.get(province));
            item.addProperty("cityName", areaNames.get(city));
            item.addProperty("countyName", areaNames.get(county));
        }
        item.addProperty("addressName", name.trim());
        item.addProperty("addressMobile", mobile);
        item.addProperty("detailAddress", detail.trim());
        return null;
    }

    private List<JsonObject> addresses(JsonObject user) {
        List<JsonObject> list = byUser.get(user);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(user, list);
            List<JsonObject> seeded = seed == null ? null : seed.get(text(user, "mobileNo"));
            if (seeded != null) {
                for (JsonObject form : seeded) {
                    JsonObject item = new JsonObject();
                    fill(item, form, true);
                    item.addProperty("id", String.valueOf(nextId++));
                    item.addProperty("userId", text(user, "userId"));
                    item.addProperty("isDefault", "1".equals(text(form, "isDefault")) ? "1" : "0");
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static void makeDefault(List<JsonObject> list, JsonObject chosen) {
        for (JsonObject item : list) {
            item.addProperty("isDefault", item == chosen ? "1" : "0");
        }
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject item : list) {
            if (text(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String text(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
