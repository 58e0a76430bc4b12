package com.baidu.swan.bdprivate.api;

public class GetOpenBdussApi {
    public GetOpenBdussApi() {
    }

    public static class OpenBdussCallback {
        public OpenBdussCallback() {
        }

        public void DG(String text) {
        }
    }
}
