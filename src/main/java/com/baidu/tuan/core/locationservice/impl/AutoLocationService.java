/*
 * Turns raw fixes from the location SDK into city-level locations by geocoding them through the
 * MApi service, caching the result and notifying two groups of listeners. onReceiveLocation
 * validates each fix, then either reuses cachedLocation or calls requestGeocode. It reuses the
 * cache when the fix lies within distanceSpec metres of it and the cache is younger than
 * geoMaxInterval. The geocode answer arrives in onRequestFinish or onRequestFailed, and a failure
 * sets status 8 and schedules a retry through LocateHandler message 0 at a doubling interval.
 * These callbacks share status, the location fields and the retry counters, and the protected
 * hooks let subclasses observe each step.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.locationservice.LonLatListener;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AutoLocationService implements BDLocationListener, MApiRequestHandler, LocationService {

    private Application application;
    private StatisticsService statistics;
    private ArrayList<LocationListener> listeners;
    private ArrayList<LonLatListener> lonLatListeners;

    /**
     * Reused snapshot buffers: notifyListeners copies the registered list here before iterating,
     * so a callback that adds or removes listeners does not disturb the loop.
     */
    private List<LocationListener> notifiedLocationListeners;
    private List<LonLatListener> notifiedLonLatListeners;

    private MApiService mapi;
    /**
     * The geocode request last sent, kept so cancelPendingRequest can abort it.
     */
    private MApiRequest request;

    private int status; // 定位状态 0:未开始、2:成功、6:geo定位中、7:定位失败、8:geo定位失败
    private int action; // 统计用的触发方式 0:无、1:start、其他:refresh
    /**
     * Public because LocateHandler reads it to geocode the latest raw fix again on retry.
     */
    public BDLocation latestLocation; // 最新的客户端系统定位
    private BDLocation receivedLocation; // 最新的gps定位
    private com.baidu.tuan.core.locationservice.BDLocation geoLocation; // 最新的geo定位结果

    private com.baidu.tuan.core.locationservice.BDLocation cachedLocation; // 缓存定位结果，不发生变化或变化较小，geocode后替换原cachedLocation
    private com.baidu.tuan.core.locationservice.BDLocation currentLocation; // 当前定位结果
    private com.baidu.tuan.core.locationservice.BDLocation reportedLocation; // 当前已通知给业务方的最新的定位结果

    /**
     * distanceSpec is in metres, as compared with Location.distanceBetween; geoMaxInterval and the
     * retry intervals are milliseconds of SystemClock.elapsedRealtime.
     */
    private int distanceSpec;
    private int geoMaxInterval;
    private int baseRetryInterval;
    private int retryInterval;
    private int retryCount;
    /**
     * lastLocateTime marks the last successful result, and geoCacheTime marks when a geocode last
     * replaced cachedLocation, which starts the geoMaxInterval window.
     */
    private long lastLocateTime;
    private long geoCacheTime;
    private long loopStartTime;
    private long startTime;

    /**
     * Posts retry message 0 on the main looper; because it is a LocateHandler bound to this
     * service, that message calls requestGeocode(latestLocation).
     */
    private Handler mHandler;

    public AutoLocationService(Application application, MApiService mapi, StatisticsService statistics) {
        this.application = application;
        this.mapi = mapi;
        this.statistics = statistics;
        this.listeners = new ArrayList<LocationListener>();
        this.lonLatListeners = new ArrayList<LonLatListener>();
        this.notifiedLocationListeners = new ArrayList<LocationListener>();
        this.notifiedLonLatListeners = new ArrayList<LonLatListener>();
        this.mHandler = new LocateHandler(this);
    }

    /**
     * 保存上次定位结果
     */
    private void saveLastLocation(com.baidu.tuan.core.locationservice.BDLocation current) {
        // Null means there is nothing to persist, so the previously stored values stay.
        if (current == null)
            return;

        // Stores every field as a string in the package-named preferences file; commit writes
        // synchronously. Coordinates go through String.valueOf, so reading them back needs
        // Double.parseDouble.
        application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("last_location_latitude", String.valueOf(current.getLatitude()))
                .putString("last_location_longitude", String.valueOf(current.getLongitude()))
                .putString("last_location_city", current.getCity())
                .putString("last_location_cityCode", current.getCityCode())
                .putString("last_location_cityUrl", current.getCityUrl())
                .putString("last_location_shortCity", current.getShortCity())
                .putString("last_location_address", current.getAddress())
                .putString("last_location_district", current.getDistrict())
                .putString("last_location_district_name", current.getDistrictName())
                .putString("last_location_district_id", current.getDistrictId()).commit();
    }

    /**
     * gps2Geo notifies the coordinate listeners and localLocation notifies the location listeners;
     * the flags are independent, so either group, both or neither may fire.
     */
    private void notifyListeners(boolean gps2Geo, boolean localLocation) {
        //通知经纬度监听器
        if (gps2Geo) {
            notifiedLonLatListeners.clear();
            notifiedLonLatListeners.addAll(lonLatListeners);
            for (LonLatListener listener : notifiedLonLatListeners) {
                listener.onLonLatService(AutoLocationService.this);
            }
        }

        if (localLocation) {
            notifiedLocationListeners.clear();
            notifiedLocationListeners.addAll(listeners);
            for (LocationListener listener : notifiedLocationListeners) {
                listener.onLocationService(AutoLocationService.this);
            }
        }

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // While status is 0 a fix is not processed: it is only reported and forwarded to both
        // groups, with nothing geocoded or cached.
        if (status == 0) {
            reportStatistics(false, "loc:" + (location != null ? location.getLocType() : "null"), 0, false, null);
            notifyListeners(true, true);
            return;
        }

        // Only GPS, network, offline and cache fix types count as success; any other type, or
        // null, sets status 7 and notifies both groups without scheduling a retry.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation
                && location.getLocType() != BDLocation.TypeOffLineLocation && location.getLocType() != BDLocation.TypeCacheLocation)) {
            status = 7;
            onStatusChanged(status);
            if (location != null && Log.isLoggable(3))
                Log.d("location_service_app", "locate failed！");
            reportStatistics(false, "loc:" + (location != null ? location.getLocType() : "null"), 0, false, null);
            notifyListeners(true, true);
        } else {
            if (Log.isLoggable(3))
                Log.d("location_service_app", "locate suc！type" + location.getLocType());
            receivedLocation = location;
            latestLocation = receivedLocation;
            onLocationAccepted(latestLocation);

            // distanceBetween gives Float.MAX_VALUE when there is no cachedLocation, so the first
            // fix always goes to geocoding. Example: with distanceSpec 500, a fix 320 m from the
            // cache with a young cache reuses it, while a fix 620 m away, or an older cache, is
            // geocoded.
            float distance = distanceBetween(cachedLocation, location);
            if (distance > distanceSpec || SystemClock.elapsedRealtime() - geoCacheTime > geoMaxInterval) {
                if (Log.isLoggable(3)) {
                    if (distance > distanceSpec)
                        Log.d("location_service_app",
                                "distance more than distanceSpec:" + distanceSpec + "m,try to gps to geo!");
                    else
                        Log.d("location_service_app",
                                "geo cache elapse is exceed appGeoMaxInterval:" + geoMaxInterval + "ms,try to gps to geo!");
                }
                requestGeocode(latestLocation);
                // Only coordinate listeners hear about the fix now; location listeners wait for
                // onRequestFinish or onRequestFailed.
                notifyListeners(true, false);
            } else {
                if (Log.isLoggable(3))
                    Log.d("location_service_app", "use cache geo!");

                // The fresher fix makes an in-flight geocode or pending retry obsolete, so both
                // are dropped before the cached result is reported.
                cancelPendingRequest();

                currentLocation = cachedLocation;
                reportedLocation = currentLocation;
                status = 2;
                onLocationResult(currentLocation);
                reportStatistics(true, "", 2, false, null);
                onStatusChanged(status);

                lastLocateTime = SystemClock.elapsedRealtime();
                retryInterval = baseRetryInterval;
                retryCount = 0;

                notifyListeners(true, true);
            }
        }
    }

    /**
     * Hook called with every accepted raw fix before the cache check; it does nothing here.
     */
    protected void onLocationAccepted(BDLocation location) {

    }

    /**
     * Returns the distance in metres between the cached and the raw fix. It gives Float.MAX_VALUE
     * if either is null or the call throws, which makes the caller geocode.
     */
    private float distanceBetween(com.baidu.tuan.core.locationservice.BDLocation loc1, BDLocation loc2) {
        float result = Float.MAX_VALUE;
        if (loc1 != null && loc2 != null) {
            try {
                float[] results = new float[1];
                Location.distanceBetween(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude(), results);
                result = results[0];
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Package-visible so LocateHandler can call it on retry. It aborts any earlier request first
     * so only one geocode is in flight, sets status 6, and seeds geoLocation from the raw fix so
     * the response only has to add city details.
     */
    final void requestGeocode(BDLocation currentLocation) {
        if (Log.isLoggable(3))
            Log.d("location_service_app", "gps to geo start！");

        cancelPendingRequest();

        status = 6;
        onStatusChanged(status);
        geoLocation = new com.baidu.tuan.core.locationservice.BDLocation(currentLocation);

        // Sends city code, city name and "lat,lng" with caching disabled, so every call reaches
        // the server. Example: a fix at 31.2, 121.5 sends location=31.2,121.5, and this object
        // receives the callbacks.
        request = BasicMApiRequest.create(geoDomain() + "/naserver/common/gpstogeo",
                CacheType.DISABLED,
                null,
                "citycode",
                currentLocation.getCityCode(),
                "city",
                currentLocation.getCity(),
                "location",
                String.valueOf(currentLocation.getLatitude()) + "," + String.valueOf(currentLocation.getLongitude()),
                "logpage",
                "nopage");
        mapi.exec(request, this);
    }

    /**
     * Hook called with each new current location, whether it came from the cache or from a
     * geocode.
     */
    protected void onLocationResult(com.baidu.tuan.core.locationservice.BDLocation currentLocation) {

    }

    /**
     * Base URL of the geocoding service; protected so a subclass can send requests elsewhere.
     */
    protected String geoDomain() {
        return "https://na.geo-service.example";
    }

    /**
     * Aborts the current request, if any, and drops a pending message 0, so neither can deliver a
     * stale result after this call.
     */
    private void cancelPendingRequest() {
        if (request != null)
            mapi.abort(request, AutoLocationService.this, true);

        mHandler.removeMessages(0);
    }

    /**
     * While status is 0 no retry is scheduled; otherwise message 0 is posted after the current
     * interval, which then doubles.
     */
    private void scheduleRetry() {
        if (status == 0)
            return;

        mHandler.sendEmptyMessageDelayed(0, retryInterval);
        retryCount++;
        // The tenth consecutive retry sends a marked event, which reportStatistics emits even when
        // action is 0.
        if (retryCount == 10) {
            reportStatistics(false, "retryMark", 0, true, null);
        }
        // Doubling a value of 2^30 or more would overflow int, so the interval sticks at
        // Integer.MAX_VALUE instead. Example: from 1000 ms the delays run 1000, 2000, 4000 ms.
        if (retryInterval >= 1024 * 1024 * 1024 - 1)
            retryInterval = Integer.MAX_VALUE;
        else
            retryInterval *= 2;
    }

    @Override
    public void onRequestProgress(MApiRequest request, int current, int total) {

    }

    @Override
    public void onRequestStart(MApiRequest request) {

    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        // Only a String body is parsed; any other data type counts as a geocode failure with
        // status 8.
        if (response.getData() instanceof String) {
            String text = (String) response.getData();
            try {
                // Expects an object under the key data; malformed text or a missing data object
                // throws and ends in the catch with status 8.
                JSONObject citypos = new JSONObject(text).getJSONObject("data");

                String tmpCode = citypos.optString("city_code");
                String tmpCityName = citypos.optString("city_name");
                String tmpShortCity = citypos.optString("short_name");
                String tmpCityUrl = citypos.optString("city_url");
                String tmpAddress = citypos.optString("formatted_address");
                String tmpDistrict = citypos.optString("districtName");
                String tmpDistrictId = citypos.optString("distId");
                // A city code is required, and isTextNull also treats the literal text null as
                // absent.
                if (isTextNull(tmpCode)) {
                    geoLocation = null;
                    status = 8;
                    onStatusChanged(status);
                } else {
                    geoLocation.setCityCode(tmpCode);

                    // Without a city name the whole response fails. Optional fields are applied
                    // only when present, so absent ones keep the SDK's values or null.
                    if (!isTextNull(tmpCityName)) {
                        geoLocation.setCity(tmpCityName);

                        if (!isTextNull(tmpShortCity)) {
                            geoLocation.setShortCity(tmpShortCity);
                        }

                        if (!isTextNull(tmpDistrict)) {
                            geoLocation.setDistrictName(tmpDistrict);
                        }

                        if (!isTextNull(tmpDistrictId)) {
                            geoLocation.setDistrictId(tmpDistrictId);
                        }

                        if (!isTextNull(tmpCityUrl)) {
                            geoLocation.setCityUrl(tmpCityUrl);
                        }

                        // An address from the SDK fix wins. Otherwise the server's formatted
                        // address is used, or else a fallback such as "CityName (31.2, 121.5)"
                        // built from city name and coordinates.
                        if (isTextNull(geoLocation.getAddress())) {
                            if (!isTextNull(tmpAddress)) {
                                geoLocation.setAddress(tmpAddress);
                            } else {
                                geoLocation.setAddress(tmpCityName + " (" + geoLocation.getLatitude() + ", "
                                        + geoLocation.getLongitude() + ")");
                            }
                        }

                        // Persisted before it becomes the cache, so the stored copy matches what
                        // listeners are about to see.
                        saveLastLocation(geoLocation);

                        // cachedLocation, currentLocation and reportedLocation now share one
                        // object, and resetting geoCacheTime restarts the window for cache reuse.
                        cachedLocation = geoLocation;
                        currentLocation = cachedLocation;
                        reportedLocation = currentLocation;
                        lastLocateTime = SystemClock.elapsedRealtime();
                        geoCacheTime = SystemClock.elapsedRealtime();

                        status = 2;
                        retryInterval = baseRetryInterval;

                        onLocationResult(currentLocation);
                        onStatusChanged(status);
                        reportStatistics(true, response.getStatusCode() + "", 0, false, null);

                        retryCount = 0;
                        if (startTime != -1)
                            startTime = -1;
                    } else {
                        geoLocation = null;
                        status = 8;
                        onStatusChanged(status);
                    }
                }
            } catch (Exception e) {
                geoLocation = null;
                status = 8;
                onStatusChanged(status);
            }
        } else {
            geoLocation = null;
            status = 8;
            onStatusChanged(status);
        }

        // Every failure path above arrives here with status 8: one retry is scheduled, and the
        // error message and raw body are reported together. Location listeners are notified in
        // both outcomes.
        if (status == 8) {
            scheduleRetry();
            String errorText = "";
            if (response.getMsg() != null) {
                errorText += response.getMsg().getErrorMsg();
            }
            if (response.getRawData() != null) {
                errorText += new String(response.getRawData());
            }
            reportStatistics(false, response.getStatusCode() + "", 0, false, errorText);
            Log.i("location_service_app", "locate geo failed");
        }
        notifyListeners(false, true);
    }

    /**
     * True for null, for an empty string or for the literal string null.
     */
    private boolean isTextNull(String text) {
        if (TextUtils.isEmpty(text))
            return true;
        if ("null".equals(text))
            return true;

        return false;
    }

    /**
     * A transport failure ends like a bad response, with status 8 and a retry; listeners are
     * notified before the event is reported.
     */
    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        geoLocation = null;
        status = 8;
        onStatusChanged(status);
        notifyListeners(false, true);
        reportStatistics(false, response.getStatusCode() + "", 0, false, response.getMsg().getErrorMsg());
        Log.i("location_service_app", "locate geo failed");
        scheduleRetry();
    }

    /**
     * Sends one Locate_Monitor event only while action is non-zero or mark is set, then resets
     * action to 0, so each start or refresh yields at most one unmarked event. The status
     * parameter shadows the field and picks normal for 0, cache1 for 1 and cache2 for anything
     * else.
     */
    public void reportStatistics(boolean success, String statusCode, int status, boolean mark, String errorMsg) {
        if (action != 0 || mark) {
            Map<String, Object> events = new HashMap<String, Object>();
            Map<String, Object> props = new HashMap<String, Object>();
            props.put("success", success ? 1 : 0);
            // runloop is the milliseconds elapsed since loopStartTime.
            props.put("runloop", SystemClock.elapsedRealtime() - loopStartTime);
            props.put("action", action == 1 ? "start" : "refresh");
            props.put("errno", statusCode);
            props.put("status", status == 0 ? "normal" : status == 1 ? "cache1" : "cache2");
            props.put("retryCount", retryCount);
            if (!TextUtils.isEmpty(errorMsg)) {
                props.put("detail", errorMsg);
            }
            events.put("ComExtraParams", new Gson().toJson(props));
            if (!success) {
                events.put("nmlog_level", "4");
            }
            events.put("success", success ? 1 : 0);
            statistics.onEventElapseNALog("Locate_Monitor", "", 0L, events);

            action = 0;
        }
    }

    /**
     * Hook called with the new code after each status change; it does nothing here.
     */
    protected void onStatusChanged(int status) {

    }

}
