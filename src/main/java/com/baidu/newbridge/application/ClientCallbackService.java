/*
 * Runs as a sticky background service that registers one Handler with BlkUIEvent and turns each
 * callback message into calls on the app's logic singletons. Every start request, including a
 * restart after the system kills the service, repeats that registration; the service offers no
 * binding. Inside the handler, msg.what selects the event and msg.obj carries its payload, which
 * is cast to the type that event uses. Many events are also re-posted through UIEvent so screens
 * can react, while some are only logged. Offline history responses are processed on
 * SingleThreadService, and any exception thrown on the handler's own thread is logged and
 * swallowed.
 */
package com.baidu.newbridge.application;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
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
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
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
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 接收 Blink 回调并分发到各业务逻辑的服务
 */
@Deprecated
public class ClientCallbackService extends Service {

    private static final String LOG_TAG = "ClientCallbackService";

    /**
     * Static, so it is shared across service instances; reset to zero on every successful login.
     */
    private static int loginRetryCount;

    /**
     * Points to the most recently constructed service; assigned in the constructor, before
     * onCreate runs.
     */
    private static ClientCallbackService instance;

    protected boolean isFirst = true;

    public ClientCallbackService() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Lets the analytics helper record the start before the command is handled.
        PushAutoTrackHelper.onServiceStart(this, intent, startId);
        // Reached where the platform delivers starts through onStart; onStartCommand below does
        // not call super, so the default route from onStartCommand to onStart is not taken and
        // each request is handled once.
        onHandleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        onHandleCommand(intent);
        // START_STICKY asks the system to recreate the service after it is killed; the redelivered
        // intent may then be null, which does no harm because onHandleCommand ignores it.
        return START_STICKY;
    }

    /**
     * The intent's contents are ignored; every start, whatever it carries, only re-registers the
     * callback handler.
     */
    private void onHandleCommand(Intent intent) {
        bindSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only ever started.
        return null;
    }

    private void bindSelf() {
        // Hands mCallbackHandler to BlkUIEvent; from then on its events arrive at handleMessage
        // below as Messages.
        BlkUIEvent.getInstance().register(getApplicationContext(),
                mCallbackHandler);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the service, the main thread for a service the system creates; every case below
     * therefore runs on the UI thread, and slow work has to be moved off it as the offline-message
     * cases do.
     */
    public Handler mCallbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Each case reads msg.obj as the payload type its event uses; where a case casts
                // without an instanceof check, a payload of another type throws, the outer catch
                // takes it, and that event is dropped.
                switch (msg.what) {

                    case -16777215:
                        // 登录成功
                        LogUtil.i(LOG_TAG, "LOGIN_SUCCESS");
                        // Clears the static retry counter so the next run of failures starts from
                        // zero.
                        loginRetryCount = 0;
                        if (msg.obj instanceof BlkLoginResult) {
                            // Both the typed result and the raw Message go to LoginLogic; if obj
                            // is some other type the success is still announced to the UI below.
                            LoginLogic.getInstance().onLoginSuccess((BlkLoginResult) msg.obj, msg);
                        }
                        // The UI is notified with a different code from the one received, so
                        // screens must listen for that code rather than the raw event.
                        UIEvent.getInstance().notifications(-16777193);
                        break;

                    case -16777214:
                        // 登录失败
                        LogUtil.i(LOG_TAG, "LOGIN_FAIL");
                        // Set before the payload is checked, so the app status changes even when
                        // obj is not a BlkErrorResponse and nothing else happens.
                        BridgeApplication.appStatus = 131078;
                        if (msg.obj != null && msg.obj instanceof BlkErrorResponse) {
                            BlkErrorResponse errorResponse = (BlkErrorResponse) msg.obj;
                            AuthFailInfo authFailInfo = null;
                            try {
                                // The error description may itself be JSON; when it parses, its
                                // message, code and type overwrite the response's own fields, so
                                // the code tested next is the parsed one.
                                if (JudgmentUtil.isNotEmpty(errorResponse.getErrorDesc())) {
                                    authFailInfo = new Gson().fromJson(errorResponse.getErrorDesc(), AuthFailInfo.class);
                                    errorResponse.setErrorDesc(authFailInfo.getErrorMsg());
                                    errorResponse.setErrorCode(authFailInfo.getErrorCode());
                                    errorResponse.setErrorType(authFailInfo.getErrorType());
                                    // Code 601 kicks the user out from the top activity, records
                                    // the failure and returns at once, so no failure notice is
                                    // posted to the UI and no default text is applied.
                                    if (authFailInfo.getErrorCode() == 601) {
                                        LogoutUtils.kickOutFromTopActivity();
                                        LoginLogic.getInstance().onLoginFail();
                                        LoginLogic.getInstance().reportLoginError(errorResponse);
                                        return;
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // A description that is not valid JSON ends up here with
                                // authFailInfo still null, so the original text is kept and the
                                // plain failure path below runs.
                                LogUtil.i(LOG_TAG, " parser login error desc error");
                            }
                            // Covers both an empty original description and a parsed message that
                            // was empty or missing, so the UI still receives a default failure
                            // text.
                            if (TextUtils.isEmpty(errorResponse.getErrorDesc())) {
                                errorResponse.setErrorDesc("登录失败");
                            }
                            LoginLogic.getInstance().onLoginFail();
                            LoginLogic.getInstance().reportLoginError(errorResponse);
                            LogUtil.e(LOG_TAG, " login error:" + errorResponse);
                            // Only a parsed description with errorExt set switches the UI event to
                            // -16777212 carrying the AuthFailInfo; otherwise, including when
                            // parsing failed, the updated errorResponse goes out under the code
                            // that was received.
                            if (authFailInfo == null || authFailInfo.errorExt == null) {
                                UIEvent.getInstance().notifications(-16777214, errorResponse);
                            } else {
                                UIEvent.getInstance().notifications(-16777212, authFailInfo);
                            }
                        }
                        break;
                    case -16777208:
                        // 被踢
                        LogUtil.i(LOG_TAG, "LOGIN_KICKOUT");
                        // Marks the connection as logged out and lets LoginLogic handle the
                        // kick-out, then cancels all pending downloads and uploads; msg.obj is
                        // forwarded to the UI unchanged.
                        BlinkControler.getInstance().setIsLogout(true);
                        LoginLogic.getInstance().kickOut();
                        FileDownloadUtils.cancelAll();
                        FileUploadUtils.cancelAll();
                        UIEvent.getInstance().notifications(-16777208, msg.obj);
                        break;

                    case -16777199:
                        LogUtil.i(LOG_TAG, "LOGOUT_SUCCESS");
                        // As with login success, the UI is told with a different code from the one
                        // received.
                        LoginLogic.getInstance().onLogoutSuccess();
                        UIEvent.getInstance().notifications(-16777198);
                        break;


                    case 20737:
                        // 发消息成功
                        LogUtil.i(LOG_TAG, "SEND_MESSAGE_SUCCESS");
                        // Send success carries a MessageRequestResponse and send failure a
                        // BlkErrorResponse; both are cast without a check and handed to
                        // MessageLogic.
                        MessageRequestResponse response = (MessageRequestResponse) msg.obj;
                        long sessionId = response.getMsgId();
                        MessageLogic.getInstance().onSendMessageSuccess(response);
                        break;

                    case 20738:
                        // 消息发送失败
                        LogUtil.i(LOG_TAG, "SEND_MESSAGE_FAIL");
                        BlkErrorResponse errorMessage = (BlkErrorResponse) msg.obj;
                        MessageLogic.getInstance().onSendMessageFail(errorMessage);
                        break;

                    case 20742:
                        // 改变状态成功
                        LogUtil.i(LOG_TAG, "CHANGE_STATUS_SUCCESS");
                        // The new status value arrives in arg1, not in obj.
                        LoginLogic.getInstance().setUserStatus(msg.arg1);
                        break;

                    case 20743:
                        // 改变状态失败
                        LogUtil.i(LOG_TAG, "CHANGE_STATUS_FAIL");
                        // On failure no status is set; LoginLogic is only asked to publish a
                        // status update.
                        LoginLogic.getInstance().notifyStatusUpdate();
                        break;

                    case -16777203:
                        // 重新尝试时间到
                        LogUtil.i(LOG_TAG, "RETRY_TIME_OVER");
                        UIEvent.getInstance().notifications(-16777203);
                        break;


                    case -16777201:
                        // 正在连接
                        LogUtil.i(LOG_TAG, "LOGIN_CONNECTTING");
                        LoginLogic.getInstance().onConnecting();
                        UIEvent.getInstance().notifications(-16777201);
                        break;

                    case -16777205:
                        // 网络异常
                        LogUtil.i(LOG_TAG, "NETWORK_EXCEPTION");
                        UIEvent.getInstance().notifications(-16777205);
                        break;

                    case -16777200:
                        LogUtil.i(LOG_TAG, "NETWORK_AVAILABLE");
                        UIEvent.getInstance().notifications(-16777200);
                        break;

                    case 21792:
                        //服务端已经离线
                        LogUtil.i(LOG_TAG, "BLINK_OFFLINE");
                        // A server-side offline event only flushes statistics; login state is not
                        // touched here.
                        LoginLogic.getInstance().flushStat();
                        break;

                    case 21793:
                        //重连成功
                        LogUtil.i(LOG_TAG, "LOGIN_TO_SERVER_SUCCESS");
                        // A successful reconnect only marks the online statistic.
                        LoginLogic.getInstance().markOnlineStat();
                        break;

                    case 1310:
                        LogUtil.i(LOG_TAG, "GET_FRIEND_STAT_LIST_FAIL");
                        break;

                    case 1309:
                        LogUtil.i(LOG_TAG, "GET_FRIEND_STAT_LIST_SUCCESS");
                        if (msg.obj != null && msg.obj instanceof BlkFriendStatusResponse) {
                            BlkFriendStatusResponse friendStatusList = (BlkFriendStatusResponse) msg.obj;

                            // Types 1, 6 and -1 go to VisitorLogic; since the first test already
                            // takes 6 and -1, only types 2, 3 and 4 reach TeamCommunicationLogic,
                            // and any other type is dropped.
                            if (friendStatusList.type == 1
                                || friendStatusList.type == 6
                                || friendStatusList.type == -1) {

                                VisitorLogic.getInstance().onFriendStatusReceived(friendStatusList);
                            } else if (friendStatusList.type == 2
                                    || friendStatusList.type == 4
                                    || friendStatusList.type == 3
                                    || friendStatusList.type == 6
                                    || friendStatusList.type == -1) {
                                TeamCommunicationLogic.getInstance().onFriendStatusResponse(friendStatusList);
                            }
                        }
                        break;


                    case 20747:
                        LogUtil.i(LOG_TAG, "GET_FRIEND_LIST_SUCCESS");
                        if (msg.obj != null && msg.obj instanceof BlkFriendResponse) {
                            BlkFriendResponse friendResponse = (BlkFriendResponse) msg.obj;
                            // The same response object is handed in turn to three consumers, so
                            // each of them sees the same instance.
                            VisitorLogic.getInstance().onFriendListReceived(friendResponse);
                            MultiChatLogic.getInstance().onFriendResponse(friendResponse);
                            TeamCommunicationLogic.getInstance().onFriendResponse(friendResponse);
                        }
                        break;

                    case 20748:
                        LogUtil.i(LOG_TAG, "GET_FRIEND_LIST_FAIL");
                        break;

                    case 16391:
                        LogUtil.i(LOG_TAG, "CSR_STATUS_CHANGE");
                        if (msg.obj instanceof BlkCsrStatus) {
                            BlkCsrStatus status = (BlkCsrStatus) msg.obj;
                            // Every CSR change goes to TeamCommunicationLogic first, whoever it
                            // concerns.
                            TeamCommunicationLogic.getInstance().onCsrStatusChanged(status);
                            User user = AccountUtil.getAccountInstance().getCurrentUser();
                            // Compares the notified account's user name with the current user's
                            // uid; only a match updates this client's own status.
                            if (status.getAccount().getUserName().equals(user.uid)) {
                                LoginLogic.getInstance().setUserStatus(status.getStatus());
                            }
                        }
                        break;

                    case 20481:
                        LogUtil.i(LOG_TAG, "RECIVE_NEW_MESSAGE");
                        BlkNtfMessage message = (BlkNtfMessage) msg.obj;
                        // Incoming chat messages are handed to MessageLogic directly on this
                        // thread.
                        MessageLogic.getInstance().onReceiveMessage(message);
                        break;

                    case 21767:
                        LogUtil.i(LOG_TAG, "SEND_WEBMSG_SUCCESS");
                        break;

                    case 21768:
                        LogUtil.i(LOG_TAG, "SEND_WEBMSG_FAIL");
                        break;

                    case 21776:
                        LogUtil.i(LOG_TAG, "SEND_BYE_FAIL");
                        break;

                    case 21769:
                        LogUtil.i(LOG_TAG, "SEND_BYE_SUCCESS");
                        break;

                    case 21780:
                        LogUtil.i(LOG_TAG, "SEND_PICK_FAIL");
                        break;

                    case 21765:
                        LogUtil.i(LOG_TAG, "SEND_INVITE_SUCESS");
                        // The payload for this event is a String, passed to endVisitor as it is.
                        BrowseVisitorLogic.getInstance().endVisitor((String) msg.obj);
                        break;

                    case 21766:
                        LogUtil.i(LOG_TAG, "SEND_INVITE_FAIL");
                        BlkErrorResponse errorResponse = (BlkErrorResponse) msg.obj;
                        BrowseVisitorLogic.getInstance().handleInviteFail(errorResponse);
                        break;

                    case 21801:
                        LogUtil.i(LOG_TAG, "NTF_VISITOR_INVITE");
                        if (msg.obj instanceof BlkNtfVisitorStatus) {
                            BlkNtfVisitorStatus visitorStatus = (BlkNtfVisitorStatus) msg.obj;
                        }
                        break;

                    case 21808:
                        LogUtil.i(LOG_TAG, "NTF_CSR_INVITE");
                        break;

                    case 16388:
                        LogUtil.i(LOG_TAG, "VISITOR_STATUS_CHANGE");
                        if (msg.obj instanceof BlkNtfVisitorStatus) {
                            BlkNtfVisitorStatus visitorStatus = (BlkNtfVisitorStatus) msg.obj;
                            // Only this general visitor-status event reaches VisitorLogic; the
                            // forwarded variant further down goes to BrowseVisitorLogic instead.
                            VisitorLogic.getInstance().onVisitorStatusNotified(visitorStatus);
                        }
                        break;

                    case 21796:
                        LogUtil.i(LOG_TAG, "CHANGE_SESS_RIGHT_FAIL");
                        break;

                    // Nine session-state codes share one path: each BlkNtfSessionStatus is given
                    // to the browse, transfer and multi-chat logic in that order, and any other
                    // payload is ignored.
                    case 20746:
                    case 21815:
                    case 21816:
                    case 21817:
                    case 21825:
                    case 21826:
                    case 21827:
                    case 21828:
                    case 348992:
                        LogUtil.i(LOG_TAG, "NTF_SESS_STATE_CHANGE");
                        if (msg.obj instanceof BlkNtfSessionStatus) {
                            BlkNtfSessionStatus status = (BlkNtfSessionStatus) msg.obj;
                            BrowseVisitorLogic.getInstance().handleSessionStatus(status);
                            TransforVisitorLogic.getInstance().onSessionChanged(status);
                            MultiChatLogic.getInstance().onSessionStatusChanged(status);
                        }

                        break;

                    case 21761:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_CNT_SUCESS");
                        BlkOfflineCountResponse countResponse = (BlkOfflineCountResponse) msg.obj;
                        // The count response is processed on this thread, unlike the offline
                        // message payloads below.
                        HistoryMessageLogic.getInstance().handleOfflineCountResponse(countResponse);
                        break;

                    case 21762:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_CNT_FAIL");
                        break;

                    case 21763:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_SUCESS");
                        // Declared final so the anonymous Runnable can capture it.
                        final OfflineMessageResponse offlineMessage = (OfflineMessageResponse) msg.obj;
                        // Handled on SingleThreadService instead of this handler's thread.
                        SingleThreadService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // This try is needed because the Runnable runs later on another
                                // thread, where the handler's outer catch no longer applies; a
                                // failure is printed and logged, and only that response is lost.
                                try {
                                    HistoryMessageLogic.getInstance().handleOfflineMessage(offlineMessage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(LOG_TAG, e.toString());
                                }
                            }
                        });
                        break;

                    case 21764:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_FAIL");
                        break;

                    case 1312:
                        LogUtil.i(LOG_TAG, "NTF_WEBMESSAGE");
                        // Web messages arrive as a raw String and are passed on only when obj
                        // really is a String.
                        if (msg.obj != null && msg.obj instanceof String) {
                            String jstring = (String) msg.obj;
                            WebMessageLogic.getInstance().onReceiveWebMessage(jstring);
                        }
                        break;

                    case 21781:
                        LogUtil.i(LOG_TAG, "SEND_TAKEOVER_SUCCESS");
                        break;

                    case 21782:
                        LogUtil.i(LOG_TAG, "SEND_TAKEOVER_FAIL");
                        break;

                    case 21784:
                        LogUtil.i(LOG_TAG, "SEND_TRANSFER_FAIL");
                        break;

                    case 21783:
                        LogUtil.i(LOG_TAG, "SEND_TRANSFER_SUCCESS");
                        break;

                    case 21798:
                        LogUtil.i(LOG_TAG, "SEND_JOIN_FAIL");
                        // The toast needs a live activity; when none is on top, both the toast and
                        // clearRequestTimes are skipped.
                        if (null != BaseFragActivity.getTopActivity()) {
                            Toast.makeText(BaseFragActivity.getTopActivity(),
                                    "转移访客失败", Toast.LENGTH_LONG).show();
                            TransforVisitorLogic.getInstance().clearRequestTimes();
                        }
                        break;

                    case 21811:
                        LogUtil.i(LOG_TAG, "SEND_JOIN_SUCCESS");
                        // Records a statistics event for a successful transfer request.
                        StatUtil.onEvent("visitor_transfer_scuess");
                        BlkNtfSessionStatus preParse = (BlkNtfSessionStatus) msg.obj;
                        break;

                    case 21812:
                        LogUtil.i(LOG_TAG, "SEND_REPLY_JOIN_SUCCESS");
                        break;

                    case 21799:
                        LogUtil.i(LOG_TAG, "SEND_REPLY_JOIN_FAIL");
                        break;

                    case 21813:
                        LogUtil.i(LOG_TAG, "FRW_JOIN");
                        final BlkNtfSessionStatus sessionStatus = (BlkNtfSessionStatus) msg.obj;
                        LogUtil.i(LOG_TAG, "sessionstatus:" + sessionStatus);

                        // In the foreground the transfer is shown as a dialog and counted; in the
                        // background TransforVisitorLogic is asked to notify instead.
                        if (!Utils.isApplicationBroughtToBackground(NewBridgeApplication.getInstance())) {
                            TransforVisitorLogic.getInstance().showTransferDialog(sessionStatus);
                            StatUtil.onEvent("visitor_transfer_from_appView");
                        } else {
                            TransforVisitorLogic.getInstance().notifyTransferred(sessionStatus);
                        }
                        break;

                    case 21800:
                        LogUtil.i(LOG_TAG, "FRW_REPLY_JOIN");
                        BlkNtfSessionStatus replyJoin = (BlkNtfSessionStatus) msg.obj;
                        // The answer to an earlier transfer request goes back to
                        // TransforVisitorLogic.
                        TransforVisitorLogic.getInstance().onTransferAnswered(replyJoin);
                        break;

                    case 21829:
                        LogUtil.i(LOG_TAG, "FRW_VISITOR_STATUS_CHANGE");
                        if (msg.obj instanceof BlkNtfVisitorStatus) {
                            BlkNtfVisitorStatus visitorStatus = (BlkNtfVisitorStatus) msg.obj;
                            LogUtil.i(LOG_TAG, "forward visitor state change");
                            BrowseVisitorLogic.getInstance().handleVisitorStatusEvent(visitorStatus);
                        }
                        break;

                    case 21809:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_BY_SID_SUCESS");
                        final BlkOfflineSidResponse offlineSid =
                                (BlkOfflineSidResponse) msg.obj;
                        // 子线程处理数据
                        SingleThreadService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Same guard as the offline-message case: exceptions on the worker
                                // thread are caught here because the outer catch cannot see them.
                                try {
                                    HistoryMessageLogic.getInstance().dispatchResponse(offlineSid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.e(LOG_TAG, e.toString());
                                }
                            }
                        });
                        break;

                    case 21810:
                        LogUtil.i(LOG_TAG, "GET_OFFLINE_MSG_BY_SID_FAIL");
                        break;

                    case 24576:
                    // Two codes share the read-sync path, both carrying a BlkNtfMessage.
                    case 24578:
                        LogUtil.i(LOG_TAG, "SEND_MESSAGE_READ_SYNC");
                        BlkNtfMessage blkmessage = (BlkNtfMessage) msg.obj;
                        MessageLogic.getInstance().onMessageReadSync(blkmessage);
                        break;

                    case 24577:
                        LogUtil.i(LOG_TAG, "SEND_MESSAGE_READ_FAIL");
                        break;

                    // Unlisted codes are ignored without logging.
                    default:
                        break;
                }

            } catch (Exception e) {
                // Catches anything thrown on this thread, such as a failed cast of msg.obj, so one
                // bad callback is logged and dropped instead of crashing the main thread.
                LogUtil.e(LOG_TAG, " parser blink response error", e);
            }
        }

    };

}
