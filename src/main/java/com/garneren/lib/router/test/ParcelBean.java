/*
 * Parcelable bean holding an int and a String, written to a Parcel and read back in the same fixed
 * order.
 */
package com.garneren.lib.router.test;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelBean implements Parcelable {
    public int code;
    public String name;

    @Override
    public int describeContents() {
        // Zero reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads code and then name, so this write order must match it; a
        // new field has to be added at the same position in both.
        dest.writeInt(this.code);
        dest.writeString(this.name);
    }

    public ParcelBean() {
    }

    protected ParcelBean(Parcel in) {
        this.code = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<ParcelBean> CREATOR = new Parcelable.Creator<ParcelBean>() {
        @Override
        public ParcelBean createFromParcel(Parcel source) {
            return new ParcelBean(source);
        }

        @Override
        public ParcelBean[] newArray(int size) {
            return new ParcelBean[size];
        }
    };
}
