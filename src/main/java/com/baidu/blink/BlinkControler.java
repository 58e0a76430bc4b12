/*
 * Singleton front end of a chat SDK: each public call checks the caller's arguments and the
 * current login state, then hands the work to a logic singleton (login, friend, message, chat or
 * group) or sends a command through NetManager. init must accept a BlkInitInfo first, because it
 * fills ConnectConfig and the shared CommandRetryPolicy defaults that login later copies into the
 * cached User. isInit can rebuild that state from the copy saved in preferences. Most calls return
 * a long, where 0 or a message id means success and negatives mean failure: -2 for a rejected
 * argument, -4 for no logged-in user, -5 for a kicked-out user and -3 for unInit without init.
 */
package com.baidu.blink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkConstant;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.entity.BlkInitInfo;
import com.baidu.blink.entity.BlkIpAddr;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.logic.ChatLogic;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.logic.GrpLogic;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.logic.MessageLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.command.GetQueueingVisitorsCommand;
import com.baidu.blink.msg.command.OfflineMessageSidCommand;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.net.CommandRetryPolicy;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.services.MessageReceiverService;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.services.RemoteSessionService;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.PreferenceUtil;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.ucopen.UcOpenSdk;

import java.util.List;

public class BlinkControler {

    /**
     * Sole instance, created on the first getInstance call and kept for the life of the process.
     */
    private static BlinkControler instance = null;
    /**
     * Init info last passed to init or restored by isInit; unInit sets it back to null, and logout
     * paths read it to decide whether to send bye first.
     */
    private BlkInitInfo mInitInfo = null;

    /**
     * Creates the instance inside a lock on the class object, so concurrent first calls build only
     * one BlinkControler.
     */
    public static BlinkControler getInstance() {
        synchronized (BlinkControler.class) {
            if (instance == null) {
                instance = new BlinkControler();
            }
        }
        return instance;
    }

    /**
     * Returns 0 only when the first address has a non-empty ip and a positive port, the request
     * timeout is 2000 to 30000 inclusive and the retry count is within the BlkConstant bounds;
     * otherwise it returns -2. For example, a reqTmo of 1500 or 30001 fails and 2000 passes.
     */
    public long init(BlkInitInfo initInfo) {
        //0 = success; -2 = fail
        long result = -2L;
        if (initInfo != null && initInfo.getAddrSize() != 0) {
            mInitInfo = initInfo;
            // Only address 0 is checked and used as the starting server; the whole list goes to
            // ConnectConfig so that setNextIp can move on to the next entry.
            BlkIpAddr ipAddr = mInitInfo.getAddress(0);
            if (TextUtils.isEmpty(ipAddr.ip) || ipAddr.port <= 0) {
                return result;
            }
            ConnectConfig.getInstance().setAddrs(mInitInfo.getAddrs());
            ConnectConfig.getInstance().setServerIp(ipAddr.ip);
            ConnectConfig.getInstance().setServerPort(ipAddr.port);

            if (BlkLogUtil.isMySocketLogSwitch()) {
                Log.d("Mysocket", "IP::::{" + ipAddr.ip + ":" + ipAddr.port);
            }

            // Request timeout is in milliseconds; both bounds are inclusive.
            if (mInitInfo.getReqTmo() < 2000
                    || mInitInfo.getReqTmo() > 30000) {
                return result;
            }
            if (mInitInfo.getReTryCount() < BlkConstant.BLK_REQ_MIN_RETRY_COUNT
                    || mInitInfo.getReTryCount() > BlkConstant.BLK_REQ_MAX_RETRY_COUNT) {
                return result;
            }
            // These are static defaults that every later command reads, and they are written only
            // after all range checks have passed.
            CommandRetryPolicy.DEFAULT_TIMEOUT_MS = mInitInfo.getReqTmo();
            CommandRetryPolicy.DEFAULT_MAX_RETRIES = mInitInfo.getReTryCount();

            if (JudgementUtil.isNotEmpty(mInitInfo.getLogFileName())) {
                BlkLogUtil.reInit(mInitInfo.getLogFileName());
            }
            // Saving the accepted info lets isInit run init again from preferences whenever
            // mInitInfo is null.
            PreferenceUtil.setInitInfo(mInitInfo);
            result = 0L;

        }
        return result;
    }

