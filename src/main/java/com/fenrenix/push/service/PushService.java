package com.fenrenix.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenrenix.push.core.PushCore;
import com.fenrenix.push.task.TaskRunner;
import com.fenrenix.push.util.PushUtils;

/**
 * The push service (declared exported, in the ":push" process): keeps the gateway link, pings it
 * from an alarm and hands each start intent to PushDispatcher.
 */
public class PushService extends Service {

    public static final String TAG = "PAPush.PushService";

    /** Interval of the keep-alive ping alarm. */
    public static final long PING_INTERVAL = 3 * 60 * 1000L;

    static boolean started;

    @Override
    public IBinder onBind(Intent intent) {
        return new PushBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskRunner.execute(new PushStartTask(this, this, intent == null ? new Intent() : intent));
        return START_STICKY;
    }

    /**
     * Opens the gateway link and starts the ping alarm.
     */
    void startPing(Context context) {
        PushCore.connect(context);
        PushUtils.schedulePing(context, PING_INTERVAL);
    }

    @Override
    public void onDestroy() {
        PushCore.disconnect();
        started = false;
        super.onDestroy();
    }
}
