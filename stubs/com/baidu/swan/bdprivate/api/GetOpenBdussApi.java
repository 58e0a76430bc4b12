// Plain stand-in for the mini-app engine's GetOpenBdussApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.api;

public class GetOpenBdussApi {
    public GetOpenBdussApi() {
    }

    public interface OpenBdussCallback {
        void DG(String text);
    }
}
