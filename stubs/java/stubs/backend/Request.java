/*
 * Part of the stand-in for the app's backend (see BackendServer): one HTTP request as the
 * endpoints read it.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The method, headers and body of a request, with readers for a JSON body, form fields (such as
 * jsonData) and multipart parts.
 */
public class Request {
    /** A reply written as it is, not as JSON. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One part of a multipart body. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpExchange exchange;
    private final String baseUrl;
    private final byte[] body;
    private Map<String, Part> parts;

    Request(HttpExchange exchange, String baseUrl) throws IOException {
        this.exchange = exchange;
        this.baseUrl = baseUrl;
        this.body = readAll(exchange.getRequestBody());
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The path after "/api/". */
    public String path() {
        return exchange.getRequestURI().getPath().substring(BackendServer.PREFIX.length());
    }

    /** The server's own "/api/" URL, for links the reply hands out. */
    public String baseUrl() {
        return baseUrl;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    public JsonObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** The body read as the given class. */
    public <T> T json(Class<T> type) {
        return BackendServer.GSON.fromJson(json(), type);
    }

    /** A field of a form-encoded body or of the query string, or null. */
    public String form(String name) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        // A multipart body is no form text (its binary parts would not decode): its fields are parts.
        String type = header("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        String text = (multipart ? "" : new String(body, StandardCharsets.UTF_8)) + (query == null ? "" : "&" + query);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        Part part = part(name);
        return part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
    }

    /** A part of a multipart body by its form name, or null. */
    public Part part(String name) {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts.get(name);
    }

    private Map<String, Part> parseMultipart() {
        Map<String, Part> result = new HashMap<>();
        String type = header("Content-Type");
        Matcher boundaryMatch = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundaryMatch == null || !type.startsWith("multipart/") || !boundaryMatch.find()) {
            return result;
        }
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // after CRLF
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // drop CRLF before delimiter
            String name = attribute(headers, "name");
            if (name != null) {
                Matcher contentType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                result.put(name, new Part(name, attribute(headers, "filename"),
                        contentType.find() ? contentType.group(1) : null, content));
            }
            start = next;
        }
        return result;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
