/*
 * Native tracking service that prepares state for recording events. On init it stores the context,
 * checks for a leftover temp.log, loads defaults and then config, and starts location updates. A
 * private listener writes the city from each location callback into city. track and sendTrack pass
 * their arguments unchanged to recordNodeEvent and recordEvent. As in the base class, init must
 * run before uploadLocalCache.
 */
package com.baidu.newbridge.tracking.nativetrack;

import android.content.Context;

import com.baidu.commonkit.util.Log;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.newbridge.tracking.nativetrack.model.NativeTrackConfigModel;
import com.baidu.newbridge.tracking.nativetrack.model.NativeTrackMessageModel;
import com.baidu.newbridge.utils.LocationUtil;
import com.baidu.newbridge.utils.LogUtil;

public class TrackService extends BaseTrackService implements ITrackService {
    private Long timestamp = null;
    private long lastRecordTime = 0;
    private LocationUtil locationUtil;
    private long lastReportTime = 0;

    private NativeTrackConfigModel trackConfig = null;
    private long lastTime = -1;
    private int retryCount = 0;
    private String city = "";


    private LocationListener locationListener;
    private boolean initialized = false;

    public TrackService() {

    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Errors while loading defaults or config are caught and logged, so the location setup
        // still runs and initialized still becomes true.
        try {
            initServiceParams();
        } catch(Exception e) {
            e.printStackTrace();
            Log.e("TrackService", "initServiceParam error...");
        }

        // LocationUtil receives mContext, so it is built only after super.init has stored the
        // context.
        locationListener = new LocationListener();
        locationUtil = new LocationUtil(mContext,
                locationListener, 0);
        initialized = true;

    }

    @Override
    public void clearCacheFile(Context context, String fileName) {
        super.clearCacheFile(context, fileName);
    }

    @Override
    public void uploadLocalCache() {
        // Looks for temp.log in the app's private files directory and logs when the file is
        // absent.
        if(!mContext.getFileStreamPath("temp.log").exists()) {
            LogUtil.d(TrackService.class.getName(), "no local cache file found");
        }
    }

    private void initServiceParams() {
        loadDefaults();
        loadConfig();
    }

    public void loadDefaults() {
    }

    public void loadConfig() {
    }

    /**
     * Each received location overwrites city, which holds an empty string until the first
     * callback.
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            city = bdLocation.getCity();
        }
    }


    public void recordEvent(String traceId, String node, String meta, String type,
                            String subSeq, long time, NativeTrackMessageModel.LevelType level,
                            NativeTrackMessageModel.SubType subtype,
                            NativeTrackMessageModel.PageType pageType,
                            NativeTrackMessageModel.ReturnType returnType) {
    }

    /** Same as {@link #recordNodeEvent}. */
    public void track(boolean start, String traceId, String pageName, String moduleName,
                      String listName, String subSeq, String typeName,
                      NativeTrackMessageModel.LevelType level,
                      NativeTrackMessageModel.NodeType nodeType,
                      NativeTrackMessageModel.ReturnType returnType) {
        recordNodeEvent(start, traceId, pageName, moduleName, listName, subSeq, typeName, level, nodeType, returnType);
    }

    /** Same as {@link #recordEvent}. */
    public void sendTrack(String traceId, String node, String meta, String type,
                          String subSeq, long time, NativeTrackMessageModel.LevelType level,
                          NativeTrackMessageModel.SubType subtype,
                          NativeTrackMessageModel.PageType pageType,
                          NativeTrackMessageModel.ReturnType returnType) {
        recordEvent(traceId, node, meta, type, subSeq, time, level, subtype, pageType, returnType);
    }

    public void recordNodeEvent(boolean start, String traceId, String pageName, String moduleName,
                                String listName, String subSeq, String typeName,
                                NativeTrackMessageModel.LevelType level,
                                NativeTrackMessageModel.NodeType nodeType,
                                NativeTrackMessageModel.ReturnType returnType) {
    }

}
