package com.garneren.business.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.base.AppProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity: registers itself for the system's connectivity broadcasts when first
 * used and tells its listeners the new network type (ConnectivityManager.TYPE_*, or
 * {@link #TYPE_NONE} when offline).
 */
public class NetworkStateMonitor {

    public static final int TYPE_NONE = -1;

    public interface NetworkChangeListener {
        void onNetworkTypeChanged(int networkType);
    }

    private static volatile NetworkStateMonitor instance;
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int lastType;

    private NetworkStateMonitor(Context context) {
        lastType = networkType(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = networkType(context);
                if (type != lastType) {
                    lastType = type;
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkTypeChanged(type);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static NetworkStateMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkStateMonitor.class) {
                if (instance == null) {
                    instance = new NetworkStateMonitor(AppProxy.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    public static boolean isNetworkConnected() {
        return networkType(AppProxy.getInstance().getContext()) != TYPE_NONE;
    }

    private static int networkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
