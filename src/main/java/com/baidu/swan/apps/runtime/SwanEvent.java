/*
 * Event value handed to runtime callbacks: an id plus a Bundle of arguments stored through the
 * Properties base class.
 */
package com.baidu.swan.apps.runtime;

import android.os.Bundle;

import com.baidu.swan.apps.launch.model.property.Properties;

/**
 * An event of the mini-app runtime: its id and its arguments.
 */
public interface SwanEvent {

    class Impl extends Properties.Impl {

        public final String id;

        public Impl(String id, Bundle args) {
            // The args are copied into a new Bundle, so later changes to the caller's bundle don't
            // alter the event; null stays null.
            super(args == null ? null : new Bundle(args));
            this.id = id;
        }

        public Impl(String id) {
            this(id, null);
        }

        @Override
        public String toString() {
            return "SwanEvent(" + id + ")" + data;
        }
    }
}
