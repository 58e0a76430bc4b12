// Stand-in for the Baidu map SDK's GeoCoder. The geocoding server can't be had: a reverse geocode answers with the position it was given, described by its coordinates, as the one place there; an address can't be turned into a position here, so a geocode answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.SearchAnswers;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        SearchAnswers.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    GeoCodeResult result = new GeoCodeResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    result.set(option.address, null);
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        SearchAnswers.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                LatLng location = option.location;
                String address = String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude);
                PoiInfo here = new PoiInfo();
                here.name = address;
                here.address = address;
                here.location = location;
                here.distance = 0;
                List<PoiInfo> pois = new ArrayList<>();
                // The radius option is never read here, unlike the SDK's reverse geocode, which
                // looks for places within that radius. The list holds at most the given position
                // itself, and it is empty when pageSize is 0 or less.
                if (option.pageSize > 0) {
                    pois.add(here);
                }
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.set(location, address, new ReverseGeoCodeResult.AddressComponent(), pois);
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
