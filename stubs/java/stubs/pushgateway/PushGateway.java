package stubs.pushgateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the push gateway: one loopback port that speaks both of the client's protocols.
 * A request with "Upgrade: mpush" (GET /connect?app=&device=&pkg=) is answered "101" and the
 * socket then carries frames: 4-byte big-endian length, a type byte (0 Msg, 1 Ping, 2 Ack) and a
 * protobuf body. Pings are answered with a Ping of the same timestamp and sequence; Acks are kept.
 * Plain HTTP POSTs with a JSON body (/alias, /tags, /report/...) are kept per device and
 * answered {"code":0,"msg":"ok"}. send(...) pushes a message to every client of an app id.
 *
 * Run alone: java stubs.pushgateway.PushGateway [port], then type lines
 * "send <appId> <title> <content> [url]" on stdin.
 */
public class PushGateway {

    /** One connected client. */
    public static final class Client {
        public final String app;
        public final String device;
        public final String pkg;
        final Socket socket;
        final DataOutputStream out;

        Client(String app, String device, String pkg, Socket socket) throws IOException {
            this.app = app;
            this.device = device;
            this.pkg = pkg;
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void write(int type, byte[] body) throws IOException {
            out.writeInt(body.length + 1);
            out.writeByte(type);
            out.write(body);
            out.flush();
        }
    }

    private final Gson gson = new Gson();
    private final int requestedPort;
    private ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();
    private final List<String> acks = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicLong pings = new AtomicLong();
    private final Map<String, String> aliases = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Set<String>> tags = Collections.synchronizedMap(new HashMap<String, Set<String>>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicLong ids = new AtomicLong();

    public PushGateway() {
        this(0);
    }

    public PushGateway(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "push-gateway");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The URL to give the app as its gateway (system property "mpush.gateway"). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            close(c.socket);
        }
        clients.clear();
    }

    /** Closes every client link (the clients are expected to connect again). */
    public void dropClients() {
        for (Client c : clients) {
            close(c.socket);
        }
    }

    public List<Client> clients() {
        return new ArrayList<Client>(clients);
    }

