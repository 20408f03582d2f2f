/*
 * Builds and posts a system notification for a push message: showNotification picks an activity or
 * broadcast PendingIntent, chooses one of two builders by the channel flag and API level, and
 * posts the result under requestId. Both builders add one action button per label configured for
 * the message's category. They then translate the four-character mode string and the smode bits
 * into priority, sound, vibration, a wake-up broadcast and persistence flags. The
 * NotificationManager is cached in a static field by showNotification and reused by the channel
 * builder, so that builder depends on showNotification having run first. Building is serialized on
 * one static lock.
 */
package com.fenrenix.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;

/**
 * A lazily created process-wide singleton; getInstance is synchronized, but the instance field is
 * public and non-final, so it can also be read or replaced directly.
 */
public class NotificationHelper {

    public static NotificationHelper instance;
    /**
     * Set by the first showNotification call and shared by every later call;
     * buildChannelNotification uses it to register the channel.
     */
    private static NotificationManager notificationManager;

    /**
     * Shared monitor, so only one notification is assembled at a time across both builders.
     */
    private static Object lock = new Object();

    private static final String channelId = "app_pa_notify_id";
    private static final CharSequence channelName = "app_pa_notify_channel";

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public boolean isChannelEnabled() {
        return channelEnabled;
    }

    /**
     * Both flags start true and nothing in this class changes them, so showNotification posts
     * every notification and takes the channel builder on API 26 and above.
     */
    private boolean notifyEnabled = true;
    private boolean channelEnabled = true;
    private static final String TAG = "com.fenrenix.push.service.h";

