/*
 * Static helpers for the push SDK. They frame protobuf messages for the wire, with a one-byte type
 * tag before the body and a four-byte length prefix before the whole. They read manifest meta-data
 * to choose the gateway address, app id and shared-file key, and they check, start and restart the
 * push and local services. Process-wide static fields hold one-shot flags, cached version and
 * environment values, and timestamps used for throttling. The do-not-disturb helpers compare the
 * current local time with four hour and minute values and a status flag kept in SharedPrefs.
 * checkNewPackage and getUnregisterPackage read a shared file, named by getSharedCodeKey, as three
 * "&&"-separated fields: package, code and gateway.
 */
package com.fenrenix.push.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrenix.protobuf.GeneratedMessageLite;
import com.fenrenix.push.device.DeviceUtils;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.NotificationHelper;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.PushServiceReceiver;
import com.fenrenix.push.service.ServiceLauncher;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.service.pb.Pb$Ping;
import com.fenrenix.push.task.TaskRunner;
import com.fenrenix.push.ui.act.ScreenNoticeAct;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so each Android process that loads this class, such as the main process
 * and a ":push" process, keeps its own separate copy of the flags, caches and timestamps below.
 */
public final class PushUtils {
    private static final String TAG = "com.fenrenix.push.util.s";
    /**
     * Starts true; in this class it is only written by setEnabled and read by isEnabled.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        PushUtils.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The -1 start makes the first shouldRefresh call see a huge gap and return true.
     */
    private static long lastCheckTime = -1;

    public static boolean shouldRefresh() {
        long curMillis = System.currentTimeMillis();
        // 1800000 ms is 30 minutes. The stamp moves only when true is returned, so the window
        // counts from the last refresh. For example, last = 1,000,000 and now = 2,800,000 gives a
        // gap of exactly 1,800,000, so the result is true. Math.abs also lets a clock set back by
        // 30 minutes or more trigger a refresh.
        if (Math.abs(curMillis - lastCheckTime) >= 1800000L) {
            lastCheckTime = curMillis;
            return true;
        }
        return false;
    }

    public static boolean isCurrentProcessMain(Context ctx) {
        String curProcessName = getCurProcessName(ctx);

        // The main process is named after the package. If getCurProcessName finds nothing it
        // returns null, and equals(null) gives false.
        return ctx.getPackageName().equals(curProcessName);
    }

    /**
     * Set only by initConfig, after the first load. Once it is true, loadInteractiveActionConfig
     * returns the cached map without parsing again.
     */
    private static boolean configLoaded;


    /**
     * Maps each <id> text to the list of <action_text> values found inside the same <action>
     * element. It is filled in place by the parser and returned by reference to every caller.
     */
    private static HashMap<String, ArrayList<String>> interactiveActionMap = new HashMap<String, ArrayList<String>>();

    /**
     * 初始化所有的配置项
     *
     * @param context Context实例
     */
    public static void initConfig(Context context) {
        if (context == null) {
            LogUtil2.error(TAG, "context不能为null");
            return;
        }
        if (configLoaded) {
            LogUtil2.debug(TAG, "初始化config已经初始化完毕，无需再次初始化");
            return;
        }

        // configLoaded is still false at this point, so the call really parses. The flag is set
        // afterwards even when the resource was missing or the parse failed, so no later call
        // retries.
        PushUtils.loadInteractiveActionConfig(context);

        configLoaded = true;
    }

