/*
 * Prepares launch data for plugin pages shown in a plugin container, and builds the header string
 * that identifies the logged-in user. buildPluginBundleWithParams returns a small Bundle holding
 * the plugin id, local path, a local-only flag and an optional title. As a side effect it writes
 * the startup script, which feeds user, network and session data to the page, into static fields
 * of PluginContacts, so the bundle has to be built just before the container starts.
 * refreshUserToken sends a fresh header to running plugin pages through EventBus.
 */
package com.baidu.newbridge.desktop.functions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.blink.utils.NetworkUtil;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.PluginContacts;
import com.baidu.cid.plugin.sdk.platform.ui.PluginFragmentGenerator;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.NetWorkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PluginUtils {

    /**
     * Extra arguments appended to the willShowFeed call in every bundle built afterwards; an empty
     * value adds none.
     */
    public static String extraFeedArgs = "";

    /**
     * Same as buildPluginBundleWithParams with an empty parameter map.
     */
    public static Bundle buildPluginBundle(String localPath, String pluginId, long currentPluginId, String title,
                                           String tabType, Context context) {
        return buildPluginBundleWithParams(localPath, pluginId, currentPluginId, title, tabType, new HashMap<String, Object>(), context);
    }

    /**
     * Any exception while building the script, such as a missing current user or a null value in
     * params, is printed and skipped. The static script fields then keep their earlier values, but
     * the bundle is still returned.
     */
    public static Bundle buildPluginBundleWithParams(String localPath, String pluginId, long currentPluginId, String title,
                                       String tabType, Map<String, Object> params, Context context) {
        try {
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            String networkTypeCode = getNetworkTypeCode(context);
            String accountName = AccountUtil.getAccountInstance().getCurrentUser().getAccount();
            APPIDENUM appName = APPIDENUM.getAppEnumName(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
            String showSaleAnalysis = "0";	//默认为不显示销售分析功能

            // Sale analysis is set to 1 only for the GENERIC and EDU app types, and only with the
            // matching auth key; other types keep 0.
            switch (appName) {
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
            if (!JudgmentUtil.isNotEmpty(accountName)) {
                accountName = "";
            }
            // Builds a JavaScript object literal with single-quoted values, such as
            // {userid:'u',token:'t',networkType:'100',...}.
            String params_ = "{userid:'" + currentUser.getUid2() + "',token:'" + currentUser.getToken2() + "',networkType:'" + networkTypeCode +
                    "',businessHost:'" + BridgeGatewayApi.getGatewayHost() + "',accountName:'" + accountName + "',showSaleAnalysis:'" + showSaleAnalysis +
                    "',tabType:'" + tabType + "',clientVersion:'" + MobileUtil.getVersionName() + "',headerUserInfo:'" + getHeaderUserInfo() +
                    "',pageGuid:'" + LocalTrackManager.uniqueId + "'";

            // Extra entries are appended unquoted through toString, so a string value must carry
            // its own quotes. A null value throws here and is caught by the outer handler.
            for (String key : params.keySet()) {
                params_ += "," + key + ":" + params.get(key).toString();
            }
            params_ += "}";
            DensityUtil.dip2px(context, 44);
            DensityUtil.dip2px(context, 13);

            String feedArgs = "";
            // Example: with extraFeedArgs set to x the result is window.willShowFeed(<request
            // params JSON>,x); with it empty only the JSON argument is passed. If serializing
            // fails, no feed call is added.
            if (JudgmentUtil.isNotEmpty(extraFeedArgs)) {
                feedArgs = "," + extraFeedArgs;
            }
            try {
                feedArgs = "window.willShowFeed(" + JsonParamsHelper.toJsonString(HomeApi.buildRequestParams()) + feedArgs + ");";
            } catch (Exception e) {
                e.printStackTrace();
                feedArgs = "";
            }
            PluginContacts.PLUGIN_BUSINESS_READY_JS = String.format(PluginContacts.PLUGIN_BUSINESS_JS, "");
            // A plugin id of 0 or less leaves the call script from an earlier bundle in place.
            if (currentPluginId > 0) {
                PluginContacts.PLUGIN_CALL_READY_JS = String.format(PluginContacts.PLUGIN_CALL_JS, "window.onStart(" + currentPluginId + ",44,13," + params_ + ");" + feedArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The script travels through static fields rather than the bundle, which holds only these
        // keys; the title is added only when non-empty.
        Bundle bundle = new Bundle();
        bundle.putString(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID, pluginId);
        bundle.putString(PluginConstants.BUNDLES.BUNDLE_LOCAL_PLUGIN_PATH, localPath);
        bundle.putBoolean(PluginConstants.BUNDLES.BUNDLE_LOCAL_ONLY, true);
        if (!TextUtils.isEmpty(title))
            bundle.putString(PluginConstants.BUNDLES.BUNDLE_TITLE, title);
        return bundle;
    }

    /**
     * Get简化的网络状态码
     */
    private static String getNetworkTypeCode(Context context) {
        // A disconnected device yields 500, and connection states 1 to 4 map to 100 to 400. Any
        // other state, or an exception, yields an empty string.
        String networkTypeCode = "";
        try {
            if (!NetworkUtil.isConnected(context)) {
                networkTypeCode = "500";
            } else {
                int networkState = NetWorkUtils.getNetworkState(context);
                switch (networkState) {
                    case 1:
                        networkTypeCode = "100";
                        break;
                    case 2:
                        networkTypeCode = "200";
                        break;
                    case 3:
                        networkTypeCode = "300";
                        break;
                    case 4:
                        networkTypeCode = "400";
                        break;
                }
            }
        } catch (Exception e) {
        }
        return networkTypeCode;
    }

    /**
     * Posts a script calling refreshUserToken with the current header string on the default
     * EventBus; failures are printed and ignored.
     */
    public static void refreshUserToken() {
        try {
            String runtimeJS = "refreshUserToken('" + getHeaderUserInfo() + "');";
            EventBus.getDefault().post(new PluginFragmentGenerator.RuntimeJSEvent(runtimeJS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Semicolon-separated key=value pairs, e.g.
     * acc_id=a;acc_token=t;paas_appid=1;uc_id=u;uc_appid=587;login_id=l;device_type=mobile;version=v.
     * The two app ids and the device type are fixed.
     */
    public static String getHeaderUserInfo() {
        return "acc_id=" + AccountUtils.getAccId() + ";acc_token=" + AccountUtils.getAccToken() +
                ";paas_appid=" + 1 + ";uc_id=" + AccountUtils.getUcId() + ";uc_appid=" + 587 +
                ";login_id=" + AccountUtils.getLoginId() + ";device_type=mobile;version=" + AccountUtils.getSmsLoginServiceVersion();
    }
}
