/*
 * Runnable that takes the package name from the intent's package: URI and, if it is one of
 * PushUtils.notificationPackages and this is the app's main process, passes it to
 * PushMessageHandler.recordUninstall. handlePackageChange creates it and stores it for later
 * execution.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.PushUtils;
import com.fenrenix.push.util.StringUtil2;

/**
 * 延迟处理包变化事件任务
 *
 */
final class PackageChangeTask implements Runnable {

    final Intent intent;
    final Context context;

    PackageChangeTask(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        // substring(8) drops the eight-character "package:" prefix, so "package:com.example.app"
        // gives "com.example.app".
        String pkg = intent.getDataString().substring(8);
        if (PushUtils.notificationPackages == null) {
            return;
        }

        if (StringUtil2.isEmpty(pkg) || !PushUtils.notificationPackages.contains(pkg)) {
            return;
        }

        // 仅在当前进程为应用主进程时记录
        String key = PushUtils.getCurProcessName(context);
        if (!key.isEmpty() && key.equals(context.getApplicationInfo().packageName)) {
            PushMessageHandler.recordUninstall(context, pkg);
        }
    }//end run( )
}
