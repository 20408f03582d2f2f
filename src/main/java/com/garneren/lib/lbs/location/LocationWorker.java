/*
 * Shares one location client among many weakly held listeners for one scene, starting the client
 * on demand and passing each result or error to every listener still alive. The interval field
 * holds the scene: below 1000 a request is single-shot and the locating flag drops after each
 * result; otherwise locating stays set until the last listener leaves and release stops the
 * client. The latest fix is cached with its time so that a listener joining while locating gets it
 * at once.
 */
package com.garneren.lib.lbs.location;

import android.util.Log;

import com.garneren.lib.lbs.location.bean.PascLocationData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 定位工作类
 */
public final class LocationWorker {
    private BaseLocationClient client;
    private boolean locating = false;
    private BaseLocationClient.LocationResultListener clientListener;
    private ArrayList<WeakReference<LocationListener2>> listeners = new ArrayList<>();
    /**
     * Overwritten by the constructor with the scene value; it is only compared against 1000.
     */
    private int interval = 1100;
    private PascLocationData lastData;
    private long lastTime;

    public LocationWorker(int scene, BaseLocationClient locationClient) {
        this.client = locationClient;
        this.interval = scene;
    }


    private void registerClientListener() {
        if (clientListener == null) {
            // Built once and reused across restarts; release nulls it so the next start installs a
            // fresh one.
            clientListener = new BaseLocationClient.LocationResultListener() {
                @Override
                public void onError(LocationException error) {
                    // 单次定位场景结束后重置定位状态
                    if (interval<1000){
                        locating = false;
                    }
                    notifyError(listeners, error);
                }

                @Override
                public void onSuccess(PascLocationData locationData) {
                    if (interval<1000) {
                        locating = false;
                    }
                    //缓存位置信息，下次直接返回。
                    lastData=locationData;
                    lastTime=System.currentTimeMillis();
                    // Listeners stay registered after being notified, so a later fix on the same
                    // worker reaches them too.
                    notifySuccess(listeners, locationData);
                }
            };
            client.setListener(clientListener);
        }
    }



    private synchronized void notifyError(ArrayList<WeakReference<LocationListener2>> listeners, LocationException e) {
        if (listeners != null) {
            // Iterates over a copy so a callback that adds or removes listeners does not disturb
            // the loop; cleared references are skipped.
            for (WeakReference<LocationListener2> reference : new ArrayList<>(listeners)) {
                if (reference != null) {
                    LocationListener2 listener = reference.get();
                    if (listener != null){
                        listener.onFailure(e);
                    }
                }
            }
        }
    }

    private synchronized void notifySuccess(ArrayList<WeakReference<LocationListener2>> listeners, PascLocationData pascLocationData) {
        if (listeners != null) {
            for (WeakReference<LocationListener2> reference : new ArrayList<>(listeners)) {
                if (reference != null) {
                    LocationListener2 listener = reference.get();
                    if (listener != null){
                        listener.onLocation(pascLocationData);
                    }
                }
            }
        }
    }

    private synchronized WeakReference<LocationListener2> findReference(LocationListener2 listener) {
        if (listener == null) {
            return null;
        }
        if (listeners == null || listeners.size() == 0) {
            return null;
        }
        int len = listeners.size();
        for (int i = 0; i < len; i++) {
            WeakReference<LocationListener2> reference = listeners.get(i);
            // Compares by identity, so an equal but distinct listener object counts as a new
            // registration.
            if (reference.get() == listener) {
                return reference;
            }
        }
        return null;
    }
    private void  release(){
        locating = false;
        if (client!=null){
            // Clearing before stopLocating leaves the client with no listener to report to while
            // it stops.
            client.clearListener();
            clientListener=null;
            client.stopLocating();
        }
    }

    public synchronized void addListener(LocationListener2 inlistener) {
        if (inlistener == null) {
            throw new LocationException("method doLocation() the listener is null");
        }
        Log.d("PascLocationWorker", "doLocation ");
        if (findReference(inlistener) == null) {
            listeners.add(new WeakReference<>(inlistener));
        }
        // 正在定位且缓存未超过30秒时直接返回缓存位置
        if (!locating || (lastTime != 0 && (System.currentTimeMillis()-lastTime)>30000L)) {
            locating = true;
            // Must come before start so the first result has a listener to reach.
            registerClientListener();
            Log.d("PascLocationWorker", "doLocation " + locating);
            client.start();
        }else if (lastTime != 0) {
            inlistener.onLocation(lastData);
        }
    }

    public synchronized void removeListener(LocationListener2 inlistener) {
        if (listeners == null) {
            return;
        }
        if (inlistener != null) {
            WeakReference<LocationListener2> reference = findReference(inlistener);
            if (reference != null) {
                listeners.remove(reference);
            }
        }
        // Cleared weak references are dropped first, so release runs once no live listener
        // remains.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == null || listeners.get(i).get() == null) {
                listeners.remove(i);
            }
        }
        if (listeners.size() == 0) {
            release();
        }
    }


}
