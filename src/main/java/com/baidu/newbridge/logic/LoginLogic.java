/*
 * Runs the account login lifecycle as one shared singleton. login() fetches the user's server
 * configuration; handlePortalResponse applies it and stores the user; blinkLogin then initialises
 * the BlinkControler client and sends a login carrying a JSON payload of tokens and push ids.
 * onLoginSuccess and onLoginFail are the entry points for the result: they update the loggingIn
 * flag, BridgeApplication.appStatus, currentUser, multiLoginInfo and authority, and onLoginSuccess
 * starts follow-up requests for settings, permissions and site data. Logout, kick-out, status
 * changes and login timing statistics are kept in the same class. The server addresses must be
 * written to DebugSetConfig before initBlink reads them, and handlePortalResponse calls
 * applyServerConfig before blinkLogin to keep that order.
 */
package com.baidu.newbridge.logic;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.android.common.util.DeviceId;
import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.TimeoutManger;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.entity.BlkIpAddr;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.ClientCallbackHandler;
import com.baidu.newbridge.application.Constants;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.baidupush.api.BaiduPushNewRequest;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.entity.Authority;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.NewLoginBean;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.UserWebConfig;
import com.baidu.newbridge.fragment.CommLanguageFragment;
import com.baidu.newbridge.home.model.RefreshDesktopItemsEvent;
import com.baidu.newbridge.mineload.MineLoadModel;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.EventRequest;
import com.baidu.newbridge.requests.GetAuthSiteRequest;
import com.baidu.newbridge.requests.GetAutoReplayRequest;
import com.baidu.newbridge.requests.GetReceptionSitesRequest;
import com.baidu.newbridge.requests.GetReceptionStatusRequest;
import com.baidu.newbridge.requests.GetUrlConfigRequest;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionHandler;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.AffCookieUtil;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.DimeAuthHelper;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.volley.DefaultRetryPolicy;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile LoginLogic instance;
    /**
     * Set to true when login() starts and cleared by onLoginSuccess and onLoginFail. onConnecting
     * reads it so that a connect event during an active login keeps the original start time.
     */
    private boolean loggingIn = false;
    public static int loginState;
    /**
     * Cached user for this session. onLoginSuccess reloads it from AccountUtil when it is null,
     * updateLoginUser replaces it, and onLoginSuccess and onLogoutSuccess clear it.
     */
    public User currentUser;
    /**
     * Last status accepted by setUserStatus. changeStatus2 compares against it to skip sending a
     * status the server already has.
     */
    public int userStatus;
    /**
     * Start of the current login attempt, set by resetLoginTime. Both timing reports measure their
     * elapsed time from this value.
     */
    private long loginStartTime;
    private long portalRequestTime = 0;
    /**
     * Replaced after login whenever the server sends a non-empty reserved string, and set to null
     * on logout. isMultiLoginAllowed treats null as "no other session known".
     */
    private MutiLoginInfo multiLoginInfo = new MutiLoginInfo();
    /**
     * 用
     * 于权限管理
     */
    public Authority authority = new Authority();
    /**
     * Both values are loaded from preferences when the singleton is built, so they are available
     * before any network call. The EventRequest made in onLoginSuccess overwrites them, and writes
     * them back to preferences, only when the server sends non-empty values.
     */
    public String antiPhish = PreferencesUtil.getString("antiphish", "");
    public String phoneRegexp = PreferencesUtil.getString("phoneRegexp", "");

    private LoginLogic() {
    }

    /**
     * Lazily creates the single instance with double-checked locking. The unsynchronised first
     * check keeps later calls lock-free, and the second check inside the lock stops two racing
     * threads from each building one.
     */
    public static LoginLogic getInstance() {
        if (instance == null) {
            synchronized (LoginLogic.class) {
                if (instance == null) {
                    instance = new LoginLogic();
                }
            }
        }
        return instance;
    }

    public static void resetAccount() {
        AccountUtils.clearLoginInfo();
    }

    /**
     * First step of a login. Without a network connection it only posts an error notification and
     * sets the failure status, so no request is made and loggingIn stays unchanged. Otherwise it
     * marks the login as running and asks for the user's URL configuration, and the rest continues
     * asynchronously in handlePortalResponse.
     */
    public void login(final User user, final IPortalLoginCallback callback) {
        if (!NetworkUtil.isConnected()) {
            BlkErrorResponse errorResponse = new BlkErrorResponse();
            errorResponse.setErrorCode(1);
            errorResponse.setErrorDesc("登录失败，请检测网络连接状况");
            UIEvent.getInstance().notifications(-16777214, "登录失败，请检测网络连接状况");
            BridgeApplication.appStatus = 131078;
            return;
        }
        loggingIn = true;
        LogUtil.d("LoginLogic", "获取用户url配置...");
        UIEvent.getInstance().notifications(-16777201, "正在登录.. User["
                + user.getAccount() + "]");
        // retryLogin skips its work while appStatus holds this value, so setting it here blocks a
        // second login from starting while the configuration request is running.
        BridgeApplication.appStatus = 131073;
        GetUrlConfigRequest request = new GetUrlConfigRequest(user);
        // Each attempt times out after 15000 ms and is retried up to 2 more times with a backoff
        // multiplier of 1.0. The timeout therefore stays at 15 s on every retry instead of
        // growing.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));
        portalRequestTime = System.currentTimeMillis();
        request.startRequest(baseResponse -> handlePortalResponse(user, baseResponse));
    }

    /**
     * Checks the configuration response and either fails the login or moves on to the client
     * login. A null response, an unsuccessful one, a missing config and a config whose TCP server
     * settings are invalid each clear the client's stored users and then call onLoginFail. Only a
     * valid config is sorted, timestamped, attached to the user, applied and saved before
     * blinkLogin runs.
     */
    private void handlePortalResponse(User user, BaseResponse baseResponse) {
        LogUtil.i("LoginLogic",
                "get portal waste time:" + (System.currentTimeMillis() - portalRequestTime));
        if (baseResponse != null && baseResponse.isSuccess()) {
            GetUrlConfigRequest.UserWebConfigResponse response =
                    (GetUrlConfigRequest.UserWebConfigResponse) baseResponse;
            UserWebConfig config = response.data;
            if (config != null) {
                // These two values are copied as soon as a config object exists, before its
                // validity is checked, so they are set even when the login then fails.
                AccountUtils.imLoginId = config.imLoginId;
                AccountUtils.defaultEmptyValue = config.userName;
            }
            if (config == null || !config.isTcpServerConfigValid()) {
                com.baidu.blink.db.AccountUtil.getInstance().resetNowUser();
                com.baidu.blink.db.AccountUtil.getInstance().clearAllUser();
                notifyUrlError((baseResponse != null ? baseResponse.getStatusInfo() : ""));
                LoginLogic.getInstance().onLoginFail();
            } else {
                config.sortIp();
                config.accessTime = System.currentTimeMillis();
                user.urlConfig = config;
                // Must run before blinkLogin, because initBlink builds its init info from the
                // address list this call stores in DebugSetConfig. If parsing fails it only posts
                // an error notification and returns, so control still continues into blinkLogin.
                applyServerConfig(config);
                if (!TextUtils.isEmpty(user.account)) {
                    user.account = user.account.trim();
                }
                AccountUtil util = AccountUtil.getAccountInstance();
                util.setCurrentUser(user);
                UsersDBUtil.getInstance().updateUser(user, user.getAccount());
                ClientCallbackHandler.getInstance().bindSelf("application - create");
                BlinkControler.getInstance().initContext(BridgeApplication.context);
                // Both token arguments are empty strings here. On the temp-token branches of
                // blinkLogin, tempToken and tempSessionId are therefore sent empty.
                LoginLogic.getInstance().blinkLogin(user, "", "");
            }
        } else {
            com.baidu.blink.db.AccountUtil.getInstance().clearAllUser();
            com.baidu.blink.db.AccountUtil.getInstance().resetNowUser();
            notifyUrlError(baseResponse != null ? baseResponse.getStatusInfo() : "");
            LoginLogic.getInstance().onLoginFail();
        }
    }

    private void resetLoginTime() {
        loginStartTime = System.currentTimeMillis();
        LogUtil.i("LoginLogic", "Login Connecting login reset time:" + loginStartTime);
    }

    /**
     * Parses the TCP and web address arrays into DebugSetConfig. Each entry must split on commas
     * into exactly 3 parts, of which only the first (host) and second (port) are used; for example
     * "a,80,b" gives ip "a" and port 80. Entries without exactly 3 parts are dropped from the
     * lists. The single server and web address are then taken from the first entry of each array,
     * and if either of those is malformed the method reports "用户ip解析错误" even though the lists were
     * already stored.
     */
    private void applyServerConfig(final UserWebConfig config) {
        if (!(config.tcpServerip == null || config.tcpServerip.length <= 0 || config.webUrl == null || config.webUrl.length <= 0)) {
            List<BlkIpAddr> ips = new ArrayList<>();
            for (int i = 0; i < config.tcpServerip.length; i++) {
                String[] split = config.tcpServerip[i].split(",");
                BlkIpAddr ip = new BlkIpAddr();
                if (split != null && split.length == 3) {
                    ip.ip = split[0];
                    ip.port = Tools.strToInt(split[1]);
                    ips.add(ip);
                }
            }
            DebugSetConfig.getInstance().setAddrs(ips);
            List<BlkIpAddr> ips1 = new ArrayList<>();
            for (int i = 0; i < config.webUrl.length; i++) {
                String[] split = config.webUrl[i].split(",");
                BlkIpAddr ip = new BlkIpAddr();
                if (split != null && split.length == 3) {
                    ip.ip = split[0];
                    ip.port = Tools.strToInt(split[1]);
                    ips1.add(ip);
                }
            }
            DebugSetConfig.getInstance().setWebaddrs(ips1);
            String[] serverIp = config.tcpServerip[0].split(",");
            String[] webUrl = config.webUrl[0].split(",");
            if (!(serverIp == null || serverIp.length != 3 || webUrl == null || webUrl.length != 3)) {
                String serverIpStr = serverIp[0];
                String serverPortStr = serverIp[1];
                String webIpStr = webUrl[0];
                String webPortStr = webUrl[1];
                DebugSetConfig.getInstance().setServerIp(serverIpStr);
                DebugSetConfig.getInstance().setServerPort(Tools.strToInt(serverPortStr));
                DebugSetConfig.getInstance().setWebIp(webIpStr);
                DebugSetConfig.getInstance().setWebPort(Tools.strToInt(webPortStr));
                DebugSetConfig.getInstance().setFileWdownloadUrl(config.fileWdownloadUrl);
                // Returning here is the only way to skip the error report below. Empty or null
                // arrays, and a malformed first entry, all fall through to it.
                return;
            }
        }
        notifyUrlError("用户ip解析错误");
    }

    /**
     * Wraps the text in a BlkErrorResponse and posts it to the UI. A null text becomes an empty
     * description, so receivers never get a null string.
     */
    private void notifyUrlError(String info) {
        LogUtil.e("LoginLogic", "用户url错误..." + info);
        String msg = (info == null ? "" : info);
        BlkErrorResponse rep = new BlkErrorResponse();
        rep.setErrorDesc(msg);
        UIEvent.getInstance().notifications(-16777214, rep);
    }

    /**
     * Builds the extras for the client login and sends it. A null user only sets the failure
     * status. With no network it posts an error and sets a different status, 131072, and in that
     * case too loggingIn is left as it was. Otherwise the client is initialised and the timer
     * restarted before the login request goes out.
     */
    private void blinkLogin(User user, String v1SessionId, String v1Token) {
        if (user == null) {
            BridgeApplication.appStatus = 131078;
            return;
        }
        if (!NetworkUtil.isConnected()) {
            BlkErrorResponse errorResponse = new BlkErrorResponse();
            errorResponse.setErrorDesc("请检测网络连接状况");
            UIEvent.getInstance().notifications(-16777214, errorResponse);
            BridgeApplication.appStatus = 131072;
            return;
        }
        initBlink();
        // Restarts the timer here, at the actual client login, so the reported duration leaves out
        // the time spent fetching the configuration.
        resetLoginTime();

        HashMap<String, String> pushParams = new HashMap<>();

        String pushId = BaiduPush.getPushId();
        String channelId = BaiduPush.getChannelId();
        // Push identifiers are sent only when both the push id and the channel id are known. If
        // DeviceId.getCUID throws, the exception is printed and the login goes on without cuId.
        if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(channelId)) {
            pushParams.put("pushId", BaiduPush.getPushId());
            pushParams.put("channelId", BaiduPush.getChannelId());
            try {
                pushParams.put("cuId",
                        DeviceId.getCUID(NewBridgeApplication.context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NewLoginBean loginBean = new NewLoginBean();

        // An account containing ":" takes the "acct" payload and every other account takes "uc".
        // Within each branch, a stored real token is sent when present; otherwise the temporary
        // token passed in as v1Token is sent.
        if (JudgmentUtil.isNotEmpty(user.account) && user.account.contains(":")) {//非uc的登录
            if (TextUtils.isEmpty(AccountUtils.getAccToken())) {
                loginBean.status = "acct";
                loginBean.paas_appId = 1;
                loginBean.tempToken = v1Token;
                loginBean.tempSessionId = v1SessionId;
            } else {
                loginBean.acctId = AccountUtils.getAccId();
                loginBean.status = "acct";
                loginBean.paas_appId = 1;
                loginBean.realToken = AccountUtils.getAccToken();
            }
        } else {//uc登录
            if (TextUtils.isEmpty(AccountUtils.getUcToken())) {//无真实token，使用tempToken
                loginBean.cookieDomain = BridgeGatewayApi.getWwwAifanfanDomain();
                loginBean.status = "uc";
                loginBean.tempToken = v1Token;
                loginBean.uc_appId = Integer.parseInt("587");
            } else {//有真实token
                loginBean.cookieDomain = BridgeGatewayApi.getWwwAifanfanDomain();
                loginBean.status = "uc";
                loginBean.realToken = AccountUtils.getUcToken();
                try {
                    // If the stored id is not numeric, the exception is printed and ucid keeps its
                    // default value, so the login is still sent.
                    loginBean.ucid = Integer.parseInt(AccountUtils.getUcId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                loginBean.uc_appId = Integer.parseInt("587");
            }
        }
        loginBean.device_type = "mobile";
        // mode is true exactly when an SMS login service version is stored, whatever its content.
        if (TextUtils.isEmpty(AccountUtils.getSmsLoginServiceVersion())) {
            loginBean.mode = false;
        } else {
            loginBean.mode = true;
        }
        // Turns every double quote into a backslash followed by a quote. For example
        // {"status":"uc"} becomes {\"status\":\"uc\"}, and that escaped text is what goes into the
        // aifanfanLogin extra.
        String aifanfanLogin = JSON.toJSONString(loginBean).replace("\"", "\\\"");
        pushParams.put("aifanfanLogin", aifanfanLogin);
        // Called just before the client login request is sent.
        BridgeApplication.prepareLogin();
        BlinkControler.getInstance().login(
                user.getAccount(),
                user.getPassword(),
                0,
                user.getEid(),
                user.getUid(),
                3,
                Constants.buildRequestExtras(pushParams));
        //白名单用户，解绑推送
        if (AccountUtils.isWhiteUcUser()) {
            // For accounts where AccountUtils.isWhiteUcUser() is true, push registration is undone
            // right after the login is sent.
            unbindPushIfNeeded();
        }
    }

    /**
     * Registers the push device with a null argument and then checks the push ids. A tracking
     * event, tagged with the bind type name, is sent only when both ids are empty afterwards. Any
     * exception is printed and swallowed, so this never interrupts the login that called it.
     */
    private void unbindPushIfNeeded() {
        try {
            new BaiduPushNewRequest().registerPushDevice(null);
            String pushId = BaiduPush.getPushId();
            String channelId = BaiduPush.getChannelId();
            if (TextUtils.isEmpty(pushId) && TextUtils.isEmpty(channelId)) {
                Map<Object, Object> arg = new HashMap<>();
                arg.put("pushType", BaiduPush.getBindTypeName(NewBridgeApplication.context));
                TrackUtil.trackEventWithParams("app_16423", "unBindPush", arg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same push-id rules as blinkLogin: pushId, channelId and cuId are added only when
     * both ids are non-empty. The given login JSON is always added under "aifanfanLogin", so the
     * map holds 1 entry when push ids are missing and up to 4 otherwise.
     */
    private HashMap<String, String> buildPushParams(final String aifanfanLogin) {
        HashMap<String, String> pushParams = new HashMap<>();

        String pushId = BaiduPush.getPushId();
        String channelId = BaiduPush.getChannelId();
        if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(channelId)) {
            pushParams.put("pushId", BaiduPush.getPushId());
            pushParams.put("channelId", BaiduPush.getChannelId());
            try {
                pushParams.put("cuId",
                        DeviceId.getCUID(NewBridgeApplication.context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pushParams.put("aifanfanLogin",
                aifanfanLogin);
        return pushParams;
    }

    /**
     * Builds the escaped "acct" payload from a real token. onLoginSuccess stores it so that later
     * client logins carry the real token instead of a temporary one.
     */
    private String buildAcctLoginJson(final String realToken) {
        NewLoginBean loginBean = new NewLoginBean();
        loginBean.acctId = AccountUtils.getAccId();
        loginBean.status = "acct";
        loginBean.realToken = realToken;
        loginBean.device_type = "mobile";
        loginBean.paas_appId = 1;
        return JSON.toJSONString(loginBean).replace("\"", "\\\"");
    }

    /**
     * Builds the escaped "uc" payload from a real token, with the same quote escaping as
     * blinkLogin. A non-numeric stored ucid is printed and left at its default.
     */
    private String buildUcLoginJson(final String realToken) {
        NewLoginBean loginBean = new NewLoginBean();
        loginBean.cookieDomain = BridgeGatewayApi.getWwwAifanfanDomain();
        loginBean.status = "uc";
        loginBean.realToken = realToken;
        try {
            loginBean.ucid = Integer.parseInt(AccountUtils.getUcId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        loginBean.uc_appId = Integer.parseInt("587");
        return JSON.toJSONString(loginBean).replace("\"", "\\\"");
    }

    /**
     * Sets up the client from the address list that applyServerConfig stored: 15000 ms request
     * timeout, 2 retries, "blink.log" as the log file, and logout sending switched on. It runs
     * before every client login in blinkLogin.
     */
    private void initBlink() {
        BlkInitInfo initInfo = BlkInitInfo.getDefault(DebugSetConfig.getInstance().getAddrs());
        initInfo.setReqTmo(15000);
        initInfo.setReTryCount(2);
        initInfo.setLogFileName("blink.log");
        initInfo.setSendLogout(true);
        LogUtil.i("LoginLogic", " initInfo:" + initInfo);
        BlinkControler.getInstance().init(initInfo);
    }

    /**
     * Starts removing the push binding, leaves the multi-chats this user does not lead, and can
     * send a bye, all before the client logout. Running in this order lets the bye go out while
     * the connection is still up.
     */
    public void logout2(Context context, boolean sendBye) {
        LogUtil.d("LoginLogic", "logout");
        LogUtil.d("login_retry_logic", "Logout");
        BaiduPush.requestPushBinding(context, new RemovePushRequestCallBack(context));
        MultiChatLogic multiChatLogic = MultiChatLogic.getInstance();
        multiChatLogic.exitNonLeaderMultiChats();
        if (sendBye) {
            ConversationLogic.getInstance().sendBye();
        }
        long code = BlinkControler.getInstance().logout();
        // When logout() returns -5, the timeout tasks are cleared and the logout event is posted
        // here, instead of waiting for a logout to complete on the client's connection.
        if (code == -5L) {
            Log.d("DialogUtils", "不需要登出glink");
            TimeoutManger.getInstance().clearTimeoutTask();
            BlkUIEvent.getInstance().notifications(-16777199);
        }
    }

    public void logoutWithBye(Context context) {
        this.logout2(context, true);
    }

    /**
     * Same sequence as logout2, but it logs out only the given account through logoutBlkOnly. On
     * the -5 result the posted event carries acctId, so receivers know which account was logged
     * out.
     */
    public void logoutAccount(Context context, String acctId, boolean sendBye) {
        BaiduPush.requestPushBinding(context, new RemovePushRequestCallBack(context));
        LogUtil.d("MultipleLoginManager", "百度云推送退出成功");
        MultiChatLogic multiChatLogic = MultiChatLogic.getInstance();
        multiChatLogic.exitNonLeaderMultiChats();
        if (sendBye) {
            ConversationLogic.getInstance().sendBye();
        }
        long code = BlinkControler.getInstance().logoutBlkOnly(acctId);
        if (code == -5L) {
            Log.d("DialogUtils", "不需要登出glink");
            TimeoutManger.getInstance().clearTimeoutTask();
            BlkUIEvent.getInstance().notifications(-16777183, acctId);
        }
    }

    /**
     * Callback for removing the push binding. It records the account that was current when it was
     * created, and on failure it retries once with a null callback, but only if that same account
     * is still current. A switch to another account therefore cancels the retry, and the retry
     * itself is never repeated.
     */
    private static class RemovePushRequestCallBack extends NetworkRequestCallBack {
        String accountName = "";
        Context context;

        RemovePushRequestCallBack(Context context) {
            AccountUtil util = AccountUtil.getAccountInstance();
            final User currentUser = util.getCurrentUser();
            if (currentUser != null) {
                accountName = currentUser.getAccount();
            }
            this.context = context;
        }

        @Override
        public void onSuccess(Object results) {

        }

        @Override
        public void onFailed(String errorInfo) {
            AccountUtil util = AccountUtil.getAccountInstance();
            final User currentUser = util.getCurrentUser();
            if (currentUser == null || TextUtils.isEmpty(accountName))
                return;
            if (!currentUser.getAccount().equals(this.accountName))
                return;
            BaiduPush.requestPushBinding(context, null);
        }
    }

    /**
     * Resets the state of every session-scoped logic singleton and cache, then drops the current
     * user and multi-login info. LoginLogic.getInstance().clear() is this same object, so
     * authority goes back to a fresh Authority.
     */
    public void onLogoutSuccess() {
        LogUtil.d("LoginLogic", "logoutSuccess!");
        AccountUtils.clearAccountState();

        MultiChatLogic.getInstance().refresh();
        ConversationLogic.getInstance().clear();
        BrowseVisitorLogic.getInstance().clear();
        BrowseLeaveVisitorLogic.getInstance().clear();
        TeamCommunicationLogic.getInstance().clear();
        CommentLogic.getInstance().clear();
        LoginLogic.getInstance().clear();
        VisitorLogic.getInstance().clear();
        PotCustCache.getInstance().clear();
        CheckMsgExceptionHandler.getInstance().reset();
        DataManger.getInstance().remove(MineLoadModel.class);
        CommLanguageFragment.showTip = true;
        currentUser = null;
        multiLoginInfo = null;
    }

    public void clear() {
        LoginLogic.getInstance().authority = new Authority();
    }

    /**
     * Handles a successful client login. When both arguments are present, it rewrites the client
     * user's stored extras with the real-token payload and notifies the UI with msg.obj. It then
     * updates the current user's uid, nickname and CSRF token, syncs cookies for the web URL and
     * the gateway host, records multi-login info and the user status, and starts the follow-up
     * requests. A null result skips the extras rewrite, nickname, reserved data and status, but
     * the rest still runs.
     */
    public void onLoginSuccess(BlkLoginResult result, Message msg) {
        if (result != null && msg != null) {
            com.baidu.blink.model.User bUser = com.baidu.blink.db.AccountUtil.getInstance().getNowUser();

            if (JudgmentUtil.isNotEmpty(bUser.account)
                    && bUser.account.contains(":")) {//非uc的登录
                String realToken = AccountUtils.getAccToken();
                String aifanfanLogin = buildAcctLoginJson(realToken);
                HashMap<String, String> pushParams = buildPushParams(aifanfanLogin);
                // Saving the extras on the client user record lets logins that start from that
                // stored record send the real token, not the temporary one.
                bUser.setReserve(Constants.buildRequestExtras(pushParams));
                com.baidu.blink.db.UsersDBUtil.getInstance().update(bUser, bUser.getAccount());
            } else {//uc的登录
                String realToken = AccountUtils.getUcToken();
                String aifanfanLogin = buildUcLoginJson(realToken);
                HashMap<String, String> pushParams = buildPushParams(aifanfanLogin);
                bUser.setReserve(Constants.buildRequestExtras(pushParams));
                com.baidu.blink.db.UsersDBUtil.getInstance().update(bUser, bUser.getAccount());
            }

            UIEvent.getInstance().notifications(-16777215, msg.obj);
        }
        LogUtil.d("login_retry_logic", "登陆成功");
        // Cleared before any of the follow-up work, so a connect event from here on restarts the
        // login timer.
        loggingIn = false;
        if (currentUser == null) {
            AccountUtil util = AccountUtil.getAccountInstance();
            currentUser = util.getCurrentUser();
        }
        // 记录本次登陆的用户uid
        currentUser.setUid(com.baidu.blink.db.AccountUtil.getInstance().getNowUser().getUid());
        //更新nickname
        if (result != null && !TextUtils.isEmpty(result.getNickName())) {
            currentUser.setNickname(result.getNickName());
        }
        AccountUtil accountUtil = AccountUtil.getAccountInstance();
        accountUtil.setCurrentUser(currentUser);
        UsersDBUtil.getInstance().updateUser(currentUser, currentUser.getAccount());

        // Cookies are synced for two hosts, the current web URL from DebugSetConfig and the
        // gateway host, so that both can use the new session.
        AffCookieUtil.syncCookies(NewBridgeApplication.context,
                DebugSetConfig.getInstance().getCurrentWebUrl());
        AffCookieUtil.syncCookies(NewBridgeApplication.context, BridgeGatewayApi.getGatewayHost());

        String reserve = "";
        if (result != null) {
            reserve = result.getReserved();
        }
        MutiLoginInfo mutiLoginInfo = new MutiLoginInfo();
        mutiLoginInfo.time = String.valueOf(System.currentTimeMillis());
        // The reserved text is read as JSON. When it has "tip", "csrfToken" is read as a long and
        // saved as a string on the user, and mPcOnline becomes tip == 0. For example,
        // {"tip":0,"csrfToken":42} stores "42" and sets mPcOnline to true. A missing csrfToken or
        // malformed JSON throws JSONException, which leaves mPcOnline false. Either way the new
        // info replaces the old, without a notification.
        if (!TextUtils.isEmpty(reserve)) {
            try {
                JSONObject jsonObject = new JSONObject(reserve);
                if (jsonObject.has("tip")) {
                    int tip = jsonObject.getInt("tip");
                    Long csrfToken = jsonObject.getLong("csrfToken");
                    currentUser.setCsrfToken(csrfToken + "");
                    UsersDBUtil.getInstance().updateUser(currentUser, currentUser.getAccount());
                    mutiLoginInfo.mPcOnline = tip == 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mutiLoginInfo.mPcOnline = false;
            }
            LoginLogic.getInstance().setMultiLoginInfo(mutiLoginInfo, false);
        }
        BridgeApplication.appStatus = 131079;
        if (result != null) {
            setUserStatus(result.getStatus());
        }

        // Setting both request times to -1 before the request marks the visitor and CSR lists as
        // never fetched for the new session.
        VisitorLogic.getInstance().lastVisitorRequestTime = -1;
        VisitorLogic.getInstance().lastCsrRequestTime = -1;
        VisitorLogic.getInstance().requestOnlineVisitorsAndCsrs();
        CommentLogic.getInstance().requestLastedMsgCount();
        GetAutoReplayRequest autoReplayRequest = new GetAutoReplayRequest();

        // Loads auto-reply texts into the current user. Entries with a null siteId or null content
        // are skipped.
        autoReplayRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                if (baseResponse == null || !baseResponse.isSuccess())
                    return;
                GetAutoReplayRequest.GetAutoReplayResponse response
                        = (GetAutoReplayRequest.GetAutoReplayResponse) baseResponse;
                LogUtil.i("LoginLogic", "auto response data:" + response);
                if (response.dataList != null) {
                    AccountUtil util = AccountUtil.getAccountInstance();
                    User user = util.getCurrentUser();
                    for (int i = 0; i < response.dataList.length; i++) {
                        String siteId = response.dataList[i].siteId;
                        String content = response.dataList[i].content;
                        if (response.dataList[i] != null && content != null && siteId != null) {
                            user.addAutoReply(siteId, content);
                        }
                    }
                }
            }
        });
        syncUserSettings();
        refreshDimeAuth((LaikeApi.IDimeAuthCallback) null);
        EventRequest eventRequest = new EventRequest();
        eventRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.isSuccess()) {
                    if (baseResponse instanceof EventRequest.EventResponse) {
                        EventRequest.EventResponse response
                                = (EventRequest.EventResponse) baseResponse;
                        if (response == null || response.data == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response.data.antiPhish)) {
                            antiPhish = response.data.antiPhish;
                            PreferencesUtil.putString("antiphish", antiPhish);
                        }
                        if (!TextUtils.isEmpty(response.data.phoneRegexp)) {
                            phoneRegexp = response.data.phoneRegexp;
                            PreferencesUtil.putString("phoneRegexp", phoneRegexp);
                        }
                    }
                }
            }
        });
        TeamCommunicationLogic.getInstance().loadCsrsFromDb();
        GetReceptionSitesRequest receptionSitesRequest = new GetReceptionSitesRequest();
        receptionSitesRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                if (baseResponse == null)
                    return;
                if (baseResponse instanceof GetReceptionSitesRequest.GetReceptionSitesResponse) {
                    GetReceptionSitesRequest.GetReceptionSitesResponse response
                            = (GetReceptionSitesRequest.GetReceptionSitesResponse) baseResponse;
                    if (response == null || response.data == null || response.data.sites == null) {
                        return;
                    }
                    for (GetReceptionSitesRequest.GetReceptionSitesResponse.ReceptionSiteInfo.SiteData data
                            : response.data.sites) {
                        CommentLogic.getInstance().mySiteIds.add(data.siteId);
                    }
                }
            }
        });
        PluginUtils.refreshUserToken();
        // The authorised-site request runs only until a response with at least one site has been
        // seen. After that, markCached(1) makes later logins skip it.
        boolean democratized = UnboxingLogic.getInstance().isCached(1);
        if (!democratized) {
            GetAuthSiteRequest getAuthSiteRequest = new GetAuthSiteRequest();
            getAuthSiteRequest.startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse baseResponse) {
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse instanceof GetAuthSiteRequest.GetAuthSiteResponse) {
                        GetAuthSiteRequest.GetAuthSiteResponse response
                                = (GetAuthSiteRequest.GetAuthSiteResponse) baseResponse;
                        if (response == null || response.data == null
                                || response.data.sites == null || response.data.sites.length <= 0) {
                            return;
                        }
                        UnboxingLogic.getInstance().markCached(1);
                    }
                }
            });
        }
        HistoryMessageLogic.getInstance().requestOfflineCount();
    }

    /**
     * Pushes the account name to SoundManager and the clue sound URI to the settings. If the
     * stored sound id has no URI, the default clue sound string is used instead. It then fetches
     * the reception status, which sets both the permission flags and the per-account notification
     * settings.
     */
    public void syncUserSettings() {
        AccountUtil util = AccountUtil.getAccountInstance();
        User currentUser = util.getCurrentUser();
        if (currentUser != null) {
            SoundManager.getInstance().setAccountName(currentUser.getAccount());
            String soundId = CommunSettingLogic.getInstance().getClueArriveSoundSetting(currentUser.getAccount());
            Uri soundUri = CommunSettingLogic.getInstance().getSoundUri(soundId);
            if (soundUri != null) {
                CommunSettingLogic.getInstance().setKeySoundClueArrive(currentUser.getAccount(), soundUri.toString());
            } else {
                CommunSettingLogic.getInstance().setKeySoundClueArrive(currentUser.getAccount(),
                        CommunSettingLogic.getInstance().getClueArriveSoundUriString());
            }
        }
        GetReceptionStatusRequest statusRequest = new GetReceptionStatusRequest();

        statusRequest.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse baseResponse) {
                if (baseResponse == null || !baseResponse.isSuccess()) {
                    return;
                }
                if (baseResponse instanceof GetReceptionStatusRequest.GetReceptionStatusResponse) {
                    GetReceptionStatusRequest.GetReceptionStatusResponse response
                            = (GetReceptionStatusRequest.GetReceptionStatusResponse) baseResponse;
                    if (response == null || response.data == null) {
                        return;
                    }
                    for (GetReceptionStatusRequest.GetReceptionStatusResponse.ReceptionStatusData.ConfigStatus
                            status : response.data.auth) {
                        if ("account_role_manage".equals(status.resourceId)) {//角色管理
                            LoginLogic.getInstance().authority.roleManager = -1 != status.scope;
                        }
                        if ("initiate_direct_chat".equals(status.resourceId)) {//发起对话
                            LoginLogic.getInstance().authority.beginTalk = -1 != status.scope;
                        }
                        if ("inviting_visitor_chat".equals(status.resourceId)) {//邀请访客对话
                            LoginLogic.getInstance().authority.inviteTalk = -1 != status.scope;
                        }
                        if ("name_card_manage".equals(status.resourceId)) {//名片管理
                            LoginLogic.getInstance().authority.nameCardManage = -1 != status.scope;
                        }
                        if ("cardmgr_del".equals(status.resourceId)) {//删除名片
                            LoginLogic.getInstance().authority.nameCardDel = -1 != status.scope;
                        }
                        if ("guest_book_manage".equals(status.resourceId)) {//留言管理
                            LoginLogic.getInstance().authority.guestBookManage = status.scope;
                        }
                        if ("guestbookmgr_del".equals(status.resourceId)) {//删除留言
                            LoginLogic.getInstance().authority.guestBookDel = status.scope;
                        }
                        if ("statisticsmgr_look_telephone".equals(status.resourceId)) {//查看电话
                            LoginLogic.getInstance().authority.checkTelephone = status.scope;
                        }
                    }
                    if (response != null && response.data != null) {
                        final GetReceptionStatusRequest.GetReceptionStatusResponse.ReceptionStatusData data = response.data;
                        AccountUtil accountUtil = AccountUtil.getAccountInstance();
                        User currentUser = accountUtil.getCurrentUser();
                        // When there is no current user, the settings are stored under an empty
                        // account key.
                        String acctId = currentUser != null ? currentUser.getAccount() : "";
                        CommunSettingLogic.getInstance().setCommunAppPcNotify(acctId, data.isAppNotifyOpen());
                        CommunSettingLogic.getInstance().setVibratorEnabled(acctId, data.isContentShockOpen());
                        CommunSettingLogic.getInstance().setVisitorVibratorEnabled(acctId, data.isNotifyShockOpen());
                        CommunSettingLogic.getInstance().setCommunVibratorEnabled(acctId, data.isTalkShockOpen());
                        CommunSettingLogic.getInstance().setSoundOpen(acctId, data.isContentSoundOpen());
                        CommunSettingLogic.getInstance().setVisitorSoundOpen(acctId, data.isNotifySoundOpen());
                        CommunSettingLogic.getInstance().setCommunSoundOpen(acctId, data.isTalkSoundOpen());

                        // The push flags come back as strings, and only exactly "1" turns a flag
                        // on. Any other value, including null, turns it off.
                        CommunSettingLogic.getInstance().setVisitorPushOpen(acctId, "1".equals(data.getNotifyPushOpen()));
                        CommunSettingLogic.getInstance().setCommunPushOpen(acctId, "1".equals(data.getTalkPushOpen()));
                        CommunSettingLogic.getInstance().setMsgPushOpen(acctId, "1".equals(data.getContentPushOpen()));

                        // For each sound, the title is mapped to a sound id and stored, and the
                        // playback URI is written only while that sound is switched on. The
                        // new-message and visitor sounds fall back to a default URI string when
                        // the id has none; the communication sound has no fallback, so its key is
                        // left as it was.
                        String msgSoundSetting = CommunSettingLogic.getInstance().findSoundIdByValue(data.getContentSoundTitle());
                        CommunSettingLogic.getInstance().setSoundSetting(acctId, msgSoundSetting);
                        if (CommunSettingLogic.getInstance().isSoundOpen(acctId)) {
                            Uri soundUri = CommunSettingLogic.getInstance().getSoundUri(msgSoundSetting);
                            if (soundUri != null) {
                                CommunSettingLogic.getInstance().setKeySoundNewMsg(acctId, soundUri.toString());
                            } else {
                                CommunSettingLogic.getInstance().setKeySoundNewMsg(acctId, CommunSettingLogic.getInstance().getMsgSoundUriString());
                            }
                        }

                        String visitorSoundSetting = CommunSettingLogic.getInstance().findSoundIdByValue(data.getNotifySoundTitle());
                        CommunSettingLogic.getInstance().setVisitorSoundSetting(acctId, visitorSoundSetting);
                        if (CommunSettingLogic.getInstance().isVisitorSoundOpen(acctId)) {
                            Uri soundUri = CommunSettingLogic.getInstance().getSoundUri(visitorSoundSetting);
                            if (soundUri != null) {
                                CommunSettingLogic.getInstance().setKeySoundNewVisitor(acctId, soundUri.toString());
                            } else {
                                CommunSettingLogic.getInstance().setKeySoundNewVisitor(acctId, CommunSettingLogic.getInstance().getVisitorSoundUriString());
                            }
                        }

                        String communSoundSetting = CommunSettingLogic.getInstance().findSoundIdByValue(data.getTalkSoundTitle());
                        CommunSettingLogic.getInstance().setCommunSoundSetting(acctId, communSoundSetting);
                        if (CommunSettingLogic.getInstance().isCommunSoundOpen(acctId)) {
                            Uri soundUri = CommunSettingLogic.getInstance().getSoundUri(communSoundSetting);
                            if (soundUri != null) {
                                CommunSettingLogic.getInstance().setKeySoundNewCommunicate(acctId, soundUri.toString());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Refreshes the desktop ACS permissions. For accounts where AccountUtils.isWhiteUcUser() is
     * true, it marks them ready at once without a request. Otherwise it saves the returned list
     * and marks them ready only on a successful response. The desktop refresh event is posted only
     * when a callback is supplied: on success, and on a transport failure, but not when the
     * gateway reports failure.
     */
    public static void refreshAcsAuth(final LaikeApi.IAcsAuthCallback authCallback) {
        if (AccountUtils.isWhiteUcUser()) {
            AcsAuthHelper.setAuthReady(true);
            if (authCallback != null) {
                EventBus.getDefault().post(new RefreshDesktopItemsEvent());
                authCallback.onRequestSuccess();
            }
            return;
        }
        LaikeApi.getAcsAuthList(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway gateway = (UniApiResultGateway) data;
                if (gateway != null) {
                    if (gateway.isSuccess()) {
                        AcsAuthHelper.saveAuthList((List) gateway.getData());
                        AcsAuthHelper.setAuthReady(true);
                        if (authCallback != null) {
                            EventBus.getDefault().post(new RefreshDesktopItemsEvent());
                            authCallback.onRequestSuccess();
                        }
                    } else if (authCallback != null) authCallback.onRequestFailed();
                } else if (authCallback != null) {
                    authCallback.onRequestFailed();
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (authCallback != null) {
                    EventBus.getDefault().post(new RefreshDesktopItemsEvent());
                    authCallback.onRequestFailed();
                }
            }
        });
    }

    /**
     * Refreshes the Dime permissions, skipping the request for accounts where
     * AccountUtils.isWhiteUcUser() is true. On success, the gateway result is serialised with Gson
     * and parsed back into a JsonObject, because saveConfig takes that form. If any step throws,
     * the exception is printed and no callback is invoked.
     */
    public static void refreshDimeAuth(LaikeApi.IDimeAuthCallback dimeCallback) {
        if (AccountUtils.isWhiteUcUser()) {
            if (dimeCallback != null) dimeCallback.onRequestSuccess();
            return;
        }
        LaikeApi.getDimeAuthList(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    UniApiResultGateway gateway = (UniApiResultGateway) data;
                    if (gateway != null) {
                        if (gateway.isSuccess()) {
                            Gson gson = new Gson();
                            String json = gson.toJson(gateway);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
                            DimeAuthHelper.getInstance().saveConfig(jsonObject);
                            if (dimeCallback != null) dimeCallback.onRequestSuccess();
                        } else if (dimeCallback != null) dimeCallback.onRequestFailed();
                    } else if (dimeCallback != null) {
                        dimeCallback.onRequestFailed();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (dimeCallback != null) {
                    dimeCallback.onRequestFailed();
                }
            }
        });
    }

    /**
     * Reports how long the login took, measured from loginStartTime. Durations above 180000 ms (3
     * minutes) are only logged, not reported. For example, a 2500 ms login on Wi-Fi is recorded as
     * SUCC_WIFI with 2500.
     */
    private void reportLoginSuccessTime() {
        long current = System.currentTimeMillis();
        long delta = current - loginStartTime;
        LogUtil.i("LoginLogic", "Login Connecting login success time:" + delta);
        if (delta > 180000L) {
            LogUtil.i("LoginLogic", "Login Connecting login success time no report to stat :" + delta);
            return;
        }
        if (NetworkUtil.isWifi()) {
            StatUtil.onEventDuration("EYE_LOGIN", "SUCC_WIFI", delta);
        } else {
            StatUtil.onEventDuration("EYE_LOGIN", "SUCC_OTHER", delta);
        }
    }

    /**
     * Reports the duration of a failed login with the same 3-minute cut-off as the success report.
     * Only error types 11, 2 or 4, or error codes from 500 to 599, are recorded. For example, code
     * 503 is counted, while code 404 with any other type is only logged.
     */
    public void reportLoginError(BlkErrorResponse response) {
        LogUtil.d("login_retry_logic", "登陆失败");
        long current = System.currentTimeMillis();
        long delta = current - loginStartTime;
        LogUtil.e("LoginLogic", "Login Connecting login error time:" + delta);
        if (delta > 180000L) {
            LogUtil.e("LoginLogic", "Login Connecting login error time no report to stat :" + delta);
            return;
        }

        if (11 == response.getErrorType()
                || 2 == response.getErrorType()
                || 4 == response.getErrorType()
                || (response.getErrorCode() >= 500
                && response.getErrorCode() < 600)) {
            if (NetworkUtil.isWifi()) {
                StatUtil.onEventDuration("EYE_LOGIN", "FAILED_WIFI", delta);
            } else {
                StatUtil.onEventDuration("EYE_LOGIN", "FAILED_OTHER", delta);
            }
        } else {
            LogUtil.i("LoginLogic", "Login Connecting login error time no valid type to stat :" + delta);
        }
    }

    public void flushStat() {
        StatUtil.flush();
    }

    /**
     * During an active login the start time is kept, so the reported duration covers the whole
     * attempt. A connect event outside a login starts a new timing window.
     */
    public void onConnecting() {
        LogUtil.i("LoginLogic", "Login Connecting receiveConnecting:" + loginStartTime);
        if (!loggingIn) {
            resetLoginTime();
        }
    }

    /**
     * Clears the in-progress flag so that onConnecting can restart timing. It then sets the same
     * failure status that login() uses when there is no network, and notifies the UI.
     */
    public void onLoginFail() {
        loggingIn = false;
        BridgeApplication.appStatus = 131078;
        UIEvent.getInstance().notifications(-16777194);
    }

    public void markOnlineStat() {
        reportLoginSuccessTime();
        PreferencesUtil.putBoolean("stat_online_flag", true);
    }

    /**
     * Stores the info as given, including null. The multi-login notification is shown only when
     * the info is non-null and showNotification is true; onLoginSuccess passes false.
     */
    public void setMultiLoginInfo(MutiLoginInfo multiLoginInfo, boolean showNotification) {
        this.multiLoginInfo = multiLoginInfo;
        LogUtil.d("LoginLogic", "多端登录信息  ");
        if (this.multiLoginInfo != null && showNotification) {
            NotificationBox.getInstance().showMultiLogin(this.multiLoginInfo);
        }
    }

    /**
     * Only acts when there is a current user. It marks that user as kicked out in the user
     * database, notifies the UI and sets the kicked-out status.
     */
    public void kickOut() {
        AccountUtil accountUtil = AccountUtil.getAccountInstance();
        User user = accountUtil.getCurrentUser();
        if (user != null) {
            UsersDBUtil.getInstance().setUserKickout(user.getAccount());
            UIEvent.getInstance().notifications(16389);
            BridgeApplication.appStatus = 131081;
        }
    }

    /**
     * Returns false in only one case: the PC notify setting is off, and multiLoginInfo exists with
     * mPcOnline true. For example, after a reserved "tip" of 0 with the setting off, the result is
     * false. The inner check of communAppPcNotify can only see false, because true has already
     * returned above.
     */
    public boolean isMultiLoginAllowed() {
        AccountUtil accountUtil = AccountUtil.getAccountInstance();
        User user = accountUtil.getCurrentUser();
        String account = user != null ? user.getAccount() : "";
        boolean communAppPcNotify = CommunSettingLogic.getInstance().isCommunAppPcNotify(account);
        if (communAppPcNotify) {
            return true;
        }
        if (multiLoginInfo != null) {
            if (multiLoginInfo.mPcOnline) {
                if (communAppPcNotify) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Sends the change to the client only when it differs from the cached status. The cache itself
     * is not updated here; it changes when setUserStatus is called.
     */
    public void changeStatus2(int status) {
        if (userStatus != status) {
            BlinkControler.getInstance().changeStatus(status);
        }
    }

    /**
     * A status of 3 is ignored entirely. Any other value is cached, saved to preferences under
     * "LOCAL_STATUS", and announced to the UI.
     */
    public void setUserStatus(int userStatus) {
        if (userStatus == 3) {
            return;
        }
        this.userStatus = userStatus;
        saveLocalStatus(userStatus);
        UIEvent.getInstance().notifications(20743);
    }

    /**
     * The server refused a status change: the status shown is redrawn from the cached one.
     */
    public void onChangeStatusFail() {
        notifyStatusUpdate();
    }

    /**
     * The logged-in user's data changed (after its base information was fetched again): it
     * becomes the current user.
     */
    public void updateLoginUser(User user, IPortalLoginCallback callback) {
        if (user == null) {
            return;
        }
        currentUser = user;
        AccountUtil.getAccountInstance().setCurrentUser(user);
    }

    public void notifyStatusUpdate() {
        UIEvent.getInstance().notifications(20744);
    }

    /**
     * Starts a new login for the stored current user, but only when the network is available and
     * appStatus is not the value login() sets while configuration is being fetched. That check
     * stops a retry from starting a second, overlapping login. No callback is passed.
     */
    public void retryLogin() {
        LogUtil.d("LoginLogic", "login_retry_logic");
        LogUtil.d("LoginLogic", "login_retry_logic_appstatus = " + BridgeApplication.appStatus);
        if (NetworkUtil.isNetworkAvailable()) {
            if (BridgeApplication.appStatus != 131073) {
                AccountUtil instance = AccountUtil.getAccountInstance();
                User user = instance.getCurrentUser();
                LogUtil.d("LoginLogic", "start-login-real");
                if (null != user) {
                    LogUtil.d("LoginLogic", user.account + " 已经登录");
                    LoginLogic.getInstance().login(user, null);
                }
            }
        }
    }

    /**
     * Returns 0 when no status has been saved yet.
     */
    public int getLocalStatus() {
        return PreferencesUtil.getInt("LOCAL_STATUS", 0);
    }

    public void saveLocalStatus(int status) {
        PreferencesUtil.putInt("LOCAL_STATUS", status);
    }

    public interface IPortalLoginCallback {
    }
}
