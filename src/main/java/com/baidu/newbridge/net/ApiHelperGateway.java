/*
 * Builds the HTTP header maps that requests send to the gateway. Every header getter ends in
 * buildHeaders. It reads the current account, app version and page-tracking id at call time, so
 * each call returns a fresh HashMap that reflects the session at that moment. getFeatureHeaders
 * gives only the X-feature entry, and encodeParameters hands query encoding to StringUtil.
 */
package com.baidu.newbridge.net;

import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.StringUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

public class ApiHelperGateway {

    /**
     * 设置请求头信息,Content-Type从外部传入
     */
    public static Map<String, String> getHeadersWithContentType(@HeaderContentType String contentType) {
        return buildHeaders(contentType);
    }

    /**
     * 获取默认请求头信息
     */
    public static Map<String, String> getHeaders() {
        return getDefaultHeaders();
    }

    /**
     * 默认请求头信息
     */
    public static Map<String, String> getDefaultHeaders() {
        return buildHeaders("application/json;charset=utf-8");
    }

    /**
     * 设置请求头信息
     * @param contentType 请求Content-Type
     */
    public static Map<String, String> buildHeaders(@HeaderContentType String contentType) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", contentType);
        headers.put("Accept", "application/json");
        headers.put("Env", "NATIVE-ANDROID");
        headers.put("Client-Version", String.valueOf(MobileUtil.getVersionName()));
        // User-Info packs the account fields as key=value pairs joined by semicolons, in the form
        // acc_id=A;acc_token=T;paas_appid=...; a null from AccountUtils appears as the text null.
        headers.put("User-Info", "acc_id=" + AccountUtils.getAccId() + ";acc_token=" + AccountUtils.getAccToken()
                + ";paas_appid=PAAS_APP_ID;uc_id=" + AccountUtils.getUcId() + ";uc_appid=UC_APP_ID;login_id=" + AccountUtils.getLoginId()
                + ";device_type=mobile;version=" + AccountUtils.getUserInfoVersion()
        );
        headers.put("Auth-Type", "PAAS");
        headers.put("pageGuid", LocalTrackManager.uniqueId);
        // X-feature is added only when the account's feature string is non-empty, so requests
        // without one carry no such header.
        if (AccountUtils.getFeature().length()> 0){
            headers.put("X-feature", AccountUtils.getFeature());
        }
        headers.put("realToken", AccountUtils.getAccToken());
        return headers;
    }

    /**
     * Source-only marker for content-type parameters; it is discarded at compile time and checks
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface HeaderContentType {}


    public static String encodeParameters(Map<String, Object> params, String paramsEncoding) {
        return StringUtil.encodeParameters(params, paramsEncoding);
    }

    /**
     * Returns null rather than an empty map when no feature is set, so callers must check for null
     * before merging the result.
     */
    public static HashMap<String,String> getFeatureHeaders(){
        HashMap<String,String> headers = new HashMap<String, String>();
        if (AccountUtils.getFeature().length()> 0){
            headers.put("X-feature", AccountUtils.getFeature());
        }else {
            return null;
        }
        return headers;
    }

}
