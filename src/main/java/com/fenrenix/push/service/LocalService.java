package com.fenrenix.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the app's own process next to PushService, so the process that shows notifications is
 * kept while push is on. Intents it is started with go to PushDispatcher.
 */
public class LocalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.getInstance(this).dispatch(intent);
        return START_STICKY;
    }
}
