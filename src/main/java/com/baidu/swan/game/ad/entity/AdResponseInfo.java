/*
 * Turns an ad server response into a request id, an error code and a list of AdElementInfo, with
 * one constructor per response layout. The single-argument form reads "n", "req_id", "error_code"
 * and the "ad" array. The two-argument form reads "ret", then "data.id" and "data.ads". It is
 * Parcelable, but only the count, id and error code cross the parcel, so an instance rebuilt from
 * a Parcel has an empty ad list.
 */
package com.baidu.swan.game.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.swan.game.ad.interfaces.IAdResonseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * api server下发业务相关实体
 */
public class AdResponseInfo implements Parcelable, IAdResonseInfo {
    // 请求需要的数据
    private int adCount = 0;
    private String mRequestId;
    private ArrayList<AdElementInfo> adList = new ArrayList<>();
    private String errorCode;

    /**
     * Null input keeps the defaults: count 0, an empty list, and a null id and error code. A
     * missing "ad" array throws and ends with an empty list. The count, id and error code read
     * before that point are kept.
     */
    public AdResponseInfo(String castJson) {
        if (castJson == null) {
            return;
        }
        try {
            JSONObject jsonInfo = new JSONObject(castJson);
            this.adCount = jsonInfo.optInt("n", 0);
            this.mRequestId = jsonInfo.optString("req_id");
            this.errorCode = jsonInfo.optString("error_code", "");
            JSONArray jsonArray = jsonInfo.getJSONArray("ad");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AdElementInfo ad = new AdElementInfo(object);
                        adList.add(ad);
                    } catch (Exception e) {
                        adList = new ArrayList<>();
                    }
                }
            }
        } catch (Exception e) {
            adList = new ArrayList<>();
        }
    }

    /**
     * 统一广告中心 响应解析  和之前广告中心 响应结构不同
     *
     * @param castJson
     */

    public AdResponseInfo(String castJson, boolean sunShadow) {
        // The boolean is only passed through to each AdElementInfo. Parsing stops unless "ret"
        // equals "0". For a "ret" of "1001", the error code is "1001" and the list stays empty. A
        // missing "ret" gives "" and also stops.
        if (castJson == null) {
            return;
        }
        try {
            JSONObject jsonInfo = new JSONObject(castJson);
            errorCode = jsonInfo.optString("ret", "");
            if (!TextUtils.equals(errorCode, "0")) {
                return;
            }
            JSONObject data = jsonInfo.optJSONObject("data");
            if (data == null) {
                return;
            }
            mRequestId = data.optString("id");
            JSONArray jsonArray = data.optJSONArray("ads");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Array slots that are not objects are skipped, so they do not fail the whole
                    // list.
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        // 统一广告中心逻辑
                        AdElementInfo ad = new AdElementInfo(object, sunShadow);
                        adList.add(ad);
                    }
                }
            }
        } catch (Exception e) {
            adList = new ArrayList<>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same order the Parcel constructor reads them: count, request
        // id, then error code.
        dest.writeInt(this.adCount);
        dest.writeString(this.mRequestId);
        dest.writeString(this.errorCode);
    }

    protected AdResponseInfo(Parcel in) {
        this.adCount = in.readInt();
        this.mRequestId = in.readString();
        this.errorCode = in.readString();
    }

    public static final Creator<AdResponseInfo> CREATOR = new Creator<AdResponseInfo>() {
        @Override
        public AdResponseInfo createFromParcel(Parcel source) {
            return new AdResponseInfo(source);
        }

        @Override
        public AdResponseInfo[] newArray(int size) {
            return new AdResponseInfo[size];
        }
    };

    /**
     * @return 第一个广告，没有广告时为null
     */
    public AdElementInfo getFirstAd() {
        // Returns null, not an exception, when no ad was parsed, for example after a non-"0"
        // "ret".
        return adList.size() > 0 ? adList.get(0) : null;
    }

    /**
     * @return 错误码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @return 广告列表
     */
    public ArrayList<AdElementInfo> getAdList() {
        // Returns the live list, so any change by the caller shows up in later getFirstAd calls.
        return adList;
    }

}
