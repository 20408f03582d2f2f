/*
 * Stand-in for the city card's recharge (card load) service, a billing service at a fixed address
 * in the NFC SDK: a loopback HTTP server answering /recharge/recharge/{rechargeApply,
 * rechargeAffrim,checkRechargeResult} (signed form POSTs) in the SDK's reply fields (RTN_CODE,
 * RTN_MSG, ...). Every order is unpaid, so a load is refused; only a test may mark an order paid
 * (markPaid), and then MAC1 and TAC are checked and MAC2 is issued with the card keys (CardKeys).
 * Point the SDK at it with -Dtalbevo.recharge.host=<host()>.
 */
package stubs.recharge;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talbevo.tech.sdk.http.RequestConfig;
import com.talbevo.tech.sdk.nfc.util.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.card.CardKeys;

public class RechargeService {
    private static final String PREFIX = "/recharge/recharge/";

    /** An order as billing knows it. */
    private static final class Order {
        int paidAmount = -1;
        boolean loaded;
        byte[] sessionKey;
    }

    private final String signKey;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** @param signKey the merchant key the SDK signs with (its appSecret) */
    public RechargeService(String signKey) {
        this.signKey = signKey;
    }

    /** For tests only: billing has received the payment of this order. */
    public void markPaid(String serialNumber, int amount) {
        order(serialNumber).paidAmount = amount;
    }

    public RechargeService start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    /** The value for RequestConfig.HOST_PROPERTY. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private Order order(String serial) {
        return orders.computeIfAbsent(String.valueOf(serial), k -> new Order());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        try {
            Map<String, String> form = form(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (!SignUtil.sign(signKey, form).equals(form.get("SIGN"))) {
                reply = fail("100002", "签名错误");
            } else if (path.equals(PREFIX + "rechargeApply")) {
                reply = apply(form);
            } else if (path.equals(PREFIX + "rechargeAffrim")) {
                reply = affirm(form);
            } else if (path.equals(PREFIX + "checkRechargeResult")) {
                reply = ok();
                reply.put("RESULT", order(form.get("SERIAL_NUMBER")).loaded);
            } else {
                reply = fail("100004", "no service " + path);
            }
        } catch (RuntimeException e) {
            reply = fail("100003", "参数错误: " + e);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> apply(Map<String, String> f) {
        Order order = order(f.get("SERIAL_NUMBER"));
        synchronized (order) {
            if (order.paidAmount < 0) return fail("200001", "订单未支付");
            if (order.loaded) return fail("200002", "订单已圈存");
            int amount = Integer.parseInt(f.get("TXN_AMT"), 16);
            if (amount != order.paidAmount) return fail("200004", "圈存金额与订单金额不符");
            byte[] loadKey = CardKeys.loadKey(CardKeys.hex(f.get("DIV_FACTOR")));
            byte[] session = CardKeys.sessionKey(loadKey, CardKeys.hex(f.get("RAND_NUM")), CardKeys.hex(f.get("CURR_COUNT")));
            byte[] type = CardKeys.hex(f.get("CRD_TXN_TYPE"));
            byte[] terminal = CardKeys.hex(f.get("TERMINAL_NO"));
            byte[] mac1 = CardKeys.mac(session, CardKeys.hex(f.get("CRD_BAL_BEF")), CardKeys.int4(amount), type, terminal);
            if (!Arrays.equals(mac1, CardKeys.hex(f.get("TXN_MAC1")))) return fail("200003", "MAC1校验失败");
            order.sessionKey = session;
            Map<String, Object> reply = ok();
            reply.put("TXN_MAC2", CardKeys.hex(CardKeys.mac(session, CardKeys.int4(amount), type, terminal,
                    CardKeys.hex(f.get("TXN_DT")))));
            return reply;
        }
    }

    private Map<String, Object> affirm(Map<String, String> f) {
        Order order = order(f.get("SERIAL_NUMBER"));
        synchronized (order) {
            if (order.sessionKey == null) return fail("200006", "无圈存申请");
            byte[] loadKey = CardKeys.loadKey(CardKeys.hex(f.get("DIV_FACTOR")));
            byte[] tac = CardKeys.mac(loadKey, CardKeys.hex(f.get("CRD_BAL_AFT")), CardKeys.hex(f.get("CURR_COUNT")),
                    CardKeys.hex(f.get("TXN_AMT")), CardKeys.hex(f.get("CRD_TXN_TYPE")),
                    CardKeys.hex(f.get("TERMINAL_NO")), CardKeys.hex(f.get("TXN_DT")));
            if (!Arrays.equals(tac, CardKeys.hex(f.get("TXN_TAC")))) return fail("200005", "TAC校验失败");
            order.loaded = true;
            return ok();
        }
    }

    private static Map<String, Object> ok() {
        return fail("000000", "成功");
    }

    private static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RTN_CODE", code);
        m.put("RTN_MSG", msg);
        return m;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Runs the stand-in alone: {@code RechargeService <signKey>}. */
    public static void main(String[] args) throws IOException {
        RechargeService s = new RechargeService(args.length > 0 ? args[0] : "").start();
        System.out.println("Recharge stand-in: -D" + RequestConfig.HOST_PROPERTY + "=" + s.host());
    }
}
