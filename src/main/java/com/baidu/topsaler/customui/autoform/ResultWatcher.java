/*
 * Callback that receives the value a form item produces.
 */
package com.baidu.topsaler.customui.autoform;

public interface ResultWatcher {
    /**
     * Gets the latest value; for text items, a String.
     */
    void onResult(Object result);
}