    /**
     * 读取交互式通知文本配置文件
     *
     * @param context Context实例
     * @return 返回配置文本映射
     */
    public static HashMap<String, ArrayList<String>> loadInteractiveActionConfig(Context context) {
        if (context == null) {
            LogUtil2.error(TAG, "读取交互式通知文本配置文件,context不能为null");
            return null;
        }
        if (configLoaded) {
            LogUtil2.debug(TAG, "初始化config文件已经完成，直接返回初始化结果");
            return interactiveActionMap;
        }
        // The XML resource is looked up by name at run time, so it can live in the host app's
        // res/xml. A result of 0 means no such resource exists.
        int id = context.getResources().getIdentifier("interactive_action_text_config", "xml", context.getPackageName());
        if (id == 0) {
            LogUtil2.error(TAG, "未在项目中找到interactive_action_text_config.xml 文件");
            return null;
        }
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            // Check the first event
            int event = parser.getEventType();
            // An <action> that closes before any <id> is stored under "". An <action> with no <id>
            // of its own reuses the previous action's id and replaces that entry.
            String key = "";

            // Stays null until the first <action> opens, so <action_text> elements outside any
            // <action> are dropped.
            ArrayList<String> sArrayList = null;
            while (event != XmlResourceParser.END_DOCUMENT) {
                // getName is null for text events, and equalsIgnoreCase(null) is false, so those
                // events fall through the switch.
                String tag = parser.getName();
                switch (event) {
                    case XmlResourceParser.START_TAG:
                        if ("id".equalsIgnoreCase(tag)) {
                            // nextText consumes the text and stops on the matching END_TAG. The
                            // parser.next() at the bottom of the loop then steps past it, so that
                            // end tag never reaches the switch. This is harmless because only
                            // </action> is handled there.
                            key = parser.nextText();
                        } else if ("action_text".equalsIgnoreCase(tag)) {
                            String val = parser.nextText();
                            if (sArrayList != null) {
                                sArrayList.add(val);
                            }
                        } else if ("action".equalsIgnoreCase(tag)) {
                            // Each <action> gets a fresh list, so texts from different actions
                            // never mix.
                            sArrayList = new ArrayList<String>();
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        if ("action".equalsIgnoreCase(tag)) {
                            // For example,
                            // <action><id>a</id><action_text>Yes</action_text><action_text>No</action_text></action>
                            // stores "a" → [Yes, No]. A repeated id replaces the earlier list.
                            interactiveActionMap.put(key, sArrayList);
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

        return interactiveActionMap;
    }

    public static int getPushIconId(Context context) {
        // The host app's "push_icon" resource is preferred. 0 means it is absent, and the
        // application icon is used instead.
        int id = AppUtils.getResourceId(context, "push_icon");
        if (id == 0) {
            id = context.getApplicationInfo().icon;
        }
        return id;
    }

    public static List<String> notificationPackages;

    public static void initNotificationPackages(Context context) {
        if (notificationPackages == null) {
            notificationPackages = new ArrayList<String>();
        }
        // Each call replaces the field with a new snapshot of the packages that declare a receiver
        // for the SHOW action.
        notificationPackages = getNotificationReceiverPackages(context);
    }

    public static boolean isAdrTypeZero(JSONObject json) {
        if (json == null) {
            return false;
        }
        JSONObject ex = json.optJSONObject("ex");
        if (ex == null) {
            return false;
        }
        // A missing or non-numeric adrType falls back to -1. Only a value of exactly 0 counts.
        int adrType = ex.optInt("adrType", -1);
        return adrType == 0;
    }

    public static boolean isAdrTypeZero(Map<String, String> ex) {
        if (ex == null || ex.isEmpty()) {
            return false;
        }
        String adrType = ex.get("adrType");
        if (TextUtils.isEmpty(adrType)) {
            return false;
        }

        // A value that does not parse keeps -1. So "0" and "00" give true, while "abc" or "0.0"
        // give false.
        int adr = -1;
        try {
            adr = Integer.parseInt(adrType);
        } catch (NumberFormatException e) {
        }
        return adr == 0;
    }

    public static boolean isBitSet(int flag, int index) {
        // Shifts the wanted bit down to position 0 and masks it. For flag 6 (binary 110), index 1
        // gives 3 & 1 = 1, so true; index 0 gives 0, so false. Java uses only the low 5 bits of an
        // int shift count, so index 33 acts like index 1.
        return ((flag >> index) & 1) == 1;
    }

    private static void enableComponent(Context context, Class<?> clazz) {
        try {
            ComponentName name = new ComponentName(context, clazz);
            // The enabled state is persisted by the package manager and outlives the process.
            // DONT_KILL_APP keeps the running app alive during the change. Any failure is
            // swallowed, so the caller cannot tell whether it worked.
            context.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                                                   PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
        }
    }

    /**
     * Once true, checkConfig returns null at once without checking anything again.
     */
    private static boolean receiverEnabled;

    // ensure correct configuration
    public static String checkConfig(Context context) {
        if (receiverEnabled) {
            return null;
        }

        Environment env = getEnvironment(context);
        // A null environment built from the gateway URL is reported as a bad gateway address.
        if (env == null) {
            return "GATEWAY地址不正确";
        }

        // getAppId throws a RuntimeException when the meta-data is absent, instead of returning an
        // error string.
        String av = getAppId(context);
        String apiKey = av;
        // The app id must be exactly 24 lowercase hexadecimal characters. Uppercase letters or any
        // other length fail.
        if (!apiKey.matches("^[a-f0-9]{24}$")) {
            return "APPID错误，APPID为24位的字符";
        }

        // The receiver is enabled only after both checks pass. On failure receiverEnabled stays
        // false, so the next call checks again.
        enableComponent(context, PushServiceReceiver.class);
        receiverEnabled = true;
        return null;
    }

    public static byte[] encodeMessage(Object obj) {
        // The tag byte is 0 for Msg, 1 for Ping and 2 for Ack. Any other type, including null,
        // leaves b null and the method returns null.
        int i = -1;
        byte[] b = null;
        if (obj instanceof Pb$Msg) {
            i = 0;
            b = ((Pb$Msg) obj).toByteArray();
        } else if (obj instanceof Pb$Ping) {
            i = 1;
            b = ((Pb$Ping) obj).toByteArray();
        } else if (obj instanceof Pb$Ack) {
            i = 2;
            b = ((Pb$Ack) obj).toByteArray();
        }
        if (b == null) {
            LogUtil2.error(TAG, "bad obj");
            return null;
        } else {
            // For example, a 5-byte Ping body becomes 6 bytes: tag 1 followed by the body. The
            // buffer is sized exactly, so array() returns the whole frame with no spare bytes.
            ByteBuffer buff = ByteBuffer.allocate(b.length + 1);
            buff.put((byte) i);
            buff.put(b);
            return buff.array();
        }
    }

    /**
     * The first byte is skipped without being checked against clazz. The caller chooses the type,
     * and only Ping and Msg can be decoded; Ack or any other class gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T decodeMessage(byte[] data, Class<T> clazz) {
        if (data == null || data.length < 1) {
            return null;
        }
        try {
            // the first byte is the message type tag
            byte[] body = new byte[data.length - 1];
            // Copies everything after the tag. A frame of only the tag byte gives an empty body,
            // which is handed to parseFrom as is.
            System.arraycopy(data, 1, body, 0, data.length - 1);
            GeneratedMessageLite message;
            if (clazz == Pb$Ping.class) {
                message = Pb$Ping.parseFrom(body);
            } else if (clazz == Pb$Msg.class) {
                message = Pb$Msg.parseFrom(body);
            } else {
                return null;
            }
            // The cast holds because clazz was matched exactly against the class that was parsed.
            return (T) message;
        } catch (Exception e) {
            // A parse failure is printed and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] withLengthPrefix(byte[] body) {
        // ByteBuffer is big-endian by default. A 6-byte body becomes 00 00 00 06 followed by the
        // body, 10 bytes in all. A null body throws NullPointerException here.
        ByteBuffer buff = ByteBuffer.allocate(4 + body.length);
        buff.putInt(body.length);
        buff.put(body);
        return buff.array();
    }

    public static Msg convertMsg(Pb$Msg msg) {
        Msg m = new Msg();
        m.id = msg.getId();
        m.createTime = msg.getCreateTime();
        // The enum is stored as its protobuf number, and the attachment bytes are decoded as UTF-8
        // text.
        m.type = msg.getType().getNumber();
        m.data = msg.getAttachment().toStringUtf8();
        return m;
    }

    /**
     * Missing or unrecognised values fall back to the default address.
     * The system property Environment.GATEWAY_PROPERTY, when set, replaces the meta-data.
     */
    public static String getGatewayUrl(Context context) {
        String override = System.getProperty(Environment.GATEWAY_PROPERTY);
        if (override != null) {
            return override;
        }
        // The meta-data holds a symbolic name, not a URL. Each name is matched exactly and
        // case-sensitively to a fixed address, and getSharedCodeKey switches on the same names.
        String gatewayUrl = PushUtils.getMetaData(context, "MPUSH_GATEWAY");
        if ("PRODUCTION_GATEWAY".equals(gatewayUrl)) {
            return "https://push-gw.example:443";

        } else if ("PRODUCTION_F_GATEWAY".equals(gatewayUrl)) {
            return "https://gateway-f.example:443";
        } else if ("PRODUCTION_GATEWAY_STAT".equals(gatewayUrl)) {
            return "https://push-stat.example:443";
        } else if ("TEST_STG_GATEWAY".equals(gatewayUrl)) {
            return "https://push-gw-stg1.example:3001";
        } else if ("TEST_STG2_GATEWAY".equals(gatewayUrl)) {
            return "http://203.0.113.10:3000";
        } else if ("TEST_STG3_GATEWAY".equals(gatewayUrl)) {
            return "http://203.0.113.11:3000";
        } else if ("TEST_F_GATEWAY".equals(gatewayUrl)) {
            return "https://gateway-f-stg1.example:13843";
        } else if ("TEST_STG_GATEWAY_HTTP".equals(gatewayUrl)) {
            return "http://203.0.113.12:3000";
        } else if ("PRODUCTION_GATEWAY_HTTP".equals(gatewayUrl)) {
            return "http://push-gw.example:3000";
        } else if ("TEST_F_GATEWAY_HTTP".equals(gatewayUrl)) {
            return "http://203.0.113.13:3000";
        } else if ("PRODUCTION_F_GATEWAY_HTTP".equals(gatewayUrl)) {
            return "http://gateway-f.example:3000";
        } else if ("PRODUCTION_GATEWAY_STAT_HTTP".equals(gatewayUrl)) {
            return "http://push-stat.example:3000";
        }
        // A name that is not recognised, or missing meta-data (null), gets this address.
        // getSharedCodeKey sends the same unknown names to the production key.
        return "http://203.0.113.14";
    }

    public static byte[] md5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // getBytes uses the platform default charset. A null str throws here, and the throw is
            // caught, so the method returns null.
            md5.update(str.getBytes());
            return md5.digest();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public static String toHex(byte[] data) {
        StringBuilder h = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns a negative byte into 0–255, so byte -1 gives "ff". Byte 10
            // gives "a", which is padded to "0a". The output is always two lowercase characters
            // per input byte.
            String cipher = Integer.toHexString(data[i] & 0xff);
            if (cipher.length() == 1) {
                cipher = "0" + cipher;
            }
            h.append(cipher);
        }
        return h.toString();
    }

    public static String md5Hex(String str) {
        // Gives the 32-character lowercase hex form of the MD5 of str.
        byte[] md5 = md5(str);
        return toHex(md5);
    }

    public static boolean isServiceRunning(Context ctx, String name) {
        // Asks for every running service the system will list.
        List<ActivityManager.RunningServiceInfo> l = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (l != null && l.size() > 0) {
            // A match needs both the service class name and the process name "<package>:push". The
            // same class running in any other process does not count.
            String processName = ctx.getPackageName() + ":push";
            for (ActivityManager.RunningServiceInfo i : l) {
                if (i.service.getClassName().equals(name)) {
                    if (i.process.equals(processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunningInPackage(Context caller, String pkg, String name) {
        boolean isRunning = false;
        try {
            // A package context reports the other package's name, so isServiceRunning looks for
            // "<pkg>:push". Any failure, such as the package not being installed, is logged and
            // reported as not running.
            Context pkgCtx = caller.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            isRunning = isServiceRunning(pkgCtx, name);
        } catch (Exception e) {
            LogUtil2.error(TAG, "isServiceRunning error: " + e.getMessage());
        }
        return isRunning;
    }


    /**
     * -1 means not loaded yet. If the lookup fails the value stays -1, so the next call tries
     * again. After a success the value is cached for the life of the process.
     */
    private static int appVersionCode = -1;

    /**
     * get app version code
     *
     * @param context Context
     * @return int
     */
    public static int getVersionCode(Context context) {
        if (appVersionCode == -1) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil2.error(TAG, e.getMessage());
            }
        }
        return appVersionCode;
    }

    private static String versionName;

    /**
     * get app version name
     *
     * @param context Context
     * @return String
     */
    public static String getVersionName(Context context) {
        // The cache is keyed on null, so a manifest with no versionName is looked up again on
        // every call.
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil2.error(TAG, e.getMessage());
            }
        }
        return versionName;
    }

    public static String padLeft(int bit, String input, String template) {
        String str = input;

        // Input already at or past bit characters is returned unchanged and never cut short.
        if (input.length() < bit) {
            str = "";

            // Adds the whole template once per missing character. padLeft(5, "42", "0") gives
            // "00042", but padLeft(4, "7", "ab") gives "ababab7", so a template longer than one
            // character can overshoot the width.
            for (int i = 0; i < bit - input.length(); i++) {
                str = str + template;
            }

            str = str + input;
        }

        return str;
    }

    static void checkBootPermission(Context context) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            boolean set = false;
            // Looks through every requested permission. A missing RECEIVE_BOOT_COMPLETED
            // permission throws, while a missing package is only logged.
            for (String permission : pkgInfo.requestedPermissions) {
                if (android.Manifest.permission.RECEIVE_BOOT_COMPLETED.equals(permission)) {
                    set = true;
                }
            }
            if (!set) {
                throw new IllegalStateException("start service error! please add '"
                                                + android.Manifest.permission.RECEIVE_BOOT_COMPLETED
                                                + "' in AndroidManifest uses-permission");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil2.error(TAG, e.toString());
        }
    }

    static void checkServiceConfig(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            ComponentName compoName = new ComponentName(context, PushService.class);
            ServiceInfo info = pkgManager.getServiceInfo(compoName, PackageManager.GET_META_DATA);
            // Checks only that PushService is declared and exported. Either failure throws an
            // IllegalStateException that tells the developer which manifest entry to add.
            boolean exported = info.exported;
            String pname = info.processName;

            if (!exported) {
                throw new IllegalStateException("start service error!"
                                                + " please add 'exported=\"true\"' into AndroidManifest <service android:name=\"com.fenrenix.push.service.PushService\"/> ");
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("start service error!"
                                            + " please add <service android:name=\"com.fenrenix.push.service.PushService\" exported=\"true\" android:process=\":push\"/> into AndroidManifest");
        }
    }

    public static void startPushService(Context content, String packageName) {
        // PushService is restarted only when no instance is found in the target package's ":push"
        // process, but LocalService is started on every call.
        boolean running = isServiceRunningInPackage(content, packageName, PushService.class.getName());
        LogUtil2.info(TAG, "startPushService: pkg = " + packageName + " == " + running);
        if (!running) {
            restartPushService(content, packageName);
        }
        restartLocalService(content, packageName);
    }

    /**
     * The -1 start makes the first isTenSecondsPassed call return true.
     */
    private static long lastRetryTime = -1;

    public static boolean isTenSecondsPassed() {
        long curTime = System.currentTimeMillis();
        // Same pattern as shouldRefresh with a 10,000 ms window. For example, a call 9,999 ms
        // after the last true returns false and keeps the old stamp.
        if (Math.abs(curTime - lastRetryTime) >= 10 * 1000) {
            lastRetryTime = curTime;
            return true;
        }
        return false;
    }

    public static List<String> getNotificationReceiverPackages(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        // A HashSet merges packages that declare several matching receivers, so the returned list
        // has no duplicates and no defined order.
        Set<String> pkgs = new HashSet<String>();
        Intent notificationShowIntent = new Intent("android.mpushservice.action.notification.SHOW");
        List<ResolveInfo> resolveInfos = pkgManager.queryBroadcastReceivers(notificationShowIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkg = resolveInfo.activityInfo.packageName;
            pkgs.add(pkg);
        }
        List<String> rs = new ArrayList<String>();
        rs.addAll(pkgs);
        return rs;
    }

    public static void restartPushService(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 12) {
                // Beyond API 12, this flag lets the explicit intent reach a package that is in the
                // stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // An explicit component in another package, named by this SDK's PushService class
            // name. That package must declare the same class.
            intent.setClassName(packageName, PushService.class.getName());

            context.startService(intent);
        } catch (Throwable e) {
            LogUtil2.warn(TAG, "restart service error: ", e);
        }
    }

    public static void restartLocalService(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            // Unlike restartPushService, no stopped-package flag is added here.
            intent.setClassName(packageName, LocalService.class.getName());
            context.startService(intent);
        } catch (Throwable e) {
            LogUtil2.warn(TAG, "restart service error: ", e);
        }
    }

    public static String getAppId(Context context) {
        String appId = getMetaData(context, "MPUSH_APPID");
        // The app id is required. When StringUtil2.isEmpty reports it empty, this throws instead
        // of returning null, and checkConfig and startPush rely on that.
        if (StringUtil2.isEmpty(appId)) {
            throw new RuntimeException("[mpush] start service error, app id is required");
        }
        return appId;
    }

    public static String getMetaData(Context context, String key) {
        // Null arguments throw IllegalArgumentException rather than returning null.
        if (context == null || key == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }
        return getMetaData(context, context.getPackageName(), key);
    }

    public static String getMetaData(Context context, String packageName, String key) {
        if (context == null || key == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }
        try {
            // GET_META_DATA is needed or metaData stays null.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return null;
            }
            // Bundle.getString returns null when the key is absent or the value is not a String.
            // For example, meta-data that the manifest parser stored as a number comes back null.
            return ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name becomes an unchecked exception.
            throw new RuntimeException("fail to get application info", e);
        }
    }

    public static void startPush(Context context) {
        // throws if the app id is missing
        getAppId(context);
        // The app id check runs first on the caller's thread, so a missing id throws immediately.
        // The service launch itself runs on TaskRunner.
        TaskRunner.execute(new ServiceLauncher(context));
    }

    /**
     * Flattens only the top level of the JSON object. Each value is stored as its toString form,
     * so {"a":1,"b":{"c":2}} gives a → "1" and b → "{\"c\":2}". Invalid or null input is printed
     * and returns null.
     */
    public static HashMap<String, String> parseJsonMap(String jsonStr) {
        try {
            JSONObject jobject = new JSONObject(jsonStr);
            @SuppressWarnings("unchecked")
            Iterator<String> it = jobject.keys();
            HashMap<String, String> data = new HashMap<String, String>();
            while (it.hasNext()) {
                String key = it.next();
                data.put(key, jobject.get(key).toString());
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static void showScreenNotice(Context context, String packageName, JSONObject args, int notifyId) {
        if (args == null) {
            return;
        }
        LogUtil2.info(TAG, "showScreenNotice : " + args.toString());

        // Nothing is shown for a package that is not installed.
        if (!AppUtils.isPackageInstalled(context, packageName)) {
            LogUtil2.error(TAG, "Package Not Exist : " + packageName);
            return;
        }

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The notice activity is launched only while the keyguard restricts input. On an unlocked
        // screen this method does nothing.
        if (km.inKeyguardRestrictedInputMode()) {
            try {
                LogUtil2.info(TAG, "showScreenNotice : km.inKeyguardRestrictedInputMode()");
                Intent i = new Intent(context, ScreenNoticeAct.class);
                // 用来实现对其他的activity的关闭
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is required when starting an activity from a non-activity context.
                // EXCLUDE_FROM_RECENTS keeps the notice out of the recent-apps list.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                Bundle bundle = new Bundle();
                NoticeModel item = new NoticeModel(packageName, args);
                item.notifyId = notifyId;
                // NoticeModel travels as a Serializable under this key. The screen notice activity
                // must read the same key to get the package, message and notifyId back.
                bundle.putSerializable("SCREEN_NOTICE_BUNDLE_ITEM", item);
                i.putExtras(bundle);
                context.startActivity(i);
            } catch (Exception e) {
                LogUtil2.warn(TAG, "showScreenNotice error: ", e);
            }
        }
    }

    public static void showTestNotice(Context context, String title, String content) {

        // Shows the content both as a toast and as a notification. The notification's intent is
        // limited to this app's own package.
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        Intent i = new Intent("android.mpushservice.action.media.null");
        i.setPackage(context.getPackageName());

        NotificationHelper.getInstance().showNotification(context,
                                                          title,
                                                          content,
                                                          null,
                                                          "1111", 0,
                                                          i,
                                                          PushUtils.currentTimeId());
    }

    public static int currentTimeId() {
        // The remainder modulo 100,000,000 fits in an int and is non-negative for any current
        // time. For example, 1,234,567,890,123 ms gives 67,890,123. Ids repeat every 100,000
        // seconds, and two calls in the same millisecond get the same id.
        return ((int) (System.currentTimeMillis() % 100000000));
    }

    /**
     * Starts at 0, so the first isRecentCall sees a huge gap and returns false.
     */
    private static long lastCallMillis;

    public static boolean isRecentCall() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long lastTime = lastCallMillis;
        // The stamp moves on every call, including calls reported as recent. A steady stream of
        // calls under a second apart therefore keeps returning true. A clock set back gives a
        // negative gap, which also counts as recent.
        lastCallMillis = nowTime;
        if (nowTime - lastTime <= 1000) {
            // 1s 内第二次调用，忽略之
            return true;
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (StringUtil2.isEmptyList(infos)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo p : infos) {
                // Needs an exact process name match. A null or empty process list, or any
                // exception, gives false.
                if (p.processName.equals(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "isProcessRunning err " + processName, e);
        }
        return false;
    }

    public static String getCurProcessName(Context ctx) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
            if (StringUtil2.isEmptyList(infos)) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                // Finds this process by its pid. If no entry matches, or the list is empty, null
                // is returned.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "getCurProcessName err", e);
        }
        return null;
    }

    public static void openBrowser(Context context, String url) {
        // A null url is ignored. Any other string is parsed as a Uri and handed to whatever
        // activity handles ACTION_VIEW.
        if (url == null)
            return;
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets a non-activity context start the activity. If no handler exists, the
            // exception is caught and logged.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(url));

            context.startActivity(it);
        } catch (Exception e) {
            LogUtil2.error(TAG, "openBrowser() error = " + e.getMessage());
        }
    }

    private static Calendar getCalendarAt(int hour, int minute) {
        Date nowDate = new Date();
        Calendar c = Calendar.getInstance();
        // Gives today at hour:minute. The seconds and milliseconds are kept from the moment of the
        // call, not zeroed.
        c.setTime(nowDate);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    public static HashMap<String, Integer> getNoDisturbTime() {
        HashMap<String, Integer> noDisturb = new HashMap<String, Integer>();
        try {
            // A missing preference counts as 0, so all four values default to midnight.
            Integer startHour = SharedPrefs.getValue("no_disturb_start_hour", 0);
            noDisturb.put("no_disturb_start_hour", startHour);

            Integer startMin = SharedPrefs.getValue("no_disturb_start_minute", 0);
            noDisturb.put("no_disturb_start_minute", startMin);

            Integer endHour = SharedPrefs.getValue("no_disturb_end_hour", 0);
            noDisturb.put("no_disturb_end_hour", endHour);

            Integer endMin = SharedPrefs.getValue("no_disturb_end_minute", 0);
            noDisturb.put("no_disturb_end_minute", endMin);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "getNoDisturbTime() error");
        }
        return noDisturb;
    }

    public static boolean isInNoDisturbPeriod(int startHour, int startMin, int endHour, int endMin) {
        Calendar nowTime = Calendar.getInstance();
        // The current time as fractional hours, for example 22:30 becomes 22.5. These values only
        // decide which side of midnight the window falls on; the Calendar objects do the real
        // comparison.
        double nd = nowTime.get(Calendar.MINUTE) / 60.0 + nowTime.get(Calendar.HOUR_OF_DAY);

        double nds = startMin / 60.0 + startHour;
        Calendar startTime = getCalendarAt(startHour, startMin);

        double nde = endMin / 60.0 + endHour;
        Calendar endTime = getCalendarAt(endHour, endMin);

        // A start later than the end means the window crosses midnight. For start 22:00 and end
        // 07:00: at 23:30 the end moves to tomorrow 07:00, so the result is true. At 06:00 the
        // start moves to yesterday 22:00, also true. At 12:00 the start moves to yesterday and the
        // end stays today 07:00, so false. Equal start and end, such as the all-zero defaults, get
        // no shift and leave a window with no width.
        if (nds > nde) {
            if (nd < nds) {
                startTime.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                endTime.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return (nowTime.after(startTime) && nowTime.before(endTime));
    }

    /**
     * 取配置的免打扰时间，判断现在是否处于这个时间段之间
     *
     * @return 处于当前时间返回true, 否则返回false
     */
    public static boolean isNoDisturbNow() {
        int startHour = SharedPrefs.getValue("no_disturb_start_hour", 0);    // 开始小时
        int startMin = SharedPrefs.getValue("no_disturb_start_minute", 0);    // 开始分钟
        int endHour = SharedPrefs.getValue("no_disturb_end_hour", 0);        // 结束小时
        int endMin = SharedPrefs.getValue("no_disturb_end_minute", 0);        // 结束分钟

        return isInNoDisturbPeriod(startHour, startMin, endHour, endMin);
    }

    public static boolean isNoDisturbStatus() {
        // The status flag defaults to false, so do-not-disturb stays off unless it was stored as
        // true.
        return SharedPrefs.getValue("no_disturb_status", false);
    }

    public static boolean isNoDisturbActive() {
        // Active only when the feature is switched on and the current time falls inside the stored
        // window.
        return isNoDisturbStatus() && isNoDisturbNow();
    }

    public static void clickScreenNotice(Context context, NoticeModel item) {
        if (context == null || item == null) {
            return;
        }
        try {
            // The click broadcast is limited to the notice's own package. It carries the message,
            // this app's package name under "action", and the notifyId of the notification to
            // handle.
            Intent i = new Intent("android.mpushservice.action.media.CLICK");
            i.setPackage(item.packageName);
            i.putExtra("message_string", item.message);
            i.putExtra("action", context.getPackageName());
            i.putExtra("notifyId", item.notifyId);
            AppUtils.sendBroadcast(context, i);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "clickScreenNoticeItem error: ", e);
        }
    }

    /**
     * Built once from the gateway URL and then reused for the life of the process. If the result
     * is null, it is built again on the next call.
     */
    private static Environment environment;

    /**
     * synchronized makes concurrent first calls wait, so only one builds the environment.
     */
    public static synchronized Environment getEnvironment(Context context) {
        if (environment == null) {
            String gatewayUrl = getGatewayUrl(context);
            environment = Environment.fromUrl(gatewayUrl);
        }

        return environment;
    }

    public static void schedulePing(Context context, long delay) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("service-cmd", "service-ping");
        // Request code 0 and the same component give the same PendingIntent every time, since
        // extras are not part of its identity. The cancel below therefore removes the earlier
        // alarm, leaving at most one ping alarm. FLAG_UPDATE_CURRENT refreshes the extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // delay is in milliseconds from the current wall-clock time. RTC_WAKEUP wakes the device
        // when the alarm fires.
        long triggerAt = System.currentTimeMillis() + delay;
        // From API 19, set() may be deferred, so setExact keeps the ping on time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    public static boolean isMainProcess(Context context) {
        String mainProcess = context.getPackageName();
        String process = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans running processes for this pid and stops at the first match, then compares that
        // process name with the package name.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                process = appProcess.processName;
                break;
            }
        }
        return process.equals(mainProcess);
    }

