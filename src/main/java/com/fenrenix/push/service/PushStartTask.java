/*
 * Deferred start step for PushService. It dispatches the intent through PushDispatcher, then
 * starts pinging only if the static PushService.started flag is still false.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.LogUtil2;

/**
 * 延迟Start任务
 *
 */
class PushStartTask implements Runnable {

    final PushService service;
    final Context context;
    final Intent intent;

    PushStartTask(PushService service, Context context, Intent intent) {
        this.service = service;
        this.context = context;
        this.intent = intent;
    }


    @Override
    public void run() {
        try {

            // 分发处理
            PushDispatcher.getInstance(context).dispatch(intent);

            if (!PushService.started) {
                service.startPing(context);
            }
            // Set after startPing. An exception from dispatch or startPing skips this assignment
            // and is only logged.
            PushService.started = true;
        } catch (Throwable tr) {
            LogUtil2.error(PushService.TAG, "PushService start ping err: " + tr.toString());
        }
    }
}
