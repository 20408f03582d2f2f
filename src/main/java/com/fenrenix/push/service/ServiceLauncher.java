package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.LogUtil2;
import com.fenrenix.push.util.PushUtils;

/**
 * Starts the push service. As a task it picks the package whose service is to run (an app with a
 * newer SDK on the same gateway, else this one) and starts that service and this app's
 * LocalService.
 */
public final class ServiceLauncher implements Runnable {

    private final Context context;

    public ServiceLauncher(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        String pkg = PushUtils.checkNewPackage(context);
        if (pkg == null) {
            pkg = context.getPackageName();
        }
        PushUtils.startPushService(context, pkg);
    }

    /**
     * Sends a "service-cmd" to this app's push service.
     */
    public static void sendCommand(Context context, String command) {
        try {
            Intent intent = new Intent(context, PushService.class);
            intent.putExtra("service-cmd", command);
            context.startService(intent);
        } catch (Throwable e) {
            // From API 26 a background app may not start services; the ping alarm retries.
            LogUtil2.warn(PushService.TAG, "sendCommand " + command + " error: ", e);
        }
    }
}
