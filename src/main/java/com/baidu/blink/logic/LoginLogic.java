/*
 * Runs the client's login session over a socket tunnel: it connects, registers, sends the login
 * command and reacts to each server response that is routed into onReceivedMessage. startAutoLogin
 * stores the user and restarts the network service. When the tunnel answers the register command,
 * the RegisterResponse branch either sends a login command through loginTs or treats the session
 * as already logged in and calls onLoginSuccess with null. The singleton's fields needToLoginUser,
 * isUserFirstLogin, localTaskId and lastStatus are shared between these send paths and the
 * response handler. Logout goes through CommunicateApi.communLogout callbacks and ends in
 * doLogout, which stops the tunnel and clears the current user.
 */
package com.baidu.blink.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.api.CommunicateApi;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.application.TimeoutManger;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.command.ChangeStatusCommand;
import com.baidu.blink.msg.command.HeartBeatExCommand;
import com.baidu.blink.msg.command.LoginCommand;
import com.baidu.blink.msg.command.RegisterCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ChangeStatusResponse;
import com.baidu.blink.msg.response.ForbiddenResponse;
import com.baidu.blink.msg.response.HeartBeatExResponse;
import com.baidu.blink.msg.response.HeartBeatResponse;
import com.baidu.blink.msg.response.LoginResponse;
import com.baidu.blink.msg.response.LogoutResponse;
import com.baidu.blink.msg.response.NtfKickoutResponse;
import com.baidu.blink.msg.response.RegisterResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.net.ResponseDispatcher;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ErrorResponseUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.PreferenceUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.protol.login_protocol.nano.Login;

/**
 * Server responses arrive through ReceivedMessageAble.onReceivedMessage. Outgoing commands go
 * through NetManager, and results reach the UI as BlkUIEvent notifications.
 */
public class LoginLogic implements ReceivedMessageAble {

    private final static String TAG = "LoginLogic";

    /**
     * Preference key for the locally chosen status. getLocalStatus reads it with a default of 0.
     */
    public static final String LOCAL_STATUS = "LOCAL_STATUS";

    /**
     * volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a partly built instance.
     */
    private static volatile LoginLogic instance;

    /**
     * Set by startAutoLogin. It makes register send reconnect=false and forces the login branch
     * when a RegisterResponse arrives. It is cleared after that login is sent and when the login
     * timeout fires.
     */
    private boolean isUserFirstLogin = false;

    /**
     * The user's status before the latest changeStatus call, restored if the server rejects the
     * change. It stays -1 until changeStatus is first called.
     */
    private int lastStatus = -1;

    private LoginLogic() {
    }

