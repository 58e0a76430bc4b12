// Plain stand-in for the mini-app engine's PMSHttpClient (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network;

public class PMSHttpClient {
    public PMSHttpClient() {
    }

    public interface PMSHttpClientCallback {
    }
}
