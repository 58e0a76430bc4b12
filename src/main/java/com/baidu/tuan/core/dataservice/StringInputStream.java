/*
 * Presents string data as a byte stream by encoding it with a named charset only when the wrapped
 * stream is created. The string and charset name can also travel through an Android Parcel.
 */
package com.baidu.tuan.core.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.tuan.core.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Input stream over string data, encoded with the given charset
 */
public class StringInputStream extends WrapInputStream implements Parcelable {

    private String data;

    private String charsetName;

    public StringInputStream(String data, String charsetName) {
        this.data = data;
        this.charsetName = charsetName;
    }

    public StringInputStream(String data) {
        this(data, "UTF-8");
    }

    /**
     * Reads fields in the same order writeToParcel writes them: data first, then charset name.
     */
    protected StringInputStream(Parcel in) {
        data = in.readString();
        charsetName = in.readString();
    }

    @Override
    protected InputStream createInputStream() throws IOException {
        try {
            // Bytes are produced anew on each call. An unknown charset name reaches the caller as
            // an IOException, either directly or through this catch.
            byte[] bytes = data.getBytes(charsetName);
            return new ByteArrayInputStream(bytes);
        } catch (UnsupportedCharsetException e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Returns the raw string, not its encoded bytes.
        return data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or the fields swap on unparcel.
        dest.writeString(data);
        dest.writeString(charsetName);
    }

    public static final Creator<StringInputStream> CREATOR = new Creator<StringInputStream>() {
        @Override
        public StringInputStream createFromParcel(Parcel in) {
            return new StringInputStream(in);
        }

        @Override
        public StringInputStream[] newArray(int size) {
            return new StringInputStream[size];
        }
    };
}
