/*
 * Builds the common query parameters attached to every MApi request: fixed platform markers,
 * device and app details from DcpsEnv, city and coordinates from the config service's location,
 * the login token, a timestamp, screen size and any extras registered through addExtraBasicParams.
 * create returns a list whose add drops null pairs and turns null values into empty strings, so
 * environment values can be passed in directly. The same list is built whatever request is given,
 * and excludeParams and signParamKey supply fixed parameter names.
 */
package com.baidu.hybrid.service;

import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.config.DcpsAccount;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompParamsCreator implements BasicParamsCreator {

    /**
     * Static, so parameters added through addExtraBasicParams apply to every instance and are
     * never cleared; a later call overwrites any value with the same key.
     */
    private static Map<String, String> extraBasicParams;

    private NetworkInfoHelper networkInfo = new NetworkInfoHelper(DcpsEnv.getContext());

    @Override
    public List<NameValuePair> create() {
        List<NameValuePair> p = new ArrayList<NameValuePair>() {

            @Override
            public boolean add(NameValuePair object) {
                return addPair(object);
            }

            public boolean addPair(NameValuePair object) {
                if (object != null) {
                    if (object.getValue() == null) {
                        object = new BasicNameValuePair(object.getName(), "");
                    }
                    return super.add(object);
                } else {
                    return true;
                }
            }
        };
        p.add(new BasicNameValuePair("appid", "android"));
        p.add(new BasicNameValuePair("tn", "android"));
        p.add(new BasicNameValuePair("terminal_type", "android"));
        p.add(new BasicNameValuePair("device", DcpsEnv.deviceType()));
        p.add(new BasicNameValuePair("channel", DcpsEnv.channel()));
        p.add(new BasicNameValuePair("v", DcpsEnv.versionName()));
        p.add(new BasicNameValuePair("os", DcpsEnv.osInfo()));
        p.add(new BasicNameValuePair("sdkversion", DcpsEnv.sdkVersion()));
        p.add(new BasicNameValuePair("bnjsv", DcpsEnv.jsVersion()));
        DcpsLocation location = ServiceManager.instance().configService().location();
        // && binds tighter than ||. The saved selectedCityCode (default "") is used only when
        // there is no location, or when both the located city and the selected city are empty.
        // Otherwise the selected city wins and the located city is the fallback: a fix with no
        // selection sends getCityCode.
        if (location == null || location.isLocationEmpty() && location.isSelectCityEmpty()) {
            p.add(new BasicNameValuePair("cityid", ServiceManager.instance().configService().getLocalString("selectedCityCode", "")));
        } else {
            p.add(new BasicNameValuePair("cityid",
                    location.isSelectCityEmpty() ? location.getCityCode() : location.getSelectCityCode()));
        }
        // Coordinates are sent as "latitude,longitude", and as "0,0" when there is no location
        // object.
        if (location != null) {
            p.add(new BasicNameValuePair("location", String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude())));
        } else {
            p.add(new BasicNameValuePair("location", "0,0"));
        }
        p.add(new BasicNameValuePair("cuid", DcpsEnv.cuid()));
        DcpsAccount account = ServiceManager.instance().configService().account();
        // The bduss token is sent only for a logged-in account.
        if (account.isLogin) {
            p.add(new BasicNameValuePair("bduss", account.bduss));
        }
        p.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
        p.add(new BasicNameValuePair("swidth", String.valueOf(DcpsEnv.screenWidth())));
        p.add(new BasicNameValuePair("sheight", String.valueOf(DcpsEnv.screenHeight())));
        p.add(new BasicNameValuePair("appkey", DcpsEnv.getAppKey()));
        p.add(new BasicNameValuePair("packname", DcpsEnv.getPackageName()));
        p.add(new BasicNameValuePair("platform", "android"));

        String tsmcid = DcpsEnv.tsmcid();
        if(!TextUtils.isEmpty(tsmcid)) {
            p.add(new BasicNameValuePair("tsmcid", tsmcid));
        }

        try {
            JsonObject json = ServiceManager.instance().configService().getJsonObject("wificonf");
            if (json != null) {
                json.getAsJsonPrimitive("addWifiPublic").getAsInt();
            }
        } catch (Exception e) {
            Log.d("CompParamsCreator", "addWifiPublic get fail");
        }

        // Extras are appended after the built-in pairs without checking names. A key that matches
        // a built-in name yields two pairs with that name, in HashMap iteration order.
        if (extraBasicParams != null && extraBasicParams.size() > 0) {
            for (Map.Entry<String, String> pair : extraBasicParams.entrySet()) {
                p.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
            }
        }
        return p;
    }

    @Override
    public List<NameValuePair> create(MApiRequest request) {
        return create();
    }

    public static void addExtraBasicParams(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return;
        }
        if (extraBasicParams == null) {
            extraBasicParams = new HashMap<String, String>();
        }
        extraBasicParams.putAll(params);
    }

    @Override
    public List<String> excludeParams() {
        // A new list is built on each call, so a caller that changes it affects no other call.
        List<String> excludeParams = new ArrayList();
        excludeParams.add("sign");
        excludeParams.add("timestamp");
        excludeParams.add("s");
        excludeParams.add("location");
        excludeParams.add("net");
        excludeParams.add("locate_city_id");
        excludeParams.add("wifi_conn");
        excludeParams.add("wifi");
        return excludeParams;
    }

    @Override
    public String signParamKey(MApiRequest request) {
        return "sign";
    }
}