    /**
     * When nothing is in memory, reloads the saved info and runs init on it again, which rebuilds
     * ConnectConfig and the retry defaults. Returns false if nothing was saved or the saved info
     * now fails validation, and true once a valid info is held.
     */
    public boolean isInit() {
        if (mInitInfo == null) {
            mInitInfo = PreferenceUtil.getInitInfo();
            if (mInitInfo == null || init(mInitInfo) != 0) {
                return false;
            } else {
                BlkLogUtil.i("Blink", "set blink init in isInit method");
            }
        }
        return true;
    }

    /**
     * Clears the saved info first, whatever the outcome. Returns -3 when nothing was initialized
     * in memory; otherwise drops the info, resets NetManager, stops NetworkService and returns 0.
     */
    public long unInit() {
        PreferenceUtil.setInitInfo(null);
        if (mInitInfo == null) {
            return -3L;
        } else {
            mInitInfo = null;
            NetManager.getInstance().reset();
            NetworkService.killItself();
            return 0;
        }
    }

    /**
     * Overload that always remembers the password, which is what lets getLoginStatus report 2
     * later.
     */
    public long login(String account, String pwd, int status, int eid, String uid,int serveType,
                      String reserve) {
        return login(account, pwd, status, eid, uid, serveType, true, reserve);
    }

    /**
     * Returns -2 for an empty account, a negative status, eid or serveType, or a status of 3.
     * Returns 0 once the auto-login has been handed to LoginLogic, so the result says nothing
     * about whether the connection succeeds.
     */
    public long login(String account, String pwd, int status, int eid, String uid, int serveType,
                      boolean isRememberPassword, String reserve) {
        //0 = success; < 0 = fail
        if (JudgementUtil.isEmpty(account)) {
            return -2L;
        }
        if (status < 0 || eid < 0 || serveType < 0) {
            return -2L;
        }
        if (status == 3) {
            return -2L;
        }
        // The connection name is stored per account here; quit removes it again.
        PreferenceUtil.setConnNameByAccount(account);

        // An empty password is sent as the literal "*".
        if (JudgementUtil.isEmpty(pwd)) {
            pwd = "*";
        }
        User user = new User();
        user.isRememberPassword = isRememberPassword;
        user.account = account;

        user.password = pwd;
        user.eid = eid;
        // String.valueOf turns a null uid into the text "null", not a null field.
        user.uid = String.valueOf(uid);
        String mToken ="";
        // The token source depends on the account. Whitelisted users get a token from UcOpenSdk
        // for their new id. Other users get the stored access token, or an empty string when that
        // token is empty.
        if(AccountUtils.isWhiteUcUser()){
            mToken = UcOpenSdk.getUcToken(AccountUtils.getNewUcId());
        }else{
            if(TextUtils.isEmpty(AccountUtils.getAccToken())){
                mToken="";
            }else{
                mToken =AccountUtils.getAccToken();
            }
        } 
        user.token = mToken;

        user.setReserve(reserve);
        user.setUserStatus(status);
        user.setServeType(serveType);
        // The server snapshot copies the address list, ip and port that init stored in
        // ConnectConfig.
        Server server = new Server();
        user.urlConfig = server;
        server.setAddrs(ConnectConfig.getInstance().getAddrs());
        server.setServerIp(ConnectConfig.getInstance().getServerAddress());
        server.setPort(ConnectConfig.getInstance().getServerPort());

        // The user is cached before the auto-login starts, so later calls that use
        // AccountUtil.getNowUser see this user.
        AccountUtil.getInstance().saveCachedUser(user);

        LoginLogic.getInstance().startAutoLogin(user);

        return 0L;
    }

