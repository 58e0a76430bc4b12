/*
 * Contract for reporting that a schema bridge request has finished, and the schema it produced.
 */
package com.baidu.schema.bridge;

import com.baidu.schema.utils.NoProguard;

public interface RequestBridgeCallback extends NoProguard {
    void onBridgeDone();

    void onBridgeResult(String schema);
}
