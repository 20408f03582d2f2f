/*
 * Holds a process-wide list of StateListener objects and broadcasts user-info loading states to
 * them. Singleton creation is lazy through a holder class. Each notify method walks the list in
 * insertion order and calls onLoading, onLoaded or onEmpty on every listener.
 */
package com.garneren.lib.user.manager;

import com.garneren.lib.user.callback.StateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 用户信息加载状态管理
 */
public class UserStateManager {
    private List<StateListener> listeners = new ArrayList<>();

    private UserStateManager() {
    }

    public static UserStateManager getInstance() {
        return UserStateManager.SingletonHolder.INSTANCE;
    }

    public void addListener(StateListener stateListener) {
        // A listener added twice is notified twice, and removeListener drops only one copy.
        listeners.add(stateListener);
    }

    public void removeListener(StateListener stateListener) {
        listeners.remove(stateListener);
    }

    /**
     * Listeners must not add or remove themselves while this runs, because the for-each over an
     * ArrayList would throw ConcurrentModificationException.
     */
    public void notifyStateOne() {
        for (StateListener stateListener : listeners) {
            stateListener.onLoading();
        }
    }

    public void notifyStateTwo() {
        for (StateListener stateListener : listeners) {
            stateListener.onLoaded();
        }
    }

    public void notifyStateThree() {
        for (StateListener stateListener : listeners) {
            stateListener.onEmpty();
        }
    }

    private static class SingletonHolder {
        private static final UserStateManager INSTANCE = new UserStateManager();
    }
}