    public static LoginLogic getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (LoginLogic.class) {
                if (instance == null) {
                    instance = new LoginLogic();
                }
            }
        }
        return instance;
    }

    /**
     * The user whose login is in progress, or null when there is none. register, loginTs, the
     * heartbeat-error branch and the RegisterResponse branch refill it from the last stored user.
     * onLoginSuccess, kickout and doLogout clear it.
     */
    public User needToLoginUser;



    /**
     * 调用login接口
     */
    public void startAutoLogin(User user) {
        // The flag is set before the network check, so it stays true even when the method returns
        // early because the device is offline.
        isUserFirstLogin = true;
        // When offline, the UI gets LOGIN_FAIL with error type 1 and the state becomes LOGINFAILD.
        // No socket is started and needToLoginUser is left as it was.
        if (!NetworkUtil.isConnected(BlinkInitControler.context)) {
            BlkErrorResponse errorResponse = new BlkErrorResponse();
            errorResponse.setErrorType(1);
            errorResponse.setErrorDesc("请检测网络连接状况");
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_FAIL, errorResponse);
            BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.LOGINFAILD;
            return;
        }
        BlkLogUtil.i(TAG, "needToLoginUser set login");
        // The pending user and the current user are both set before the restart, so the later
        // register call can look up the connection name by this user's account.
        needToLoginUser = user;
        AccountUtil.getInstance().setNowUser(needToLoginUser);
        openNetSocket();
    }

    /**
     * 调用注销接口
     */
    public long logout(User user) {
        // A null user sends nothing and emits no event. The method returns -1 in every case, and
        // the outcome reaches the UI later through LOGOUT_SUCCESS.
        if (user != null) {
            CommunicateApi.communLogout(user, new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    UniApiResultGateway<CommunicateApi.LogoutResultModel> resultGateway =
                            (UniApiResultGateway<CommunicateApi.LogoutResultModel>) data;
                    handleLogoutResponse(resultGateway);
                }

                @Override
                public void onFailed(String msgCode) {
                    // A failed request still logs out locally and reports LOGOUT_SUCCESS, so the
                    // UI leaves the session even if the server was not reached.
                    if (localTaskId >= 0) {
                        TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
                    }
                    doLogout();
                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SUCCESS);
                }
            });
        }
        return -1;
    }

    /**
     * Sends the same logout request as logout, but reports LOGOUT_SWITCH_ACCOUNT_* events. On
     * success the event carries from; on request failure it does a full local logout and reports
     * the fail event without from.
     */
    public long logoutBlinkOnly(User user, final String from) {
        if (user != null) {
            CommunicateApi.communLogout(user, new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("MultipleLoginManager", "CommunicateApi登出成功");
                    UniApiResultGateway<CommunicateApi.LogoutResultModel> resultGateway =
                            (UniApiResultGateway<CommunicateApi.LogoutResultModel>) data;
                    handleLogoutResponseForBlink(resultGateway, from);
                }

                @Override
                public void onFailed(String msgCode) {
                    LogUtil.d("MultipleLoginManager", "CommunicateApi登出失败 走真退出");
                    if (localTaskId >= 0) {
                        TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
                    }
                    doLogout();
                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SWITCH_ACCOUNT_FAIL);
                }
            });
        }
        return -1;
    }

    /**
     * Only a successful result cancels the timeout, logs out and notifies. A failure that has
     * status info does nothing, and other failures only log the message id. Exceptions, including
     * a null resultModel, are caught and printed.
     */
    private void handleLogoutResponse(
            UniApiResultGateway<CommunicateApi.LogoutResultModel> resultModel) {
        try {
            CommunicateApi.LogoutResultModel data = resultModel.getData();
            if (data != null && data.isSuccess()) {
                if (localTaskId >= 0) {
                    TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
                }
                doLogout();
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SUCCESS);
            } else {
                if (data != null && !data.isSuccess() && !TextUtils.isEmpty(data.getStatusInfo())) {
                } else {
                    if (data != null && data.getData() != null && data.getData().getBaseHeader() != null) {
                        BlkLogUtil.e(TAG, "msgid = " + data.getData().getBaseHeader().getMsgId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike handleLogoutResponse, success here also sets BlinkControler's logout flag. A failure
     * with no status info and no response header emits LOGOUT_SWITCH_ACCOUNT_FAIL with from.
     */
    private void handleLogoutResponseForBlink(
            UniApiResultGateway<CommunicateApi.LogoutResultModel> resultModel, final String from) {
        try {
            CommunicateApi.LogoutResultModel data = resultModel.getData();
            if (data != null && data.isSuccess()) {
                if (localTaskId >= 0) {
                    TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
                }
                Log.d("MultipleLoginManager", "本地退出blink登录成功");
                doLogout();
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SWITCH_ACCOUNT_SUCCESS, from);
                BlinkControler.getInstance().setIsLogout(true);
            } else {
                if (data != null && !data.isSuccess() && !TextUtils.isEmpty(data.getStatusInfo())) {
                } else {
                    if (data != null && data.getData() != null && data.getData().getBaseHeader() != null) {
                        BlkLogUtil.e(TAG, "msgid = " + data.getData().getBaseHeader().getMsgId());
                    } else {
                        BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SWITCH_ACCOUNT_FAIL, from);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openNetSocket() {
        BlkLogUtil.i(TAG, "user login，notice service open and restart socket");
        // The state becomes CONNECTING before the restart, so anything that checks appStatus
        // during reconnection sees a connection in progress.
        BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.CONNECTING;
        NetworkHandler.getInstance().restartNetworkService("user click login restartNetwork");
    }

    /**
     * Id of the armed login timeout task: the millisecond time at which it was armed, or 0 when
     * none is armed. It is cleared by a failed register, by any RegisterResponse and by the
     * timeout callback itself.
     */
    private long localTaskId;

    public void startSocketTimeOutMonitor() {
        // An already armed task is removed first, so at most one login timeout from this class is
        // pending. The new id is the current time, so a later arm always gets a different id.
        if (localTaskId > 0) {
            TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
        }
        localTaskId = System.currentTimeMillis();
        addTimeoutTask(localTaskId);
    }


    /**
     * Picks the user in this order: the pending user, otherwise the last stored user, but only if
     * its isLogin is 1. bRet begins as the BlinkControler init flag and becomes false when no user
     * qualifies. Example: no pending user and a last user with isLogin 2 means no command is sent,
     * the state becomes LOGINFAILD and the timeout is dropped.
     */
    public void register() {
        // 注册的时候需要connName
        boolean bRet = BlinkControler.getInstance().isInit();
        BlkLogUtil.i(TAG, "register to server");
        byte[] connNameByte = null;
        if (needToLoginUser != null) {
            BlkLogUtil.i(TAG, "register - needToLoginUser != null");
            connNameByte = PreferenceUtil.getConnNameByAccount(needToLoginUser.account);
        } else {
            needToLoginUser = AccountUtil.getInstance().getLastUser();
            if (needToLoginUser != null && needToLoginUser.getIsLogin() == 1) {
                BlkLogUtil.i(TAG, "register - needToLoginUser != null login");
                connNameByte = PreferenceUtil
                        .getConnNameByAccount(AccountUtil.getInstance().getLastUser().account);
            } else {
                BlkLogUtil.i(TAG, "register - needToLoginUser != null no-login");
                BlkLogUtil.i(TAG, "没有登录的用户");
                bRet = false;
            }
        }

        if (bRet) {
            RegisterCommand command = new RegisterCommand(connNameByte);
            // A first login registers as a new connection. Restarts from a heartbeat error or a
            // kickout timeout register as reconnects.
            if (isUserFirstLogin) {
                command.setReconnect(false);
            } else {
                command.setReconnect(true);
            }
            command.setRetry(true);
            BlkLogUtil.i(TAG, "regitser conn_name:" + connNameByte);
            NetManager.getInstance().doSendToRemoteTunnel(command);
        } else {
            BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.LOGINFAILD;
            TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
            localTaskId = 0;
        }
    }

    public void loginTs() {

        // The dispatcher is reset before a new login so that response tracking from the previous
        // session does not carry over.
        ResponseDispatcher.getInstance().reset();

        // 登录login命令
        // 先判断用户是否关闭了"记住密码"开关.若记住密码了,则尝试自动登录
        if (needToLoginUser == null) {
            // 所有用户中最近的一个
            User user = AccountUtil.getInstance().getLastUser();
            // 为空用户或者踢出用户 不需要自动登录了
            if (user == null || user.isLogin == 2
                            || user.isLogin == 3 || !user.isRememberPassword ) {
                // Auto-login needs a last user that exists, has isLogin other than 2 or 3, and has
                // remember-password on. Otherwise the tunnel stops and the state becomes
                // LOGINFAILD. Example: a last user with isLogin 3 stops the tunnel here.
                String msg = "NO Need to Login User in [loginTs] user NULL[" + (user == null) + "] islogin["
                        + (user != null ? Integer.valueOf(user.isLogin) : null) + "]";

                BlkLogUtil.d(TAG, msg);
                NetworkHandler.getInstance().stopTunnel(" NO Need to Login User !");

                BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.LOGINFAILD;
                TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
                return;
            }
            BlkLogUtil.i(TAG, "自动登录逻辑分支，取最近一次登陆的用户" + user.getAccount());
            needToLoginUser = user;
        }
        BlkLogUtil.v(TAG, "当前需要登录用户 【" + needToLoginUser.account + "】");
        // 设置当前用户
        AccountUtil.getInstance().setNowUser(needToLoginUser);

        // 构造发送命令并发送
        LoginCommand command = new LoginCommand(needToLoginUser);
        // LOGIN_CLEAR_USER is sent with the command's message id before the command goes out, so
        // the UI has that id before any answer can arrive.
        BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_CLEAR_USER, Long.valueOf(command.getMsgId()));
        NetManager.getInstance().doSendToRemoteTunnel(command);
    }

    /**
     * A null loginResponse means the server reported that no login was needed. In that case token,
     * nickname, uid and ack status are not refreshed, and only LOGIN_SUCCESS fires, not
     * LOGIN_TO_SERVER_SUCCESS. With no pending user the tunnel stops instead.
     */
    public void onLoginSuccess(LoginResponse loginResponse) {
        if (needToLoginUser == null) {
            NetworkHandler.getInstance().stopTunnel(" login su but needToLoginUser == null !");
            BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.LOGINFAILD;
            return;
        }
        BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.LOGIN_READLY;
        BlkLogUtil.v(TAG, "登录成功:" + needToLoginUser.toString());
        Login.login_ack loginAck = null;
        if (loginResponse != null) {
            ResponseDispatcher.getInstance().reset();
            ResponseDispatcher.getInstance().getExpectNext().set(2);
            loginAck = loginResponse.getLoginAck();
        }
        BlkLoginResult loginResult = new BlkLoginResult();
        if (loginResponse != null && loginAck != null && loginAck.user != null) {
            // The token, nickname and reserved bytes are turned into strings with the platform
            // default charset. These are copied only when the ack carries a user record.
            processAllToken(needToLoginUser, new String(loginAck.getToken()));
            needToLoginUser.nickname = new String(loginAck.nickname);
            needToLoginUser.setUid(loginResponse.getUserId());
            needToLoginUser.setAuthType(loginAck.user.authtype);
            loginResult.setStatus(loginAck.getStatus());
            loginResult.setReserved(new String(loginAck.getReserved()));
        }
        // The user is marked logged in, time-stamped, made current and saved to the database under
        // its account before the UI is told.
        needToLoginUser.isLogin = 1;
        needToLoginUser.lastLoginTime = System.currentTimeMillis();
        AccountUtil.getInstance().setNowUser(needToLoginUser);
        UsersDBUtil.getInstance().update(needToLoginUser, needToLoginUser.getAccount());
        loginResult.setNickName(needToLoginUser.getNickname());
        loginResult.setToken(needToLoginUser.token);
        loginResult.setUid(needToLoginUser.getUid());
        if (loginResponse != null) {
            loginResult.setMsgid(loginResponse.getMsgId());
        }
        BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_SUCCESS, loginResult);

        if (loginResponse != null) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_TO_SERVER_SUCCESS, loginResult);
        }

        // 启动保持连接机制
        BlkClientBus.getInstance().startKeepAlive();

        // 登录成功后重试挂起的消息
        NetManager.getInstance().getMessageQueue().checkAndDoRetry();

        // Clearing the pending user makes a later register or loginTs fall back to the last stored
        // user.
        needToLoginUser = null;
    }

    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {
        // Responses are dispatched by type. Any type not matched below is ignored.
        if (response != null && response instanceof LoginResponse) {
            // Any login response, success or failure, cancels the login timeout, so LOGIN_FAIL for
            // a timeout cannot follow it.
            TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
            LoginResponse loginResponse = (LoginResponse) response;
            if (loginResponse.isSuccess()) {
                // 登陆成功的逻辑
                onLoginSuccess(loginResponse);
            } else {
                // 登陆失败
                BlkLogUtil.e(TAG, "登陆失败");
                BlkClientBus.getInstance().stopWakeupProcess();

                // A rejected login resets the current user and clears every stored user before
                // LOGIN_FAIL is sent with the server's error.
                AccountUtil.getInstance().resetNowUser();
                AccountUtil.getInstance().clearAllUser();
                BlkErrorResponse blkErrorResponse = ErrorResponseUtil.getErrorResonse(loginResponse);

                // 其他错误,主动抛
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_FAIL, blkErrorResponse);
            }
        } else if (response != null && response instanceof HeartBeatResponse) {
            BlkLogUtil.i(TAG, "agt_heartbeat Received Keep Alive!");
            HeartBeatResponse heartBeatResponse = (HeartBeatResponse)response;
            if (heartBeatResponse.isSuccess()) {
                // 取消心跳超时
                BlkClientBus.getInstance().cancelTimeoutAlarm();
            } else {
                BlkLogUtil.i(TAG, " agt_heartbeat receive error");
                // 已登录用户则重启网络服务重连
                needToLoginUser = AccountUtil.getInstance().getLastUser();
                if (needToLoginUser != null && needToLoginUser.isLogin == 1) {
                    PreferenceUtil.setConnNameByAccount(needToLoginUser.getAccount());
                    NetworkHandler.getInstance().restartNetworkService("agt_heartbeat receive error");
                }
            }
        } else if (response instanceof NtfKickoutResponse) {

            // 停止心跳
            BlkClientBus.getInstance().stopWakeupProcess();
            // The connection name is saved for the current user, or the last user if there is no
            // current one, whatever the kickout reason is.
            User user = AccountUtil.getInstance().getNowUser();
            if (user == null) {
                user = AccountUtil.getInstance().getLastUser();
            }
            if (user != null) {
                PreferenceUtil.setConnNameByAccount(user.getAccount());
            }
            NtfKickoutResponse ntfKickoutResponse = (NtfKickoutResponse) response;
            // Reason 1 ends the session as a kickout. Reason 2 restarts the network to reconnect.
            // Any other value only stops the heartbeat and saves the connection name.
            if (ntfKickoutResponse.kickOutReason == 1) {
                BlkLogUtil.e(TAG, "客服被踢下线");
                // 发送踢出通知
                if (user != null) {

                    // If no user could be found, none of this teardown runs.
                    needToLoginUser = null;

                    UsersDBUtil.getInstance().setUserKickout(user.getAccount());
                    AccountUtil.getInstance().resetNowUser();
                    BlkClientBus.getInstance().stopWakeupProcess();

                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_KICKOUT,
                            ntfKickoutResponse.reserved);

                    BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.KICK_OUT;
                    NetManager.getInstance().reset();

                    NetworkHandler.getInstance().stopTunnel("用户退出 Blink");
                }
            } else if (ntfKickoutResponse.kickOutReason == 2) {
                BlkLogUtil.e(TAG, "agt_heartbeat KICK_TIME_OUT 超时！尝试重连");
                NetworkHandler.getInstance().restartNetworkService("KICK_TIME_OUT 超时！");
            }

        } else if (response != null && response instanceof HeartBeatExResponse) {

            // When the server sends a HeartBeatEx, the client answers with a response-typed
            // HeartBeatExCommand and then runs the alive check.
            HeartBeatExCommand cmd = new HeartBeatExCommand(BLinkMsgType.MSG_RESPONSE);
            NetManager.getInstance().doSendToRemoteTunnel(cmd);

            BlkClientBus.getInstance().checkAliveTask();

        } else if (response != null && response instanceof ChangeStatusResponse) {
            ChangeStatusResponse changeStatusResponse = (ChangeStatusResponse) response;
            if (changeStatusResponse.isSuccess()) {
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.CHANGE_STATUS_SUCCESS,
                        Long.valueOf(changeStatusResponse.getMsgId()), changeStatusResponse.status);
            } else {
                // 更改失败,重置用户的状态
                User user = AccountUtil.getInstance().getNowUser();
                // On a rejected change, the status saved by changeStatus is written back. If
                // changeStatus was never called, that value is -1.
                user.setUserStatus(lastStatus);
                AccountUtil.getInstance().saveCachedUser(user);
                BlkErrorResponse errorResponse = ErrorResponseUtil
                        .getErrorResonse(changeStatusResponse);
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.CHANGE_STATUS_FAIL,
                        errorResponse);
            }
        } else if (response != null && response instanceof RegisterResponse) {
            RegisterResponse thisResponse = (RegisterResponse) response;
            BlkLogUtil.i(TAG, " isNeedLogin:" + thisResponse.isNeedLogin());
            BlkLogUtil.d(TAG, "取消socket timeout任务，" + localTaskId);
            // A register answer ends the socket timeout window, so the timeout is removed and its
            // id reset to 0.
            TimeoutManger.getInstance().removeTimeoutTask(localTaskId);
            localTaskId = 0;

            boolean getisLogout = PreferenceUtil.getisLogout();

            // Login is sent when the server needs it and the logout preference is not set, or
            // always on a first login. Example: needLogin true, logged-out flag true, not first
            // login means no login command; the last user is passed to onLoginSuccess(null).
            if ((thisResponse.isNeedLogin() && !getisLogout) || isUserFirstLogin) {
                // 登陆
                BlkLogUtil.i(TAG, "go to login");
                loginTs();
                isUserFirstLogin = false;
            } else {
                // 不需要登陆
                BlkLogUtil.i(TAG, " no need login");
                // If there is no last user, onLoginSuccess(null) stops the tunnel and sets
                // LOGINFAILD.
                needToLoginUser = AccountUtil.getInstance().getLastUser();

                onLoginSuccess(null);
            }
        } else if (response != null && response instanceof ForbiddenResponse) {
            BlkLogUtil.i(TAG, " forbidden relogin");

            // A forbidden response schedules a new login after 600 ms on the main thread. The
            // logout flag is checked when the delay ends, so a logout during the delay cancels the
            // retry.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!PreferenceUtil.getisLogout()) {
                    loginTs();
                }
            }, 600L);
        } else if (response != null && response instanceof LogoutResponse) {
            BlkLogUtil.i(TAG, " LogoutResponse relogin");
            LogoutResponse thisResponse = (LogoutResponse) response;
            // This timeout is keyed by the logout message id, not by localTaskId.
            TimeoutManger.getInstance().removeTimeoutTask(thisResponse.getMsgId());
            doLogout();
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGOUT_SUCCESS);
        }
    }

    /**
     * The current user is read first because the reset below clears it. Its connection name and
     * database row are then cleared by account.
     */
    public void doLogout() {
        User user = AccountUtil.getInstance().getNowUser();
        if (user != null && JudgementUtil.isNotEmpty(user.getAccount())) {
            PreferenceUtil.removeConnNameByAccount(user.getAccount());
        }

        // 注销
        NetManager.getInstance().reset();

        NetworkHandler.getInstance().stopTunnel("用户退出 Blink");
        // This sets BridgeApplication.appStatus. The other paths in this class set
        // BlinkInitControler.appStatus.
        BridgeApplication.appStatus = BlkBusData.BlkAppStatus.OFFLINE;
        AccountUtil.getInstance().resetNowUser();
        BlkClientBus.getInstance().stopWakeupProcess();

        if (user != null) {
            UsersDBUtil.getInstance().setUserLogout(user.getAccount());
        }
        needToLoginUser = null;
    }

    /**
     * The task is registered under localId. When it fires, it acts only if the current user counts
     * as logged out: it reports LOGIN_FAIL with error type 11 and clears the task id and the
     * first-login flag. If a login already succeeded, it does nothing.
     */
    private void addTimeoutTask(final long localId) {
        // 设置登录超时
        TimeoutManger.getInstance().addTimeoutTask(localId, taskId -> {
            // 如果，已经登录，则此处不做跳转处理
            if (AccountUtil.getInstance().isNowUserLogout()) {
                BlkLogUtil.i(TAG, "超时，" + taskId);
                // 登录超时
                localTaskId = 0;
                isUserFirstLogin = false;
                BlkErrorResponse blkErrorResponse = new BlkErrorResponse();
                blkErrorResponse.setErrorType(11);
                blkErrorResponse.setErrorDesc("登录超时");
                BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_FAIL, blkErrorResponse);
            }
        });
    }

    /**
     * The new status is saved locally before the command is sent, and the old one is kept in
     * lastStatus so a failed ChangeStatusResponse can roll it back. The return value is what
     * NetManager.sendMessage returns.
     */
    public long changeStatus(int status) {
        User nowUser = AccountUtil.getInstance().getNowUser();
        lastStatus = nowUser.getUserStatus();
        nowUser.setUserStatus(status);
        AccountUtil.getInstance().saveCachedUser(nowUser);
        ChangeStatusCommand command = new ChangeStatusCommand(status);
        return NetManager.getInstance().sendMessage(command);
    }

    public boolean hasLoginUser() {
        // True only while a login is pending, meaning between setting needToLoginUser and its
        // clearing by success, kickout or logout.
        return needToLoginUser != null;
    }

    public int getLocalStatus() {
        try {
            // Any exception while reading the preference yields 0, the same as the default. The
            // status chosen on the login screen is kept in the app's preferences.
            return PreferencesUtil.getInt(LOCAL_STATUS, 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Empty tokens are skipped. Exceptions are printed and swallowed so that onLoginSuccess
     * finishes even if storing the token fails.
     */
    private void processAllToken(User user, String token) {
        try {
            if (JudgementUtil.isNotEmpty(token)) {
                AccountUtils.setHackToken(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
