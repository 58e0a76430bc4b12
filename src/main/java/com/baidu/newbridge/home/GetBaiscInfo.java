/*
 * Fetches the account's base information and its follow-enc info from two server endpoints, then
 * stores the results in static account state, the user database and preferences. fetchBaseInfo
 * sends both requests with the same empty params object, and the second is sent whatever happens
 * to the first. Only the base-info request forwards success to the caller's listener, while either
 * request can report failure, so one call can deliver onSuccess plus an onError, or two onErrors.
 * Every failure reaches the listener as code -100 with the same message, and the original error is
 * dropped.
 */
package com.baidu.newbridge.home;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.home.model.BaseInfoResponse;
import com.baidu.newbridge.home.model.FollowEncInfo;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.topsaler.customui.formmanager.utils.JsonUtil;
import com.common.newnet.NetWorkManager;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetBaiscInfo {
    public static void fetchBaseInfo(final ApiRequestListener listener) {
        Object params = new Object();
        NetWorkManager.getInstance().execPostFormForHairuo(
                "ldc-report/GET/FMUserService/getBaseInfo", params, new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        // An empty body, or one that does not parse as BaseInfoResponse, counts as
                        // a failure and nothing is stored.
                        if (TextUtils.isEmpty(s)) {
                            if (listener != null) {
                                listener.onError(new ApiException("-100", "基础信息请求失败"));
                            }
                            return;
                        }
                        BaseInfoResponse baseInfoResponse = JsonUtil.fromJson(s, BaseInfoResponse.class);
                        if (baseInfoResponse == null) {
                            if (listener != null) {
                                listener.onError(new ApiException("-100", "基础信息请求失败"));
                            }
                            return;
                        }
                        // Account fields are copied only when accountInfo is present; setLoginId
                        // runs first, so the nickname cache key below is built from the new login
                        // id. A missing imLoginId is stored as an empty string.
                        if (baseInfoResponse.accountInfo != null) {
                            AccountUtils.subAccountStatus = baseInfoResponse.accountInfo.subAccountStatus;
                            AccountUtils.setLoginId(TextUtils.isEmpty(baseInfoResponse.accountInfo.imLoginId) ? "" : baseInfoResponse.accountInfo.imLoginId);
                            AccountUtils.setAccToken("");
                            AccountUtils.setMainUserId(baseInfoResponse.accountInfo.userId);
                            AccountUtils.setSubUserIdFlag(baseInfoResponse.accountInfo.isSubAccount);
                            // 保存用户数据库
                            User user = AccountUtil.getAccountInstance().getCurrentUser();
                            // Reuses the current user record if there is one, or else starts a new
                            // one; either way it is marked logged in with the current time and an
                            // empty token.
                            if (user == null) {
                                user = new User();
                            }
                            user.token = "";
                            user.isLogin = 1;
                            user.lastLoginTime = System.currentTimeMillis();
                            user.eid = baseInfoResponse.accountInfo.userId;
                            // For a sub-account the uid is the number after the colon in
                            // imLoginId, e.g. 'abc:42' gives '42'; for a main account it is
                            // userId.
                            user.uid = String.valueOf(baseInfoResponse.accountInfo.isSubAccount
                                    ? getSubUid(baseInfoResponse.accountInfo.imLoginId)
                                    : baseInfoResponse.accountInfo.userId);
                            user.account = AccountUtils.getUcName();
                            user.nickname = baseInfoResponse.accountInfo.operationName;
                            // The same record is saved, made current, and then passed with its
                            // account name to the users database.
                            AccountUtil.getAccountInstance().saveUser(user);
                            AccountUtil.getAccountInstance().setCurrentUser(user);
                            UsersDBUtil.getInstance().updateUser(user, user.getAccount());
                            // The nickname is cached per login id only when operationName is
                            // non-empty; an empty name leaves the earlier cache entry in place.
                            if (!TextUtils.isEmpty(baseInfoResponse.accountInfo.operationName)) {
                                PreferencesUtil.putString("KEY_HOME_NICKNAME_CACHE_" + AccountUtils.getLoginId(), baseInfoResponse.accountInfo.operationName + "");
                                AccountUtils.setNickName(baseInfoResponse.accountInfo.operationName);
                            }
                        }
                        int whiteState = 0;
                        // bizHags is serialized back to JSON and two boolean flags are looked up,
                        // each false when missing, which getGroupResult combines; if bizHags is
                        // absent or anything throws, whiteState stays 0.
                        if (baseInfoResponse.bizHags != null) {
                            try {
                                Gson gson = new Gson();
                                String json = gson.toJson(baseInfoResponse.bizHags);
                                JSONObject jsonObject = new JSONObject(json);
                                boolean fuse_aff_login_new_app_group = jsonObject.optBoolean("fuse_aff_login_new_app_group", false);
                                boolean fuse_aff_not_allow_login_app_group = jsonObject.optBoolean("fuse_aff_not_allow_login_app_group", false);
                                whiteState = BaseInfoResponse.getGroupResult(fuse_aff_not_allow_login_app_group, fuse_aff_login_new_app_group);
                            } catch (Exception e) {
                            }
                        }
                        // 白名单key
                        String whiteKey = "pref_key_white_user_key_" + AccountUtils.getNewUcId();
                        // Written on every parsed response, even when 0, overwriting any earlier
                        // value under this user's key.
                        PreferencesUtil.putInt(whiteKey, whiteState);
                        if (listener != null) {
                            // Success is reported with code 0 and the raw response body, not with
                            // the code the network layer passed in.
                            listener.onSuccess(0, s);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The network error is replaced by the generic -100 failure.
                        if (listener != null) {
                            listener.onError(new ApiException("-100", "基础信息请求失败"));
                        }
                    }
                }, 0, true);
        NetWorkManager.getInstance().execPostFormForHairuo(
                "ldc-report/GET/FMUserService/getFollowEncInfo", params, new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (TextUtils.isEmpty(s)) {
                            if (listener != null) {
                                listener.onError(new ApiException("-100", "基础信息请求失败"));
                            }
                            return;
                        }
                        FollowEncInfo followEncInfo = JsonUtil.fromJson(s, FollowEncInfo.class);
                        if (followEncInfo == null) {
                            if (listener != null) {
                                listener.onError(new ApiException("-100", "基础信息请求失败"));
                            }
                            return;
                        }
                        // Receives the raw response body, not the parsed object, which only served
                        // to check that the body parses. Success here is never reported to the
                        // listener.
                        FollowEncInfo.setEncUserId(s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (listener != null) {
                            listener.onError(new ApiException("-100", "基础信息请求失败"));
                        }
                    }
                }, 0, true);
    }

    /**
     * 获取ucid子账户标识
     */
    private static int getSubUid(String imloginId) {
        String prefix = ":";
        // Returns 0 for a null, empty or colon-free id. 'abc:42' splits to [abc, 42] and gives 42,
        // and 'a:12:3' gives 12; 'abc:' splits to [abc] alone, so split[1] throws and 0 is
        // returned, as it is for a non-numeric part such as 'abc:x'.
        if (TextUtils.isEmpty(imloginId) || !imloginId.contains(prefix)) {
            return 0;
        }
        try {
            String[] split = imloginId.split(":");
            return Integer.parseInt(split[1]);
        } catch (Exception e) {

        }
        return 0;
    }
}
