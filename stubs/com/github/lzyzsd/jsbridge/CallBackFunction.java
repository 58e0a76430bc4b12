// Stand-in for the JsBridge library's CallBackFunction (not on Maven Central): the answer of a bridge call, handed back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
