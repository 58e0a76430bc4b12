/*
 * Holds one location snapshot: the located coordinates and city, a separately selected city, an
 * optional display city, a city type, and any extra string parameters. The JSON constructor reads
 * a flat object of string values into these fields and stores unrecognized keys as extra
 * parameters. toString writes the same key names back out, so a parsed object can be rebuilt from
 * its output. Where the selected or display city is empty, toString and equals fall back to the
 * located city, and isLocationEmpty decides whether coordinates take part at all. clone is
 * shallow, so the extra-parameter map is shared with the copy.
 */
package com.baidu.hybrid.config;

import android.text.TextUtils;

import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DcpsLocation implements NoProguard, KeepAttr, Serializable, Cloneable {
    private double latitude;// 纬度
    private double longitude;// 经度
    private String address;// 地址

    private String selectCityCode;//用户选取的城市信息，可以和当前定位信息的城市信息不一致
    private String selectCityName;
    private String selectShortCityName;//城市的简称，比如北京是bj
    private String selectCityUrl;

    private String cityCode;// 当前城市code
    private String cityName;// 城市名称，例如北京市
    private String cityShortName;// 城市简称，例如bj
    private String cityUrl;

    private String districtId;// 城区id
    private String districtName;// 城区名称

    /**
     * Optional display city; when showCityCode is empty, toString reports the located cityCode and
     * cityName under the show keys instead.
     */
    private String showCityName;
    private String showCityCode;
    private CityType cityType = CityType.BaiNuo;

    /**
     * Stays null until a key outside the known set is parsed or addExtentionParams is called;
     * getOtherParamsMap returns this live map or null.
     */
    private HashMap<String, String> otherParamsMap;

    public enum CityType implements NoProguard, Serializable {
        BaiNuo, Map, Other
    }

    public DcpsLocation() {
    }

    /**
     * A null object is rejected with IllegalArgumentException. Empty values are skipped, so a
     * field keeps its default (0.0 for coordinates, null for strings, BaiNuo for cityType).
     */
    public DcpsLocation(JSONObject json) throws JSONException {
        if (json == null) {
            throw new IllegalArgumentException();
        }
        HashMap<String, String> otherParamsMap = null;
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Keys come from the object itself, so getString does not fail on a missing key here.
            String value = json.getString(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            switch (key) {
            case "longitude":// 经度
                // A non-numeric coordinate string makes Double.parseDouble throw
                // NumberFormatException, which is not caught here and escapes the constructor.
                longitude = Double.parseDouble(value);
                break;
            case "latitude":// 纬度
                latitude = Double.parseDouble(value);
                break;
            case "address":// 地址
                address = value;
                break;
            case "selectCityCode":
                selectCityCode = value;
                break;
            case "selectCityName":
                selectCityName = value;
                break;
            case "selectShortCityName":
                selectShortCityName = value;
                break;
            case "selectCityUrl":
                selectCityUrl = value;
                break;
            case "cityName":// 城市名称，例如北京市
                cityName = value;
                break;
            case "cityCode":// 当前城市code
                cityCode = value;
                break;
            // The JSON key is shortCityName, but the field is cityShortName; toString uses the
            // same JSON key, so the round trip matches.
            case "shortCityName":// 城市简称，例如bj
                cityShortName = value;
                break;
            case "cityUrl":// 城市链接
                cityUrl = value;
                break;
            case "districtId":// 所在城区id
                districtId = value;
                break;
            case "districtName":// 所在城区
                districtName = value;
                break;
            case "showCityName":
                showCityName = value;
                break;
            case "showCityCode":
                showCityCode = value;
                break;
            case "cityType":// 城市类型，0、1、2 对应 BaiNuo、Map、Other
                // Any other value, such as "3", leaves cityType unchanged, which is BaiNuo unless
                // an earlier key set it.
                if (value.equals("0")) {
                    cityType = CityType.BaiNuo;
                } else if (value.equals("1")) {
                    cityType = CityType.Map;
                } else if (value.equals("2")) {
                    cityType = CityType.Other;
                }
                break;
            default:
                // The local map is created lazily and then merged into the field through
                // addExtentionParams, so later duplicate keys overwrite earlier ones.
                if (otherParamsMap == null) {
                    otherParamsMap = new HashMap<String, String>();
                }
                otherParamsMap.put(key, value);
                break;
            }
            if (otherParamsMap != null) {
                addExtentionParams(otherParamsMap);
            }
        }
    }

    /**
     * Sets all four selected-city fields together; passing a null or empty code makes
     * isSelectCityEmpty true, so toString and equals fall back to the located city.
     */
    public void setSelectCity(String selectCityCode, String selectCityName, String selectShortCityName,
                              String selectCityUrl) {
        this.selectCityCode = selectCityCode;
        this.selectCityName = selectCityName;
        this.selectShortCityName = selectShortCityName;
        this.selectCityUrl = selectCityUrl;
    }

    @Override
    public String toString() {
        // Location keys, including hasLocation true, are written only when isLocationEmpty is
        // false. Selected and show keys are always written, falling back to the located city.
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();

        if (!isLocationEmpty()) {
            builder.put("latitude", getLatitude());
            builder.put("longitude", getLongitude());
            builder.put("cityName", getCityName());
            builder.put("cityCode", getCityCode());
            builder.put("shortCityName", getCityShortName());
            builder.put("address", getAddress());
            builder.put("districtId", getDistrictId());
            builder.put("districtName", getDistrictName());
            builder.put("cityUrl", getCityUrl());
            builder.put("hasLocation", true);
        } else {
            builder.put("hasLocation", false);
        }

        // Example: selectCityCode null and cityCode "100" give selectCityCode "100" in the output,
        // together with the located name, short name and URL.
        if (isSelectCityEmpty()) {
            builder.put("selectCityCode", getCityCode());
            builder.put("selectCityName", getCityName());
            builder.put("selectShortCityName", getCityShortName());
            builder.put("selectCityUrl", getCityUrl());
        } else {
            builder.put("selectCityCode", getSelectCityCode());
            builder.put("selectCityName", getSelectCityName());
            builder.put("selectShortCityName", getSelectShortCityName());
            builder.put("selectCityUrl", getSelectCityUrl());
        }

        if (isShowCityEmpty()) {
            builder.put("showCityCode", getCityCode());
            builder.put("showCityName", getCityName());
        } else {
            builder.put("showCityCode", getShowCityCode());
            builder.put("showCityName", getShowCityName());
        }

        // The ordinal gives BaiNuo 0, Map 1 and Other 2, the same numbering the constructor
        // parses, so the order of the enum constants must not change.
        builder.put("cityType", getCityType().ordinal());

        // Extra parameters are written last under their own keys.
        if (getOtherParamsMap() != null && getOtherParamsMap().size() != 0) {
            for (Map.Entry<String, String> entry : getOtherParamsMap().entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }

        return builder.end();
    }

    @Override
    public DcpsLocation clone() {
        // Object.clone copies every field, so both objects share the same otherParamsMap. The
        // class implements Cloneable, so the catch is not reached and null is not returned in
        // practice.
        DcpsLocation cloneObj = null;
        try {
            cloneObj = (DcpsLocation) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * Either coordinate within 0.000001 of zero, or an empty cityCode, counts as no location.
     * Example: latitude 0.0000005 with longitude 116.4 and cityCode "100" is empty, because
     * 0.0000005 ≤ 0.000001.
     */
    public boolean isLocationEmpty() {
        return (Math.abs(latitude - 0.0) <= 0.000001) || (Math.abs(longitude - 0.0) <= 0.000001)
                || TextUtils.isEmpty(cityCode);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value and compareTo ignores scale, so this is
     * true only for identical doubles, with no tolerance. 0.1 and 0.1000000001 differ, and a NaN
     * argument makes the BigDecimal constructor throw NumberFormatException.
     */
    private boolean isEqual(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(d1);
        BigDecimal bd2 = new BigDecimal(d2);

        return bd1.compareTo(bd2) == 0;
    }

    public boolean isSelectCityEmpty() {
        return TextUtils.isEmpty(getSelectCityCode());
    }

    public boolean isShowCityEmpty() {
        return TextUtils.isEmpty(getShowCityCode());
    }

    /**
     * Clears the located city and the show city but keeps coordinates, the selected city, cityType
     * and extra parameters. Because cityCode becomes null, isLocationEmpty is true afterwards.
     */
    public void clearLocationCity() {
        cityCode = null;
        cityName = null;
        cityShortName = null;
        cityUrl = null;
        address = null;
        districtId = null;
        districtName = null;

        showCityCode = null;
        showCityName = null;
    }

    public void setCityType(CityType cityType) {
        this.cityType = cityType;
    }

    public CityType getCityType() {
        return cityType;
    }

    /**
     * putAll overwrites existing keys, so the last value added for a key wins; a null paramMap
     * makes putAll throw.
     */
    public void addExtentionParams(Map<String, String> paramMap) {
        if (otherParamsMap == null) {
            otherParamsMap = new HashMap<String, String>();
        }
        otherParamsMap.putAll(paramMap);
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public HashMap<String, String> getOtherParamsMap() {
        return otherParamsMap;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public String getSelectCityCode() {
        return selectCityCode;
    }

    public String getSelectCityName() {
        return selectCityName;
    }

    public String getSelectShortCityName() {
        return selectShortCityName;
    }

    public String getSelectCityUrl() {
        return selectCityUrl;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public String getShowCityCode() {
        return showCityCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
    }

    public void setSelectCityName(String selectCityName) {
        this.selectCityName = selectCityName;
    }

    public void setSelectShortCityName(String selectShortCityName) {
        this.selectShortCityName = selectShortCityName;
    }

    public void setSelectCityUrl(String selectCityUrl) {
        this.selectCityUrl = selectCityUrl;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public void setCityUrl(String cityUrl) {
        this.cityUrl = cityUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShowCityCode(String showCityCode) {
        this.showCityCode = showCityCode;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    /**
     * Equality looks only at location emptiness, the selected city code, the show city code and,
     * when a location exists, the exact coordinates. Names, addresses, district, cityType and
     * extra parameters are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DcpsLocation)) {
            return false;
        }

        DcpsLocation location = (DcpsLocation) o;

        if (location == null || isLocationEmpty() ^ location.isLocationEmpty()) {
            return false;
        }
        // An empty selected city on one side and a non-empty one on the other makes the objects
        // unequal; two empty ones pass and the codes are not compared.
        if (isSelectCityEmpty() ^ location.isSelectCityEmpty()) {
            return false;
        }
        if (!isSelectCityEmpty() && !getSelectCityCode().equals(location.getSelectCityCode())) {
            return false;
        }
        if ((isShowCityEmpty() ^ location.isShowCityEmpty())
                || (!isShowCityEmpty() && !getShowCityCode().equals(location.getShowCityCode()))) {
            return false;
        }
        // Two objects without a location are equal once the city codes above match, whatever their
        // coordinates.
        if (isLocationEmpty() && location.isLocationEmpty()) {
            return true;
        }
        // Coordinates go through isEqual, so a difference in the last bit of a double makes the
        // objects unequal even though isLocationEmpty uses a tolerance.
        if (!isLocationEmpty() && isEqual(getLatitude(), location.getLatitude())
                && isEqual(getLongitude(), location.getLongitude())) {
            return true;
        }
        return false;
    }

}
