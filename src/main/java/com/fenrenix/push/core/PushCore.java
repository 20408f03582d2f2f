package com.fenrenix.push.core;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.callback.PushCallback;
import com.fenrenix.push.client.ClientState;
import com.fenrenix.push.client.PushReporter;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.service.MessageInterceptor;
import com.fenrenix.push.service.MessageListener;
import com.fenrenix.push.service.PushMessageHandler;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.service.pb.Pb$Ping;
import com.fenrenix.push.util.AppUtils;
import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.SharedPrefs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The SDK's core. In the app: starts push and registers listeners and tags. In PushService: the
 * gateway link, one socket that opens with an HTTP upgrade request ("GET /connect?app=&device=&pkg="
 * with "Upgrade: mpush", answered "101") and then carries frames (4-byte length, type byte
 * 0 Msg / 1 Ping / 2 Ack, protobuf body). Each message is acked and broadcast to the apps; a
 * broken link is opened again after PushUtils.getReconnectDelay.
 */
public final class PushCore {

    private static final String TAG = "PAPush.PushCore";
    private static final int MAX_FRAME = 1024 * 1024;

    private static Link link;

    public static void start(Context context) {
        SharedPrefs.init(context);
        PushUtils.initConfig(context);
        PushUtils.initNotificationPackages(context);
        PushUtils.startPush(context);
    }

    public static void setTags(Context context, PushCallback callback, String... tags) {
        PushReporter.updateTags(context, true, callback, tags);
    }

    public static void setNotificationListener(MessageInterceptor listener, int index) {
        PushMessageHandler.addInterceptor(listener, index);
    }

    public static void setReceiverListener(MessageListener listener, int index) {
        PushMessageHandler.addListener(listener, index);
    }

    public static void setDebugMode(Context context, boolean debug) {
        LogUtil2.setDebug(debug);
    }

    /** Opens the gateway link unless it is open or opening. */
    public static synchronized void connect(Context context) {
        if (link != null && !link.stopped) {
            return;
        }
        SharedPrefs.init(context);
        link = new Link(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        Thread t = new Thread(link, "mpush-link");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized void disconnect() {
        if (link != null) {
            link.stop();
            link = null;
        }
        ClientState.setReady(false);
    }

    /** Sends a Ping over the open link (or opens it), and sets the next ping alarm. */
    public static void ping(Context context) {
        Link current;
        synchronized (PushCore.class) {
            current = link;
        }
        if (current == null || current.stopped) {
            connect(context);
        } else {
            current.sendPing();
        }
        PushUtils.schedulePing(context, PushService.PING_INTERVAL);
    }

    /** Hands a gateway message to the apps: a SHOW broadcast for the notification, a MESSAGE one for listeners. */
    static void deliver(Context context, Msg msg) {
        List<String> packages = new ArrayList<String>();
        if (PushUtils.notificationPackages != null) {
            packages.addAll(PushUtils.notificationPackages);
        }
        if (!packages.contains(context.getPackageName())) {
            packages.add(context.getPackageName());
        }
        int notifyId = PushUtils.currentTimeId();
        for (String pkg : packages) {
            Intent show = new Intent("android.mpushservice.action.notification.SHOW");
            show.setPackage(pkg);
            show.putExtra("push_show_msg", msg.data);
            show.putExtra("notifyId", notifyId);
            AppUtils.sendBroadcast(context, show);

            Intent message = new Intent("android.mpushservice.action.media.MESSAGE");
            message.setPackage(pkg);
            message.putExtra("message_string", msg.data);
            AppUtils.sendBroadcast(context, message);
        }
    }

    private static final class Link implements Runnable {

        private final Context context;
        volatile boolean stopped;
        private volatile Socket socket;
        private volatile OutputStream out;
        private long sequence;

        Link(Context context) {
            this.context = context;
        }

        void stop() {
            stopped = true;
            closeQuietly();
        }

        @Override
        public void run() {
            int retry = 0;
            while (!stopped) {
                try {
                    open();
                    retry = 0;
                    ClientState.setReady(true);
                    LogUtil2.info(TAG, "connected to " + PushUtils.getEnvironment(context));
                    sendPing();
                    readFrames(new DataInputStream(new BufferedInputStream(socket.getInputStream())));
                } catch (Exception e) {
                    LogUtil2.warn(TAG, "link error: " + e);
                } finally {
                    ClientState.setReady(false);
                    closeQuietly();
                }
                if (stopped) {
                    break;
                }
                retry++;
                try {
                    Thread.sleep(PushUtils.getReconnectDelay(retry, true));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        private void open() throws IOException {
            Environment env = PushUtils.getEnvironment(context);
            if (env == null) {
                throw new IOException("bad gateway url");
            }
            Socket s = env.ssl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket = s;
            s.connect(new InetSocketAddress(env.host, env.port), 15000);
            if (env.ssl) {
                SSLSocket ssl = (SSLSocket) s;
                ssl.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(env.host, ssl.getSession())) {
                    throw new SSLPeerUnverifiedException("gateway certificate does not match " + env.host);
                }
            }
            s.setKeepAlive(true);
            OutputStream o = s.getOutputStream();
            String request = "GET /connect?app=" + enc(PushUtils.getAppId(context))
                    + "&device=" + enc(PushUtils.getDeviceId(context))
                    + "&pkg=" + enc(context.getPackageName()) + " HTTP/1.1\r\n"
                    + "Host: " + env.host + ":" + env.port + "\r\n"
                    + "Upgrade: mpush\r\nConnection: Upgrade\r\n\r\n";
            o.write(request.getBytes("UTF-8"));
            o.flush();
            InputStream in = s.getInputStream();
            String status = readLine(in);
            if (status == null || !status.startsWith("HTTP/1.1 101")) {
                throw new IOException("gateway refused: " + status);
            }
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                // headers are not needed
            }
            out = o;
        }

        private void readFrames(DataInputStream in) throws IOException {
            while (!stopped) {
                int length = in.readInt();
                if (length < 1 || length > MAX_FRAME) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                if (frame[0] == 0) {
                    Pb$Msg pb = PushUtils.decodeMessage(frame, Pb$Msg.class);
                    if (pb == null) {
                        continue;
                    }
                    write(Pb$Ack.newBuilder().setId(pb.getId()).build());
                    Msg msg = PushUtils.convertMsg(pb);
                    LogUtil2.debug(TAG, "message " + msg);
                    deliver(context, msg);
                } else if (frame[0] == 1) {
                    Pb$Ping pong = PushUtils.decodeMessage(frame, Pb$Ping.class);
                    LogUtil2.debug(TAG, "pong " + (pong == null ? "?" : pong.getSequence()));
                }
            }
        }

        void sendPing() {
            try {
                long seq;
                synchronized (this) {
                    seq = ++sequence;
                }
                write(Pb$Ping.newBuilder().setTimestamp(System.currentTimeMillis()).setSequence(seq).build());
            } catch (IOException e) {
                LogUtil2.warn(TAG, "ping failed: " + e);
                closeQuietly();
            }
        }

        private synchronized void write(Object message) throws IOException {
            OutputStream o = out;
            if (o == null) {
                throw new IOException("not connected");
            }
            o.write(PushUtils.withLengthPrefix(PushUtils.encodeMessage(message)));
            o.flush();
        }

        private void closeQuietly() {
            out = null;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        private static String enc(String s) throws IOException {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    sb.append((char) c);
                }
            }
            return c == -1 && sb.length() == 0 ? null : sb.toString();
        }
    }
}