    public static boolean isIntervalElapsed(String key, Context c) {
        long now = System.currentTimeMillis();
        // A missing key defaults to now, which makes the gap 0 and counts as elapsed. The method
        // reads the key but never writes it.
        Long last = SharedPrefs.getValue(key, now);

        boolean use3G = !NetworkChecker.isWifi(c);
        // 21,600,000 ms (6 hours) off Wi-Fi and 3,600,000 ms (1 hour) on Wi-Fi. For example, on
        // Wi-Fi a stamp 60 minutes old gives true and one 59 minutes old gives false. A stamp in
        // the future gives a negative gap and false.
        long elapse3G = 6 * 60 * 60 * 1000;
        long elapseWifi = 60 * 60 * 1000;
        long elapse = use3G ? elapse3G : elapseWifi;
        long actualElapse = (now - last);
        if (actualElapse >= elapse || actualElapse == 0) {
            return true;
        }
        return false;
    }

    public static String getDeviceId(Context ctx) {
        // Below API 10, a random id is kept in SharedPrefs; newer versions delegate to
        // DeviceUtils.
        if (android.os.Build.VERSION.SDK_INT < 10) {
            try {
                String key = "mpush_uuid_preferences_file";
                String val = SharedPrefs.getString(key);
                if (!StringUtil2.isEmpty(val)) {
                    return val;
                }
                // The current millis in decimal, followed by 64 random bits in hex, is hashed to
                // 32 hex characters. It is stored so later calls return the same id. Any failure
                // becomes a RuntimeException.
                String uuid = PushUtils.md5Hex((System.currentTimeMillis() + new BigInteger(64, new SecureRandom()).toString(16)));
                SharedPrefs.putString(key, uuid);
                return uuid;
            } catch (Exception e) {
                throw new RuntimeException("[deviceId] deviceId error!");
            }
        } else {
            return DeviceUtils.getDeviceId(ctx.getApplicationContext());
        }
    }

