package com.garneren.lib.net.transform;

import com.garneren.lib.net.resp.BaseV2Resp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers that {@link RespV2Transformer} tells of each failed V2 response, such as the user
 * module, which logs the user out on "USER_TOKEN_INVALID" and "USER_TOKEN_KICK".
 */
public class NetV2ObserverManager {
    private static final NetV2ObserverManager INSTANCE = new NetV2ObserverManager();

    private final List<NetV2Observer> observers = new CopyOnWriteArrayList<>();

    public static NetV2ObserverManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(NetV2Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(NetV2Observer observer) {
        observers.remove(observer);
    }

    /**
     * An ApiV2Error thrown by an observer ends the notification and reaches the caller.
     */
    public void notifyObservers(BaseV2Resp resp) {
        for (NetV2Observer observer : observers) {
            observer.notifyErrorNet(resp);
        }
    }
}
