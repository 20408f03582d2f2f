package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.core.PushCore;
import com.fenrenix.push.task.TaskRunner;
import com.fenrenix.push.util.SharedPrefs;

/**
 * Routes the SDK's intents (broadcasts and service starts) to PushMessageHandler.
 */
public final class PushDispatcher {

    public static final String ACTION_SHOW = "android.mpushservice.action.notification.SHOW";
    public static final String ACTION_MESSAGE = "android.mpushservice.action.media.MESSAGE";
    public static final String ACTION_CLICK = "android.mpushservice.action.media.CLICK";

    private static PushDispatcher instance;

    private final Context context;

    private PushDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized PushDispatcher getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPrefs.init(app);
            instance = new PushDispatcher(app);
        }
        return instance;
    }

    public void dispatch(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SHOW.equals(action)) {
            PushMessageHandler.showMessage(context, intent);
        } else if (ACTION_MESSAGE.equals(action)) {
            PushMessageHandler.dispatchMessage(context, intent);
        } else if (ACTION_CLICK.equals(action)) {
            PushMessageHandler.handleMessageClick(context, intent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            PushMessageHandler.handlePackageChange(context, intent);
            Runnable task = PushMessageHandler.pendingTask;
            PushMessageHandler.pendingTask = null;
            if (task != null) {
                TaskRunner.execute(task);
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            ServiceLauncher.sendCommand(context, "service-start");
        }

        String command = intent.getStringExtra("service-cmd");
        if (command != null) {
            PushMessageHandler.handleServiceCommand(context, intent);
            if ("service-ping".equals(command)) {
                PushCore.ping(context);
            }
        }
    }
}
