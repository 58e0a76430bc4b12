/*
 * Translates a map-provider city code into the service's own city fields, using an in-memory map
 * loaded lazily from the "comps" SharedPreferences plus a network lookup. remapNuomiLocation
 * rewrites a Map-type location from the stored mapping. On a miss it requests
 * /dcpsserver/common/mapcitylist, saves the answer, updates a clone, keeps that clone as the
 * shared cacheLocation and then calls back. remapNuomiCityCode does the same lookup for a bare
 * code and returns only the mapped code. Static fields hold the mapping, the codes with a request
 * in flight, the last mapped location and the lazily fetched MApiService.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 将地图城市code映射为糯米城市信息
 */
public class NuomiCityMappingUtils {

    public interface Callback {
        void callback(DcpsLocation cLocation);
    }

    public interface SelectedCityCodeCallback {
        void callback(String cityCode);
    }

    private static final String TAG = "TAG_RemapNuomiCity";
    /**
     * Empty JSON object, written as the stored mapping when none exists yet.
     */
    private static final String CITYCODE_MAPPING = "{}";
    private static final String CITYCODE_KEY = "citycodemapping";
    /**
     * Maps a map code to its city fields. It stays null until queryCityParams first loads it from
     * preferences; after that, saves update both this map and preferences.
     */
    private static HashMap<String, CityParams> cityParmsMap;
    private static JSONObject mappingJson;
    /**
     * Codes are added when a request starts and removed when it ends, so at most one request per
     * map code is in flight.
     */
    private static ArrayList<String> queryingCityCodes;
    /**
     * The last mapped location. Callers get it when a lookup is already in flight or has ended, so
     * it may come from an earlier call or be null.
     */
    private static DcpsLocation cacheLocation;
    private static MApiService mapi;

