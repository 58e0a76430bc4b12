/*
 * Lazily creates one TrackService behind a singleton whose creation is synchronized on the class.
 * The service is returned without init, so callers must call init(Context) before anything that
 * reads its context.
 */
package com.baidu.newbridge.tracking.nativetrack;

/**
 * Track manager, encapsulate tracking logic
 */
public class TrackManager {

    private static TrackManager instance = null;

    private TrackService trackService;

    private TrackManager() {
        trackService = new TrackService();

    }

    public static TrackManager getInstance() {
        synchronized (TrackManager.class) {
            if (instance == null) {
                instance = new TrackManager();
            }
        }
        return instance;
    }

    public TrackService getTrackService() {
        return trackService;
    }
}
