/*
 * Routes location requests to one LocationWorker per scene, creating each worker lazily from a
 * factory that init must supply before any request or cancel call. Scenes below 1000 share key 0
 * and its single-shot worker, while every other scene value gets its own worker. The process-wide
 * instance comes from a lazily loaded holder class.
 */
package com.garneren.lib.lbs;

import android.util.SparseArray;

import com.garneren.lib.lbs.location.LocationClientFactory;
import com.garneren.lib.lbs.location.LocationListener2;
import com.garneren.lib.lbs.location.LocationWorker;

/**
 * 统一lbs管理类
 */

public class LbsManager {
    /**
     * Keyed by the normalized scene; workers are never removed, so a released worker is reused on
     * the next request.
     */
    private SparseArray<LocationWorker> workers = new SparseArray<>();
    private boolean initialized;
    private LocationClientFactory locationFactory;

    private LbsManager() {
    }

    public synchronized void requestLocation(int scene,final LocationListener2 listener) {
        if (!initialized) {
            throw new RuntimeException("LbsManager is not initLbs, please init first");
        }
        // 小于1000的场景统一视为单次定位场景
        if (scene<1000){
            // Example: scenes 5 and 999 both map here and share one worker, and the factory is
            // asked for a client for scene 0.
            scene=0;
        }
        LocationWorker worker = workers.get(scene);

        if (worker == null) {
            synchronized (LbsManager.class) {
                if (workers.get(scene) == null) {
                    worker = new LocationWorker(scene,locationFactory.createClient(scene));
                    workers.put(scene, worker);
                }
            }
        }
        worker.addListener(listener);
    }

    public void init(LocationClientFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("method initsLb() the factory is null");
        }
        // Calling init again changes the factory only for workers created afterwards.
        initialized = true;
        locationFactory = factory;
    }

    public synchronized void cancelLocation(int scene,LocationListener2 listener) {
        if (!initialized) {
            throw new RuntimeException("LbsManager is not initLbs, please init first");
        }
        if (scene<1000){
            scene=0;
        }
        LocationWorker worker = workers.get(scene);
        if (worker!=null){
            worker.removeListener(listener);
        }
    }

    public static LbsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LbsManager INSTANCE = new LbsManager();
    }

}
