/*
 * Builds and sends the home screen's gateway requests. Each public query method creates a
 * BridgeRequest for one gateway path and sets POST, a JSON body, the gateway headers and the
 * caller's callback. It also gives the request a Gson type for the UniApiResultGateway wrapper the
 * reply should be parsed into, then calls request(), so results arrive only through that callback.
 * Two endpoints wrap their parameters under a "param" key through convertParamBodyString, the
 * QR-code and session endpoints serialize their map through JsonParamsHelper, and the RTC query
 * sends an empty body. buildRequestParams sends nothing: it returns a nested device, network and
 * location map built from app-wide state.
 */
package com.baidu.newbridge.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.crm.lib.account.common.Util;
import com.baidu.crm.lib.account.security.RSAUtil;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.desktop.model.BindPromAccountBean;
import com.baidu.newbridge.home.model.CommonLoginTemporarySessionKeyModel;
import com.baidu.newbridge.home.model.CustNumBean;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.baidu.newbridge.home.model.LeadsPoolAuthBean;
import com.baidu.newbridge.home.model.RtcUserInfoBean;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.IPUtils;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LocationUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.sofire.xclient.privacycontrol.lib.DeviceIdHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

public class HomeApi {
    /**
     * Posts the empty parameter wrapper {"param":{}} to the bind-reminder path and parses the
     * reply as BindPromAccountBean.
     */
    public static void queryBindPromAccount(BaseRequester.RequestCallback requestCallback) {
        BridgeRequest bridgeRequest = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/SaaSbizCrmsaasBneedRemindBind"));
        bridgeRequest.setMethod(HttpRequester.Method.POST);
        bridgeRequest.setBody(convertParamBodyString(new HashMap<>()));
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // reply into the wrapped bean rather than a raw map.
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway<BindPromAccountBean>>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        bridgeRequest.setCallback(requestCallback);
        bridgeRequest.request();
    }

    /**
     * Returns a fresh nested map on each call. It reads shared preferences, the application
     * context and LocationUtil's static coordinates, and it writes one preference as a side
     * effect.
     */
    public static Map<Object, Object> buildRequestParams() {
        Map<Object, Object> params = new HashMap<>();
        params.put("baiduid", "");
        params.put("platform", "android");

        Map<Object, Object> contentParams = new HashMap<>();
        contentParams.put("pageSize", 0);

        // The industryPageIndex preference works as a first-call marker. When it is absent,
        // pageIndex is 0 and the marker is stored, so later calls send pageIndex 1. Example: on a
        // fresh install the first call sends 0 and the second sends 1.
        if (JudgmentUtil.isNotEmpty(PreferencesUtil.getString("industryPageIndex", ""))) {
            contentParams.put("pageIndex", 1);
        } else {
            contentParams.put("pageIndex", 0);
            PreferencesUtil.putString("industryPageIndex", "industryPageIndex");
        }
        contentParams.put("showAd", 0);
        contentParams.put("listScene", 5);
        params.put("contentParams", contentParams);

        Map<Object, Object> network = new HashMap<>();
        network.put("ipv4", IPUtils.getLocalIpAddress(NewBridgeApplication.context));
        network.put("connectionType", "");
        network.put("operatorType", "");
        params.put("network", network);

        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) NewBridgeApplication.context.getSystemService
                (NewBridgeApplication.context.TELEPHONY_SERVICE);
        // Two device layouts. Without READ_PHONE_STATE, the imei entry is filled by
        // DeviceIdHelper.a with the "android_id" key and no model is added. With the permission,
        // imei comes from TelephonyHelper.b and Build.MODEL is added. The gps map is built the
        // same way in both branches.
        if (ActivityCompat.checkSelfPermission(NewBridgeApplication.context, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imei = DeviceIdHelper.a(NewBridgeApplication.context.getContentResolver(), "android_id");
            } else {
                imei = DeviceIdHelper.a(NewBridgeApplication.context.getContentResolver(), "android_id");
            }

            Map<Object, Object> device = new HashMap<>();
            device.put("deviceType", 1);
            device.put("osType", 1);
            device.put("osVersion", Build.VERSION.SDK_INT);
            Map<Object, Object> udid = new HashMap<>();
            udid.put("imei", imei);
            device.put("udid", udid);
            params.put("device", device);

            Map<Object, Object> gps = new HashMap<>();
            // The coordinates are whatever LocationUtil last stored; nothing here refreshes them.
            gps.put("latitude", LocationUtil.latitude);
            gps.put("longitude", LocationUtil.longitude);
            params.put("gps", gps);

        } else {
            imei = TelephonyHelper.b(telephonyManager);
            Map<Object, Object> device = new HashMap<>();
            device.put("deviceType", 1);
            device.put("osType", 1);
            device.put("osVersion", Build.VERSION.SDK_INT);
            device.put("model", Build.MODEL);
            Map<Object, Object> udid = new HashMap<>();
            udid.put("imei", imei);
            device.put("udid", udid);
            params.put("device", device);

            Map<Object, Object> gps = new HashMap<>();
            gps.put("latitude", LocationUtil.latitude);
            gps.put("longitude", LocationUtil.longitude);
            params.put("gps", gps);

        }

