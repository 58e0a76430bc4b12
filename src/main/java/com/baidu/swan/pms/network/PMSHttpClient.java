package com.baidu.swan.pms.network;

public class PMSHttpClient {
    public PMSHttpClient() {
    }

    public interface PMSHttpClientCallback {
    }
}
