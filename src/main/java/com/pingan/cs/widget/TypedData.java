/*
 * Holder pairing an int type with a payload, posted here as an EventBus event.
 */
package com.pingan.cs.widget;

public class TypedData<Data> {
    private int type;
    private Data data;

    public TypedData(int type, Data data) {
        this.type = type;
        this.data = data;
    }
}