    /** Waits until at least count clients are connected. */
    public boolean awaitClients(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (clients.size() < count) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    public List<String> acks() {
        return new ArrayList<String>(acks);
    }

    public long pings() {
        return pings.get();
    }

    public String alias(String device) {
        return aliases.get(device);
    }

    public Set<String> tags(String device) {
        Set<String> s = tags.get(device);
        return s == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(s);
    }

    public List<String> reports() {
        return new ArrayList<String>(reports);
    }

    /**
     * Sends a notification message to every client of appId: action type 1 (intent URI in ex
     * "it_uri"), 2 (launcher) or 3 (web page actionValue). Returns the message id.
     */
    public String send(String appId, String title, String content, int actionType, String actionValue,
                       Map<String, String> ex) throws IOException {
        String id = "m" + System.currentTimeMillis() + "-" + ids.incrementAndGet();
        JsonObject payload = new JsonObject();
        payload.addProperty("app", appId);
        payload.addProperty("id", id);
        payload.addProperty("title", title);
        payload.addProperty("content", content);
        payload.addProperty("dna", md5Hex(title + content + appId));
        JsonObject action = new JsonObject();
        action.addProperty("tp", actionType);
        action.addProperty("val", actionValue == null ? "" : actionValue);
        action.addProperty("mode", 0);
        payload.add("action", action);
        payload.addProperty("smode", 0);
        JsonObject exJson = new JsonObject();
        exJson.addProperty("adrType", "0");
        if (ex != null) {
            for (Map.Entry<String, String> e : ex.entrySet()) {
                exJson.addProperty(e.getKey(), e.getValue());
            }
        }
        payload.add("ex", exJson);
        byte[] body = encodeMsg(id, 1, gson.toJson(payload).getBytes(StandardCharsets.UTF_8), System.currentTimeMillis());
        for (Client c : clients) {
            if (c.app.equals(appId)) {
                try {
                    c.write(0, body);
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
        return id;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            }, "push-gateway-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        Client client = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            if ("mpush".equalsIgnoreCase(headers.get("upgrade"))) {
                Map<String, String> query = query(target);
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: mpush\r\nConnection: Upgrade\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                client = new Client(query.get("app"), query.get("device"), query.get("pkg"), s);
                clients.add(client);
                readFrames(client, new DataInputStream(in));
            } else {
                int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                byte[] body = new byte[length];
                new DataInputStream(in).readFully(body);
                answerHttp(s, target, new String(body, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // client gone
        } finally {
            if (client != null) {
                clients.remove(client);
            }
            close(s);
        }
    }

    private void readFrames(Client client, DataInputStream in) throws IOException {
        while (true) {
            int length = in.readInt();
            if (length < 1 || length > 1 << 20) {
                throw new IOException("bad frame");
            }
            byte[] frame = new byte[length];
            in.readFully(frame);
            byte[] body = new byte[length - 1];
            System.arraycopy(frame, 1, body, 0, body.length);
            if (frame[0] == 1) {
                pings.incrementAndGet();
                client.write(1, body);
            } else if (frame[0] == 2) {
                Map<Integer, Object> fields = decode(body);
                Object id = fields.get(1);
                if (id instanceof byte[]) {
                    acks.add(new String((byte[]) id, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private void answerHttp(Socket s, String path, String body) throws IOException {
        int status = 200;
        String answer = "{\"code\":0,\"msg\":\"ok\"}";
        try {
            JsonObject json = gson.fromJson(body, JsonObject.class);
            String device = json.has("device") ? json.get("device").getAsString() : "";
            if ("/alias".equals(path)) {
                aliases.put(device, json.get("alias").getAsString());
            } else if ("/tags".equals(path)) {
                Set<String> set = tags.get(device);
                if (set == null) {
                    set = Collections.synchronizedSet(new LinkedHashSet<String>());
                    tags.put(device, set);
                }
                boolean add = "add".equals(json.get("op").getAsString());
                for (com.google.gson.JsonElement t : json.getAsJsonArray("tags")) {
                    if (add) {
                        set.add(t.getAsString());
                    } else {
                        set.remove(t.getAsString());
                    }
                }
            } else if (path.startsWith("/report/")) {
                reports.add(path + " " + body);
            } else {
                status = 404;
                answer = "{\"code\":404,\"msg\":\"no such path\"}";
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    // ---- protobuf wire format (the fields of Msg, Ping and Ack) ----

    /** Msg: id(1, string) data(2, string) type(3, enum) attachment(5, bytes) create_time(6, uint64). */
    public static byte[] encodeMsg(String id, int type, byte[] attachment, long createTime) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBytes(out, 1, id.getBytes(StandardCharsets.UTF_8));
        writeBytes(out, 2, new byte[0]);
        writeVarint(out, 3 << 3);
        writeVarint(out, type);
        writeBytes(out, 5, attachment);
        writeVarint(out, 6 << 3);
        writeVarint(out, createTime);
        return out.toByteArray();
    }

    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeVarint(out, (field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Field number to value: Long for varints, byte[] for length-delimited fields. */
    public static Map<Integer, Object> decode(byte[] body) throws IOException {
        Map<Integer, Object> fields = new LinkedHashMap<Integer, Object>();
        int[] pos = {0};
        while (pos[0] < body.length) {
            long tag = readVarint(body, pos);
            int field = (int) (tag >>> 3);
            int wire = (int) (tag & 7);
            if (wire == 0) {
                fields.put(field, readVarint(body, pos));
            } else if (wire == 2) {
                int len = (int) readVarint(body, pos);
                if (len < 0 || pos[0] + len > body.length) {
                    throw new IOException("truncated");
                }
                byte[] v = new byte[len];
                System.arraycopy(body, pos[0], v, 0, len);
                pos[0] += len;
                fields.put(field, v);
            } else {
                throw new IOException("unexpected wire type " + wire);
            }
        }
        return fields;
    }

    private static long readVarint(byte[] b, int[] pos) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) {
                throw new IOException("truncated varint");
            }
            int x = b[pos[0]++];
            result |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("bad varint");
    }

    static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String target) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        int i = target.indexOf('?');
        if (i < 0) {
            return q;
        }
        for (String pair : target.substring(i + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        PushGateway gateway = new PushGateway(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        gateway.start();
        System.out.println("push gateway on " + gateway.url() + " (start the app with -Dmpush.gateway=" + gateway.url() + ")");
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] p = line.trim().split("\\s+");
            if (p.length >= 4 && "send".equals(p[0])) {
                String url = p.length > 4 ? p[4] : null;
                String id = gateway.send(p[1], p[2], p[3], url != null ? 3 : 2, url, null);
                System.out.println("sent " + id + " to " + gateway.clients().size() + " client(s); acks: " + gateway.acks());
            } else if (line.trim().length() > 0) {
                System.out.println("usage: send <appId> <title> <content> [url]");
            }
        }
        TimeUnit.DAYS.sleep(0);
    }
}
