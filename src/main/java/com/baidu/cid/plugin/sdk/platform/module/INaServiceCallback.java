/*
 * Receives one result that a native service hands back to its caller.
 */
package com.baidu.cid.plugin.sdk.platform.module;

public interface INaServiceCallback {
    void invoke(Object result);
}
