/*
 * Runs WeChat authorization and then either binds WeChat to the current account or logs in with
 * it, each as a chain of procedures in a ProcedureManger that share one WeChatLoginData. Binding
 * runs OpenWeChatProcedure then DoBindProcedure; login runs OpenWeChatProcedure,
 * GetSessionIdProcedure and DoLoginProcedure. A procedure advances the chain with proceed or
 * notifyNext, or stops it with notifyError carrying a WeChatLoginErrorResult, which the run's
 * listener turns into callbacks or a restart. The WeChat refresh token is kept in preferences
 * under "WECHAT_REFRESH_TOKEN", saved after a successful bind or login and removed after a
 * reported bind failure.
 */
package com.baidu.newbridge.login.utils;

import android.text.TextUtils;

import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.http.AccountRequest;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;
import com.baidu.crm.lib.account.http.SessionKeyBean;
import com.baidu.crm.lib.account.http.WeChatLoginBean;
import com.baidu.crm.lib.account.sample.LoginService;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.crm.library.Procedure;
import com.baidu.crm.library.ProcedureManger;
import com.baidu.newbridge.login.model.WeChatLoginData;
import com.baidu.newbridge.login.model.WeChatLoginErrorResult;
import com.baidu.newbridge.login.request.LoginRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.namecard.event.NameCardMinePageEvent;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

/**
 * @Description: 微信登录操作类
 */
public class WeChatLoginManger {

    /**
     * Passed to every LoginService call in the login flow; it stays null until setAccountRequest
     * is called.
     */
    private AccountRequest accountRequest;

    /**
     * Counts -100 errors on this instance across both bind and login runs; reaching 1 triggers a
     * restart and reaching 2 reports failure.
     */
    private int retryCount;

    public void setAccountRequest(AccountRequest accountRequest) {
        this.accountRequest = accountRequest;
    }

