/*
 * Serializable model for the native tracking configuration held by TrackService.
 */
package com.baidu.newbridge.tracking.nativetrack.model;

import java.io.Serializable;

public class NativeTrackConfigModel implements Serializable {
}
