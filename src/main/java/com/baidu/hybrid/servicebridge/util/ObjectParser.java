package com.baidu.hybrid.servicebridge.util;

import android.os.Parcel;

/**
 * Packs the values of cross-process calls into bytes and back. Objects go through a Parcel, so
 * they must be of a type Parcel can write (primitives, strings, arrays, lists, maps, Parcelable
 * or Serializable); plain strings and booleans use BasicTypeParser.
 */
public class ObjectParser {

    private ObjectParser() {
    }

    /**
     * The packed value, or null when it cannot be packed.
     */
    public static byte[] writeValue(Object value) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(value);
            return parcel.marshall();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The unpacked value; null for empty or unreadable bytes.
     */
    public static Object readValue(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readValue(ObjectParser.class.getClassLoader());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public static byte[] toBytes(String value) {
        return value == null ? null : BasicTypeParser.stringToBytes(value);
    }

    public static byte[] toBytes(boolean value) {
        return BasicTypeParser.toBytes(value);
    }

    public static boolean toBoolean(byte[] data, boolean defaultValue) {
        return BasicTypeParser.toBoolean(data, defaultValue);
    }

    /**
     * Null for null or empty bytes.
     */
    public static String bytesToString(byte[] data) {
        return BasicTypeParser.bytesToString(data);
    }
}