    public static String getPushKey(Context context) {
        // The key depends only on the Java package of PushService and the gateway URL. Every app
        // bundling this SDK against the same gateway gets the same key, and a system-property
        // gateway override changes it.
        String packageName = PushService.class.getPackage().getName();
        String gatewayUrl = PushUtils.getGatewayUrl(context.getApplicationContext());
        return PushUtils.md5Hex(packageName + gatewayUrl);
    }

    /**
     * Returns another package's name only when the shared file has exactly three fields, its
     * gateway field equals this app's MPUSH_GATEWAY name, its code is above 44, and that package
     * is installed and is not this one. For example, "com.a&&45&&PRODUCTION_GATEWAY" with com.a
     * installed returns "com.a". Code 44 returns null and keeps the file. Code 43 returns null and
     * clears it.
     */
    public static String checkNewPackage(Context context) {
        try {
            String code_key = getSharedCodeKey(context);
            // shared content format: packagename && code && gateway
            String flag = SharedPrefs.readSharedFile(context, code_key);
            if (flag != null) {
                String[] tempFlag = flag.split("&&");
                if (tempFlag.length == 3) {
                    // A non-numeric code throws NumberFormatException here. It is caught below, so
                    // the result is null and the file is left as it is.
                    int code = Integer.valueOf(tempFlag[1]);

                    // The stored field is compared with the symbolic meta-data name, not the
                    // resolved URL. A null meta-data value throws here and ends up returning null.
                    String gateway = PushUtils.getMetaData(context, "MPUSH_GATEWAY");

                    if (gateway.equals(tempFlag[2])) {
                        // 44 is a fixed value compiled into this class. A stored code below it is
                        // discarded, and an equal code means nothing to switch to.
                        if (44 > code) {
                            LogUtil2.info(TAG, "checkAndGetNewPkg my code bigger");
                            SharedPrefs.clearSharedFile(context);

                            return null;
                        } else if (44 == code) {
                            LogUtil2.info(TAG, "checkAndGetNewPkg two codes are the same");
                            return null;
                        }
                        if (!AppUtils.isPackageInstalled(context, tempFlag[0])) {
                            LogUtil2.info(TAG, "checkAndGetNewPkg the package is not exist");
                            SharedPrefs.clearSharedFile(context);
                            return null;
                        }
                        //old pkg is current pkg
                        String packageName = context.getPackageName();
                        if (tempFlag[0].equals(packageName)) {
                            LogUtil2.info(TAG, "checkAndGetNewPkg return the current pkg");
                            SharedPrefs.clearSharedFile(context);
                            return null;
                        }
                        LogUtil2.info(TAG, "checkAndGetNewPkg return the saved pkg");
                        return tempFlag[0];

                    } else {
                        LogUtil2.info(TAG, "checkAndGetNewPkg gateway is not the same");
                        SharedPrefs.clearSharedFile(context);

                        return null;
                    }
                } else {
                    LogUtil2.info(TAG, "checkAndGetNewPkg length != 3");
                    SharedPrefs.clearSharedFile(context);
                    return null;
                }

            }
            // Reached only when the shared file could not be read (flag is null), because every
            // path inside the if returns.
            LogUtil2.debug(TAG, "读取共享文件出错");
        } catch (Exception e) {
            LogUtil2.error(TAG, "start service err" + e.toString());
        }
        return null;
    }


