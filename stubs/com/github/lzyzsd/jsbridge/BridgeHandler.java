// Stand-in for the JsBridge library's BridgeHandler (not on Maven Central): native code that answers a named call from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
