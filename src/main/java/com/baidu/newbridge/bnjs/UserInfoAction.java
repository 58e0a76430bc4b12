/*
 * Answers a web page's request for the current user's session and profile data as one JSON string,
 * either at once through doActionSync or later through doAction. Both paths read the current User,
 * the network state, permission checks and account helpers, fill a flat map of string fields and
 * serialize it with JsonUtils. The asynchronous path first makes sure a main user id is known: if
 * it is not, it waits 300 ms, checks again and, failing that, fetches basic info from the server
 * before answering. The static helpers getNetworkType and getHeaderUserInfo turn device and
 * account state into the coded strings the map carries.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.blink.utils.NetworkUtil;
import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.home.GetBaiscInfo;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.NetWorkUtils;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.util.SystemInfoUtil;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * UserInfoProvider registers this action under the name getUserInfo, so pages reach both the sync
 * and async paths through that name.
 */
public class UserInfoAction extends BaseAction {
    /**
     * 同步方法获取用户信息
     */
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String componentId) {
        // A null user is allowed here: every user-derived field below then falls back to an empty
        // string or to the GENERIC app type.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String networkType = getNetworkType(NewBridgeApplication.context);
        String strUserName = "";
        if (user != null) {
            strUserName = user.getAccount();
        }
        // GENERIC is the default when there is no user; otherwise the user's config likeVersion
        // picks the app type, which decides which permission check gates showSaleAnalysis.
        APPIDENUM app_idenum = APPIDENUM.GENERIC;
        if (user != null) {
            app_idenum = APPIDENUM.getAppEnumName(user.getConfig().likeVersion);
        }
        String showSaleAnalysis = "0";
        // showSaleAnalysis becomes "1" only when the app type is GENERIC or EDU and the permission
        // named for that type is held; every other type keeps "0".
        switch (app_idenum) {
            case GENERIC:
                if (AcsAuthHelper.hasAuth("fun_DA_sale_gen")) {
                    showSaleAnalysis = "1";
                }
                break;
            case EDU:
                if (AcsAuthHelper.hasAuth("fun_DA_sale_edu")) {
                    showSaleAnalysis = "1";
                }
                break;
            default:
                break;
        }
        strUserName = JudgmentUtil.isNotEmpty(strUserName) ? strUserName : "";// 为空时传空串
        String portalHost = DebugSetConfig.getInstance().getPortalHost();
        String userId = user == null ? "" : user.getUid2();
        String token = user == null ? "" : user.getToken2();
        // Numeric and boolean values are joined with "" so they are stored as strings.
        // User-derived values are never null when there is no user, because of the fallbacks
        // above.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("token", token);
        map.put("networkType", networkType);
        map.put("businessHost", BridgeGatewayApi.getGatewayHost());
        map.put("portalHost", portalHost);
        map.put("accountName", strUserName);
        map.put("showSaleAnalysis", showSaleAnalysis);
        map.put("tabType", "");
        map.put("clientVersion", MobileUtil.getVersionName());
        map.put("headerUserInfo", getHeaderUserInfo());
        map.put("pageGuid", LocalTrackManager.uniqueId);
        map.put("userType", getUserType());
        map.put("sensorServerUrl", getSensorServerUrl());
        map.put("appEnvironment", getAppEnvironment() + "");
        map.put("csrfToken", getCsrfToken2());
        map.put("orgCompanyName", AccountUtils.getOrgCompanyName());
        map.put("mainUserId", AccountUtils.getMainUserId() + "");
        map.put("isSubId", AccountUtils.isSubUserIdFlag() + "");
        // The same getNewUcId value is used to look up the bearer token and is also sent as
        // ucbearer-ucid, so the token and id always come from one lookup key.
        map.put("ucbearer-token", UcOpenSdk.getUcToken(AccountUtils.getNewUcId()));
        map.put("ucbearer-ucid", AccountUtils.getNewUcId() + "");
        map.put("ucbearer-devicecode", SystemInfoUtil.getDeviceId(NewBridgeApplication.context));
        map.put("ucbearer-clientid", "YOUR_UC_CLIENT_ID");
        String userInfo = JsonUtils.fromObjectToJSONString(map);

        // Only the key set is logged, so the token values in the map are not written to the log.
        LogUtil.d("userInfo=", String.valueOf(map.keySet()));
        // The JSON string itself is the success payload of the synchronous call.
        return NativeResponse.success(userInfo);
    }

    /**
     * Answers at once when the main user id is already positive. Otherwise it re-checks once after
     * 300 ms and, if the id is still not positive, loads basic info from the server and answers
     * only when that call ends. For example, with mainUserId 0 at call time the page gets the map
     * after fetchBaseInfo succeeds, or a failed response if it errors.
     */
    @Override
    public void doAction(HybridContainer container, JSONObject args, final AsyncCallback callback, Component component, String componentId) {
        super.doAction(container, args, callback, component, componentId);
        if (AccountUtils.getMainUserId() > 0) {
            sendUserInfo(callback);
            return;
        }
        //延迟300毫秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This re-check after the delay lets an id that was set in the meantime skip the
                // network fetch.
                if (AccountUtils.getMainUserId() > 0) {
                    sendUserInfo(callback);
                } else {
                    // On success sendUserInfo runs without checking the id again, so the map
                    // carries whatever AccountUtils returns at that moment.
                    GetBaiscInfo.fetchBaseInfo(new ApiRequestListener() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            sendUserInfo(callback);
                        }

                        @Override
                        public void onError(ApiException apiException) {
                            // On a fetch error the page receives a failed response with no user
                            // data.
                            callback.callback(NativeResponse.fail());
                        }
                    });
                }
            }
        }, 300L);
    }

    /**
     * Builds the same map as doActionSync, field for field, and delivers it through the callback;
     * a field added or changed in one must be changed in the other to keep both answers identical.
     */
    private void sendUserInfo(final AsyncCallback callback) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String networkType = getNetworkType(NewBridgeApplication.context);
        String strUserName = "";
        if (user != null) {
            strUserName = user.getAccount();
        }
        APPIDENUM app_idenum = APPIDENUM.GENERIC;
        if (user != null) {
            app_idenum = APPIDENUM.getAppEnumName(user.getConfig().likeVersion);
        }
        String showSaleAnalysis = "0";
        switch (app_idenum) {
            case GENERIC:
                if (AcsAuthHelper.hasAuth("fun_DA_sale_gen")) {
                    showSaleAnalysis = "1";
                }
                break;
            case EDU:
                if (AcsAuthHelper.hasAuth("fun_DA_sale_edu")) {
                    showSaleAnalysis = "1";
                }
                break;
            default:
                break;
        }
        strUserName = JudgmentUtil.isNotEmpty(strUserName) ? strUserName : "";// 为空时传空串
        String portalHost = DebugSetConfig.getInstance().getPortalHost();
        String userId = user == null ? "" : user.getUid2();
        String token = user == null ? "" : user.getToken2();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("token", token);
        map.put("networkType", networkType);
        map.put("businessHost", BridgeGatewayApi.getGatewayHost());
        map.put("portalHost", portalHost);
        map.put("accountName", strUserName);
        map.put("showSaleAnalysis", showSaleAnalysis);
        map.put("tabType", "");
        map.put("clientVersion", MobileUtil.getVersionName());
        map.put("headerUserInfo", getHeaderUserInfo());
        map.put("pageGuid", LocalTrackManager.uniqueId);
        map.put("userType", getUserType());
        map.put("sensorServerUrl", getSensorServerUrl());
        map.put("appEnvironment", getAppEnvironment() + "");
        map.put("csrfToken", getCsrfToken2());
        map.put("orgCompanyName", AccountUtils.getOrgCompanyName());
        map.put("mainUserId", AccountUtils.getMainUserId() + "");
        map.put("isSubId", AccountUtils.isSubUserIdFlag() + "");
        map.put("ucbearer-token", UcOpenSdk.getUcToken(AccountUtils.getNewUcId()));
        map.put("ucbearer-ucid", AccountUtils.getNewUcId() + "");
        map.put("ucbearer-devicecode", SystemInfoUtil.getDeviceId(NewBridgeApplication.context));
        map.put("ucbearer-clientid", "YOUR_UC_CLIENT_ID");
        String userInfo = JsonUtils.fromObjectToJSONString(map);
        LogUtil.d("userInfo=", String.valueOf(map.keySet()));
        // An exception thrown by the callback is printed and swallowed, so it does not propagate
        // into the delayed Runnable or the fetch listener that called this.
        try {
            callback.callback(NativeResponse.success(userInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when connected with a state outside 1 to 4, or when either network
     * check throws, because the catch is empty and the initial value is kept.
     */
    private static String getNetworkType(Context mContext) {
        String strNetworkType = "";
        try {
            if (NetworkUtil.isConnected(mContext)) {

                // 网络状态 1~4 对应类型码 100~400，未连接为 500
                int nType = NetWorkUtils.getNetworkState(mContext);
                switch (nType) {
                    case 1:
                        strNetworkType = "100";
                        break;
                    case 2:
                        strNetworkType = "200";
                        break;
                    case 3:
                        strNetworkType = "300";
                        break;
                    case 4:
                        strNetworkType = "400";
                        break;
                }

            } else {
                strNetworkType = "500";
            }
        } catch (Exception e) {
        }
        return strNetworkType;
    }

    /**
     * Builds a semicolon-separated list of key=value pairs with no trailing separator. Logged out,
     * it holds paas_appid, uc_appid, device_type=mobile and version; logged in, it also carries
     * acc_id, acc_token, uc_id and login_id, placed in a fixed order among those keys.
     */
    public static String getHeaderUserInfo() {
        StringBuilder userInfo = new StringBuilder();
        if (!AccountUtils.isLogin()) {
            userInfo.append("paas_appid");
            userInfo.append("=");
            userInfo.append("YOUR_PAAS_APPID");
            userInfo.append(";");
            userInfo.append("uc_appid");
            userInfo.append("=");
            userInfo.append("YOUR_UC_APPID");
            userInfo.append(";");
            userInfo.append("device_type");
            userInfo.append("=");
            userInfo.append("mobile");
            userInfo.append(";");
            userInfo.append("version");
            userInfo.append("=");
            userInfo.append(AccountUtils.getSmsLoginServiceVersion());
        } else {
            userInfo.append("acc_id");
            userInfo.append("=");
            userInfo.append(AccountUtils.getAccId());
            userInfo.append(";");
            userInfo.append("acc_token");
            userInfo.append("=");
            userInfo.append(AccountUtils.getAccToken());
            userInfo.append(";");
            userInfo.append("paas_appid");
            userInfo.append("=");
            userInfo.append("YOUR_PAAS_APPID");
            userInfo.append(";");
            userInfo.append("uc_id");
            userInfo.append("=");
            userInfo.append(AccountUtils.getUcId());
            userInfo.append(";");
            userInfo.append("uc_appid");
            userInfo.append("=");
            userInfo.append("YOUR_UC_APPID");
            userInfo.append(";");
            userInfo.append("login_id");
            userInfo.append("=");
            userInfo.append(AccountUtils.getLoginId());
            userInfo.append(";");
            userInfo.append("device_type");
            userInfo.append("=");
            userInfo.append("mobile");
            userInfo.append(";");
            userInfo.append("version");
            userInfo.append("=");
            userInfo.append(AccountUtils.getSmsLoginServiceVersion());
        }
        return userInfo.toString();
    }

    /**
     * 用户平台类型：tob 或 toc
     */
    private String getUserType() {
        // App type zero is checked before app type one, so "tob" wins if both report true; when
        // neither does, the result is an empty string.
        if (AccountUtils.isAppTypeZero()) {
            return "tob";
        } else if (AccountUtils.isAppTypeOne()) {
            return "toc";
        }
        return "";
    }


    /**
     * Falls back to an empty string when there is no current user or its token is null or empty
     * (TextUtils.isEmpty covers both), so csrfToken is never null in the map.
     */
    private String getCsrfToken2() {
        if (AccountUtil.getAccountInstance().getCurrentUser() != null &&
                !TextUtils.isEmpty(AccountUtil.getAccountInstance().getCurrentUser().getCsrfToken())) {
            return AccountUtil.getAccountInstance().getCurrentUser().getCsrfToken();
        }
        return "";
    }


    /**
     * A fixed address sent to the page as sensorServerUrl.
     */
    private String getSensorServerUrl() {
        return "https://analytics.example/sa?project=production";
    }

    /**
     * A fixed number, sent to the page as the string appEnvironment.
     */
    private int getAppEnvironment() {
        return 3;
    }
}