        return params;
    }

    /**
     * Wraps params under a single "param" key and serializes the result with fastjson. Example:
     * {searchType=x} becomes {"param":{"searchType":"x"}}, and an empty map gives {"param":{}}.
     */
    private static String convertParamBodyString(Map<String, Object> params) {
        Map<Object, Object> object = new HashMap<>();
        object.put("param", params);
        return JSONObject.toJSONString(object);
    }

    /**
     * Posts searchType at HIGH priority and parses the reply as a list of HomeIndicatorBean2.
     */
    public static void queryDashboardData(String searchType, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("searchType", searchType);
        String paramBody = convertParamBodyString(params);
        BridgeRequest bridgeRequest = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/data/queryDashboardData"));
        bridgeRequest.executeRequest();
        bridgeRequest.setMethod(HttpRequester.Method.POST);
        bridgeRequest.setPriority(Request.Priority.HIGH);
        // If setBody throws, the stack trace is printed and the request still goes out with
        // whatever body was set before.
        try {
            bridgeRequest.setBody(paramBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway<List<HomeIndicatorBean2>>>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        bridgeRequest.setCallback(callback);
        bridgeRequest.request();
    }

    /**
     * 修改扫码开始之后二维码状态
     *
     * @param qrCode             二维码信息
     * @param qrCodeStatus       二维码状态
     */
    public static void updateQrCodeStatus(Context mContext, String qrCode, String qrCodeStatus, BaseRequester.RequestCallback requestCallback) {
        Map<Object, Object> params = new HashMap<>();
        // The QR code is sent RSA-encrypted with RSAUtil's default key. The encrypted bytes are
        // then hex-encoded so they fit in a JSON string.
        params.put("qrCode", new String(Hex.encodeHex(RSAUtil.encryptWithDefaultKey(qrCode))));
        params.put("qrCodeStatus", qrCodeStatus);
        // deviceCode is derived from the passed Context, so callers must supply one.
        params.put("deviceCode", Util.getDeviceId(mContext));
        params.put("loginDevice", "android");
        BridgeRequest bridgeRequest = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/qrcode/login/updateQrCodeLoginStatus"));
        bridgeRequest.executeRequest();
        bridgeRequest.setMethod(HttpRequester.Method.POST);
        try {
            bridgeRequest.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway<String>>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        bridgeRequest.setCallback(requestCallback);
        bridgeRequest.request();
    }


    /**
     * 登录临时会话获取请求体
     */
    public static void getLoginTemporarySessionKey(Context mContext, BaseRequester.RequestCallback requestCallback) {
        Map<Object, Object> params = new HashMap<>();
        // The body carries a single empty loginJumpReq entry; its JSON form depends on
        // JsonParamsHelper.
        params.put("loginJumpReq", new Object());
        BridgeRequest bridgeRequest = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/login/aff/getCommonLoginTemporarySessionKey"));
        bridgeRequest.executeRequest();
        bridgeRequest.setMethod(HttpRequester.Method.POST);
        try {
            bridgeRequest.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway<CommonLoginTemporarySessionKeyModel>>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        bridgeRequest.setCallback(requestCallback);
        bridgeRequest.request();
    }



    /**
     * 查询用户webrtc信息
     */
    public static void queryRtcUserInfo(BaseRequester.RequestCallback callback) {
        // Posts an empty body and parses the reply as RtcUserInfoBean.
        String url = BridgeGatewayApi.getUrl("/call/queryRtcUserInfo");
        BridgeRequest bridgeRequest = BridgeRequest.newInstance(url);
        bridgeRequest.setMethod(HttpRequester.Method.POST);
        bridgeRequest.executeRequest();
        bridgeRequest.setBody("");
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway<RtcUserInfoBean>>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        bridgeRequest.setCallback(callback);
        bridgeRequest.request();
    }


    /**
     * Reports the two outcomes of a QR-code login status step, each with a message string.
     */
    public interface IQRCodeLoginStatusCallback {
        void onQrCodeFailure(String msg);

        void onQrCodeSuccess(String msg);
    }

    /**
     * Reusable TypeToken subclasses that capture the generic UniApiResultGateway types for Gson.
     * CustNumResultType and AnotherCustNumResultType capture the same type.
     */
    static final class CustNumResultType extends TypeToken<UniApiResultGateway<CustNumBean>> {
    }

    static final class IntegerResultType extends TypeToken<UniApiResultGateway<Integer>> {
    }

    static final class AnotherCustNumResultType extends TypeToken<UniApiResultGateway<CustNumBean>> {
    }

    static final class ObjectResultType extends TypeToken<UniApiResultGateway<Object>> {
    }

    static final class HomeIndicatorResultType extends TypeToken<UniApiResultGateway<HomeIndicatorBean>> {
    }

    static final class LeadsPoolAuthResultType extends TypeToken<UniApiResultGateway<LeadsPoolAuthBean>> {
    }
}