    /**
     * 获取单例
     *
     * @return
     */
    public static synchronized NotificationHelper getInstance() {
        // Created on first request; the synchronized method keeps two threads from creating
        // separate instances.
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 显示通知
     *
     * @param context
     * @param title
     * @param content
     * @param intent
     * @param mode
     * @param smode
     * @param broadcast
     * @param requestId
     */
    public void showNotification(final Context context, final String title, final String content, final Intent intent, final String mode,
                                 final int smode, Intent broadcast, final int requestId) {

        // 判断通知类型，防止频繁获取
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }

        PendingIntent pendingIntent = null;
        // An activity target wins over a broadcast. requestId is also the PendingIntent request
        // code, so two notifications with the same id and equivalent intents share one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest extras.
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else if (broadcast != null) {
            pendingIntent = PendingIntent.getBroadcast(context, requestId, broadcast, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // With neither target there is nothing to open on tap, so no notification is posted.
            LogUtil2.error(NotificationHelper.class.getName(), "通知异常");
            return;
        }

        if (isNotifyEnabled()) {
            Notification notify = null;
            // NotificationChannel exists only from API 26, so older devices take the compat
            // builder, which builds without a channel.
            if (isChannelEnabled() && Build.VERSION.SDK_INT >= 26) {
                notify = buildChannelNotification(context, mode, smode, title, content, pendingIntent, broadcast, requestId);
            } else {
                notify = buildCompatNotification(context, mode, smode, title, content, pendingIntent, broadcast, requestId);
            }
            // Posting with an id that is already showing replaces that notification instead of
            // adding another.
            notificationManager.notify(requestId, notify);
        }


    }



    /**
     * 构建兼容版本的普通通知
     *
     * @param context
     * @param mode
     * @param smode
     * @param title
     * @param content
     * @param pendingIntent
     * @param broadcast
     * @param requestId
     * @return
     */
    @SuppressWarnings("deprecation")
    private Notification buildCompatNotification(final Context context, final String mode, final int smode, final String title,
                                                 final String content, final PendingIntent pendingIntent, Intent broadcast, final int requestId) {
        // Uses the Builder constructor without a channel id, which is why deprecation is
        // suppressed; the large icon is decoded from the app's launcher icon on every call.
        synchronized (lock) {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(PushUtils.getPushIconId(context)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)).setTicker(content).setContentTitle(title).setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentIntent(pendingIntent);

            try {
                // broadcast is null when showNotification received an activity intent; the
                // resulting exception, like a JSON parse error, is caught below, and the
                // notification is then built without action buttons.
                final String jsonString = broadcast.getStringExtra("message_string");
                if (jsonString != null) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optString returns an empty string rather than null for a missing key, so the
                    // empty check is what skips messages without a category.
                    String category = jsonObject.optString("category");
                    if (category != null && !category.equals("")) {
                        // Maps a category name to an ordered list of button labels; each label
                        // becomes both the button text and the KEY_PRESSED_ACTION extra.
                        HashMap<String, ArrayList<String>> map = PushUtils.loadInteractiveActionConfig(context);
                        if (map != null) {
                            ArrayList<String> actions = map.get(category);
                            if (actions != null) {
                                for (int i = 0; i < actions.size(); ++i) {
                                    // The request code is the clock plus the button index modulo
                                    // 10^8, which always fits in an int. For example, 1700000012345
                                    // ms gives 12345 for the first button.
                                    final long current = System.currentTimeMillis();
                                    // Each button broadcast carries the full message JSON and the
                                    // notification id, so its receiver can tell which message and
                                    // which notification the press came from; setPackage limits
                                    // delivery to this app.
                                    Intent interactiveIntent = new Intent()
                                            .setAction("android.mpushservice.notification.action.INTERACTIVE")
                                            .setPackage(context.getPackageName())
                                            .putExtra("KEY_PRESSED_ACTION", actions.get(i))
                                            .putExtra("message_string", jsonString)
                                            .putExtra("notification_request_id", requestId);
                                    PendingIntent buttonIntent = PendingIntent.getBroadcast(context,
                                            (int) ((current + i) % 100000000L), interactiveIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                    builder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.btn_default, actions.get(i), buttonIntent).build());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When PushUtils.isBitSet reports bit 0 of smode set and do-not-disturb is off, the
            // notification gets high priority and an empty vibration pattern.
            int intResult = smode;

            // 这里处理响铃和震动
            if (PushUtils.isBitSet(intResult, 0) && !PushUtils.isNoDisturbActive() && Build.VERSION.SDK_INT > 16) {
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setVibrate(new long[]{});
            }

            // The sound, vibration and flag changes below write the built Notification's fields
            // directly, so they override anything the builder set.
            final Notification notification = builder.build();

            // mode must hold at least four characters, or charAt throws. Read left to right: index
            // 0 persistence, 1 wake-up broadcast, 2 vibration, 3 sound. For example "0110"
            // vibrates and wakes the app, plays no sound and can be swiped away.
            if (mode.charAt(3) == '1') {
                if (!PushUtils.isNoDisturbActive()) {
                    // Sound is enabled only outside the do-not-disturb window; otherwise the
                    // default is cleared explicitly.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.defaults &= ~Notification.DEFAULT_SOUND;
                }
            } else {
                notification.defaults &= ~Notification.DEFAULT_SOUND;
            }

            // 1代表非安静时间才能震动,0代表不震动
            if (mode.charAt(2) == '1') {
                if (!PushUtils.isNoDisturbActive()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                }
            } else {
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }

            // 唤醒应用程序
            if (mode.charAt(1) == '1' && !PushUtils.isNoDisturbActive()) {
                // An implicit broadcast carrying the same service-cmd extra that
                // PushMessageHandler.handleServiceCommand reads in its wake-up branch.
                Intent it = new Intent("android.intent.action.CMD");
                it.putExtra("service-cmd", "service-wake-up");
                context.sendBroadcast(it);
            }

            // 首位为0时通知可自动取消，否则同时设为常驻通知
            if (mode.charAt(0) == '0') {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                // A first character other than '0' also sets the ongoing flag, so the user cannot
                // swipe the notification away, while auto-cancel still removes it on tap.
                notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            }
            return notification;
        }
    }

    /**
     * Builds the same way as buildCompatNotification, except that it first registers the fixed
     * high-importance channel with lights and vibration off, then builds against that channel id.
     */
    private Notification buildChannelNotification(final Context context, final String mode, final int smode, final String title, final String content, final PendingIntent pendingIntent, Intent broadcast, final int requestId) {

        final Notification notification;

        synchronized (lock) {
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel is registered again on each build. For an id that already exists,
                // the platform keeps the importance and vibration settings from the first
                // registration.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
                channel.enableLights(false);
                // Uses the static manager cached by showNotification.
                notificationManager.createNotificationChannel(channel);
            }

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(PushUtils.getPushIconId(context)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)).setTicker(content).setContentTitle(title).setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentIntent(pendingIntent);

            try {
                // The button logic matches the compat builder: a null broadcast or unparsable JSON
                // is caught and only leaves out the buttons.
                final String jsonString = broadcast.getStringExtra("message_string");
                if (jsonString != null) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String category = jsonObject.optString("category");
                    if (category != null && !category.equals("")) {
                        HashMap<String, ArrayList<String>> map = PushUtils.loadInteractiveActionConfig(context);
                        if (map != null) {
                            ArrayList<String> actions = map.get(category);
                            if (actions != null) {
                                for (int i = 0; i < actions.size(); ++i) {
                                    final long current = System.currentTimeMillis();
                                    Intent interactiveIntent = new Intent()
                                            .setAction("android.mpushservice.notification.action.INTERACTIVE")
                                            .setPackage(context.getPackageName())
                                            .putExtra("KEY_PRESSED_ACTION", actions.get(i))
                                            .putExtra("message_string", jsonString)
                                            .putExtra("notification_request_id", requestId);
                                    PendingIntent buttonIntent = PendingIntent.getBroadcast(context,
                                            (int) ((current + i) % 100000000L), interactiveIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                    builder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.btn_default, actions.get(i), buttonIntent).build());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same smode handling as the compat builder; from API 26 the platform takes importance
            // from the channel rather than from setPriority.
            int intResult = smode;

            // 这里处理响铃和震动
            if (PushUtils.isBitSet(intResult, 0) && !PushUtils.isNoDisturbActive() && Build.VERSION.SDK_INT > 16) {
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setVibrate(new long[]{});
            }
            // 兼容8.0通知需要通知渠道

            notification = builder.build();

            // Same mode character mapping as the compat builder.
            if (mode.charAt(3) == '1') {
                if (!PushUtils.isNoDisturbActive()) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.defaults &= ~Notification.DEFAULT_SOUND;
                }
            } else {
                notification.defaults &= ~Notification.DEFAULT_SOUND;
            }

            // 1代表非安静时间才能震动,0代表不震动
            if (mode.charAt(2) == '1') {
                if (!PushUtils.isNoDisturbActive()) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                }
            } else {
                notification.defaults &= ~Notification.DEFAULT_VIBRATE;
            }

            // 唤醒应用程序
            if (mode.charAt(1) == '1' && !PushUtils.isNoDisturbActive()) {
                Intent it = new Intent("android.intent.action.CMD");
                it.putExtra("service-cmd", "service-wake-up");
                context.sendBroadcast(it);
            }

            // 首位为0时通知可自动取消，否则同时设为常驻通知
            if (mode.charAt(0) == '0') {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            }
        }
        // Assigned while holding the lock and returned after releasing it.
        return notification;
    }


    public void clearNotification(final Context context, final String id) {
    }

}
