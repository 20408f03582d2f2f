package com.fenrenix.push.report;

import android.content.Context;

import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.task.TaskRunner;
import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.SharedPrefs;
import com.fenrenix.push.util.StringUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports to the gateway over HTTP (JSON POSTs to the gateway URL): shown and opened message ids,
 * single messages, uninstalled packages. Answers are {"code":0,"msg":...} on success.
 */
public final class PushReporter {

    private static final String TAG = "PAPush.PushReporter";

    /** Report type of reportMessage: 1 received, 2 shown, 3 opened. */
    public static void reportMessage(final Context context, final String id, final String pkg, final int type) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = newBody(context).put("id", id).put("pkg", pkg).put("type", type);
                    post(context, "/report/message", body);
                } catch (Exception e) {
                    LogUtil2.warn(TAG, "reportMessage error: " + e);
                }
            }
        });
    }

    public static void uploadShowIds(Context context) {
        uploadList(context, "mpush_show_id", "/report/show");
    }

    public static void uploadOpenIds(Context context) {
        uploadList(context, "mpush_open_id", "/report/open");
    }

    public static void uploadUninstallPackages(Context context) {
        uploadList(context, "uninstall_package_upload", "/report/uninstall");
    }

    /**
     * Sends the '&'-terminated list kept under key, and removes the sent entries once the gateway
     * has taken them.
     */
    private static void uploadList(final Context context, final String key, final String path) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String list = SharedPrefs.getString(key);
                if (StringUtil2.isEmpty(list)) {
                    return;
                }
                try {
                    JSONArray items = new JSONArray();
                    for (String item : list.split("&")) {
                        if (item.length() > 0) {
                            items.put(item);
                        }
                    }
                    JSONObject body = newBody(context).put("items", items);
                    if ("/report/uninstall".equals(path)) {
                        body.put("reporter", PushUtils.getUnregisterPackage(context));
                    }
                    post(context, path, body);
                    synchronized (PushReporter.class) {
                        String now = SharedPrefs.getString(key);
                        SharedPrefs.putString(key, now != null && now.startsWith(list) ? now.substring(list.length()) : now);
                    }
                } catch (Exception e) {
                    LogUtil2.warn(TAG, "upload " + path + " error: " + e);
                }
            }
        });
    }

    /** The fields every request carries: app id, device id and package. */
    public static JSONObject newBody(Context context) throws Exception {
        return new JSONObject()
                .put("app", PushUtils.getAppId(context))
                .put("device", PushUtils.getDeviceId(context))
                .put("pkg", context.getPackageName());
    }

    /**
     * POSTs body to the gateway path; returns the answer, or throws when the gateway refuses it or
     * cannot be reached.
     */
    public static JSONObject post(Context context, String path, JSONObject body) throws IOException {
        Environment env = PushUtils.getEnvironment(context);
        if (env == null) {
            throw new IOException("no gateway");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(env.url + path).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            JSONObject answer;
            try {
                answer = new JSONObject(buf.toString("UTF-8"));
            } catch (Exception e) {
                throw new IOException("HTTP " + status + ": not JSON");
            }
            if (status != 200 || answer.optInt("code", -1) != 0) {
                throw new GatewayException(answer.optInt("code", status), answer.optString("msg", "HTTP " + status));
            }
            return answer;
        } finally {
            conn.disconnect();
        }
    }

    /** A request the gateway answered with an error code. */
    public static class GatewayException extends IOException {
        public final int code;

        public GatewayException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
