/*
 * Holds one location fix with its city and district details, and can cross process boundaries as a
 * Parcelable or be serialized. Instances come either from the location SDK's fix, which fills
 * coordinates, city, city code, address and district, or from a Parcel written by writeToParcel.
 * The remaining fields are filled later through setters, for example from a geocoding response.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both together.
 */
package com.baidu.tuan.core.locationservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Struct类型, 表示一个位置
 * 
 */
public class BDLocation implements Parcelable, Serializable {

    /**
	 * BDLocation实现了 Serializable 接口, 因此需要添加此版本号.
	 */
    private static final long serialVersionUID = 2923142591191640409L;

    /**
     * Android looks this factory up by the name CREATOR when unparcelling; it hands the Parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
        public BDLocation createFromParcel(Parcel source) {
            return new BDLocation(source);
        }

        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
    /**
     * 纬度信息
     */
    private double latitude;
    /**
     * 经度信息
     */
    private double longitude;
    /**
     * 城市名
     */
    private String cityName;
    /**
     * GEO服务返回的短城市名，举例：闵行区
     */
    private String shortCity;
    /**
     *城市Code
     */
    private String cityCode;
    /**
     * GEO服务返回的城市URL
     */
    private String cityUrl;
    /**
     *描述信息
     */
    private String address;

    /**
     * district comes from the SDK fix, while districtName and districtId are filled only through
     * their setters, so both stay null for a location built straight from an SDK fix.
     */
    private String district;
    private String districtName;
    private String districtId;

    /**
     * Read order must match writeToParcel field for field: two doubles, then eight strings; any
     * mismatch shifts every later value into the wrong field.
     */
    protected BDLocation(Parcel source) {
        latitude = source.readDouble();
        longitude = source.readDouble();
        cityName = source.readString();
        shortCity = source.readString();
        cityCode = source.readString();
        cityUrl = source.readString();
        address = source.readString();
        district = source.readString();
        districtName = source.readString();
        districtId = source.readString();

    }

    /**
     * Copies only coordinates, city, city code, address and district, so shortCity, cityUrl,
     * districtName and districtId stay null until set. The argument must be non-null because its
     * getters are called directly.
     */
    public BDLocation(com.baidu.location.BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        cityName = location.getCity();
        cityCode = location.getCityCode();
        address = location.getAddrStr();
        district = location.getDistrict();
    }

    /**
     * 获取纬度信息
     * 
     * @return double 纬度值
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度信息
     * 
     * @return double 经度值
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取当前的城市名
     * 
     * @return String 城市名
     */
    public String getCity() {
        return cityName;
    }

    public void setCity(String city) {
        cityName = city;
    }

    public String getShortCity() {
        return shortCity;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setShortCity(String shortCity) {
        this.shortCity = shortCity;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * 获取城市代码
     * 
     * @return String 城市代码
     */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String code) {
        cityCode = code;
    }

    public String getCityUrl() {
        return cityUrl;
    }

    public void setCityUrl(String url) {
        cityUrl = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String addr) {
        address = addr;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, since Parcel.writeString records null and readString returns
        // it, so unset fields round-trip as null.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cityName);
        dest.writeString(shortCity);
        dest.writeString(cityCode);
        dest.writeString(cityUrl);
        dest.writeString(address);
        dest.writeString(district);
        dest.writeString(districtName);
        dest.writeString(districtId);
    }

}
