/*
 * Finds nearby points of interest for H5 pages in two asynchronous steps. startLocation runs a
 * high-accuracy location fix, and the location listener feeds the coordinates into one shared
 * reverse geocoder, whose result listener converts the returned POIs into serializable
 * PoiInfoForH5 objects. Every outcome, success or failure, is reported through the single listener
 * stored by setPoisListener, which the callbacks call without a null check, so it must be set
 * before startLocation. Because the class is a lazily created singleton, the geocoder and that
 * listener are shared by all callers, and a later setPoisListener replaces the earlier one.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经纬度、位置获取控制器
 */
public class BNJSLBSController {
    /**
     * Result codes handed to the POI listener together with STATUS_SUCCESS or STATUS_FAIL; this
     * class itself only sends CODE_SUCCESS, CODE_LOCATION_ERROR, CODE_NO_RESULT and
     * CODE_GEOCODE_ERROR.
     */
    public static int CODE_SUCCESS = 0;
    public static int CODE_PENDING = 1;
    public static int CODE_TIMEOUT = 2;
    public static int CODE_LOCATION_ERROR = 3;
    public static int CODE_NO_RESULT = 4;
    public static int CODE_GEOCODE_ERROR = 5;
    public static String STATUS_SUCCESS = "success";
    public static String STATUS_FAIL = "fail";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BNJSLBSController sInstance;

    /**
     * Replaced on every startLocation call and stopped once a fix has been handed to the geocoder.
     */
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoder = null;
    /**
     * The single receiver for every result; each call to setPoisListener overwrites it.
     */
    private GetNearbyPOIsAction.GetPOIsListener mPoisListener;

    /**
     * The geocoder is created and its listener attached once here, so reverse geocode requests
     * from every location fix report through this same handler.
     */
    private BNJSLBSController() {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Forward geocoding is not requested anywhere in this class; only the error case
                // of its callback is reported, and a successful result is ignored.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址有错误
                    mPoisListener.onPoisResult(CODE_GEOCODE_ERROR, STATUS_FAIL, null);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Success needs a non-null result with NO_ERROR; a missing or empty POI list is
                // reported as CODE_NO_RESULT rather than as success with an empty list.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
                        List<PoiInfoForH5> pois = new ArrayList<>();
                        // Each PoiInfo is copied field by field into a PoiInfoForH5 keeping name,
                        // address and its location's latitude and longitude; the count is bounded
                        // by the pageSize of 50 requested in onReceiveLocation.
                        for (int i = 0; i < reverseGeoCodeResult.getPoiList().size(); i++) {
                            PoiInfoForH5 poiInfo = new PoiInfoForH5();
                            poiInfo.setName(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).getName());
                            poiInfo.setAddress(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).getAddress());
                            poiInfo.setLatLng(((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).getLocation().latitude,
                                    ((PoiInfo) reverseGeoCodeResult.getPoiList().get(i)).getLocation().longitude);
                            pois.add(poiInfo);
                        }
                        mPoisListener.onPoisResult(CODE_SUCCESS, STATUS_SUCCESS, pois);
                    } else{
                        //无法获取数据
                        mPoisListener.onPoisResult(CODE_NO_RESULT, STATUS_FAIL, null);
                    }
                } else {
                    // 反地理编码有错误
                    mPoisListener.onPoisResult(CODE_GEOCODE_ERROR, STATUS_FAIL, null);
                }
            }
        });
    }


    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static BNJSLBSController getInstance() {
        if (sInstance == null) {
            synchronized (BNJSLBSController.class) {
                if (sInstance == null) {
                    sInstance = new BNJSLBSController();
                }
            }
        }
        return sInstance;
    }

    /**
     * 触发实时定位，结果回调方式
     */
    public void startLocation(Context context) {
        // Any previous client is stopped before a new one is created, so only the latest request
        // keeps listening. The options ask for a POI list, GPS and high accuracy, with coordinates
        // in bd09ll, which is handed straight to LatLng for reverse geocoding. Exceptions are
        // swallowed without logging, so a failed start produces no listener callback at all.
        try {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            mLocationClient = new LocationClient(context);
            LBSListener lbsListener = new LBSListener();
            mLocationClient.registerLocationListener(lbsListener);
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedLocationPoiList(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            // 设置返回经纬度坐标类型
            option.setCoorType("bd09ll");
            mLocationClient.setLocOption(option);

            mLocationClient.start();
        } catch (Exception e) {
        }
    }

    public void setPoisListener(GetNearbyPOIsAction.GetPOIsListener poisListener) {
        this.mPoisListener = poisListener;
    }

    /**
     * Converts the first usable fix into a reverse geocode request for up to 50 POIs; the
     * geocoder's listener delivers the final result.
     */
    private class LBSListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                // A null location is reported with CODE_GEOCODE_ERROR, not CODE_LOCATION_ERROR.
                mPoisListener.onPoisResult(CODE_GEOCODE_ERROR, STATUS_FAIL, null);
                return;
            }
            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();
            // Double.MIN_VALUE in either coordinate is treated as no usable fix; in that branch
            // the client is reported as an error but is not stopped.
            if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE) {
                try {
                    LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(ll);
                    // pageSize 50 asks the geocoder for up to 50 POIs around the fix.
                    reverseGeoCodeOption.pageSize(50);
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                } catch (Exception e) {
                    mPoisListener.onPoisResult(CODE_LOCATION_ERROR, STATUS_FAIL, null);
                    e.printStackTrace();
                } finally {
                    if (mLocationClient != null) {
                        mLocationClient.stop();
                    }
                }
            } else {
                mPoisListener.onPoisResult(CODE_LOCATION_ERROR, STATUS_FAIL, null);
            }
        }
    }

    /**
     * Data holder serialized back to the H5 page: name, address and a nested LatLngInfo built by
     * setLatLng.
     */
    public static class PoiInfoForH5 implements KeepAttr, Serializable {
        private String name;
        private String address;
        private LatLngInfo mLatLngInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public LatLngInfo getLatLngInfo() {
            return mLatLngInfo;
        }

        /**
         * Each call installs a fresh LatLngInfo instead of changing the existing one, so an
         * earlier object returned by getLatLngInfo keeps its old values.
         */
        public void setLatLng(double lat, double lng) {
            LatLngInfo latLngInfo = new LatLngInfo();
            latLngInfo.setLat(lat);
            latLngInfo.setLng(lng);
            this.mLatLngInfo = latLngInfo;
        }

        public static class LatLngInfo implements KeepAttr, Serializable {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }
    }


}
