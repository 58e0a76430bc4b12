/*
 * Lazily creates one shared instance on the first getInstance call and ignores the context. update
 * replaces the stored location under the instance lock, so only the latest is kept.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * Keeps the last location the host app reports, for location-aware recognition.
 */
final class LocationReporter {
    private static LocationReporter instance;
    private BDLocation location;

    static synchronized LocationReporter getInstance(Context context) {
        if (instance == null) {
            instance = new LocationReporter();
        }
        return instance;
    }

    synchronized void update(BDLocation location) {
        this.location = location;
    }
}