    /**
     * Returns -5 for a kicked-out user and -4 when there is no current user. If the init info asks
     * for it, sends bye to every visitor before the logout and then returns the LoginLogic result.
     */
    public long logout() {
        if (AccountUtil.getInstance().isNowUserKickout()) {
            return -5L;
        }
        User user = AccountUtil.getInstance().getNowUser();
        if (user == null) {
            return -4L;
        }
        if (mInitInfo != null && mInitInfo.isByeBeforeLogout()) {
            sendBye();
        }
        return LoginLogic.getInstance().logout(user);
    }

    /**
     * Works like logout, but ends only this SDK's session for the given appId through
     * LoginLogic.logoutBlinkOnly.
     */
    public long logoutBlkOnly(String appId) {
        if (AccountUtil.getInstance().isNowUserKickout()) {
            return -5L;
        }
        User user = AccountUtil.getInstance().getNowUser();
        if (user == null) {
            return -4L;
        }
        if (mInitInfo != null && mInitInfo.isByeBeforeLogout()) {
            LogUtil.d("MultipleLoginManager", "blink登出,同时会向所有正在沟通的访客发送bye消息");
            sendBye();
        }
        return LoginLogic.getInstance().logoutBlinkOnly(user, appId);
    }

    /**
     * 返回登录状态
     *
     * @param account
     * @return 1 已登录；2 可自动登录；3 离线
     */
    public int getLoginStatus(String account) {
        // Example: same account and isLogin 1 gives 1 when initialized with a remote login, and 2
        // when there is no remote login but the password is remembered. A remote login while
        // isInit fails gives 3, because the second check requires no remote login.
        User user = AccountUtil.getInstance().getNowUser();

        // A null account argument makes equals false, so the result is 3.
        if (user != null && user.getAccount().equals(account) && user.isLogin == 1) {
            if (isInit() && BlkClientBus.getInstance().isUserRemoteLogin()) {
                return 1;
            }
            if (user.isRememberPassword() && !BlkClientBus.getInstance().isUserRemoteLogin()) {
                return 2;
            }
        }

        return 3;
    }

