/*
 * Wraps a single value so it can cross a Parcel. writeToParcel stores it with Parcel.writeValue,
 * and the Parcel constructor, reached through CREATOR, reads it back using the class loader of
 * ObjectParcelable. The value must be of a type writeValue supports.
 */
package com.baidu.hybrid.servicebridge.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectParcelable implements Parcelable{
    private final Object object;

    public ObjectParcelable(Object object) {
        this.object = object;
    }

    /**
     * Reads back the value written by writeToParcel.
     */
    protected ObjectParcelable(Parcel in) {
        object = in.readValue(ObjectParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObjectParcelable> CREATOR = new Creator<ObjectParcelable>() {
        @Override
        public ObjectParcelable createFromParcel(Parcel in) {
            return new ObjectParcelable(in);
        }

        @Override
        public ObjectParcelable[] newArray(int size) {
            return new ObjectParcelable[size];
        }
    };
}
