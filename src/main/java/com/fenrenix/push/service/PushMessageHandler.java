/*
 * Static entry points for the push service. handleServiceCommand acts on service-cmd extras,
 * showMessage turns a push JSON into a posted notification, dispatchMessage passes a message to
 * registered listeners, and handleMessageClick opens the target of a tapped notification. Each
 * message path parses the JSON and drops the message unless its app field equals this app's id and
 * DnaVerifier accepts title+content+app id against the dna field. Shown, opened and uninstalled
 * ids are appended to '&'-terminated lists in SharedPrefs, and PushReporter uploads them. Listener
 * and interceptor lists are static and ordered, and the first one to return true stops the rest.
 */
package com.fenrenix.push.service;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.fenrenix.push.report.PushReporter;
import com.fenrenix.push.richmedia.MPushWebView;
import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.SharedPrefs;
import com.fenrenix.push.util.PushSettingUtil;
import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.StringUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息控制帮助类
 *
 */
public final class PushMessageHandler {

    /**
     * 输出TAG
     */
    private static String TAG = "PAPush." + PushMessageHandler.class.getSimpleName();
    /**
     * Checked in order. Index -1 appends; any other index inserts at that position.
     */
    private static List<MessageListener> notifyListeners = new ArrayList<MessageListener>();
    private static List<MessageInterceptor> interceptors = new ArrayList<MessageInterceptor>();
    /**
     * Both are set by handlePackageChange; a later change overwrites them, so only the newest
     * pending package change is kept.
     */
    public static Runnable pendingTask;
    public static String pendingPackageName;

    /**
     * 发送一次PING指令
     *
     * @param context
     */
    protected static void sendPing(Context context) {
        // Goes through ServiceLauncher; when the ping arrives back in handleServiceCommand, that
        // branch only logs it.
        ServiceLauncher.sendCommand(context, "service-ping");
    }

    /**
     * 卸载记录
     *
     * @param context
     * @param pkg
     */
    public static void recordUninstall(Context context, String pkg) {
        try {
            // Stored as package names, each followed by '&', e.g. "a.b&c.d&". Adding c.d searches
            // "&a.b&c.d&" for "&c.d&", finds it, and skips the duplicate.
            String open_ids = SharedPrefs.getString("uninstall_package_upload");
            if (StringUtil2.isEmpty(open_ids)) {
                open_ids = "";
            }
            // Each entry is matched whole, bounded by '&' on both sides.
            if (!("&" + open_ids).contains("&" + pkg + "&")) {
                SharedPrefs.putString("uninstall_package_upload", open_ids + pkg + "&");
            }
        } catch (Exception e) {
            // ignore
        }

        // The upload is attempted even when storing failed or the package was already listed.
        PushReporter.uploadUninstallPackages(context);
    }

    /**
     * 注册消息拦截器
     *
     * @param interceptor
     * @param index       如果为-1，则添加到列表末尾，否则在该索引位置添加，请参照JAVA文档List类
     */
    public static void addInterceptor(MessageInterceptor interceptor, final int index) {
        // Duplicates, judged by equals, are ignored, so registering again keeps the original
        // position.
        if (interceptors.contains(interceptor)) {
            return;
        }

        // An index outside 0..size throws IndexOutOfBoundsException to the caller.
        if (index != -1) {
            interceptors.add(index, interceptor);
        } else {
            interceptors.add(interceptor);
        }
    }

    /**
     * 添加接口监听器，用于处理收到消息后的业务逻辑
     *
     * @param listener
     * @param index    如果为-1，则添加到列表末尾，否则在该索引位置添加，请参照JAVA文档List类
     */
    public static void addListener(MessageListener listener, final int index) {
        if (notifyListeners.contains(listener)) {
            return;
        }

        if (index != -1) {
            notifyListeners.add(index, listener);
        } else {
            notifyListeners.add(listener);
        }
    }


    /**
     * 判断是否为服务指令
     *
     * @param command
     * @return
     */
    private static boolean isServiceCommand(String command) {
        // Any other command, including null, makes handleServiceCommand return without acting.
        if (StringUtil2.isEmpty(command)) {
            return false;
        }

        // 发服务的通知
        return "service-relive".equals(command) ||
                "service-ping".equals(command) ||
                "service-wake-up".equals(command);
    }

