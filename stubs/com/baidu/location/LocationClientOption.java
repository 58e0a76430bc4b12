// Stand-in for the location SDK's LocationClientOption: how a LocationClient locates (mode, GPS, address lookup, coordinate type, repeat interval).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    boolean needAddress;
    boolean needPoiList;
    String coorType = "gcj02";
    String prodName;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * This stub's LocationClient never reads this flag and returns no POI list, while Baidu's SDK
     * fills one in when it is true.
     */
    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    /**
     * The coordinate system asked for; this stand-in reports the device's own (WGS84) whatever
     * is asked.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /**
     * Milliseconds between repeated fixes; below 1000 a request gives one fix.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
