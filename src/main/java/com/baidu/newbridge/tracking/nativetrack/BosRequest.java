/*
 * Holds callback interfaces for BOS uploads; MonitorTrackService uses onFinish to delete its
 * uploaded cache file.
 */
package com.baidu.newbridge.tracking.nativetrack;

public interface BosRequest {
    public interface BosAppendObjectCallback {
        void onFinish();
    }

    public interface BosGetBucketNameCallback {

    }
}