    /**
     * 处理与服务有关的指令
     *
     * @param intent
     */
    protected static void handleServiceCommand(final Context context, final Intent intent) {
        // 处理服务命令
        String command = intent.getStringExtra("service-cmd");
        if (!isServiceCommand(command)) {
            return;
        }

        // Relive restarts the service by sending service-start through ServiceLauncher.
        if ("service-relive".equals(command)) {
            LogUtil2.debug(context.getPackageName(), "relive at " + new Date());
            ServiceLauncher.sendCommand(context, "service-start");
            return;
        }

        // 保持存活
        if ("service-ping".equals(command)) {
            LogUtil2.debug(context.getPackageName(), "ping at " + new Date());
            return;
        }

        // 点亮系统
        if ("service-wake-up".equals(command)) {
            try {
                final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. The timed acquire
                // releases itself after 30 seconds, so no explicit release follows. Failures, such
                // as a missing wake-lock permission, are caught and logged.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "Ronan");
                wakeLock.acquire(30 * 1000L /*30 second*/);
            } catch (final Exception e) {
                LogUtil2.error(TAG, e.getMessage());
            }
            return;
        }
    }

    private static boolean isCurrentPackage(Context context, String push_app) {
        String currentPackage = PushUtils.getAppId(context);
        // Exact string comparison; each caller drops a message addressed to another app.
        if (!currentPackage.equals(push_app)) {

            return false;
        }
        return true;
    }

