/*
 * Routes push-service intents by their action: a notification click, a button press on a
 * notification, or a message arrival. Every branch first needs the "message_string" extra to parse
 * into a PushContent. A click asks for login, marks the message read in the local database and
 * opens a screen chosen by the extra's type. An arrival builds a PushMessage from the raw JSON and
 * records a receipt row for the current user, the same kind of row the notification filter in
 * PushManager writes.
 */
package com.garneren.business.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.business.push.bean.MessageReadBean;
import com.garneren.business.push.bean.MessageReadBeanTable;
import com.garneren.business.push.bean.PushContent;
import com.garneren.business.user.LoginHelper;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.push.PushMessageListener;
import com.garneren.lib.router.app.AppTabRouter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver implements PushMessageListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any parse exception is swallowed and leaves content null, so the early return drops
        // every action, including arrivals that parse the JSON again on their own.
        PushContent content = null;
        try {
            content = JsonUtils.fromJson(intent.getStringExtra("message_string"), PushContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null) {
            return;
        }
        String action = intent.getAction();
        if ("android.mpushservice.action.media.CLICK".equals(action)) { // 点击事件
            LogUtils.i("MESSAGE_STRING", intent.getStringExtra("message_string"));
            // Final copy so the anonymous callback can capture it.
            final PushContent clicked = content;
            LoginHelper.getInstance().loginIfNeeded(context, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // The update matches on MSG_ID alone, so every stored row with that message id
                    // is flagged read, whatever its userId.
                    if (clicked.extra != null) {
                        SQLite.update(MessageReadBean.class)
                                .set(MessageReadBeanTable.FLAG_READ.eq(1))
                                .where(MessageReadBeanTable.MSG_ID.eq(clicked.extra.id))
                                .execute();
                    }
                    // Type stays "0" when there is no extra, which falls to the last branch and
                    // opens main tab 0. Otherwise the extra's type becomes a string, so 2 gives
                    // "2".
                    String type = "0";
                    if (clicked.extra != null) {
                        type = clicked.extra.type + "";
                    }
                    // A "2" or "3" type can only come from a non-null extra, so extra.value below
                    // is reached only when extra exists.
                    if ("2".equals(type)) {
                        String title = "消息详情";
                        if (!TextUtils.isEmpty(clicked.title)) {
                            title = clicked.title;
                        }
                        //跳转消息详情页（webview）
                        WebStrategy webStrategy = new WebStrategy();
                        // A non-Activity context gets start mode 1; Activity contexts keep the
                        // strategy's default.
                        if (!(context instanceof Activity)) {
                            webStrategy.activityStartModle = 1;
                        }
                        // The page loads extra.value as its URL. "#00000000" is ARGB with zero
                        // alpha, so the status bar is fully transparent.
                        PascHybrid.getInstance().start(context, webStrategy.setUrl(clicked.extra.value)
                                .setToolBarVisibility(0)
                                .setStatusBarVisibility(1)
                                .setTitle(title)
                                .setStatusBarColor("#00000000"));
                    } else if ("3".equals(type)) {
                        // Passes extra.value on to the main tab opened with code 1001.
                        AppTabRouter.openMainTabWithParams(1001, clicked.extra.value);
                    } else {
                        AppTabRouter.openMainTab(0);
                    }
                }
            });

            // Runs as soon as loginIfNeeded returns, without waiting for the login callback, and
            // clears all of this app's notifications, not only the clicked one.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        } else if ("android.mpushservice.notification.action.INTERACTIVE".equals(action)) { // 通知上的按钮点击事件
            intent.getStringExtra("message_string");
            // Falls back to 0 when the extra is missing, and then cancels notification id 0.
            int requestId = intent.getIntExtra("notification_request_id", 0);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(requestId); // 取消消息
            }
            // The application context keeps the toast from holding on to a short-lived caller
            // context.
            Toast.makeText(context.getApplicationContext(),
                    "用户刚刚点击了消息的:『" + intent.getStringExtra("KEY_PRESSED_ACTION") + "』Button", Toast.LENGTH_LONG).show();
        } else if ("android.mpushservice.action.media.MESSAGE".equals(action)) { // 消息到达事件
            try {
                String stringExtra = intent.getStringExtra("message_string");
                // Malformed JSON throws JSONException, which the catch below prints, and nothing
                // is stored.
                JSONObject json = new JSONObject(stringExtra);

                // Written out in full because this package has its own PushManager class. Only
                // messages that call rejects are recorded here.
                if (!com.fenrenix.push.PushManager.isPushMessage(json)) {
                    // optString gives "" for a missing key, so absent fields become empty strings
                    // rather than null.
                    String id = json.optString("id"); // 消息id
                    String title = json.optString("title");
                    String text = json.optString("content");
                    String tp = "0";
                    String val = "";
                    // isNull is true both for a missing key and for a JSON null, and then tp stays
                    // "0" and val stays "". An "action" that is not an object makes getJSONObject
                    // throw, which drops the whole message. optInt gives 0 for a missing "tp".
                    if (!json.isNull("action")) {
                        JSONObject act = json.getJSONObject("action");
                        tp = act.optInt("tp") + ""; // 行为类型
                        val = act.optString("val"); // 行为值
                    }
                    // The message goes into an android.os.Message as obj, dated now, with state 1.
                    Message msgDb = new Message();
                    PushMessage message = new PushMessage();
                    message.setContent(text);
                    message.setTitle(title);
                    message.setMsgId(id);
                    message.setType(tp);
                    message.setValue(val);
                    message.setDate(new Date());
                    message.setState(1);
                    msgDb.obj = message;
                    // Stored as a message the user has received, as the notification filter does.
                    MessageReadBean read = new MessageReadBean();
                    read.userId = UserManager.getInstance().getUserId();
                    read.msgId = id;
                    read.arrangeTime = System.currentTimeMillis();
                    // Inserts only when exists() finds no matching row, so a receipt already
                    // stored, for example by the notification filter, is not inserted twice.
                    if (!read.exists()) {
                        read.insert();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
