/*
 * Carries a named shared-memory file descriptor and its size across processes as a Parcelable. The
 * parcel holds the name, then the descriptor, then the size, and the reading constructor must keep
 * that order. When writing, fromFd duplicates fd, and PARCELABLE_WRITE_RETURN_VALUE closes that
 * duplicate after it is written, so this object's own descriptor stays open. When reading,
 * detachFd hands the received descriptor over as a raw int, and whoever holds the new object must
 * close it.
 */
package com.baidu.storage.swankv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;

public class AshmemFileDescriptor implements Parcelable {

    /**
     * -1 means no descriptor; both constructors replace it.
     */
    private int fd = -1;
    private final String mName;
    private final int mSize;

    protected AshmemFileDescriptor(Parcel in) {
        mName = in.readString();
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(in);
        fd = fileDescriptor.detachFd();
        mSize = in.readInt();
    }

    public AshmemFileDescriptor(String name, int fd, int size) {
        mName = name;
        this.fd = fd;
        mSize = size;
    }

    @Override
    public int describeContents() {
        // Tells the system that the parcel contains a file descriptor.
        return Parcelable.CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(mName);
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.fromFd(fd);
            fileDescriptor.writeToParcel(dest, PARCELABLE_WRITE_RETURN_VALUE | flags);
            dest.writeInt(mSize);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        return mName;
    }

    public int getFd() {
        return fd;
    }

    public int getSize() {
        return mSize;
    }

    public static final Creator<AshmemFileDescriptor> CREATOR = new Creator<AshmemFileDescriptor>() {
        @Override
        public AshmemFileDescriptor createFromParcel(Parcel in) {
            return new AshmemFileDescriptor(in);
        }

        @Override
        public AshmemFileDescriptor[] newArray(int size) {
            return new AshmemFileDescriptor[size];
        }
    };
}