    /**
     * 对{@link DcpsLocation#getCityType()}为{@link com.baidu.hybrid.config.DcpsLocation.CityType#Map}的状态下，
     * 返回映射后的糯米城市信息，定位信息用当前城市信息替换
     *
     * @param cLocation {@link DcpsLocation}
     */
    public static void remapNuomiLocation(final DcpsLocation cLocation, final Callback callback) {
        // Any other location (null, not of Map type, or with an empty position) is handed straight
        // back unchanged.
        if (cLocation != null && cLocation.getCityType() == DcpsLocation.CityType.Map
                && !cLocation.isLocationEmpty()) {
            //映射城市code，更新定位信息
            if (cityCodeMapping(cLocation)) {
                // A hit rewrites cLocation in place, including its selected city, and reports it
                // through callback(), which sends null if both the position and the selected city
                // are empty.
                cacheNuomiLocation(cLocation);
                callback(true, cLocation, callback);
            } else {
                // The service is fetched lazily on the first miss.
                if (mapi == null) {
                    mapi = ServiceManager.instance().mApiService();
                }
                //没有映射成功，进行拉取
                if (queryingCityCodes == null) {
                    queryingCityCodes = new ArrayList<>();
                }
                // A second call for a code that is already being requested gets the current
                // cacheLocation at once, instead of issuing a duplicate request.
                if (queryingCityCodes.contains(cLocation.getCityCode())) {
                    if (callback != null) {
                        callback.callback(cacheLocation);
                    }
                    return;
                }
                queryingCityCodes.add(cLocation.getCityCode());
                final String mapCityCode = cLocation.getCityCode();
                // The request edits a clone, so the caller's object keeps the map-provider code;
                // mapCityCode is captured so the code can be removed from queryingCityCodes later.
                final DcpsLocation location = cLocation.clone();
                MApiRequestHandler handler = new MApiRequestHandler() {
                    @Override
                    public void onRequestStart(MApiRequest mApiRequest) {

                    }

                    @Override
                    public void onRequestProgress(MApiRequest mApiRequest, int count, int total) {

                    }

                    @Override
                    public void onRequestFinish(MApiRequest mApiRequest, MApiResponse mApiResponse) {
                        try {
                            // The response is expected to be a JSON string with a data object. A
                            // parse failure is printed and falls through to the callback with the
                            // old cacheLocation.
                            String loc = (String) mApiResponse.getData();
                            JSONObject rootObj = new JSONObject(loc);
                            JSONObject json = rootObj.getJSONObject("data");

                            String nuomiCityCode = json.optString("city_code");
                            String nuomiCityName = json.optString("city_name");
                            String nuomiCityShortName = json.optString("short_name");
                            String nuomiCityUrl = json.optString("city_url");
                            String formattedAddress = json.optString("formatted_address");
                            String districtName = json.optString("districtName");
                            String districtId = json.optString("distId");

                            // isTextNull also rejects the literal "null", so a response without a
                            // usable code and name saves nothing and leaves cacheLocation as it
                            // was.
                            if (!isTextNull(nuomiCityCode) && !isTextNull(nuomiCityName)) {
                                //保存数据
                                CityParams params = new CityParams(nuomiCityCode, nuomiCityName, nuomiCityShortName, nuomiCityUrl);
                                // The mapping is keyed by the original map code, so the next call
                                // for that code is answered locally.
                                saveCityCodeMapping(location.getCityCode(), params);

                                location.setCityCode(nuomiCityCode);
                                location.setCityName(nuomiCityName);
                                location.setCityShortName(nuomiCityShortName);
                                location.setCityUrl(nuomiCityUrl);

                                // District fields are overwritten only when the response supplies
                                // non-empty values.
                                if (!TextUtils.isEmpty(districtName)) {
                                    location.setDistrictName(districtName);
                                }
                                if (!TextUtils.isEmpty(districtId)) {
                                    location.setDistrictId(districtId);
                                }

                                // An address is filled in only if the location has none; when
                                // formatted_address is empty too, the fallback is the city name
                                // followed by "(lat,lng)".
                                if (isTextNull(location.getAddress())) {
                                    if (isTextNull(formattedAddress)) {
                                        formattedAddress = nuomiCityName + "(" + location.getLatitude() + "," + location.getLongitude() + ")";
                                    }
                                    location.setAddress(formattedAddress);
                                }

                                cacheNuomiLocation(location);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The code is removed on both finish and failure, so a later call can
                        // retry. The callback gets cacheLocation, which is the updated clone only
                        // if it was stored above.
                        queryingCityCodes.remove(mapCityCode);
                        if (callback != null) {
                            callback.callback(cacheLocation);
                        }
                    }

                    @Override
                    public void onRequestFailed(MApiRequest mApiRequest, MApiResponse error) {
                        queryingCityCodes.remove(mapCityCode);
                        if (callback != null) {
                            callback.callback(cacheLocation);
                        }
                    }
                };

                // Sends the map code and "lat,lng"; caching is disabled, so every miss goes to the
                // network.
                MApiRequest request = BasicMApiRequest.create(geoDomain() + "/dcpsserver/common/mapcitylist",
                        CacheType.DISABLED, null,
                        "mapCityId", cLocation.getCityCode(),
                        "location", String.valueOf(cLocation.getLatitude()) + "," + String.valueOf(cLocation.getLongitude()),
                        "logpage", "nopage");
                mapi.exec(request, handler);
            }
        } else {
            if (callback != null) {
                callback.callback(cLocation);
            }
        }
    }

    /**
     * Unlike remapNuomiLocation, this does not track codes in flight, and on empty input, a hit or
     * a failure it calls callback without a null check, so callback must be non-null.
     */
    public static void remapNuomiCityCode(final String cityCode, final SelectedCityCodeCallback callback) {
        if (isTextNull(cityCode)) {
            callback.callback(null);
            return;
        }
        //查询本地城市code映射
        CityParams params = queryCityParams(cityCode);
        if (params != null) {
            callback.callback(params.cityCode);
            return;
        }
        if (mapi == null) {
            mapi = ServiceManager.instance().mApiService();
        }

        MApiRequestHandler handler = new MApiRequestHandler() {
            @Override
            public void onRequestStart(MApiRequest mApiRequest) {

            }

            @Override
            public void onRequestProgress(MApiRequest mApiRequest, int count, int total) {

            }

            @Override
            public void onRequestFinish(MApiRequest mApiRequest, MApiResponse mApiResponse) {
                // The code is passed back even when city_name is missing and nothing is saved.
                // optString gives "" for an absent key, so the result is null only if parsing
                // fails before city_code is read.
                String nuomiCityCode = null;
                try {
                    String loc = (String) mApiResponse.getData();
                    JSONObject rootObj = new JSONObject(loc);
                    JSONObject json = rootObj.getJSONObject("data");

                    nuomiCityCode = json.optString("city_code");
                    String nuomiCityName = json.optString("city_name");
                    String nuomiCityShortName = json.optString("short_name");
                    String nuomiCityUrl = json.optString("city_url");

                    if (!isTextNull(nuomiCityCode) && !isTextNull(nuomiCityName)) {
                        //保存数据
                        CityParams params = new CityParams(nuomiCityCode, nuomiCityName, nuomiCityShortName, nuomiCityUrl);
                        saveCityCodeMapping(cityCode, params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.callback(nuomiCityCode);
                }
            }

            @Override
            public void onRequestFailed(MApiRequest mApiRequest, MApiResponse mApiResponse) {
                callback.callback(null);
            }
        };

        // Only a code is known here, so the location is sent as "0,0".
        MApiRequest request = BasicMApiRequest.create(geoDomain() + "/dcpsserver/common/mapcitylist",
                CacheType.DISABLED, null,
                "mapCityId", cityCode,
                "location", "0,0",
                "logpage", "nopage");
        mapi.exec(request, handler);

    }

    /**
     * Sends null instead of a location that has neither a position nor a selected city.
     */
    private static void callback(boolean cache, DcpsLocation cLocation, Callback callback) {
        if (callback != null && cache) {
            if (cLocation.isLocationEmpty() && cLocation.isSelectCityEmpty()) {
                callback.callback(null);
            } else {
                callback.callback(cLocation);
            }
        }
    }

    /**
     * 获取已经映射过的定位信息<br>调用此方法前，先调用{@link #remapNuomiLocation(DcpsLocation, Callback)}进行特征处理
     *
     * @param cacheLocation
     */
    public static DcpsLocation remapNomiLocationFromCache(DcpsLocation cacheLocation) {
        //查询本地城市code映射
        if (cityCodeMapping(cacheLocation)) {
            // A hit maps the given location in place and stores it as cacheLocation, which is then
            // returned.
            cacheNuomiLocation(cacheLocation);
        } else {
            // A miss starts the asynchronous request with no callback and returns the previous
            // cacheLocation at once, which may be null.
            remapNuomiLocation(cacheLocation, null);
        }
        return NuomiCityMappingUtils.cacheLocation;
    }

    private static void cacheNuomiLocation(DcpsLocation nuomiCLocation) {
        if (nuomiCLocation == null) {
            return;
        }
        // Null never replaces the stored location.
        cacheLocation = nuomiCLocation;
    }

    /**
     * Treats null, "" and the text "null" as empty.
     */
    private static boolean isTextNull(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        } else if ("null".equals(text)) {
            return true;
        }
        return false;
    }

    /**
     * Copies the mapped fields into the location and also sets them as its selected city; on a
     * miss it returns false and leaves the location untouched.
     */
    private static boolean cityCodeMapping(DcpsLocation cLocation) {
        CityParams params = queryCityParams(cLocation.getCityCode());
        if (params != null) {
            cLocation.setCityCode(params.cityCode);
            cLocation.setCityName(params.cityName);
            cLocation.setCityShortName(params.cityShortName);
            cLocation.setCityUrl(params.cityUrl);
            cLocation.setSelectCity(params.cityCode, params.cityName, params.cityShortName, params.cityUrl);
            return true;
        }
        return false;
    }

    private static CityParams queryCityParams(String cityCode) {
        // The first call loads the stored JSON object of code to {cityCode, cityName,
        // cityShortName, cityUrl}, writing "{}" back if nothing is stored. A malformed entry ends
        // the loop, keeping the entries already read.
        if (cityParmsMap == null) {
            cityParmsMap = new HashMap<>();
            SharedPreferences preferences = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String jsonText = preferences.getString(CITYCODE_KEY, "");
            if (TextUtils.isEmpty(jsonText)) {
                jsonText = CITYCODE_MAPPING;
                preferences.edit().putString(CITYCODE_KEY, jsonText).commit();
            }
            try {
                JSONObject json = new JSONObject(jsonText);
                Iterator<String> ist = json.keys();
                while (ist.hasNext()) {
                    String key = ist.next();
                    if (!TextUtils.isEmpty(key)) {
                        JSONObject value = json.getJSONObject(key);
                        CityParams params = new CityParams(value);
                        cityParmsMap.put(key, params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityParmsMap.get(cityCode);
    }

    /**
     * Requires cityParmsMap to be loaded already; both callers run queryCityParams before any
     * request, which guarantees that.
     */
    private static void saveCityCodeMapping(String cityCode, CityParams params) {
        if (cityCode == null || params == null) {
            return;
        }
        //save to memory
        cityParmsMap.put(cityCode, params);
        // Preferences are re-read and merged rather than rewritten from the in-memory map, so
        // stored entries survive even if memory lacks them.
        SharedPreferences preferences = DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
        String jsonText = preferences.getString(CITYCODE_KEY, "");
        if (TextUtils.isEmpty(jsonText)) {
            jsonText = CITYCODE_MAPPING;
        }
        //save to shared
        try {
            JSONObject json = new JSONObject(jsonText);
            json.put(cityCode, params.toJsonObject());
            jsonText = json.toString();
            preferences.edit().putString(CITYCODE_KEY, jsonText).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String geoDomain() {
        return DcpsEnv.getHost();
    }

    /**
     * Mapped city fields. The JSON form uses the keys cityCode, cityName, cityShortName and
     * cityUrl, and getString makes all four required when loading.
     */
    private static class CityParams {
        public String cityCode;
        public String cityName;
        public String cityShortName;
        public String cityUrl;

        public CityParams(JSONObject json) throws Exception {
            cityCode = json.getString("cityCode");
            cityName = json.getString("cityName");
            cityShortName = json.getString("cityShortName");
            cityUrl = json.getString("cityUrl");
        }

        public CityParams(String cityCode, String cityName, String cityShortName, String cityUrl) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.cityShortName = cityShortName;
            this.cityUrl = cityUrl;
        }

        public JSONObject toJsonObject() throws Exception {
            JSONObject json = new JSONObject();
            json.put("cityCode", cityCode);
            json.put("cityName", cityName);
            json.put("cityShortName", cityShortName);
            json.put("cityUrl", cityUrl);
            return json;
        }
    }
}
