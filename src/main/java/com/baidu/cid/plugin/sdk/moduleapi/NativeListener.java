/*
 * The single callback through which the host app serves plugin requests; callBack arrives untyped,
 * as Object.
 */
package com.baidu.cid.plugin.sdk.moduleapi;

import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;

/**
 * The host app's side of the General module: it receives what a plugin page asks of the app and
 * answers through the callback.
 */
public interface NativeListener {

    void callback(Object callBack, INaServiceCallback naServiceCallback);
}
