/*
 * Parcelable base for dialog listeners that carries no state. The Parcel constructor reads nothing
 * and writeToParcel writes nothing.
 */
package com.garneren.lib.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseListener implements Parcelable {

    public BaseListener() {
    }

    public BaseListener(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    /**
     * The creator always builds a plain BaseListener, whatever subclass was written to the parcel.
     */
    public static final Creator<BaseListener> CREATOR =
            new Creator<BaseListener>() {
                public BaseListener createFromParcel(Parcel in) {
                    return new BaseListener(in);
                }

                public BaseListener[] newArray(int size) {
                    return new BaseListener[size];
                }
            };



}
