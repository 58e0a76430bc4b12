/*
 * Serializable, so the chosen place can be put whole into an Intent's extras. The nested
 * coordinate class is Serializable too, because a non-serializable field would make writing the
 * whole object fail. Coordinates stay strings, so a caller must parse them before using them as
 * numbers.
 */
package com.baidu.newbridge.map.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

/**
 * The place picked on the map, handed back to the page that asked for it: its address, its name and
 * its coordinates (as strings).
 */
public class LocationData implements KeepAttr, Serializable {

    /**
     * Fixed version id; changing it makes objects serialized under the old id unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String address;

    private String addressName;

    /**
     * Null until set.
     */
    private LocationLatLon coordinate;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public LocationLatLon getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(LocationLatLon coordinate) {
        this.coordinate = coordinate;
    }

    public static class LocationLatLon implements KeepAttr, Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as text and never parsed here.
         */
        private String latitude;

        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
