package com.baidu.swan.bdprivate.api;

public class GetOpenBdussApi {
    public GetOpenBdussApi() {
    }

    public interface OpenBdussCallback {
        void DG(String text);
    }
}
