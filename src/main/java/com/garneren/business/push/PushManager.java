/*
 * Sets up push delivery, but only in the app's main process. init opens the DBFlow database,
 * starts the push client, installs a notification filter that records receipts, and sets
 * MessageReceiver as the message listener. It then follows login, logout and network changes. The
 * alias is the MD5 hex of the user's mobile number, and tags track login and real-name state. The
 * static handler and listener are shared by every caller. scheduleRegister clears the alias at
 * once and restores it through onLogin five seconds later if a user is logged in.
 */
package com.garneren.business.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garneren.business.base.net.NetworkStateMonitor;
import com.garneren.business.push.bean.MessageReadBean;
import com.garneren.business.push.bean.PushContent;
import com.garneren.business.push.shortcutbadger.BadgeUpdater;
import com.garneren.business.user.UserManager;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.collection.event.ExitEvent;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.push.MessageHandler;
import com.garneren.lib.push.NotificationFilter;
import com.garneren.lib.push.PushClient;
import com.raizlabs.android.dbflow.config.BusinessPushGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Map;

public class PushManager {

    /**
     * Created when the class loads, with Handler's no-argument constructor, which binds to the
     * loading thread's Looper and throws if that thread has none. This class must therefore first
     * load on a looper thread, such as the main thread.
     */
    private static final RegisterHandler handler = new RegisterHandler();

    /**
     * One shared instance that forwards the current mobile number to onLogin or onLogout.
     */
    private static final LoginStateListener userListener = new LoginStateListener() {
        @Override
        public void onUserLogin() {
            onLogin(UserManager.getInstance().getMobileNo());
        }

        @Override
        public void onUserLogout() {
            onLogout(UserManager.getInstance().getMobileNo());
        }
    };


    /**
     * Finds this pid among the running processes and compares its name with the package name,
     * which is the name of an app's default main process. It returns false when ActivityManager is
     * null or the pid is not listed.
     */
    private static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = null;
        if (mActivityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    mainProcessName = appProcess.processName;
                    break;
                }
            }
            return mainProcessName != null && mainProcessName.equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Registers the generated database holder. The SQLite calls on MessageReadBean in the filter
     * and in MessageReceiver depend on this running first.
     */
    private static void initDatabase(Context context) {
        FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(context).addDatabaseHolder(BusinessPushGeneratedDatabaseHolder.class).build());
    }

    public static void init(Context context, boolean debug) {
        // Other processes return here, so they get no database, push client or listeners.
        if (!isMainProcess(context)) {
            return;
        }
        initDatabase(context);
        // Every incoming message is passed to handleNotification with its map, and the handler
        // returns false each time.
        PushClient.getInstance().init(context, "", "", debug, new MessageHandler() {
            @Override
            public boolean onMessage(Context context, String title, String content, Map<String, String> map) {
                PushClient.getInstance().handleNotification(map); // 通知消息
                return false;
            }
        });
        // The filter returns false for every input. Besides that, it records a receipt row, posts
        // an ExitEvent and resets the launcher badge to 0.
        PushClient.getInstance().setNotificationFilter(new NotificationFilter() {
            @Override
            public boolean filter(Context context, String message) {
                PushContent content = null;
                try {
                    content = JsonUtils.fromJson(message, PushContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without an extra there is no message id, so nothing is recorded.
                if (content == null || content.extra == null) {
                    return false;
                }

                MessageReadBean read = new MessageReadBean();
                read.userId = UserManager.getInstance().getUserId();
                read.msgId = content.extra.id;
                read.arrangeTime = System.currentTimeMillis();
                if (!read.exists()) {
                    read.insert();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ExitEvent());
                BadgeUpdater.setBadgeCount(context, 0);
                return false;
            }
        }, false);
        // 自定义消息接收器，实现 PushMessageListener
        PushClient.getInstance().setMessageListener(new MessageReceiver());

        // The listener is added before the first scheduleRegister, so login changes during the
        // five-second delay are still caught.
        registerUserListener();

        scheduleRegister();

        // Each change to a connected network queues one more delayed re-registration.
        NetworkStateMonitor.getInstance().addListener(new NetworkStateMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkTypeChanged(int networkType) {
                if (NetworkStateMonitor.isNetworkConnected()) {
                    scheduleRegister();
                }
            }
        });
    }

    /**
     * Each call queues another message and none is removed first, so several calls within five
     * seconds lead to several onLogin runs.
     */
    static void scheduleRegister() {
        PushClient.getInstance().setAlias(""); // 取消注册
        handler.sendEmptyMessageDelayed(RegisterHandler.TAG_REGISTER, 5000); // 5秒后重新注册
    }

    public static void registerUserListener() {
        UserManager.getInstance().addLoginStateListener(userListener);
    }

    /**
     * A null phone returns, but an empty string passes this check, unlike register below, which
     * rejects empty input. The alias is set here and then set again by register, so the client
     * ends with all three login tags.
     */
    public static void onLogin(String phone) {
        if (phone == null) {
            return;
        }
        String md5Phone = PushUtils.md5(phone);
        PushClient.getInstance().setAlias(md5Phone); // 设置别名
        PushClient.getInstance().addTag("REGISTERED_NOT_REGISTERED"); // 绑定标签从没注册过
        PushClient.getInstance().addTag("ALREADY_LOGGED_IN"); // 绑定标签已经登录
        register(phone);
    }


    public static void register(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String md5Phone = PushUtils.md5(phone);
        PushClient.getInstance().setAlias(md5Phone); // 设置别名
        PushClient.getInstance().addTag("REGISTERED"); // 绑定标签注册
    }

    /**
     * Swaps NO_REAL_NAME for ALREADY_REAL_NAME under the same hashed alias.
     */
    public static void onRealNameVerified(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String md5Phone = PushUtils.md5(phone);
        PushClient.getInstance().setAlias(md5Phone); // 设置别名
        PushClient.getInstance().removeTag("NO_REAL_NAME"); // 去掉标签没实名
        PushClient.getInstance().addTag("ALREADY_REAL_NAME"); // 绑定标签已经实名
    }

    /**
     * The reverse swap of onRealNameVerified.
     */
    public static void onRealNameUnverified(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String md5Phone = PushUtils.md5(phone);
        PushClient.getInstance().setAlias(md5Phone); // 设置别名
        PushClient.getInstance().removeTag("ALREADY_REAL_NAME"); // 去掉标签实名
        PushClient.getInstance().addTag("NO_REAL_NAME"); // 绑定标签没实名
    }

    /**
     * Tags change only for a non-empty phone. The alias is cleared, and every notification of the
     * app cancelled, whatever the input.
     */
    public static void onLogout(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            PushUtils.md5(phone);
            PushClient.getInstance().setAlias(""); // 去掉别名
            PushClient.getInstance().removeTag("ALREADY_LOGGED_IN"); // 去掉标签已经登录
            PushClient.getInstance().addTag("REGISTERED_NOT_REGISTERED"); // 绑定标签从没注册过
        }
        PushClient.getInstance().setAlias(""); // 去掉别名
        NotificationManager manager = (NotificationManager) AppProxy.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }


    /**
     * Handles the delayed re-registration: on TAG_REGISTER it calls onLogin with the current
     * mobile number if a user is logged in, and prints any exception instead of letting it reach
     * the looper. The constructor is private, so only this class creates the handler.
     */
    static class RegisterHandler extends Handler {
        static final int TAG_REGISTER = 1001;

        private RegisterHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG_REGISTER:
                    try {
                        if (UserManager.getInstance().isLogin()) {
                            onLogin(UserManager.getInstance().getMobileNo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
