/*
 * Registers and removes this device's push identifiers with the server's webim device endpoints.
 * The static block binds each parameter class to its endpoint, with BaiduPushResult as the reply.
 * Each method fills the matching parameter object from BaiduPush, account and device values before
 * executeRequest sends it. Both methods act only when an account user exists and AccountUtils
 * reports a login.
 */
package com.baidu.newbridge.baidupush.api;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.baidupush.model.BaiduPushResult;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.RomUtil;

public class BaiduPushNewRequest extends AppRequest {

    static {
        addProtocol("百度云推送", BaiduPushParam.class, createNormalUrlModel("/webim/cce/client/saveAppDevice.action"), BaiduPushResult.class);
        addProtocol("百度云推送", BaiduPushRemoveParam.class, createNormalUrlModel("/webim/cce/client/removeAppDevice.action"), BaiduPushResult.class);
    }

    /**
     * 注册推送id
     */
    public void registerPushDevice(NetworkRequestCallBack callBack) {
        String pushId = BaiduPush.getPushId();
        String channelId = BaiduPush.getChannelId();
        String agentPackage = BaiduPush.getAgentPackage();
        // With no user or no login, registration returns without ever calling the callback.
        if (AccountUtil.getAccountInstance().getCurrentUser() == null) {
            return;
        }
        if (!AccountUtils.isLogin()) {
            return;
        }
        final BaiduPushParam pushParam = new BaiduPushParam();
        BaiduPushParam.PushParam pushParam1 = new BaiduPushParam.PushParam();
        pushParam1.appName = "bizcrm-aff";
        pushParam1.osType = "ANDROID";
        // A null or empty push id or channel id is sent as an empty string; agentPackage and cuId
        // are sent as returned.
        pushParam1.userId = TextUtils.isEmpty(pushId) ? "" : pushId;
        // osVersion carries a vendor name: "HUAWEI" on EMUI devices, otherwise Build.MANUFACTURER.
        if (RomUtil.isEmui()) {
            pushParam1.osVersion = "HUAWEI";
        } else {
            pushParam1.osVersion = Build.MANUFACTURER;
        }
        pushParam1.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        pushParam1.agentPackage = agentPackage;
        pushParam1.appVersion = MobileUtil.getVersionName();
        pushParam1.cuId = BaiduPush.getCuid();
        // Also sends the IM login id, which BaiduPushRequest does not send.
        pushParam1.imLoginId = AccountUtils.getLoginId();
        pushParam.param = pushParam1;
        // Any exception while sending registration is swallowed here; removePushDevice has no such
        // catch.
        try {
            executeRequest(pushParam, callBack);
        } catch (Exception ex) {
        }
    }

    /**
     * 删除推送id
     */
    public void removePushDevice(final NetworkRequestCallBack callBack) {
        String pushId = BaiduPush.getPushId();
        String channelId = BaiduPush.getChannelId();
        String agentPackage = BaiduPush.getAgentPackage();
        // With no user or no login, removal reports success with an empty result through the
        // callback, so the caller continues as if the device were removed.
        if (AccountUtil.getAccountInstance().getCurrentUser() == null) {
            if (callBack != null) {
                callBack.onSuccess("");
                LogUtil.e("BdPush", "user is null in removePushId");
            }
            return;
        }
        if (!AccountUtils.isLogin()) {
            if (callBack != null) {
                callBack.onSuccess("");
                LogUtil.e("BdPush", "user is not login in removePushId");
            }
            return;
        }

        final BaiduPushRemoveParam pushParam = new BaiduPushRemoveParam();
        BaiduPushRemoveParam.PushParam pushParam1 = new BaiduPushRemoveParam.PushParam();
        pushParam1.appName = "bizcrm-aff";
        pushParam1.osType = "ANDROID";
        pushParam1.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        pushParam1.userId = TextUtils.isEmpty(pushId) ? "" : pushId;
        pushParam1.agentPackage = agentPackage;
        pushParam1.cuId = BaiduPush.getCuid();
        pushParam1.imLoginId = AccountUtils.getLoginId();
        pushParam.param = pushParam1;
        executeRequest(pushParam, callBack);
    }
}
