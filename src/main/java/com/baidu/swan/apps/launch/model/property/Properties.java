/*
 * Wraps a single Bundle that subclasses read and write through the protected data field; the
 * constructor makes sure that field is never null. The generic getters return Bundle defaults for
 * missing keys, such as 0 from getInt. putString returns this so calls can chain, and toBundle
 * returns a separate copy.
 */
package com.baidu.swan.apps.launch.model.property;

import android.os.Bundle;

/**
 * Named values kept in a Bundle: the shape of launch properties and runtime events.
 */
public abstract class Properties {

    protected final Bundle data;

    protected Properties(Bundle data) {
        // A bundle that is passed in is kept by reference, not copied, so writes show up in the
        // caller's bundle. A null gets a fresh Bundle.
        this.data = data == null ? new Bundle() : data;
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public int getInt(String key) {
        return data.getInt(key);
    }

    public float getFloat(String key) {
        return data.getFloat(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return data.getBoolean(key, defaultValue);
    }

    public Properties putString(String key, String value) {
        data.putString(key, value);
        return this;
    }

    /**
     * A copy of the values, safe to hand on.
     */
    public Bundle toBundle() {
        // The Bundle copy constructor copies the mappings, so later puts here do not reach the
        // copy. Mutable values, such as parcelables, are still shared between the two.
        return new Bundle(data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + data;
    }

    /**
     * Properties that start empty.
     */
    public static class Impl extends Properties {

        public Impl() {
            super(null);
        }

        public Impl(Bundle data) {
            super(data);
        }
    }
}
