/*
 * Wraps one search result for the picker list, backed by either a suggestion entry or a POI. Each
 * getter reads the suggestion when one is set and otherwise falls back to the POI, so one of the
 * two must be set before use. The check flag is list display state that the adapter reads and the
 * activity toggles.
 */
package com.baidu.newbridge.map.model;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class MapResultItem implements KeepAttr, Serializable {

    private SuggestionResult.SuggestionInfo info;
    private boolean isCheck;
    private PoiInfo poiInfo;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public SuggestionResult.SuggestionInfo getInfo() {
        return info;
    }

    public LatLng getLatLng(){
        if(info != null){
            return info.getPt();
        }
        return poiInfo.location;
    }

    public String getUid(){
        if(info != null){
            return info.getUid();
        }
        return poiInfo.uid;
    }

    /**
     * A suggestion with an empty address falls back to its city followed by its district, joined
     * with no separator.
     */
    public String getAddress(){
        if(info != null){
            if(!TextUtils.isEmpty(getInfo().getAddress())){
                return getInfo().getAddress();
            }
            return getInfo().getCity() + getInfo().getDistrict();
        }
        return poiInfo.getAddress();
    }

    public String getKey(){
        if(info != null){
            return getInfo().getKey();
        }
        return poiInfo.getName();
    }

    /**
     * Builds the LocationData handed back as the activity result, with the coordinates stored as
     * decimal strings.
     */
    public LocationData getLocationData(){
        LocationData map = new LocationData();
        map.setAddress(getAddress());
        map.setAddressName(getKey());
        LocationData.LocationLatLon coordinate = new LocationData.LocationLatLon();
        coordinate.setLatitude(String.valueOf(getLatLng().latitude));
        coordinate.setLongitude(String.valueOf(getLatLng().longitude));
        map.setCoordinate(coordinate);
        return map;
    }

    /**
     * Only POI-backed items carry a distance, and -1 marks its absence, which the adapter uses to
     * hide the label.
     */
    public int getDistance(){
        if(poiInfo != null){
            return poiInfo.getDistance();
        }
        return -1;
    }

    public void setInfo(SuggestionResult.SuggestionInfo info) {
        this.info = info;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
