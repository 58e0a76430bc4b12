// Plain stand-in for the mini-app engine's IBdWebViewCompat (the engine is not rebuilt here): its members do nothing or answer empty.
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