    public static String getSharedCodeKey(Context context) {
        String gateway = PushUtils.getMetaData(context, "MPUSH_GATEWAY");
        // The HTTP and HTTPS names of one environment share a key, so both read the same shared
        // file. PRODUCTION_GATEWAY_STAT, its HTTP form and any unknown name fall through to the
        // production key.
        if ("PRODUCTION_GATEWAY".equals(gateway) || "PRODUCTION_GATEWAY_HTTP".equals(gateway)) {
            return ".mpush_code_p";
        } else if ("PRODUCTION_F_GATEWAY".equals(gateway) || "PRODUCTION_F_GATEWAY_HTTP".equals(gateway)) {
            return ".mpush_code_fp";
        } else if ("TEST_STG_GATEWAY".equals(gateway) || "TEST_STG_GATEWAY_HTTP".equals(gateway)) {
            return ".mpush_code_s1";
        } else if ("TEST_STG2_GATEWAY".equals(gateway)) {
            return ".mpush_code_s2";
        } else if ("TEST_STG3_GATEWAY".equals(gateway)) {
            return ".mpush_code_s3";
        } else if ("TEST_F_GATEWAY".equals(gateway) || "TEST_F_GATEWAY_HTTP".equals(gateway)) {
            return ".mpush_code_ft";
        }
        return ".mpush_code_p";
    }

