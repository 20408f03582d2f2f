package com.valvabex.pluginboard.portals;

public interface ResultCallback<T> {
    void success(T result);

    void failure(int errorCode, String errorMessage);
}
