package com.valvabex.hybridframe2;

/** Answer of an asynchronous question. */
public interface Callback<T> {
    void callback(T result);
}