    public static String getUnregisterPackage(Context context) {
        String old = context.getPackageName();
        String sharedContent = SharedPrefs.readSharedFile(context, PushUtils.getSharedCodeKey(context));
        LogUtil2.warn(TAG, "卸载上报逻辑中获取到的共享文件内容:" + sharedContent);
        // Defaults to this app's package. The shared file's package replaces it only when the file
        // has three fields and that package is installed with PushService running in its ":push"
        // process. The code and gateway fields are not checked here.
        if (!StringUtil2.isEmpty(sharedContent)) {
            String[] sharedArg = sharedContent.split("&&");
            if (sharedArg.length == 3) {
                boolean isExist = AppUtils.isPackageInstalled(context, sharedArg[0]);
                if (isExist) {
                    if (PushUtils.isServiceRunningInPackage(context, sharedArg[0], PushService.class.getName())) {
                        old = sharedArg[0];
                        LogUtil2.warn(TAG, "上报者使用的是共享文件中的应用:" + old);
                    }
                }
            }
        }
        LogUtil2.warn(TAG, "卸载上报者包名是:" + old);
        return old;


    }

    public static int getReconnectDelay(int retryCount, boolean backoff) {
        // Without backoff the delay is a flat 20,000 ms.
        if (!backoff) {
            return 20000;
        }
        // With backoff the delay in ms steps up by retry count: 0 or less and 1 give 1,000; 2
        // gives 10,000; 3 gives 20,000; 4 gives 30,000; 5 gives 60,000; 6 and above give 100,000.
        if (retryCount <= 1) {
            return 1000;
        }
        if (retryCount <= 2) {
            return 10000;
        }
        if (retryCount <= 3) {
            return 20000;
        }
        if (retryCount <= 4) {
            return 30000;
        }
        if (retryCount <= 5) {
            return 60000;
        }
        return 100000;
    }

    /**
     * Tells the developer that the SDK is set up wrongly: logged, and shown as a toast.
     */
    public static void showError(Context context, String title, String message) {
        // Logged first, so the message survives even if the toast fails.
        LogUtil2.error(TAG, title + ": " + message);
        try {
            // Toast creation can throw, for example on a thread without a Looper. That is caught
            // and logged so the caller goes on.
            Toast.makeText(context, title + ": " + message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil2.warn(TAG, "showError", e);
        }
    }
}
