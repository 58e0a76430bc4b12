/*
 * Wraps the PaaS login check and logout in LaikeApi, choosing token, id and fixed parameters by
 * whether AccountUtils reports a main account. Each gateway result is turned into a call on a
 * small callback interface, which may be null. For logout, onLogoutFinish always follows whichever
 * of success or failure fired. An exception thrown while starting a request is caught and logged,
 * and then no callback method runs at all.
 */
package com.baidu.newbridge.requests;

import android.util.Log;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;

/**
 * api帮助类
 */
public class LaikeApiHelper {
    /**
     * 校验paas是否登录 UC或者非UC账号都可以使用这个接口
     */
    public static void validateLogin(final IPaaSLoginCallback callback) {
        try {
            LogUtil.d(LaikeApiHelper.class.getSimpleName(), "validateLogin");
            // Main accounts are checked with the UC token, others with the account token; apart
            // from that and the log text the branches are identical.
            if (AccountUtils.isMainAccount()) { //UC主账号
                LaikeApi.validatePaaSLogin(AccountUtils.getUcToken(), new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        LogUtil.d(LaikeApiHelper.class.getSimpleName(), "validateLogin success UC...");
                        // The tracking event is recorded only on success, before the caller is
                        // told.
                        TrackUtil.trackEvent("native_custom_6_11_10000", "event_app_login_success");
                        // The callback is optional; a null one just skips notification.
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String ecode) {
                        LogUtil.d(LaikeApiHelper.class.getSimpleName(), "validateLogin failed UC...");
                        if (callback != null) {
                            callback.onLoginFail();
                        }
                    }
                });
            } else {
                LaikeApi.validatePaaSLogin(AccountUtils.getAccToken(), new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        TrackUtil.trackEvent("native_custom_6_11_10000", "event_app_login_success");
                        LogUtil.d(LaikeApiHelper.class.getSimpleName(), "validateLogin success PaaS...");
                        if (callback != null) {
                            callback.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String ecode) {
                        LogUtil.d(LaikeApiHelper.class.getSimpleName(), "validateLogin failed PaaS...");
                        if (callback != null) {
                            callback.onLoginFail();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Besides this path, an empty token also leaves the caller unnotified, because
            // validatePaaSLogin sends nothing in that case.
            e.printStackTrace();
            Log.e(LaikeApiHelper.class.getSimpleName(), "validateLogin failed....");
        }
    }

    /**
     * paas登出 UC或者非UC账号都可以使用这个接口
     */
    public static void doPaaSLogout(final IPaaSLogoutCallback callback) {
        try {
            if (AccountUtils.isMainAccount()) { //UC主账号
                // Main account: UC id, terminal "mobile", app "587", which is parsed and sent as
                // the number 587, and isMainAccount true.
                LaikeApi.doPaaSLogout(AccountUtils.getUcId(), "mobile", "587", true, new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (callback != null) {
                            // Success is reported before finish, so a caller can rely on
                            // onLogoutFinish coming last.
                            callback.onLogoutSuccess();
                            callback.onLogoutFinish();
                        }
                        LogUtil.d(getClass().getSimpleName(), "doPaaSLogout success UC...");
                    }

                    @Override
                    public void onFailed(String ecode) {
                        if (callback != null) {
                            // On failure the same order holds: onLogoutFailed, then
                            // onLogoutFinish.
                            callback.onLogoutFailed();
                            callback.onLogoutFinish();
                        }
                        LogUtil.d(getClass().getSimpleName(), "doPaaSLogout failed UC...");
                    }
                });
            } else {
                // Other accounts: account id, app "1", sent as the number 1, and isMainAccount
                // false.
                LaikeApi.doPaaSLogout(AccountUtils.getAccId(), "mobile", "1", false, new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (callback != null) {
                            callback.onLogoutSuccess();
                            callback.onLogoutFinish();
                        }
                        LogUtil.d(getClass().getSimpleName(), "doPaaSLogout success PaaS...");
                    }

                    @Override
                    public void onFailed(String ecode) {
                        if (callback != null) {
                            callback.onLogoutFailed();
                            callback.onLogoutFinish();
                        }
                        LogUtil.d(getClass().getSimpleName(), "doPaaSLogout failed PaaS...");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LaikeApiHelper.class.getSimpleName(), "doPaaSLogout failed....");
        }
    }

    /**
     * Result of validateLogin; exactly one method fires per completed check, and none if the
     * request never starts.
     */
    public interface IPaaSLoginCallback {
        /**
         * 校验成功，paas登录已生效
         */
        public void onLoginSuccess();

        /**
         * 校验失败，paas未登录
         */
        public void onLoginFail();
    }

    /**
     * Result of doPaaSLogout; onLogoutFinish follows whichever of the other two fired.
     */
    public interface IPaaSLogoutCallback {

        /**
         * 登出成功，paas登出已生效
         */
        public void onLogoutSuccess();

        /**
         * 登出失败
         */
        public void onLogoutFailed();

        /**
         * 登出结束（无论成功还是失败）
         */
        public void onLogoutFinish();

    }
}
