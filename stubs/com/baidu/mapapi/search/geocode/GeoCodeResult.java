// Stand-in for the Baidu map SDK's GeoCodeResult: the position found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;

    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    void set(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }
}
