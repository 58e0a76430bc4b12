/*
 * Receives event messages from the Blink messaging layer on an Android Handler and routes each
 * one, by its what code, to the matching logic singleton for login, messages, visitors, team,
 * multi-chat, transfers or offline history. Many cases also rebroadcast a code to the UI through
 * UIEvent, sometimes a different code from the one received. bindSelf must be called to register
 * the Handler with BlkUIEvent; until then no events reach it. After the switch, a second step
 * reacts to code 21816 by removing the multi-chat conversation tied to the session carried in the
 * message. Offline-message results are handed to SingleThreadService so that their processing runs
 * off the handler thread.
 */
package com.baidu.newbridge.application;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkLoginResult;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.blink.utils.Utils;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.logic.HistoryMessageLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.MessageLogic;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.logic.TransforVisitorLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.logic.WebMessageLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.LogoutUtils;
import com.baidu.newbridge.utils.SingleThreadService;
import com.baidu.newbridge.utils.StatUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ClientCallbackHandler {

    /**
     * Set lazily by getInstance and then reused, so every caller shares the one Handler below.
     */
    private static ClientCallbackHandler instance;

    // 返回消息处理
    public Handler mCallbackHandler = new Handler() {

        // Each case logs the event name and then reads its payload from msg.obj, whose expected
        // type depends on the code. A few cases also read msg.arg1. Any exception inside the
        // switch is logged and ends the call, which also skips the multi-chat cleanup at the end.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Declared outside the switch so the session-state cases can pass it to the cleanup
            // step after the switch; it stays null for every other code.
            BlkNtfSessionStatus session = null;
            try {
                // Most cases cast msg.obj without an instanceof test, so a payload of the wrong
                // type throws ClassCastException, which the outer catch logs before returning.
                switch (msg.what) {
                // 网络可用
                case -16777200:
                    LogUtil.i("ClientCallbackHandler", "NETWORK_AVAILABLE");
                    UIEvent.getInstance().notifications(-16777200);
                    break;

                // 网络异常
                case -16777205:
                    LogUtil.i("ClientCallbackHandler", "NETWORK_EXCEPTION");
                    UIEvent.getInstance().notifications(-16777205);
                    break;

                // 连接中
                case -16777201:
                    LogUtil.i("ClientCallbackHandler", "LOGIN_CONNECTTING");
                    // Login state is updated before the UI is told that the connection is in
                    // progress.
                    LoginLogic.getInstance().onConnecting();
                    UIEvent.getInstance().notifications(-16777201);
                    break;

                // 重试失败
                case -16777203:
                    LogUtil.i("ClientCallbackHandler", "RETRY_TIME_OVER");
                    UIEvent.getInstance().notifications(-16777203);
                    break;

                // 登录成功
                case -16777215:
                    LogUtil.i("ClientCallbackHandler", "LOGIN_SUCCESS");
                    // onLoginSuccess runs only for a BlkLoginResult payload, but the UI
                    // notification below is sent in every case, with a code different from the one
                    // received.
                    if (msg.obj instanceof BlkLoginResult) {
                        LoginLogic.getInstance().onLoginSuccess((BlkLoginResult) msg.obj, msg);
                    }
                    UIEvent.getInstance().notifications(-16777193);
                    break;

                // 登录失败
                case -16777214:
                    LogUtil.i("ClientCallbackHandler", "LOGIN_FAIL");
                    Log.d("MultipleLoginManager", "eventCode：登录失败");
                    // The app status is set before the payload is inspected, so it changes even
                    // when msg.obj is not a BlkErrorResponse and nothing else in this case runs.
                    BridgeApplication.appStatus = 131078;
                    if (msg.obj != null && msg.obj instanceof BlkErrorResponse) {
                        BlkErrorResponse error = (BlkErrorResponse) msg.obj;
                        AuthFailInfo authFailInfo = null;
                        try {
                            // The error description may hold AuthFailInfo as JSON; when it parses,
                            // its message, code and type overwrite the fields of the error. A
                            // description that is not JSON throws JsonSyntaxException, which is
                            // caught here, and the raw text is kept.
                            if (JudgmentUtil.isNotEmpty(error.getErrorDesc())) {
                                authFailInfo = new Gson().fromJson(error.getErrorDesc(), AuthFailInfo.class);
                                error.setErrorDesc(authFailInfo.getErrorMsg());
                                error.setErrorCode(authFailInfo.getErrorCode());
                                error.setErrorType(authFailInfo.getErrorType());
                                // For error code 601 the user is kicked out from the top activity,
                                // the failure is recorded and reported, and the method returns at
                                // once. In that case no login-fail UI notification is sent and the
                                // trailing cleanup step does not run.
                                if (authFailInfo.getErrorCode() == 601) {
                                    LogoutUtils.kickOutFromTopActivity();
                                    LoginLogic.getInstance().onLoginFail();
                                    LoginLogic.getInstance().reportLoginError(error);
                                    return;
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            LogUtil.i("ClientCallbackHandler", " parser login error desc error");
                        }
                        // Gives the UI a default message when the description was empty, or when
                        // the parsed AuthFailInfo supplied an empty one.
                        if (TextUtils.isEmpty(error.getErrorDesc())) {
                            error.setErrorDesc("登录失败");
                        }
                        LoginLogic.getInstance().onLoginFail();
                        LoginLogic.getInstance().reportLoginError(error);
                        LogUtil.e("ClientCallbackHandler", " login error:" + error);
                        // 登录失败
                        if (authFailInfo != null && authFailInfo.errorExt != null) {
                            UIEvent.getInstance().notifications(-16777212, authFailInfo);
                        } else {
                            UIEvent.getInstance().notifications(-16777214, error);
                        }
                    }
                    break;

                case 21793:
                    LogUtil.i("ClientCallbackHandler", "LOGIN_TO_SERVER_SUCCESS");
                    // Only marks the online state; no UI notification is sent for this code.
                    LoginLogic.getInstance().markOnlineStat();
                    break;
                // 登出成功
                case -16777199:
                    LogUtil.i("ClientCallbackHandler", "LOGOUT_SUCCESS");
                    // The UI is sent a different code from the one received, after LoginLogic has
                    // cleared its login state.
                    LoginLogic.getInstance().onLogoutSuccess();
                    UIEvent.getInstance().notifications(-16777198);
                    break;
                case -16777183:
                    // Both switch-account outcomes run onLogoutSuccess and differ only in the UI
                    // code they send. In each, msg.obj is expected to be the account name as a
                    // String.
                    LogUtil.i("ClientCallbackHandler", "LOGOUT_SWITCH_ACCOUNT_SUCCESS");
                    LogUtil.d("MultipleLoginManager", "接收eventcode：BlkEventCode.LOGOUT_SWITCH_ACCOUNT_SUCCESS");
                    String account = (String) msg.obj;
                    LoginLogic.getInstance().onLogoutSuccess();
                    UIEvent.getInstance().notifications(-16777182, account);
                    break;
                case -16777181:
                    LogUtil.i("ClientCallbackHandler", "LOGOUT_SWITCH_ACCOUNT_FAIL");
                    LogUtil.d("MultipleLoginManager", "接收eventcode：BlkEventCode.LOGOUT_SWITCH_ACCOUNT_FAIL");
                    String failedAccount = (String) msg.obj;
                    LoginLogic.getInstance().onLogoutSuccess();
                    UIEvent.getInstance().notifications(-16777180, failedAccount);
                    break;

                // kickout
                case -16777208:
                    LogUtil.i("ClientCallbackHandler", "LOGIN_KICKOUT");
                    // The controller is flagged as logged out before kickOut runs. All file
                    // downloads and uploads are then cancelled, and the original payload is passed
                    // on to the UI.
                    BlinkControler.getInstance().setIsLogout(true);
                    LoginLogic.getInstance().kickOut();
                    FileDownloadUtils.cancelAll();
                    FileUploadUtils.cancelAll();
                    UIEvent.getInstance().notifications(-16777208, msg.obj);
                    break;

                case 20737:
                    LogUtil.i("ClientCallbackHandler", "SEND_MESSAGE_SUCCESS");
                    // The payload is cast before the id is read, so a null or mistyped payload
                    // aborts the case before onSendMessageSuccess is called.
                    MessageRequestResponse response = (MessageRequestResponse) msg.obj;
                    @SuppressWarnings("unused")
                    Long beginId = Long.valueOf(response.getMsgId());
                    MessageLogic.getInstance().onSendMessageSuccess(response);
                    break;
                case 20738:
                    LogUtil.i("ClientCallbackHandler", "SEND_MESSAGE_FAIL");
                    BlkErrorResponse errorResponse = (BlkErrorResponse) msg.obj;
                    MessageLogic.getInstance().onSendMessageFail(errorResponse);
                    break;

                case 20742:
                    LogUtil.i("ClientCallbackHandler", "CHANGE_STATUS_SUCCESS");
                    // msg.arg1 carries the status the server accepted, and it is stored as the
                    // user's current status.
                    LoginLogic.getInstance().setUserStatus(msg.arg1);
                    break;
                case 20743:
                    LogUtil.i("ClientCallbackHandler", "CHANGE_STATUS_FAIL");
                    LoginLogic.getInstance().onChangeStatusFail();
                    break;

                case 1309:
                    LogUtil.i("ClientCallbackHandler", "GET_FRIEND_STAT_LIST_SUCCESS");
                    if (msg.obj != null && msg.obj instanceof BlkFriendStatusResponse) {
                        BlkFriendStatusResponse friendsStatusResponse = (BlkFriendStatusResponse) msg.obj;
                        // Types 1, 6 and -1 go to VisitorLogic. Because the first test already
                        // takes 6 and -1, only types 2, 3 and 4 reach TeamCommunicationLogic, and
                        // any other type is dropped.
                        if (friendsStatusResponse.type == 1
                                || friendsStatusResponse.type == 6
                                || friendsStatusResponse.type == -1) {
                            VisitorLogic.getInstance().onFriendStatusReceived(friendsStatusResponse);
                        } else if (friendsStatusResponse.type == 2
                                || friendsStatusResponse.type == 4
                                || friendsStatusResponse.type == 3
                                || friendsStatusResponse.type == 6
                                || friendsStatusResponse.type == -1) {
                            TeamCommunicationLogic.getInstance().onFriendStatusResponse(friendsStatusResponse);
                        }
                    }
                    break;
                case 1310:
                    LogUtil.i("ClientCallbackHandler", "GET_FRIEND_STAT_LIST_FAIL");
                    break;
                case 20747:
                    LogUtil.i("ClientCallbackHandler", "GET_FRIEND_LIST_SUCCESS");
                    // One friend list is passed to three consumers in turn; if one of them throws,
                    // the ones after it are skipped.
                    if (msg.obj != null && msg.obj instanceof BlkFriendResponse) {
                        BlkFriendResponse blkResponse = (BlkFriendResponse) msg.obj;
                        VisitorLogic.getInstance().onFriendListReceived(blkResponse);
                        MultiChatLogic.getInstance().onFriendResponse(blkResponse);
                        TeamCommunicationLogic.getInstance().onFriendResponse(blkResponse);
                    }
                    break;
                case 20748:
                    LogUtil.i("ClientCallbackHandler", "GET_FRIEND_LIST_FAIL");
                    break;
                case 21763:
                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_SUCESS");
                    // Offline messages are processed on SingleThreadService. The runnable catches
                    // its own exceptions because the handler's catch cannot reach code that runs
                    // on another thread.
                    final OfflineMessageResponse offlineMessage = (OfflineMessageResponse) msg.obj;
                    SingleThreadService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HistoryMessageLogic.getInstance().handleOfflineMessage(offlineMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("ClientCallbackHandler", e.toString());
                            }

                        }

                    });

                    break;
                case 21764:
                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_FAIL");
                    break;
                case 21761:
                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_CNT_SUCESS");
                    BlkOfflineCountResponse offlineCountResponse = (BlkOfflineCountResponse) msg.obj;
                    // Unlike the offline messages themselves, the count is handled synchronously
                    // on the handler thread.
                    HistoryMessageLogic.getInstance().handleOfflineCountResponse(offlineCountResponse);
                    break;
                case 21762:
                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_CNT_FAIL");
                    break;
                case 21767:
                    LogUtil.i("ClientCallbackHandler", "SEND_WEBMSG_SUCCESS");
                    break;
                case 21768:
                    LogUtil.i("ClientCallbackHandler", "SEND_WEBMSG_FAIL");
                    break;

                case 21766:
                    LogUtil.i("ClientCallbackHandler", "SEND_INVITE_FAIL");
                    BlkErrorResponse blinkError = (BlkErrorResponse) msg.obj;
                    // The error payload is passed to BrowseVisitorLogic, which handles the failed
                    // invitation.
                    BrowseVisitorLogic.getInstance().handleInviteFail(blinkError);
                    break;
                case 21765:
                    LogUtil.i("ClientCallbackHandler", "SEND_INVITE_SUCESS");
                    // For a successful invite, msg.obj carries the session id as a String, and
                    // that id is used to end the visitor.
                    String sessionId = (String) msg.obj;
                    BrowseVisitorLogic.getInstance().endVisitor(sessionId);
                    break;
                case 21776:
                    LogUtil.i("ClientCallbackHandler", "SEND_BYE_FAIL");
                    break;
                case 21769:
                    LogUtil.i("ClientCallbackHandler", "SEND_BYE_SUCCESS");
                    break;

                case 21780:
                    LogUtil.i("ClientCallbackHandler", "SEND_PICK_FAIL");
                    break;

                case 21781:
                    LogUtil.i("ClientCallbackHandler", "SEND_TAKEOVER_SUCCESS");
                    // A takeover success carries no payload here; BrowseVisitorLogic is only asked
                    // to send an empty update.
                    BrowseVisitorLogic.getInstance().notifyEmptyUpdate();
                    break;
                case 21782:
                    LogUtil.i("ClientCallbackHandler", "SEND_TAKEOVER_FAIL");
                    BlkErrorResponse takeoverError = (BlkErrorResponse) msg.obj;
                    // The takeover error is reported through the same invite-error path that
                    // BrowseVisitorLogic uses for failed invitations.
                    BrowseVisitorLogic.getInstance().notifyInviteError(takeoverError);
                    break;

                case 21784:
                    LogUtil.i("ClientCallbackHandler", "SEND_TRANSFER_FAIL");
                    break;
                case 21783:
                    LogUtil.i("ClientCallbackHandler", "SEND_TRANSFER_SUCCESS");
                    break;
                case 16388:
                    LogUtil.i("ClientCallbackHandler", "VISITOR_STATUS_CHANGE");
                    // The instanceof test also rejects a null payload, so a status change with no
                    // payload is only logged.
                    if (msg.obj instanceof BlkNtfVisitorStatus) {
                        BlkNtfVisitorStatus visitorStatus = (BlkNtfVisitorStatus) msg.obj;
                        VisitorLogic.getInstance().onVisitorStatusNotified(visitorStatus);
                    }
                    break;
                case 16391:
                    LogUtil.i("ClientCallbackHandler", "CSR_STATUS_CHANGE");
                    if (msg.obj instanceof BlkCsrStatus) {
                        BlkCsrStatus csrStatus = (BlkCsrStatus) msg.obj;
                        TeamCommunicationLogic.getInstance().onCsrStatusChanged(csrStatus);
                        // TeamCommunicationLogic hears about every CSR status change. The
                        // signed-in user's own status is updated only when the account user name
                        // equals the current user's uid.
                        User user = AccountUtil.getAccountInstance().getCurrentUser();
                        if (csrStatus.getAccount().getUserName().equals(user.uid)) {
                            LoginLogic.getInstance().setUserStatus(csrStatus.getStatus());
                        }
                    }
                    break;
                case 21811:
                    LogUtil.i("ClientCallbackHandler", "SEND_JOIN_SUCCESS");
                    // A successful join only records a statistics event; the session payload is
                    // not passed on.
                    StatUtil.onEvent("visitor_transfer_scuess");
                    BlkNtfSessionStatus blkNtfSessionStatus = (BlkNtfSessionStatus) msg.obj;
                    break;
                case 21798:
                    LogUtil.i("ClientCallbackHandler", "SEND_JOIN_FAIL");
                    // The toast and the reset of the transfer request count happen only while a
                    // top activity exists; otherwise the failure is only logged.
                    if (BaseFragActivity.getTopActivity() != null) {
                        Toast.makeText(BaseFragActivity.getTopActivity(), "转移访客失败", Toast.LENGTH_LONG).show();
                        TransforVisitorLogic.getInstance().clearRequestTimes();
                    }
                    break;
                case 21799:
                    LogUtil.i("ClientCallbackHandler", "SEND_REPLY_JOIN_FAIL");
                    break;
                case 21812:
                    LogUtil.i("ClientCallbackHandler", "SEND_REPLY_JOIN_SUCCESS");
                    break;
                case 21800:
                    LogUtil.i("ClientCallbackHandler", "FRW_REPLY_JOIN");
                    BlkNtfSessionStatus replyJoinStatus = (BlkNtfSessionStatus) msg.obj;
                    // The session status from the other side's reply goes to TransforVisitorLogic.
                    TransforVisitorLogic.getInstance().onTransferAnswered(replyJoinStatus);
                    break;
                case 21813:
                    LogUtil.i("ClientCallbackHandler", "FRW_JOIN");
                    // 接收转移
                    BlkNtfSessionStatus blkNtfSessionStatusJoin = (BlkNtfSessionStatus) msg.obj;
                    LogUtil.i("ClientCallbackHandler", "sessionstatus:" + blkNtfSessionStatusJoin);
                    // notify the service to accept transfer
                    TransforVisitorLogic.getInstance().autoAcceptTransfer(blkNtfSessionStatusJoin);
                    // The transfer is always accepted first. In the foreground only a statistics
                    // event is recorded; in the background notifyTransferred is called as well.
                    if (!Utils.isApplicationBroughtToBackground(NewBridgeApplication.getInstance())) {
                        StatUtil.onEvent("visitor_transfer_from_appView");
                    } else {
                        TransforVisitorLogic.getInstance().notifyTransferred(blkNtfSessionStatusJoin);
                    }
                    break;
                case 24576:
                // Codes 24576 and 24578 share the read-sync path and carry a BlkNtfMessage.
                case 24578:
                    LogUtil.i("ClientCallbackHandler", "SEND_MESSAGE_READ_SYNC");
                    BlkNtfMessage blkMessage = (BlkNtfMessage) msg.obj;
                    MessageLogic.getInstance().onMessageReadSync(blkMessage);
                    break;
                case 24577:
                    LogUtil.i("ClientCallbackHandler", "SEND_MESSAGE_READ_FAIL");
                    break;
                case 20481:
                    LogUtil.i("ClientCallbackHandler", "RECIVE_NEW_MESSAGE");
                    BlkNtfMessage newMessage = (BlkNtfMessage) msg.obj;
                    // Each incoming chat message is handed to MessageLogic as it arrives.
                    MessageLogic.getInstance().onNewMessage(newMessage);
                    break;

                case 21796:
                    LogUtil.i("ClientCallbackHandler", "CHANGE_SESS_RIGHT_FAIL");
                    break;

                case 1312:
                    LogUtil.i("ClientCallbackHandler", "NTF_WEBMESSAGE");
                    // Only String payloads are accepted as web-message content; anything else is
                    // ignored.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String content = (String) msg.obj;
                        WebMessageLogic.getInstance().onReceiveWebMessage(content);
                    }
                    break;
                case 21829: // visitor status change
                    LogUtil.i("ClientCallbackHandler", "FRW_VISITOR_STATUS_CHANGE");
                    if (msg.obj instanceof BlkNtfVisitorStatus) {
                        BlkNtfVisitorStatus status = (BlkNtfVisitorStatus) msg.obj;
                        LogUtil.i("ClientCallbackHandler", "forward visitor state change");
                        // Forwarded visitor status changes go to BrowseVisitorLogic, unlike case
                        // 16388, which sends them to VisitorLogic.
                        BrowseVisitorLogic.getInstance().handleVisitorStatusEvent(status);
                    }
                    break;
                // These codes all take the same session-state path. The session is kept in the
                // local variable so the cleanup after the switch can use it when the code is
                // 21816.
                case 20746:
                case 21815:
                case 21816:
                case 21817:
                case 21825:
                case 21826:
                case 21827:
                case 21828:
                case 348992:
                    LogUtil.i("ClientCallbackHandler", "NTF_SESS_STATE_CHANGE");

                    if (msg.obj instanceof BlkNtfSessionStatus) {
                        session = (BlkNtfSessionStatus) msg.obj;
                        LogUtil.i("ClientCallbackHandler",
                                "NTF_SESS_STATE_CHANGE_RESPONSE - " + session.toString());

                        // The three logic singletons are notified in this order; if one of them
                        // throws, the rest are skipped and so is the cleanup after the switch.
                        BrowseVisitorLogic.getInstance().handleSessionStatus(session);
                        TransforVisitorLogic.getInstance().onSessionChanged(session);
                        MultiChatLogic.getInstance().onSessionStatusChanged(session);

                    }

                    break;
                case 21808:
                    LogUtil.i("ClientCallbackHandler", "NTF_CSR_INVITE");
                    break;
                case 21801:
                    LogUtil.i("ClientCallbackHandler", "NTF_VISITOR_INVITE");
                    if (msg.obj instanceof BlkNtfVisitorStatus) {
                        BlkNtfVisitorStatus visitor = (BlkNtfVisitorStatus) msg.obj;
                    }
                    break;
                case 21792:
                    LogUtil.i("ClientCallbackHandler", "BLINK_OFFLINE");
                    // When Blink goes offline, only the pending statistics are flushed.
                    LoginLogic.getInstance().flushStat();
                    break;
                case 21809:// 获取离线消息成功

                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_BY_SID_SUCESS");
                    // As with case 21763, the response is processed on SingleThreadService.
                    // Notification 85 is posted straight away, so it can reach the UI before
                    // dispatchResponse has finished.
                    final BlkOfflineSidResponse offlineSid = (BlkOfflineSidResponse) msg.obj;
                    SingleThreadService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HistoryMessageLogic.getInstance().dispatchResponse(offlineSid);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("ClientCallbackHandler", e.toString());
                            }

                        }

                    });
                    UIEvent.getInstance().notifications(85);

                    break;
                case 21810:// 获取离线消息失败
                    LogUtil.i("ClientCallbackHandler", "GET_OFFLINE_MSG_BY_SID_FAIL");
                    break;
                case 24585:
                    LogUtil.i("ClientCallbackHandler", "RECEIVE_PRE_INPUT_CONTENT");
                    String preInputContent = (String) msg.obj;
                    // The pre-input text from msg.obj is passed to the UI with code 86.
                    UIEvent.getInstance().notifications(86, preInputContent);
                    break;
                }
            } catch (Exception e) {
                // Returning here skips the multi-chat cleanup below for the failed event.
                LogUtil.e("ClientCallbackHandler", " parser blink response error", e);
                return;
            }

            // When the tracked multi-chat session changes state, remove its conversation
            try {
                // The cleanup runs only for code 21816 with a non-empty session id, and only when
                // that id equals MultiChatLogic.lastSessionId. The id is then reset to an empty
                // string, so a repeated event for the same session returns early. Any exception in
                // this step is ignored without logging.
                if (21816 == msg.what && !TextUtils.isEmpty(session.getSessionId())) {
                    if (!MultiChatLogic.getInstance().lastSessionId.equals(session.getSessionId())) {
                        return;
                    }
                    // The session id is mapped to a conversation key by MultiChatLogic, that key
                    // to a conversation by ConversationLogic, and the conversation found is then
                    // removed.
                    ConversationLogic.getInstance()
                            .removeConversation(ConversationLogic.getInstance().findConversationById(MultiChatLogic.getInstance()
                                    .getConversationBySession(session.getSessionId())));
                    MultiChatLogic.getInstance().lastSessionId = "";
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * Private so instances come only from getInstance. The Handler field is created here with no
     * Looper argument, so it binds to the looper of the thread that first calls getInstance.
     */
    private ClientCallbackHandler() {
    }

    /**
     * Double-checked creation: the unlocked test skips synchronisation once the instance exists,
     * and the second test inside the lock stops two threads that raced past the first test from
     * each building an instance.
     */
    public static ClientCallbackHandler getInstance() {
        if (instance == null) {
            synchronized (ClientCallbackHandler.class) {
                if (instance == null) {
                    instance = new ClientCallbackHandler();
                }
            }
        }

        return instance;
    }

    /**
     * The from argument is only logged. Registration uses the application context, so the Handler
     * is not tied to any one activity.
     */
    public void bindSelf(String from) {
        LogUtil.d("ClientCallbackHandler", "bind ClientCallbackHandle from :" + from);
        BlkUIEvent.getInstance().register(NewBridgeApplication.context, mCallbackHandler);
    }
}
