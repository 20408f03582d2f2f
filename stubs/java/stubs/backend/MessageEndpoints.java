/*
 * Part of the stand-in for the app's backend (see BackendServer): the message center's messages
 * per user, with each user's read and deleted ones, seeded from messages.json.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every request carries the session token in its JSON body ({token, ...}); a token that is not a
 * current session gets LoginEndpoints' token error. A message reaches the users its "receivers"
 * name ("*" for all).
 * <ul>
 * <li>platform/message/getMessageTypeList: each type with the user's unread count
 * (unreadMessageNum), latest message (lastMessage) and its time (timeStamp), then a "TOTAL" row
 * with the count of all types.</li>
 * <li>platform/message/getMessageList {messageType, pushDate, pageSize}: the user's messages of
 * the type pushed after pushDate, oldest first, at most pageSize; unread is 1 for a read one.</li>
 * <li>platform/message/readMessage {messageId}, platform/message/deleteMessage {messageId}: for
 * one of the user's messages, else MESSAGE_NOT_EXIST.</li>
 * </ul>
 */
final class MessageEndpoints {
    private final BackendServer server;
    private final JsonArray types;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Set<String>> read = new HashMap<>();
    private final Map<String, Set<String>> deleted = new HashMap<>();

    private MessageEndpoints(BackendServer server, JsonObject seed) {
        this.server = server;
        types = seed.getAsJsonArray("types");
        for (JsonElement message : seed.getAsJsonArray("messages")) {
            messages.add(message.getAsJsonObject());
        }
        Collections.sort(messages, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("pushDate").getAsLong(), b.get("pushDate").getAsLong());
            }
        });
    }

    static void register(final BackendServer server) {
        final MessageEndpoints store = new MessageEndpoints(server, server.data().<JsonObject>read("messages.json", JsonObject.class));
        server.register("platform/message/getMessageTypeList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.typeList(request.json());
            }
        });
        server.register("platform/message/getMessageList", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.messageList(request.json());
            }
        });
        server.register("platform/message/readMessage", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.mark(request.json(), store.read);
            }
        });
        server.register("platform/message/deleteMessage", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return store.mark(request.json(), store.deleted);
            }
        });
    }

    private static Set<String> of(Map<String, Set<String>> sets, String mobile) {
        Set<String> set = sets.get(mobile);
        if (set == null) {
            set = new HashSet<>();
            sets.put(mobile, set);
        }
        return set;
    }

    /** The user's messages, oldest first. */
    private List<JsonObject> messagesOf(String mobile) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject message : messages) {
            JsonArray receivers = message.getAsJsonArray("receivers");
            boolean forUser = false;
            for (JsonElement receiver : receivers) {
                forUser |= "*".equals(receiver.getAsString()) || receiver.getAsString().equals(mobile);
            }
            if (forUser && !of(deleted, mobile).contains(text(message, "messageId"))) {
                result.add(message);
            }
        }
        return result;
    }

    private synchronized Object typeList(JsonObject body) {
        String token = text(body, "token");
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String mobile = text(user, "mobileNo");
        List<JsonObject> mine = messagesOf(mobile);
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonElement type : types) {
            JsonObject row = type.getAsJsonObject().deepCopy();
            int unread = 0;
            JsonObject latest = null;
            for (JsonObject message : mine) {
                if (text(message, "messageType").equals(text(row, "messageType"))) {
                    latest = message;
                    if (!of(read, mobile).contains(text(message, "messageId"))) {
                        unread++;
                    }
                }
            }
            row.addProperty("unreadMessageNum", unread);
            row.addProperty("lastMessage", latest == null ? "" : text(latest, "messageSummary"));
            row.addProperty("timeStamp", latest == null ? 0L : latest.get("pushDate").getAsLong());
            rows.add(row);
            total += unread;
        }
        JsonObject totalRow = new JsonObject();
        totalRow.addProperty("messageType", "TOTAL");
        totalRow.addProperty("messageTypeDesc", "全部");
        totalRow.addProperty("unreadMessageNum", total);
        rows.add(totalRow);
        return Envelopes.v2(rows);
    }

    private synchronized Object messageList(JsonObject body) {
        String token = text(body, "token");
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String mobile = text(user, "mobileNo");
        long after = body.has("pushDate") ? body.get("pushDate").getAsLong() : 0L;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        JsonArray page = new JsonArray();
        for (JsonObject message : messagesOf(mobile)) {
            if (page.size() < pageSize && text(message, "messageType").equals(text(body, "messageType"))
                    && message.get("pushDate").getAsLong() > after) {
                JsonObject item = message.deepCopy();
                item.remove("receivers");
                item.addProperty("unread", of(read, mobile).contains(text(message, "messageId")) ? 1 : 0);
                page.add(item);
            }
        }
        return Envelopes.v2(page);
    }

    private synchronized Object mark(JsonObject body, Map<String, Set<String>> sets) {
        String token = text(body, "token");
        JsonObject user = LoginEndpoints.userForToken(server, token);
        if (user == null) {
            return LoginEndpoints.tokenError(server, token);
        }
        String mobile = text(user, "mobileNo");
        String messageId = text(body, "messageId");
        for (JsonObject message : messagesOf(mobile)) {
            if (text(message, "messageId").equals(messageId)) {
                of(sets, mobile).add(messageId);
                return Envelopes.v2(null);
            }
        }
        return Envelopes.v2Error("MESSAGE_NOT_EXIST", "消息不存在");
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
