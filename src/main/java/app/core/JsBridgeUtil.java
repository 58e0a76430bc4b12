/*
 * Shared helpers for JsBridge handlers: they build the client-info and config payloads sent to the
 * page, check incoming JSON text, and serialize replies through a CallBackFunction. The two parse
 * helpers already answer the page on failure and return null, so a handler only has to stop when
 * it gets null. Every respond method, and so every failure reply, is skipped when the callback is
 * null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountManager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.js.BaseToJSBean;
import com.baidu.ucopen.bean.js.ClientInfo2JS;
import com.baidu.ucopen.bean.js.Genericity2JS;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * bridge 共用类
 */

public class JsBridgeUtil {

    public static ClientInfo2JS clientInfo(Context context) {
        ClientInfo2JS clientInfo = new ClientInfo2JS();
        // A null context returns status 1005 with no data; otherwise the status is 0 and data is
        // filled from the device and AccountManager.
        if (context == null) {
            clientInfo.status = 1005;
            clientInfo.msg = "系统异常";
            return clientInfo;
        } else {
            clientInfo.status = 0;
            clientInfo.msg = "成功";
            clientInfo.data = new ClientInfo2JS.Data();
        }
        clientInfo.data.devicecode = SystemInfoUtil.getDeviceId(context);

        // String.valueOf makes these ids reach the page as JSON strings.
        clientInfo.data.appid = String.valueOf(AccountManager.getInstance().getAppId());
        clientInfo.data.clientid = String.valueOf(AccountManager.getInstance().getClientId());
        clientInfo.data.clientip = SystemInfoUtil.getIPAddress(context);
        clientInfo.data.os = SystemInfoUtil.getOs();

        return clientInfo;
    }

    public static JSONObject parseJsonOrFail(String data, CallBackFunction callback) {
        // Empty input answers 1001 and unparseable input answers 1002; both return null, and the
        // 1002 path also covers text that parses to no object.
        if (TextUtils.isEmpty(data)) {
            respondStatus(callback, 1001, "数据为空");
            return null;
        }
        JSONObject json;
        try {
            json = JSONObject.parseObject(data);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null) {
            respondStatus(callback, 1002, "数据格式异常");
        }
        return json;
    }

    public static <T> T parseBeanOrFail(String data, Class<T> type, CallBackFunction callback) {
        if (TextUtils.isEmpty(data)) {
            respondStatus(callback, 1001, "数据为空");
            return null;
        }
        // JsonUtil2.parse swallows exceptions and returns null, so every parse failure lands in
        // the 1002 branch.
        T obj = JsonUtil2.parse(data, type);
        if (obj == null) {
            respondStatus(callback, 1002, "数据格式异常");
        }
        return obj;
    }

    public static void respondStatus(CallBackFunction callback, int status, String msg) {
        if (callback != null) {
            callback.onCallBack(JsonUtil2.toJson(BaseToJSBean.create(status, msg)));
        }
    }

    public static void respondOk(CallBackFunction callback) {
        if (callback != null) {
            callback.onCallBack(JsonUtil2.toJson(BaseToJSBean.create()));
        }
    }

    public static void respondBean(CallBackFunction callback, BaseToJSBean bean) {
        if (callback != null) {
            callback.onCallBack(JsonUtil2.toJson(bean));
        }
    }

    public static Genericity2JS<UCConfig> configInfo(Context context) {
        Genericity2JS<UCConfig> config = new Genericity2JS<UCConfig>();
        if (context == null) {
            config.status = 1005;
            config.msg = "系统异常";
            return config;
        }
        config.status = 0;
        config.msg = "成功";
        config.data = AccountManager.getInstance().getConfig();

        return config;
    }

}