    /**
     * Only a logout is checked; the status value is passed to LoginLogic as is.
     */
    public long changeStatus(int status) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        return LoginLogic.getInstance().changeStatus(status);
    }

    /**
     * @discription 不推荐
     */
    @Deprecated
    public long requestFriendList() {
        // Returns the request result from FriendLogic, or -4 before any request when logged out.
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        return FriendLogic.getInstance().requestOnLineVistorList();
    }

    /**
     * The state filter is passed through unchanged to the combined list and status request.
     */
    public long requestFriendListAndStat(int state) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        return FriendLogic.getInstance().requestOnLineVisitorListAndStat(state);
    }

    /**
     * 更新在线列表的状态
     */
    public long requestFriendStatList(List<BlkVisitor> list, List<BlkCsr> csrIds) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // Gives -2 only when both lists are null; a single null list still goes to FriendLogic.
        if (list == null && csrIds == null) {
            return -2L;
        }
        return FriendLogic.getInstance().requestStatList(list, csrIds);
    }

    /**
     * 只能邀请已经在friendlist的用户
     */
    public long sendInvite(String id, String sinfo, String adata) {
        // The visitor must already be known to FriendLogic; an unknown id leads to -2 below.
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (status == null) {
            return -2L;
        }

        return FriendLogic.getInstance().inviteVisitor(status, sinfo, adata);
    }

    /**
     * Builds the visitor status directly from a Visitor, so the visitor does not need to be in
     * FriendLogic's list. The result is still sent through inviteVisitor.
     */
    public long sendInvite(Visitor visitor, String sinfo, String adata) {
        BlkVisitorStatus status = new BlkVisitorStatus();
        status.setSiteId((int) visitor.getSiteId());
        status.setSessionId(visitor.getSessionId());
        status.setChangeTime(visitor.getcTime());
        BlkAccount fromId = new BlkAccount();
        fromId.setUserName(visitor.getFromId());
        fromId.setAuthType(Visitor.getAuthType(visitor.getFromAuthType()));
        status.setAccount(fromId);
        status.setAdata(adata);
        status.setSinfo(sinfo);
        status.setEid(visitor.getEid());
        status.setDevice(visitor.getDeviceType());
        status.setInfo(visitor.getFromInfo());
        status.setNickname(visitor.getName());
        // Builds a JSON string that replaces the fromInfo set just above. Example: fromId "v1",
        // eid 5 and siteId 7 give {"basicInfo":{"bid":"v1","eid":5,"siteId":7}}.
        StringBuilder info = new StringBuilder();
        info.append("{\"basicInfo\":{");
        info.append("\"bid\":\"");
        info.append(visitor.getFromId());
        info.append("\",\"eid\":");
        info.append(visitor.getEid());
        info.append(",\"siteId\":");
        info.append(visitor.getSiteId());
        info.append("}}");
        status.setInfo(info.toString());

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }

        return FriendLogic.getInstance().inviteVisitor(status, sinfo, adata);
    }

    /**
     * After the login check, returns -2 for empty content or toId or a negative type or auth type.
     * On success it returns the message id assigned by MessageLogic.
     */
    public long sendMessage(String content, int messageType, String toId, int toAuthType, int toType, String sessionId, long siteId, String sinfo, String adata) {

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (TextUtils.isEmpty(content) || messageType < 0 || TextUtils.isEmpty(toId) || toType < 0 || toAuthType < 0) {
            return -2L;
        }

        Message message = new Message();
        // The sender's uid and eid come from the cached user; when there is none the result is -4,
        // even though the logout check above has passed.
        User currentAccount = AccountUtil.getInstance().getNowUser();
        if (currentAccount == null) {
            return -4L;
        }
        message.setFromId(currentAccount.getUid());
        message.setFromType(0);
        message.setToAuthType(toAuthType);
        message.setToId(toId);

        String toInfo = String.valueOf(1);
        message.setToType(toType);
        message.setSessionId(sessionId);
        message.setSiteId(siteId);
        message.setMessageType(messageType);
        message.setInOrOut(1);
        message.setEid(currentAccount.getEid());
        message.setContent(content);
        message.setTimestamp(System.currentTimeMillis());
        message.setStatus(0);
        message.setAdata(adata);

        // The returned id is also written back to the local Message object.
        long msgId = MessageLogic.getInstance().sendMessage(message, sinfo, adata);
        message.setMsgId(msgId);

        return msgId;
    }

    /**
     * No login check here; the message and infos go straight to MessageLogic.
     */
    public void sendMessagesReadAck(Message message, String sinfo, String pinfo) {
        MessageLogic.getInstance().sendMessagesReadAck(message, sinfo, pinfo);
    }

    /**
     * Marks every message as read through MessageLogic, with no login check.
     */
    public void sendAllMessagesReadAck() {
        MessageLogic.getInstance().sendAllMessagesReadAck();
    }

    /**
     * toId is not validated here; only a null message is rejected with -2.
     */
    public long sendUnknownMessage(BlkMessage message, String toId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (message == null) {
            return -2L;
        }
        User currentAccount = AccountUtil.getInstance().getNowUser();
        if (currentAccount == null) {
            return -4L;
        }

        return MessageLogic.getInstance().sendUnknownMessage(message, toId, sinfo, adata);
    }

    /**
     * Ends the talk with one visitor known to FriendLogic; an unknown id gives -2.
     */
    public long sendBye(String id, String sinfo, String adata) {
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (status == null) {
            return -2L;
        }

        return FriendLogic.getInstance().sendBye(status, sinfo, adata);
    }

    /**
     * Sends bye to every visitor through FriendLogic and returns 0 whatever that call does.
     */
    public long sendBye() {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        FriendLogic.getInstance().sendBye();
        return 0L;
    }

    /**
     * An empty or null list gives -2. Each id's own result is ignored, so an unknown id does not
     * change the 0 returned.
     */
    public long sendBye(List<String> id, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (id == null || id.size() <= 0) {
            return -2L;
        }

        for (String session : id) {
            sendBye(session, sinfo, adata);
        }

        return 0L;
    }

    /**
     * Only a text that JudgementUtil.isNull flags is rejected; the message id comes from
     * MessageLogic.
     */
    public long sendWebMessage(String text) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (JudgementUtil.isNull(text)) {
            return -2L;
        }
        return MessageLogic.getInstance().sendWebMessage(text);
    }

    /**
     * Returns -2 only when both lists are null; one list may be null.
     */
    public long requestOffLineMessageBySid(List<BlKOfflineCount> bcount, List<BlKOfflineSidCount> count) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (bcount == null && count == null) {
            return -2L;
        }
        return MessageLogic.getInstance().getOffLineMessage(bcount, count);
    }

    /**
     * Sends the command straight through NetManager and returns the command's own message id. The
     * shorter overloads pass 0 for any start or length left out.
     */
    public long requestOffLineMessageBySid(String sid, long start, long length) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (TextUtils.isEmpty(sid)) {
            return -2L;
        }
        OfflineMessageSidCommand command = new OfflineMessageSidCommand(sid, start, length);
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    /**
     * Same request with length 0.
     */
    public long requestOffLineMessageBySid(String sid, long start) {
        return requestOffLineMessageBySid(sid, start, 0);
    }

    /**
     * Same request with start and length both 0.
     */
    public long requestOffLineMessageBySid(String sid) {
        return requestOffLineMessageBySid(sid, 0, 0);
    }

    /**
     * Each rejection is logged under the "wtf" tag before the code is returned.
     */
    public long requestOffLineMessage(BlKOfflineCount offlineCount) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            LogUtil.d("wtf", "BLK_RES_SDK_USER_NOT_LOGIN");
            return -4L;
        }
        if (offlineCount == null) {
            LogUtil.d("wtf", "BLK_RES_INVAIID_PARAM = null");
            return -2L;
        }

        return MessageLogic.getInstance().getOffLineMessage(offlineCount);
    }

    /**
     * @discription 取得离线消息总数
     */
    @Deprecated
    public long requestOffLineMessageCount() {
        // Returns the total offline count request result, or -4 when logged out.
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        return MessageLogic.getInstance().getOffLineMessageCount();
    }

    /**
     * Unlike the overload without arguments, this one skips the login check.
     */
    public long requestOffLineMessageCount(int status) {
        return MessageLogic.getInstance().getOffLineMessageCount(status);
    }

    /**
     * Sends the queue request over NetManager's remote tunnel, not sendMessage, and returns what
     * that call returns.
     */
    public long autoPickUpQueue(String sessionId, String msgId) {

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        GetQueueingVisitorsCommand command = new GetQueueingVisitorsCommand(sessionId, msgId);
        return NetManager.getInstance().doSendToRemoteTunnel(command);
    }

    /**
     * Accepts only a known visitor whose status is 2 and whose session id is not empty; any other
     * case gives -2.
     */
    public long pickUpQueuingVisitor(String id, String sinfo, String adata) {
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);


        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }

        if (status == null) {
            return -2L;
        }
        if (status.getStatus() != 2) {
            return -2L;
        }
        if (JudgementUtil.isEmpty(status.getSessionId())) {
            return -2L;
        }
        return FriendLogic.getInstance().pickQueuingVisitor(status, sinfo, adata);
    }

    /**
     * The service agent is looked up by the sessionId argument. The visitor must have status 4 and
     * a session id, and must belong to that agent's user name; any failed check gives -2.
     */
    public long takeOverTalk(String id, String sessionId, String sinfo, String adata) {
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);
        BlkCsrStatus csrStatus = FriendLogic.getInstance().getCsrById(sessionId);

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (csrStatus == null) {
            return -2L;
        }
        if (status == null) {
            return -2L;
        }
        if (status.getStatus() != 4) {
            return -2L;
        }
        if (JudgementUtil.isEmpty(status.getSessionId())) {
            return -2L;
        }

        if (!BlkVisitorStatus.isBelongToCurrentCsr(status, csrStatus.getAccount().getUserName())) {
            return -2L;
        }

        return FriendLogic.getInstance().takeOverVisitor(status, csrStatus, sinfo, adata);
    }


    public long takeOverTalkFromAI(String id) {
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (status == null) {
            return -2L;
        }
        if (status.getStatus() != 4) {
            return -2L;
        }
        if (JudgementUtil.isEmpty(status.getSessionId())) {
            return -2L;
        }
        //给robort 人工内部服务的csr构建一个csr
        BlkCsrStatus csr = new BlkCsrStatus();
        BlkAccount account = new BlkAccount();
        csr.setAccount(account);

        User nowCsrUser = AccountUtil.getInstance().getNowUser();
        Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(id);
        String userAccount;
        if (nowCsrUser != null) {
            userAccount = nowCsrUser.eid + ":-999";
            csr.getAccount().setUserName(userAccount);
            csr.getAccount().setAuthType(4);
            return FriendLogic.getInstance().takeOverRobotVisitor(status, csr, visitor == null ? "" : visitor.reason, id);
        }
        return -1;
    }


    /**
     * The visitor must be in status 4 with a session id and must belong to the current user's uid.
     * The agent found for csrId is passed on as found.
     */
    public long transferTalk(String id, String csrId, String sinfo, String adata) {
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(id);
        BlkCsrStatus csrStatus = FriendLogic.getInstance().getCsrById(csrId);

        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        if (status == null) {
            return -2L;
        }
        if (status.getStatus() != 4) {
            return -2L;
        }
        if (JudgementUtil.isEmpty(status.getSessionId())) {
            return -2L;
        }

        if (!BlkVisitorStatus.isBelongToCurrentCsr(status, AccountUtil.getInstance().getNowUser().getUid())) {
            return -2L;
        }

        return FriendLogic.getInstance().transferVisitor(status, csrStatus, sinfo, adata);
    }

    public long monitorMultTalk(String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(visitorId);
        // Shared guard: the visitor must be known, and its session id and the argument must both
        // be non-empty and equal. For example, a stored "s1" against an argument of "s2" gives -2.
        if (status == null
                || !JudgementUtil.isNotEmpty(status.getSessionId())
                || !JudgementUtil.isNotEmpty(sessionId)
                || !sessionId.equals(status.getSessionId())) {
            return -2L;
        }
        return ChatLogic.getInstance().sendMonitor(status, sessionId, sinfo, adata);
    }


    public long insertMultTalk(String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(visitorId);
        // Same session guard as monitorMultTalk before the insert is sent.
        if (status == null
                || !JudgementUtil.isNotEmpty(status.getSessionId())
                || !JudgementUtil.isNotEmpty(sessionId)
                || !sessionId.equals(status.getSessionId())) {
            return -2L;
        }
        return ChatLogic.getInstance().sendInsert(status, sessionId, sinfo, adata);
    }


    public long speakInMultTalk(String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(visitorId);
        // Same session guard before the change of speaking right is sent.
        if (status == null
                || !JudgementUtil.isNotEmpty(status.getSessionId())
                || !JudgementUtil.isNotEmpty(sessionId)
                || !sessionId.equals(status.getSessionId())) {
            return -2L;
        }
        return ChatLogic.getInstance().sendChangeSessionRight(status, sessionId, sinfo, adata);
    }


    public long exitMultTalk(String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(visitorId);
        // Same session guard before the unjoin is sent.
        if (status == null
                || !JudgementUtil.isNotEmpty(status.getSessionId())
                || !JudgementUtil.isNotEmpty(sessionId)
                || !sessionId.equals(status.getSessionId())) {
            return -2L;
        }
        return ChatLogic.getInstance().sendUnjoin(status, sessionId, sinfo, adata);
    }


    public long consultTransferTalk(String csrId, String visitorId, int type, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        BlkCsrStatus csrStatus = FriendLogic.getInstance().getCsrById(csrId);
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorById(visitorId);
        // Both the agent and the visitor must be known, and the visitor needs a session id; the
        // type is passed to sendJoin unchecked.
        if (csrStatus == null || status == null || !JudgementUtil.isNotEmpty(status.getSessionId())) {
            return -2L;
        }
        return ChatLogic.getInstance().sendJoin(csrStatus, type, status, sinfo, adata);
    }


    public long acceptTransferTalk(String csrId, String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // The visitor is resolved by sessionId, not by visitorId.
        BlkCsrStatus csrStatus = FriendLogic.getInstance().getCsrById(csrId);
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorBySessionId(sessionId);
        if (csrStatus == null || status == null) {
            return -2L;
        }
        return ChatLogic.getInstance().sendAgreeTransferTalk(csrStatus, status, sinfo, adata);
    }

    public long refuseTransferTalk(String csrId, String visitorId, String sessionId, String sinfo, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // Resolves the agent and visitor the same way as acceptTransferTalk before the refusal is
        // sent.
        BlkCsrStatus csrStatus = FriendLogic.getInstance().getCsrById(csrId);
        BlkVisitorStatus status = FriendLogic.getInstance().getVisitorBySessionId(sessionId);
        if (csrStatus == null || status == null) {
            return -2L;
        }
        return ChatLogic.getInstance().sendRefuseTransferTalk(csrStatus, status, sinfo, adata);
    }


    // ===================================群管理===================================== //

    public long grpChanegeStatCmd(int type, String gid, String sinfo, List<BlkGrpStat.BlkGrpChangeNode> node) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // The third argument of the state change is always an empty string here.
        return GrpLogic.getInstance().grpSendStateChange(type, gid, "", sinfo,node);
    }

    /**
     * Writes adata and gid into the caller's own msg before sending, so the caller's object is
     * changed; a null msg throws NullPointerException.
     */
    public long grpSendMsg(BlkGrpMsg msg, String gid, String adata) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        msg.setAdata(adata);
        msg.setGid(gid);
        return GrpLogic.getInstance().grpSendMsg(msg);
    }

    public long grpGetGrpInfo(String gid) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // The gid is passed to GrpLogic without any check.
        return GrpLogic.getInstance().getGrpInfo(gid);
    }

    public long getGrpMsgByGid(String gid, int grpId, long startMsgId, long length) {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        // Message range arguments are passed through unchecked to GrpLogic.
        return GrpLogic.getInstance().getGrpMsgByGid(gid, grpId, startMsgId, length);
    }


    //log setting
    public void enableLog() {
        // Log switches delegate directly to BlkLogUtil and take effect for every caller.
        BlkLogUtil.enableLog();
    }

    public void disableLog() {
        BlkLogUtil.disableLog();
    }

    public void setLogcatLevel(int level) {
        BlkLogUtil.setLogcatLevel(level);
    }

    public void setFileLogLevel(int level) {
        BlkLogUtil.setFileLogLevel(level);
    }

    /**
     * Stores the context that unBind later reads from BlinkInitControler.context, so this must run
     * before unBind.
     */
    public void initContext(Context context) {
        BlinkInitControler.initialize(context);
    }

    /**
     * Stops the client bus jobs and unbinds its service before stopping the receiver and session
     * services, all with the context kept by initContext.
     */
    public void unBind() {
        BlkClientBus.getInstance().stopAllJob();
        BlkClientBus.getInstance().doUnbindService(BlinkInitControler.context);
        MessageReceiverService.stopService(BlinkInitControler.context);
        RemoteSessionService.stopService(BlinkInitControler.context);
    }

    /**
     * Returns -4 when logged out or when there is no current user. Otherwise logs out, removes the
     * connection name that login stored and returns the logout result; NetManager is reset in
     * every case past the first check.
     */
    public long quit() {
        if (AccountUtil.getInstance().isNowUserLogout()) {
            return -4L;
        }
        long result = -4L;
        User user = AccountUtil.getInstance().getNowUser();
        if (user != null) {
            result = LoginLogic.getInstance().logout(user);
            PreferenceUtil.removeConnNameByAccount(user.getAccount());
        }
        NetManager.getInstance().reset();
        return result;
    }

    /**
     * Passes the flag straight to PreferenceUtil.
     */
    public void setIsLogout(boolean is) {
        PreferenceUtil.setisLogoout(is);
    }

    /**
     * Moves ConnectConfig on to the next entry of the address list that init stored.
     */
    public void setNextIp() {
        ConnectConfig.getInstance().nextIp();
    }

}