    protected static void showMessage(final Context context, Intent intent) {
        // Reads push_show_msg, whereas the click and dispatch paths read message_string.
        final String message = intent.getStringExtra("push_show_msg");
        LogUtil2.debug(TAG, "show msg json : " + message);

        if (StringUtil2.isEmpty(message)) {
            return;
        }
        try {
            JSONObject msgJson = new JSONObject(message);

            String targetPkg = msgJson.optString("app");
            if (!isCurrentPackage(context, targetPkg)) {
                return;
            }

            // Here dna holds the message id from the "id" field, while key holds the "dna" field
            // that DnaVerifier checks.
            final String dna = msgJson.optString("id");
            final String title = msgJson.optString("title");
            final String content = msgJson.optString("content");
            final String key = msgJson.optString("dna");
            // The verified text is title, content and this app's id joined with no separators.
            if (!DnaVerifier.verify(context, title + content + PushUtils.getAppId(context), key)) {
                return;
            }

            // Report mode "0" or empty stores the id and calls uploadShowIds; "1" reports only
            // this message through reportMessage; any other value does neither.
            String msgSaveAndUp = PushSettingUtil.getReportMode(context);
            if ("0".equals(msgSaveAndUp) || "".equals(msgSaveAndUp)) {
                recordShowId(context, dna);
            }
            if (("1").equals(msgSaveAndUp)) {
                PushReporter.reportMessage(context, dna, context.getPackageName(), 2);
            }

            // Without an action object, mode stays "0000": no sound, no vibration, no wake-up,
            // dismissable. With one, action.mode is written in binary and padded by
            // PushUtils.padLeft to four characters with "0". For example, 6 gives "110", then
            // "0110": wake-up and vibration on, sound off.
            String mode = "0000";
            if (!msgJson.isNull("action")) {
                JSONObject action = msgJson.getJSONObject("action");
                String tempMode = Integer.toBinaryString(action.optInt("mode"));
                mode = StringUtil2.isEmpty(tempMode) ? mode : PushUtils.padLeft(4, tempMode, "0");
            }
            int smode = msgJson.optInt("smode");


            // 构建自定义action
            Intent interactiveIntent = new Intent()
                    .setAction("android.mpushservice.action.media.CLICK")
                    .setPackage(context.getPackageName())
                    .putExtra("message_string", msgJson.toString())
                    //兼容现有通知
                    .putExtra("action", context.getPackageName());

            // A caller-supplied notifyId keeps the notification id stable, so a repeat replaces
            // the earlier notification; without one, PushUtils.currentTimeId provides it.
            int requestId = intent.getIntExtra("notifyId", -1);
            if (requestId == -1) {
                requestId = PushUtils.currentTimeId();
            }

            NotificationHelper.getInstance().showNotification(context, title, content, null, mode, smode, interactiveIntent, requestId);

            // Interceptors run after the notification has been posted, so returning true only
            // stops the later interceptors, not the display.
            if (!StringUtil2.isEmptyList(interceptors) && !StringUtil2.isEmpty(msgJson.toString())) {
                for (MessageInterceptor interceptor : interceptors) {
                    try {
                        if (interceptor.intercept(context, msgJson.toString())) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    /**
     * save open id
     *
     * @param context
     * @param id
     */
    private static void recordOpenId(Context context, String id) {
        try {
            String open_ids = SharedPrefs.getString("mpush_open_id");
            if (StringUtil2.isEmpty(open_ids)) {
                open_ids = "";
            }
            if (!("&" + open_ids).contains("&" + id + "&")) {
                SharedPrefs.putString("mpush_open_id", open_ids + id + "&");
            }
        } catch (Throwable t) {
            // ignore
            LogUtil2.logThrowable(TAG, "set open id error", t);
        }
        PushReporter.uploadOpenIds(context);
    }

    /**
     * Unlike showMessage, this path posts nothing and records no id. It only verifies the message
     * and hands title, content and the ex map to the listeners.
     */
    protected static void dispatchMessage(final Context context, Intent intent) {
        final String message = intent.getStringExtra("message_string");
        if (StringUtil2.isEmpty(message)) {
            return;
        }
        try {
            JSONObject msgJson = new JSONObject(message);

            String targetPkg = msgJson.optString("app");
            if (!isCurrentPackage(context, targetPkg)) {
                return;
            }

            final String id = msgJson.optString("id");

            final String title = msgJson.optString("title");
            final String content = msgJson.optString("content");
            final String key = msgJson.optString("dna");

            if (!DnaVerifier.verify(context, title + content + PushUtils.getAppId(context), key)) {
                return;
            }

            // The ex object is flattened through PushUtils.parseJsonMap; without ex, listeners
            // receive an empty map.
            HashMap<String, String> extention = new HashMap<String, String>();
            if (!msgJson.isNull("ex")) {
                JSONObject ex = msgJson.getJSONObject("ex");
                extention = PushUtils.parseJsonMap(ex.toString());
            }

            // If a listener throws, the exception is logged and the next listener is tried.
            if (notifyListeners != null && notifyListeners.size() > 0) {
                for (MessageListener listener : notifyListeners) {
                    try {
                        if (listener.onMessage(context, title, content, extention)) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage());
                    }
                }
            }

        } catch (JSONException e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    /**
     * save and upload show id
     *
     * @param context
     * @param id
     */
    private static void recordShowId(Context context, String id) {
        // Same '&'-terminated format and duplicate check as recordUninstall, stored under
        // mpush_show_id.
        try {
            String ids = SharedPrefs.getString("mpush_show_id");
            if (StringUtil2.isEmpty(ids)) {
                ids = "";
            }
            if (!("&" + ids).contains("&" + id + "&")) {
                SharedPrefs.putString("mpush_show_id", ids + id + "&");
                LogUtil2.debug(TAG, "save msgId");
            }
        } catch (Throwable t) {
            LogUtil2.logThrowable(TAG, "save and upload msgId error", t);
        }
        PushReporter.uploadShowIds(context);

        LogUtil2.debug(TAG, "upload msgId");
    }

    protected static void handleMessageClick(final Context context, final Intent intent) {
        if (PushUtils.isRecentCall()) {
            return;
        }

        final String message = intent.getStringExtra("message_string");

        if (StringUtil2.isEmpty(message)) {
            return;
        }

        try {
            JSONObject msgJson = new JSONObject(message);

            String targetPkg = msgJson.optString("app");
            if (!isCurrentPackage(context, targetPkg)) {
                return;
            }

            final String id = msgJson.optString("id");
            recordOpenId(context, id);

            final String title = msgJson.optString("title");
            final String content = msgJson.optString("content");
            final String key = msgJson.optString("dna");

            if (!DnaVerifier.verify(context, title + content + PushUtils.getAppId(context), key)) {

                return;
            }

            try {
                //清掉通知
                int requestId = intent.getIntExtra("notifyId", -1);
                // The notification id arrives as the notifyId extra; -1 means none was supplied,
                // and nothing is cancelled.
                if (requestId != -1) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(requestId);
                }
                NotificationHelper.getInstance().clearNotification(context, id);
            } catch (Exception e) {
                LogUtil2.error(TAG, e.getMessage());
            }
            // action.tp selects the behaviour: 1 opens an activity, 2 launches the app's main
            // activity, 3 opens a web URL. Any other value, including a missing action, does
            // nothing after the cancel.
            int type = 0;
            String value = "";
            if (!msgJson.isNull("action")) {
                JSONObject action = msgJson.getJSONObject("action");
                type = action.optInt("tp");
                value = action.optString("val");
            }

            HashMap<String, String> extention = new HashMap<String, String>();
            if (!msgJson.isNull("ex")) {
                JSONObject ex = msgJson.getJSONObject("ex");
                extention = PushUtils.parseJsonMap(ex.toString());
            }

            if (null != extention) {
                LogUtil2.debug(TAG, "title->" + title + " content->" + content + " extention->" + extention.toString());
            } else {
                LogUtil2.debug(TAG, "title->" + title + " content->" + content);
            }


            switch (type) {
                case 1:
                    if (extention != null) {
                        String it_uri = extention.get("it_uri");
                        if (it_uri != null) {
                            LogUtil2.info(TAG, "it_uri->" + it_uri);
                            try {
                                // An it_uri in ex takes precedence. It is parsed as an intent:
                                // URI, its selector and URI-grant flags are removed, and an
                                // explicit component in another package is reduced to that
                                // package, so the system resolves the target.
                                Intent noticeIntent = Intent.parseUri(it_uri, Intent.URI_INTENT_SCHEME);
                                noticeIntent.setSelector(null);
                                noticeIntent.setFlags(noticeIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                ComponentName component = noticeIntent.getComponent();
                                if (component != null && !context.getPackageName().equals(component.getPackageName())) {
                                    noticeIntent.setComponent(null);
                                    noticeIntent.setPackage(component.getPackageName());
                                }
                                noticeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                noticeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                noticeIntent.putExtra("title", title);
                                noticeIntent.putExtra("content", content);
                                noticeIntent.putExtra("ex", extention);
                                context.startActivity(noticeIntent);
                                // Returning skips the mpush_act lookup; if parsing or starting
                                // fails, control falls through to that lookup.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // mpush_act is a stored JSON map from action value to activity class name. A
                    // missing key yields null, Class.forName then throws, and the error is logged.
                    String mpush_act = SharedPrefs.getString("mpush_act");
                    if (!StringUtil2.isEmpty(mpush_act)) {
                        HashMap<String, String> map = PushUtils.parseJsonMap(mpush_act);
                        String klass = map.get(value);

                        try {
                            Intent myIntent = new Intent(context, Class.forName(klass));
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
                            myIntent.putExtra("title", title);
                            myIntent.putExtra("content", content);
                            myIntent.putExtra("ex", extention);
                            context.startActivity(myIntent);
                        } catch (Exception e) {
                            LogUtil2.error(TAG, e.getMessage());
                        }
                    }
                    break;
                case 2:
                    try {
                        // Builds a MAIN/LAUNCHER intent around the component of the package's
                        // launch intent. If the app has no launcher activity, launchIntent is null
                        // and the resulting exception is logged.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        Intent noticeIntent = new Intent(Intent.ACTION_MAIN);
                        noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        noticeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        noticeIntent.putExtra("title", title);
                        noticeIntent.putExtra("content", content);
                        noticeIntent.putExtra("ex", extention);
                        noticeIntent.setComponent(launchIntent.getComponent());
                        context.startActivity(noticeIntent);
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage());
                    }
                    break;
                case 3:
                    try {
                        if (StringUtil2.isEmpty(value)) {
                            return;
                        }
                        String url = value;

                        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                            return;
                        }
                        try {
                            Intent intentWebView = new Intent(context, MPushWebView.class);
                            intentWebView.putExtra("mpushwebview-intent", url);
                            intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentWebView.setPackage(context.getPackageName());
                            context.startActivity(intentWebView);
                        } catch (Exception ex) {
                            //异常时改用其他方式打开url
                            LogUtil2.error(TAG, "MPushWebView() error = " + ex.getMessage());

                            // If the in-app web view cannot start, the URL is handed to openBrowser.
                            PushUtils.openBrowser(context, url);
                        }
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage());
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理应用安装，卸载事件
     *
     * @param context
     * @param intent
     */
    public static void handlePackageChange(Context context, Intent intent) {
        // Strips the "package:" prefix as PackageChangeTask does; changes to this app's own
        // package are ignored.
        String pkg = intent.getDataString().substring(8);
        if (context.getPackageName().equals(pkg)) {
            return;
        }

        // This only stores the task; it runs wherever pendingTask is later executed, and a newer
        // change overwrites one that has not run yet.
        pendingPackageName = pkg;
        pendingTask = new PackageChangeTask(intent, context);

    }


}