    public void bindWeChat(final OnWeChatBindListener bindListener) {
        ProcedureManger manger = new ProcedureManger();
        WeChatLoginData weChatLoginData = new WeChatLoginData();
        // With a stored token, OpenWeChatProcedure skips the WeChat authorization screen and the
        // bind sends only the token; with none, the user authorizes and a code is sent.
        String refreshToken = PreferencesUtil.getString("WECHAT_REFRESH_TOKEN", null);
        weChatLoginData.setRefreshToken(refreshToken);
        manger.setData(weChatLoginData);
        manger.addProcedure(new OpenWeChatProcedure());
        manger.addProcedure(new DoBindProcedure());
        manger.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onSuccess(Object obj) {
                if (bindListener != null) {
                    bindListener.onSuccess();
                }
                // Posted after the listener is notified, so name card page subscribers refresh
                // even when bindListener is null.
                EventBus.getDefault().post(new NameCardMinePageEvent(null));
            }

            @Override
            public void onError(Object obj) {
                // Each failure reported to the listener also clears the stored token, so the next
                // bind goes through WeChat authorization for a fresh code.
                if (obj instanceof WeChatLoginErrorResult) {
                    WeChatLoginErrorResult errorResult = (WeChatLoginErrorResult) obj;
                    if (errorResult.code == -100) {
                        // 最多重试一次
                        retryCount++;
                        // Example: first -100 moves retryCount from 0 to 1 and restarts the whole
                        // bind, re-reading the stored token; a second -100 makes it 2 and fails.
                        if (retryCount >= 2) {
                            if (bindListener != null) {
                                bindListener.onFail(errorResult.code, errorResult.msg);
                            }
                            clearRefreshToken();
                        } else {
                            bindWeChat(bindListener);
                        }
                    } else {
                        if (bindListener != null) {
                            bindListener.onFail(errorResult.code, errorResult.msg);
                        }
                        clearRefreshToken();
                    }
                } else {
                    // An error object that is not a WeChatLoginErrorResult is reported as code -1
                    // with a generic message.
                    if (bindListener != null) {
                        bindListener.onFail(-1, "绑定失败");
                    }
                    clearRefreshToken();
                }
            }
        });
        manger.start();
    }

    /**
     * 跳转到微信登录
     */
    public void loginWeChat(final OnWeChatLoginListener loginListener) {
        // Unlike bindWeChat, no stored refresh token is put into the data here.
        ProcedureManger manger = new ProcedureManger();
        WeChatLoginData weChatLoginData = new WeChatLoginData();
        manger.setData(weChatLoginData);
        manger.addProcedure(new OpenWeChatProcedure());
        manger.addProcedure(new GetSessionIdProcedure());
        manger.addProcedure(new DoLoginProcedure());
        manger.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onStart() {
                // loginListener is called without null checks, so it must not be null.
                loginListener.onStart();
            }

            @Override
            public void onSuccess(Object obj) {
                // The success object is cast to WeChatLoginBean, matching the bean
                // DoLoginProcedure passes to notifyNext.
                loginListener.onSuccess((WeChatLoginBean) obj);
            }

            @Override
            public void onError(Object obj) {
                if (obj instanceof WeChatLoginErrorResult) {
                    WeChatLoginErrorResult errorResult = (WeChatLoginErrorResult) obj;
                    // Only -100 restarts the login; -101 from a cancelled authorization is
                    // reported immediately.
                    if (errorResult.code == -100) {
                        // 最多重试一次
                        retryCount++;
                        if (retryCount >= 2) {
                            loginListener.onFail(errorResult.code, errorResult.msg);
                        } else {
                            loginWeChat(loginListener);
                        }
                    } else {
                        loginListener.onFail(errorResult.code, errorResult.msg);
                    }
                } else {
                    loginListener.onFail(-1, "微信登录失败，请重试");
                }
            }
        });
        manger.start();
    }

    /**
     * 通过微信授权获取code
     */
    private class OpenWeChatProcedure extends Procedure {

        @Override
        public void execute(Object obj) {
            // 已有refresh token时跳过微信授权
            WeChatLoginData loginData = (WeChatLoginData) getData();
            // When authorization is skipped, the code stays unset and later steps rely on the
            // refresh token alone.
            if (TextUtils.isEmpty(loginData.refreshToken)) {
                ShareWXUtil.loginWeChat(new ShareWXUtil.OnWeChatListener() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        // Only an authorization response carries the code that later steps need.
                        if (resp instanceof SendAuth.Resp) {
                            SendAuth.Resp weChatResp = (SendAuth.Resp) resp;
                            loginData.setCode(weChatResp.code);
                            proceed();
                        } else {
                            notifyError(new WeChatLoginErrorResult(-1, "微信登录异常"));
                        }
                    }

                    @Override
                    public void onFailure(BaseResp resp) {
                        // Example: errCode -2 becomes -101, which neither flow retries, since only
                        // -100 restarts a run.
                        if (resp != null && (resp.errCode == -2 || resp.errCode == -4)) {
                            // 用户取消(-2)或拒绝授权(-4)
                            notifyError(new WeChatLoginErrorResult(-101, "取消微信登录"));
                        } else {
                            notifyError(new WeChatLoginErrorResult(-1, "微信登录异常"));
                        }
                    }
                });
            } else {
                proceed();
            }
        }
    }

    /**
     * 获取Session Key
     */
    private class GetSessionIdProcedure extends Procedure {

        /**
         * Each run builds a new procedure, so this counter starts at 0 for every login attempt,
         * including restarts.
         */
        private int count;

        @Override
        public void execute(Object obj) {
            LoginService.getSessionKey(accountRequest, new BaseAccountCallback<SessionKeyBean>() {
                @Override
                public void onResponse(BaseAccountResponse<SessionKeyBean> response) {
                    // The session key response is not stored in the shared data; success only
                    // advances the chain.
                    proceed();
                }

                @Override
                public void onError(String message, int... errno) {
                    if (errno.length > 0) {
                        if (errno[0] == ResponseCommand.AES_DECRYPT_ERROR.getStatus()) {
                            // Session Key 失效
                            count += 1;
                            // Example: a first decrypt error makes count 1 and retries, a second
                            // makes it 2 and retries, a third makes it 3 and fails, so at most
                            // three calls are made.
                            if (count >= 3) {
                                notifyError(new WeChatLoginErrorResult(errno[0], message));
                            } else {
                                // The retry re-executes this same procedure with the original
                                // input.
                                GetSessionIdProcedure.this.execute(obj);
                            }
                        } else {
                            // Any other errno, or none, is reported as -1, so it never triggers
                            // the -100 restart.
                            notifyError(new WeChatLoginErrorResult(-1, message));
                        }
                    } else {
                        notifyError(new WeChatLoginErrorResult(-1, message));
                    }
                }
            });
        }
    }

    /**
     * 微信登录
     */
    private class DoLoginProcedure extends Procedure {

        @Override
        public void execute(Object obj) {
            WeChatLoginData loginData = (WeChatLoginData) getData();
            // The call sends the authorization code and refresh token kept in the shared data.
            LoginService.changePassword(accountRequest, loginData.getCode(), loginData.getRefreshToken(),
                    new BaseAccountCallback<WeChatLoginBean>() {
                        @Override
                        public void onResponse(BaseAccountResponse<WeChatLoginBean> response) {
                            if (response != null && response.result != null) {
                                notifyNext(response.result);
                                // The returned refresh token is saved after the chain is advanced;
                                // an empty token leaves the stored one unchanged.
                                saveRefreshToken(response.result.refreshToken);
                            } else {
                                // A missing result counts as failure with code -1 and no message.
                                notifyError(new WeChatLoginErrorResult(-1, null));
                            }
                        }

                        @Override
                        public void onError(String message, int... errno) {
                            // The server's first errno is passed through, so a -100 here can
                            // trigger a login restart.
                            if (errno == null || errno.length == 0) {
                                notifyError(new WeChatLoginErrorResult(-1, message));
                            } else {
                                notifyError(new WeChatLoginErrorResult(errno[0], message));
                            }
                        }
                    });
        }
    }

    /**
     * 绑定微信
     */
    private class DoBindProcedure extends Procedure {
        @Override
        public void execute(Object obj) {
            WeChatLoginData loginData = (WeChatLoginData) getData();
            LoginRequest request = new LoginRequest();
            // After a skipped authorization, loginData.code may be unset, while a fresh
            // authorization may leave refreshToken null.
            request.bindWeChat(loginData.code, loginData.refreshToken, new NetworkRequestCallBack<String>() {
                @Override
                public void onSuccess(String resultData) {
                    // The bind response body is the new refresh token.
                    WeChatLoginManger.saveRefreshToken(resultData);
                    proceed();
                }

                @Override
                public void onFail(int errno, String message) {
                    notifyError(new WeChatLoginErrorResult(errno, message));
                }
            });
        }
    }

    /**
     * Null or empty tokens are ignored, so an empty response never overwrites a stored token.
     */
    public static void saveRefreshToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PreferencesUtil.putString("WECHAT_REFRESH_TOKEN", token);
        }
    }

    public static void clearRefreshToken() {
        // Removing the key makes the next bind read null and go through WeChat authorization.
        PreferencesUtil.remove("WECHAT_REFRESH_TOKEN");
    }

}
