/*
 * The result comes back through the callback, not through a return value.
 */
package com.baidu.schema.bridge;

import java.util.Observer;

/**
 * Resolves a scheme through the server, for rules with the service flag; the host app supplies
 * it. RequestObserable notifies it to abort the pending request.
 */
public interface RequestBridge extends Observer {
    void doRequest(String schema, String sri, RequestBridgeCallback callback);
}
