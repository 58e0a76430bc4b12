/*
 * Finds the device position with Baidu's LocationClient, turns its coordinates into city, district
 * and address through an HTTP request made with MApiService, and tells registered listeners of
 * each step. Control runs from startLocate or refresh to the client, back through
 * onReceiveLocation to handleBaiduLocation, which on a good fix starts requestGeoConvert;
 * onRequestFinish or onRequestFailed then ends the attempt. The int status field is shared by all
 * these methods and gates each entry point: -1 failed, 0 stopped, 1 locating, 2 located. A
 * successfully converted result is saved to shared preferences and reused by startLocate for one
 * minute.
 */
package com.baidu.tuan.core.locationservice.impl;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.locationservice.BDLocation;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Acts as its own location-client callback and its own MApi handler, so both stages of an attempt
 * report back into the same object.
 */
public class DefaultLocationService implements BDLocationListener,
        MApiRequestHandler, LocationService {

    private static final String TAG = "location_service_nuomi";

    private static final String LAST_LOCATION_LATITUDE = "last_location_latitude";
    private static final String LAST_LOCATION_LONGITUDE = "last_location_longitude";
    private static final String LAST_LOCATION_CITY = "last_location_city";
    private static final String LAST_LOCATION_CITY_CODE = "last_location_cityCode";
    private static final String LAST_LOCATION_CITY_URL = "last_location_cityUrl";
    private static final String LAST_LOCATION_SHORT_CITY = "last_location_shortCity";
    private static final String LAST_LOCATION_ADDRESS = "last_location_address";
    private static final String LAST_LOCATION_DISTRICT = "last_location_district";
    private static final String LAST_LOCATION_DISTRICT_NAME = "last_location_district_name";
    private static final String LAST_LOCATION_DISTRICT_ID = "last_location_district_id";
    /**
     * Event id under which each attempt's elapsed time or failure is reported to
     * StatisticsService.
     */
    private static final String COMMOM_ERROR = "LocateSpeed";
    /**
     * Values of status; startLocate and handleBaiduLocation test status > STATUS_STOPPED, so the
     * numeric order of these values matters.
     */
    private static final int STATUS_FAILED = -1;
    private static final int STATUS_STOPPED = 0;
    private static final int STATUS_LOCATING = 1;
    private static final int STATUS_LOCATED = 2;

    /**
     * Message codes for the handler; refresh removes both kinds from its queue before starting a
     * new attempt.
     */
    private static final int DELAY_POLL = 1;
    private static final int POLL = 0;

    /**
     * Latest raw fix from the Baidu client that passed the type check; lastRawLocation mirrors it,
     * including when startLocate reuses the cached result.
     */
    private com.baidu.location.BDLocation rawLocation;
    /**
     * Result being built for the current attempt: created from the raw fix in requestGeoConvert,
     * filled from the server reply, and set to null on any failure.
     */
    private BDLocation geoLocation;
    private BDLocation lastLocation;
    /**
     * Location shown to listeners; after a successful conversion, location, lastLocation and
     * cachedLocation all refer to the same object.
     */
    private BDLocation location;

    private BDLocation cachedLocation;
    /**
     * Wall-clock time of the last successful conversion; it is zero until then, which makes the
     * one-minute reuse check in startLocate fail.
     */
    private long lastLocateTime;

    private ArrayList<LocationListener> listeners;
    /**
     * Snapshot of listeners refreshed at each notification.
     */
    private List<LocationListener> pendingListeners;

    LocationClient locationClient;

    private Handler handler;

    private MApiService mapi;
    private MApiRequest request;

    private com.baidu.location.BDLocation lastRawLocation;

    AtomicBoolean running;
    int status;

    private Context context;
    private StatisticsService statistics;
    /**
     * True once the client has delivered an accepted fix for the current attempt; reset whenever a
     * new request starts.
     */
    private boolean located;
    /**
     * elapsedRealtime at the start of the current request, used for the elapsed time sent to
     * statistics.
     */
    private long startTime;

    public DefaultLocationService(Context context, MApiService mapi, StatisticsService statistics) {
        this.context = context;
        this.mapi = mapi;
        this.statistics = statistics;
        this.listeners = new ArrayList<LocationListener>();
        this.pendingListeners = new ArrayList<LocationListener>();
        this.running = new AtomicBoolean(false);
        // Created with this service; notifyListeners posts POLL messages to it.
        this.handler = new LocateHandler(this);
    }

    /**
     * The listener is told of every change of the location and of the locating status.
     */
    public void addListener(LocationListener listener) {
        // Nulls are ignored, and duplicates are found with contains, so a listener registered
        // twice is still called once per notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public String describeLocation() {
        // Returns null before any location exists, and falls back to the coordinates, e.g.
        // "39.9,116.4", when there is no address.
        if (location == null)
            return null;
        else if (TextUtils.isEmpty(location.getAddress()))
            return location.getLatitude() + "," + location.getLongitude();
        else {
            return location.getAddress();
        }
    }

    public boolean startLocate(boolean isOffline) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "start location!");
        }

        running.set(true);

        // An attempt in progress or an already located result makes this a no-op that still
        // returns true; only a stopped or failed service goes on.
        if (status > STATUS_STOPPED) {
            Log.i(TAG, "fail to start, status > 0");
            return true;
        }

        // Example: a last success 30 000 ms ago gives delta 30000, inside (0, 60000), so the
        // cached result is republished; a delta of zero or below, as after the wall clock moves
        // back, skips the cache.
        long delta = System.currentTimeMillis() - lastLocateTime;
        if (delta > 0 && delta < 60 * 1000) {
            status = STATUS_LOCATED;
            location = cachedLocation;
            lastRawLocation = rawLocation;

            // Passing true makes notifyListeners post a POLL message after the callbacks.
            notifyListeners(true);

            Log.i(TAG, "use cached location " + describeLocation());
            return true;
        }

        Log.i(TAG, "start locate");

        // The client is created on first use and kept for later attempts.
        if (locationClient == null)
            initLocationClient();
        if (!locationClient.isStarted()) {
            locationClient.start();
        }

        // Status must be above stopped before the request, because handleBaiduLocation ignores
        // fixes otherwise.
        status = STATUS_LOCATING;
        located = false;

        // An offline request whose result has type 67 is retried online by handleBaiduLocation.
        if (isOffline)
            locationClient.requestOfflineLocation();
        else
            locationClient.requestLocation();

        this.startTime = SystemClock.elapsedRealtime();

        // false: listeners learn that the attempt is running, but no poll is posted.
        notifyListeners(false);

        return true;
    }

    private void initLocationClient() {
        // Coordinates are requested in bd09ll with address lookup off; city and address are filled
        // in later from the server reply.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(false);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setProdName("your_prod_name");
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    /**
     * Writes each field of a converted location as a string to the app's private preferences file
     * named after the package; commit writes synchronously. A null location is ignored.
     */
    private void cacheLocation(BDLocation location) {
        if (location == null)
            return;

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(LAST_LOCATION_LATITUDE, String.valueOf(location.getLatitude()))
                .putString(LAST_LOCATION_LONGITUDE, String.valueOf(location.getLongitude()))
                .putString(LAST_LOCATION_CITY, location.getCity())
                .putString(LAST_LOCATION_CITY_CODE,
                        location.getCityCode())
                .putString(LAST_LOCATION_CITY_URL,
                        location.getCityUrl())
                .putString(LAST_LOCATION_SHORT_CITY, location.getShortCity())
                .putString(LAST_LOCATION_ADDRESS, location.getAddress())
                .putString(LAST_LOCATION_DISTRICT,
                        location.getDistrict())
                .putString(LAST_LOCATION_DISTRICT_NAME,
                        location.getDistrictName())
                .putString(LAST_LOCATION_DISTRICT_ID,
                        location.getDistrictId()).commit();
    }

    /**
     * Starts a fresh online request even when a result is already held; it refuses, returning
     * false, only while a request is running.
     */
    public boolean refresh() {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "refresh location!");
        }

        if (status == STATUS_LOCATING) {
            Log.i(TAG, "fail to refresh, locate is going");
            return false;
        }

        // Queued poll messages are dropped so they do not act on the state of the new attempt.
        handler.removeMessages(DELAY_POLL);
        handler.removeMessages(POLL);

        status = STATUS_LOCATING;
        located = false;

        if (locationClient == null)
            initLocationClient();
        if (!locationClient.isStarted())
            locationClient.start();
        locationClient.requestLocation();

        startTime = SystemClock.elapsedRealtime();

        notifyListeners(false);
        return true;
    }

    /**
     * Listeners are called on a copy of a copy of the list, so a listener that registers another
     * during its callback does not disturb the loop; the new one is first called at the next
     * notification.
     */
    private void notifyListeners(boolean isPollResult) {
        pendingListeners.clear();
        pendingListeners.addAll(listeners);

        for (LocationListener listener : new ArrayList<LocationListener>(pendingListeners)) {
            listener.onLocationService(this);
        }

        if (isPollResult) {
            if (Log.isLoggable(3)) {
                Log.d(TAG, "触发轮询定位...");
            }

            handler.sendEmptyMessage(POLL);
        }
    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation bdLocation) {
        handleBaiduLocation(bdLocation);
    }

    /**
     * Handles every client callback. Fixes are acted on only while status is locating or located;
     * when it is stopped or failed, listeners are just notified and a poll is posted.
     */
    private void handleBaiduLocation(com.baidu.location.BDLocation bdLocation) {
        if (status > STATUS_STOPPED) {
            if (bdLocation == null) {
                status = STATUS_FAILED;
            } else {
                int locType = bdLocation.getLocType();
                // BDLocation.TypeOffLineLocationFail
                if (locType == 67) {
                    // Status is set to failed before refresh because refresh refuses to start
                    // while status is locating; the early return skips the final notify, since
                    // refresh notifies by itself.
                    status = STATUS_FAILED;
                    // 触发降级为在线定位
                    refresh();
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "offline locate failed，retry(online locate)！");
                    }

                    return;
                } else if (locType == 61 // BDLocation.TypeGpsLocation
                        || locType == 65 // BDLocation.TypeCacheLocation
                        || locType == 66 // BDLocation.TypeOffLineLocation
                        || locType == 161) {
                    // BDLocation.TypeNetWorkLocation
                    if (Log.isLoggable(3)) {
                        Log.d(TAG, "locate suc！type" + locType);
                    }

                    // Status stays locating here and changes only when the conversion answers, so
                    // listeners see located only once the city is known.
                    rawLocation = lastRawLocation = bdLocation;
                    located = true;

                    requestGeoConvert(bdLocation);
                    notifyListeners(false);

                    return;
                } else {
                    status = STATUS_FAILED;
                }
            }
        }

        // Reached on a null fix, on a rejected type, or on any callback outside an attempt.
        notifyListeners(true);
    }

    private void requestGeoConvert(com.baidu.location.BDLocation data) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "gps to geo start！");
        }

        // An earlier conversion still in flight is aborted, so its answer cannot overwrite the
        // newer fix.
        if (request != null)
            mapi.abort(request, this, true);

        // Built from the raw fix; onRequestFinish fills in its city, district and address fields.
        geoLocation = new BDLocation(data);
        // Parameters after the null come as name/value pairs; location is sent as "lat,lng", e.g.
        // "39.9,116.4", and caching is off, so each conversion reaches the server.
        request = BasicMApiRequest.create(
                geoDomain()
                        + "/naserver/common/gpstogeo",
                CacheType.DISABLED,
                null,
                "citycode",
                data.getCityCode(),
                "city",
                data.getCity(),
                "location",
                data.getLatitude() + "," + data.getLongitude(),
                "logpage", "nopage");
        mapi.exec(request, this);
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        // A transport failure ends the attempt: the partial result is dropped and -1 is logged as
        // the elapsed time to mark the failure.
        geoLocation = null;
        status = STATUS_FAILED;

        notifyListeners(true);

        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("success", false);
        statistics.onEventElapseNALog(COMMOM_ERROR, "", -1L, fields);

        Log.i(TAG, "locate failed");
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        // Only a String body is parsed; the JSON must hold a "data" object, or getJSONObject
        // throws and the catch marks the attempt failed.
        if (!(response.getData() instanceof String)) {
            geoLocation = null;
            status = STATUS_FAILED;
        } else {
            String respStr = (String) response.getData();
            try {
                JSONObject resp = new JSONObject(respStr);
                JSONObject respData = resp.getJSONObject("data");
                String cityCode = respData.optString("city_code");
                String city = respData.optString("city_name");
                String shortCity = respData.optString("short_name");
                String cityUrl = respData.optString("city_url");
                String address = respData.optString("formatted_address");
                String districtName = respData.optString("districtName");
                String districtId = respData.optString("distId");

                // A city code and a city name are both required; every other field is optional and
                // overwrites the raw value only when present.
                if (isTextNull(cityCode)) {
                    geoLocation = null;
                    status = STATUS_FAILED;
                } else {
                    geoLocation.setCityCode(cityCode);
                    if (!isTextNull(city)) {

                        geoLocation.setCity(city);
                        if (!isTextNull(shortCity)) {
                            geoLocation.setShortCity(shortCity);
                        }
                        if (!isTextNull(districtName)) {
                            geoLocation.setDistrictName(districtName);
                        }
                        if (!isTextNull(districtId)) {
                            geoLocation.setDistrictId(districtId);
                        }

                        if (!isTextNull(cityUrl)) {
                            geoLocation.setCityUrl(cityUrl);
                        }

                        // An address carried over from the raw fix takes precedence; otherwise
                        // formatted_address is used, and failing that a text such as "Beijing
                        // (39.9, 116.4)" built from the city and the coordinates.
                        if (isTextNull(geoLocation.getAddress())) {
                            if (!isTextNull(address)) {
                                geoLocation.setAddress(address);
                            } else {
                                geoLocation.setAddress(city + " ("
                                        + geoLocation.getLatitude() + ", "
                                        + geoLocation.getLongitude() + ")");
                            }
                        }
                        // The result is persisted before being published, then lastLocateTime
                        // opens the one-minute reuse window for startLocate.
                        cacheLocation(geoLocation);

                        location = lastLocation = cachedLocation = geoLocation;
                        lastLocateTime = System.currentTimeMillis();
                        status = STATUS_LOCATED;

                        long now = SystemClock.elapsedRealtime();
                        // Measured on the elapsedRealtime clock like startTime, so wall-clock
                        // changes do not affect it.
                        long delta = now - startTime;
                        if (startTime != -1) {
                            Map<String, Object> fields = new HashMap<String, Object>();
                            fields.put("success", true);
                            statistics.onEventElapseNALog(COMMOM_ERROR, "", delta, fields);
                        }
                        Log.i(TAG, "locate success, spend: " + delta);
                    } else {
                        geoLocation = null;
                        status = STATUS_FAILED;
                    }
                }
            } catch (Exception e) {
                geoLocation = null;
                status = STATUS_FAILED;
            }
        }

        // Covers every failure path above: a non-String body, a missing city code or city, or a
        // parse error.
        if (status == STATUS_FAILED) {
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("success", false);
            statistics.onEventElapseNALog(COMMOM_ERROR, "", -1L, fields);
            Log.i(TAG, "locate failed");
        }

        // Runs on success and on failure alike, with a poll posted afterwards.
        notifyListeners(true);
    }

    /**
     * Treats empty text and the literal "null", which org.json's optString yields for a JSON null,
     * as missing.
     */
    private boolean isTextNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        if ("null".equals(str)) {
            return true;
        }

        return false;
    }

    /**
     * Progress and start events are not used.
     */
    @Override
    public void onRequestProgress(MApiRequest request, int bytes, int totals) {

    }

    @Override
    public void onRequestStart(MApiRequest request) {

    }

    /**
     * Base URL for the gpstogeo request; it is protected so a subclass can send conversions
     * elsewhere.
     */
    protected String geoDomain() {
        return "http://geo.example";
    }
}
