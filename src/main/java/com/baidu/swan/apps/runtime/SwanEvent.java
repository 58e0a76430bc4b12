package com.baidu.swan.apps.runtime;

import android.os.Bundle;

public class SwanEvent {
    public SwanEvent() {
    }

    public static class Impl {
        public Object id;

        public Impl() {
        }

        public Impl(String text, Bundle bundle) {
        }

        public boolean getBoolean(String text, boolean flag) {
            return false;
        }

        public CharSequence getString(String text) {
            return null;
        }

        public Bundle toBundle() {
            return null;
        }
    }
}
