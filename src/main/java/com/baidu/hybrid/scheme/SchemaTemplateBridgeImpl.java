/*
 * Fills placeholder tokens in a schema string with runtime values: time, city codes, location,
 * device id, sid list and channel. convertTemplate acts only when the schema's templateparam query
 * value is exactly "1"; otherwise it returns the input unchanged. Each token found anywhere in the
 * string has every occurrence replaced, with values read from the shared config service and
 * DcpsEnv.
 */
package com.baidu.hybrid.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SchemaTemplateBridgeImpl implements NoProguard, TemplateBridge {

    public static final String TAG = "schema-template";

    public static final String TIMESTAMP = "_timestamp_"; 
    
    public static final String LOCATEDCITYID = "_locatedcityid_"; 

    public static final String SELECTCITYID = "_selectedcityid_"; 
    
    public static final String GEOLOCATION = "_geolocation_"; 

    public static final String CUID = "_cuid_";

    public static final String SIDLIST = "_sidlist_";
    
    public static final String CHANNEL = "_channel_";
    
    public static final String TEMPLATEPARAM = "templateparam";
    
    @Override
    public String convertTemplate(String originalSchema) {
        String newSchema = originalSchema;
        if (TextUtils.isEmpty(originalSchema)) {
            return newSchema;
        }
        // Empty input has already returned, so a non-empty string is parsed here; a schema without
        // templateparam yields null and is returned unchanged.
        String templateParamValue = Uri.parse(newSchema).getQueryParameter(TEMPLATEPARAM);
        if(TextUtils.isEmpty(templateParamValue) || !templateParamValue.equals("1")) {
            //为1时才转换
            return newSchema;
        }
        
        //转化scheme里的参数
        DcpsLocation cityLocation = ServiceManager.instance().configService().location();
        Log.i(TAG, "template originalSchema: " + originalSchema);
        
        if (newSchema.contains(TIMESTAMP)) {
            newSchema = newSchema.replaceAll(TIMESTAMP, System.currentTimeMillis()+"");
        }

        if (newSchema.contains(SELECTCITYID)) {
            newSchema = newSchema.replaceAll(SELECTCITYID, cityLocation.getSelectCityCode());
        }

        if (newSchema.contains(LOCATEDCITYID)) {
            newSchema = newSchema.replaceAll(LOCATEDCITYID, cityLocation.getCityCode());
        }

        if (newSchema.contains(GEOLOCATION)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("latitude", cityLocation.getLatitude());
            map.put("longitude", cityLocation.getLongitude());
            // The token becomes a JSON object with latitude and longitude keys, inserted without
            // URL encoding.
            newSchema = newSchema.replaceAll(GEOLOCATION, new Gson().toJson(map).toString());
        }

        if (newSchema.contains(CUID)) {
            newSchema = newSchema.replaceAll(CUID, DcpsEnv.cuid());
        }
        
        if (newSchema.contains(SIDLIST)) {
            // The "sidList" config value is used, or an empty string when unset, which simply
            // removes the token.
            newSchema = newSchema.replaceAll(SIDLIST, ServiceManager.instance().configService().getString("sidList", ""));
        }
        
        if (newSchema.contains(CHANNEL)) {
            newSchema = newSchema.replaceAll(CHANNEL, DcpsEnv.channel());
        }

        Log.i(TAG, "template newSchema: " + newSchema);

        return newSchema;
    }
}
