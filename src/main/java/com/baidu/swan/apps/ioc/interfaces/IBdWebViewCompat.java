package com.baidu.swan.apps.ioc.interfaces;

public interface IBdWebViewCompat {
    public class Default {
        public Default() {
        }

        public static IBdWebViewCompat getInstance() {
            return null;
        }
    }
}
