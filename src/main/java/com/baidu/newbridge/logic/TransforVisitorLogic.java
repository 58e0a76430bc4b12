/*
 * Handles visitor transfers between customer-service agents from one lazily created singleton. An
 * incoming transfer notification is either accepted at once or shown as an accept/reject dialog
 * with a 30-second countdown per session. The agent's answer, or the timeout, goes through
 * sendTransferResult to the BlinkControler accept or refuse call. Outgoing requests are sent by
 * requestConsult, timestamped in timeMap and resolved by onTransferAnswered. Session-change
 * notifications are routed by onSessionChanged to finishTransfer or acceptVisitorTransfer. A tip
 * saved on acceptance is later posted as a chat message by postTransferMessage, while the
 * countdown maps, the dialog reference and isReceiver carry state between calls.
 */
package com.baidu.newbridge.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.charts.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Visitor transfer manager. Handles side effects for transferred visitors.
 *
 * @Desc: Visitor transfer manager, handles side effects of visitor transfers.
 *
 */
public class TransforVisitorLogic {

    /**
     * Volatile so that, with the double-checked locking in getInstance, no thread sees a partly
     * built instance.
     */
    private static volatile TransforVisitorLogic INSTANCE;
    /**
     * Countdown seconds per session for the transfer dialog: 30 at start, lowered by one each
     * tick, and set to -10 when the agent answers so the timer ends without auto-rejecting.
     */
    private WeakHashMap<String, Integer> countDownMap = new WeakHashMap<>();
    /**
     * Timer Runnable per session. Each tick reschedules itself only by looking itself up here, so
     * removing the entry stops the chain after the current tick.
     */
    private WeakHashMap<String, Runnable> runnableMap = new WeakHashMap<>();
    /**
     * The most recently shown transfer dialog. It is static and replaced by every
     * showTransferDialog call, so finishTransfer and onSessionChanged can only dismiss the latest
     * one, whatever its session.
     */
    public static CustomAlertDialog customAlertDialog = null;

    private static List<BlkNtfSessionStatus> statusList = new ArrayList<>();
    /**
     * Start time in milliseconds of each outgoing transfer request, keyed by the seq given to
     * requestConsult. It is read by isRequestPending and emptied by onTransferAnswered or
     * clearRequestTimes.
     */
    public HashMap<String, Long> timeMap = new HashMap<>();
    /**
     * Tips saved when the agent accepts a transfer, keyed by session id and removed when taken for
     * posting.
     */
    public WeakHashMap<String, String> transferTipDecollator = new WeakHashMap<>();

    /**
     * Set from the transfer.status field of a notification's adata, where 1 gives true. In
     * autoAcceptTransfer an adata without that field leaves the value from the previous call in
     * place.
     */
    private Boolean isReceiver = false;
    private Handler handler;

    /**
     * 私有化构造方法
     */
    private TransforVisitorLogic() {
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // and every countdown tick runs on that thread.
        handler = new Handler();
    }

    /**
     * 获取单例引用
     *
     * @return
     */
    public static TransforVisitorLogic getInstance() {
        if (INSTANCE == null) {
            synchronized (TransforVisitorLogic.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new TransforVisitorLogic();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Retrieves and removes the pending transfer tip for a session.
     * @param sessionId The session ID.
     * @return The transfer tip message, or null if not found.
     */
    public static String takePendingTip(String sessionId) {
        // Static, and returns null before the singleton exists. Removing the entry means each
        // saved tip is handed out at most once.
        if (INSTANCE != null) {
            return INSTANCE.transferTipDecollator.remove(sessionId);
        }
        return null;
    }

    /**
     * 自动接受访客转移
     *
     * @param statusNow
     */
    public void autoAcceptTransfer(BlkNtfSessionStatus statusNow) {
        // The params sent with the accept call carry the current agent's nickname, or the uid when
        // the nickname is empty.
        JSONObject params_json = new JSONObject();
        String nickname_from = "";
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        if (currentUser != null) {
            nickname_from = JudgementUtil.isNotEmpty(currentUser.getNickname()) ? currentUser.getNickname()
                    : currentUser.getUid();
        }
        try {
            params_json.put("nickname", nickname_from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Skip processing transfer notifications sent by oneself
        if (currentUser != null && statusNow.getAccount().getUserName().equals(currentUser.getUid())) {
            return;
        }
        try {
            // adata is read as JSON of the form {"transfer":{"status":n}}. A status of 1 marks
            // this agent as the receiver; any other status clears the flag.
            if (statusNow.getAdata() != null) {
                JSONObject jsonObject = new JSONObject(statusNow.getAdata());
                if (jsonObject.has("transfer")) {
                    if (jsonObject.getJSONObject("transfer").has("status")) {
                        if (1 == jsonObject.getJSONObject("transfer").getInt("status")) {
                            isReceiver = true;
                        } else {
                            isReceiver = false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Name of the agent whose account sent the notification.
        String transferFrom = TeamCommunicationLogic.getInstance().getCsrById(statusNow.
                getAccount().getUserName()).getName();
        // When not the receiver, the sending agent's name is recorded for the session; as
        // receiver, the current user's nickname is recorded instead, and nothing is recorded if
        // there is no current user.
        if (!isReceiver) {
            ConversationLogic.getInstance().setTransferCsrName(statusNow.getSessionId(), transferFrom);
        } else if (currentUser != null) {
            ConversationLogic.getInstance().setTransferCsrName(statusNow.getSessionId(), currentUser.getNickname());
        }
        String transferName = transferFrom;
        showTransferToast(transferName);
        LogUtil.i("TransforVisitorLogic", " 自动接收访客转移: sessionid:"
                + statusNow.getSessionId());
        // Accepts at once with type 14, passing no visitor and the notification's own session id.
        sendTransferResult(transferName, 14, statusNow, null, statusNow.getSessionId(), params_json);
        // Play receive message sound for transfer start
        SoundManager.getInstance().onMessageSound(transferFrom);

    }

    /**
     * 访客转移弹框操作
     *
     * @param statusNow 转移通知的session信息
     */
    public void showTransferDialog(BlkNtfSessionStatus statusNow) {
        String reason = "";
        JSONObject params_json = new JSONObject();
        // Reset before parsing, so here only a status of exactly 1 makes it true.
        isReceiver = false;
        String sessionId = statusNow.getSessionId();
        Visitor transferVisitor = BrowseVisitorLogic.getInstance().findVisitorBySession(sessionId);
        LogUtil.i("TransforVisitorLogic", " get trensfer user:" + transferVisitor);

        try {
            // sinfo and adata share one try block, so invalid sinfo JSON also skips the adata
            // check and leaves isReceiver false.
            JSONObject jsonObj = new JSONObject(statusNow.getSinfo());
            if (jsonObj.has("reason")) {
                reason = jsonObj.getString("reason");
            }
            if (statusNow.getAdata() != null) {
                JSONObject jsonObject = new JSONObject(statusNow.getAdata());
                if (jsonObject.has("transfer")) {
                    if (jsonObject.getJSONObject("transfer").has("status")) {
                        if (1 == jsonObject.getJSONObject("transfer").getInt("status")) {
                            isReceiver = true;
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String nickname_from = "";
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        if (currentUser != null) {
            nickname_from = JudgementUtil.isNotEmpty(currentUser.getNickname()) ? currentUser.getNickname()
                    : currentUser.getUid();
        }
        try {
            params_json.put("nickname", nickname_from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Looked up before the self-check, so the lookup runs even for notifications that are then
        // ignored.
        CsrEntity csrEntity =
                TeamCommunicationLogic.getInstance().getCsrById(statusNow.getAccount().getUserName());
        //当转移人是自己的时候不进行消息处理
        if (currentUser != null && statusNow.getAccount().getUserName().equals(currentUser.getUid())) {
            return;
        }
        // The CSR name is recorded only when not the receiver; as receiver the session keeps
        // whatever name it already had.
        if (!isReceiver) {
            ConversationLogic.getInstance().setTransferCsrName(statusNow.getSessionId(), csrEntity.getName());
        }
        // The dialog is built on the top activity. The application context is used only to inflate
        // the content view.
        Activity currentActivity = BaseFragActivity.getTopActivity();
        LayoutInflater inflater = (LayoutInflater) NewBridgeApplication.getInstance()//
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View transferView = inflater.inflate(R.layout.dialog_content_transfer, null);

        TextView titleTextView = transferView.findViewById(R.id.transfer_title);
        TextView regoinTextView = transferView.findViewById(R.id.transfer_regoin);
        TextView transferReasonView = transferView.findViewById(R.id.transfer_reason);
        TextView denyTextView = transferView.findViewById(R.id.deny_tipTextView);
        TextView cancelTextView = transferView.findViewById(R.id.cancel_tipTextView);

        String csrName = csrEntity.getName();  // 被转移客服的名字
        // Fallback region text used when the session's visitor is not in the browse list.
        String visitorRegion = transferVisitor == null ? "其他地区" : transferVisitor.getRegion(); // 访客的地区

        //设置弹出框中文字内容
        titleTextView.setText("客服" + csrName + "将以下访客转移给您,是否接受该访客？");
        regoinTextView.setText("访客地区:" + visitorRegion);

        // The reason line is hidden when sinfo carried no reason.
        if (JudgmentUtil.isNotEmpty(reason)) {
            transferReasonView.setText("转接理由:" + reason);
        } else {
            transferReasonView.setVisibility(View.GONE);
        }

        // Without a live top activity no dialog or timer is created, and this method sends no
        // answer.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            customAlertDialog = new CustomAlertDialog.Builder(currentActivity)//
                    .setTitle("访客转移").setView(transferView).setLeft(true)//
                    .setPositiveButton("接受", (dialog, which) -> {
                        // The tip is saved before the result is sent so that postTransferMessage
                        // can show it later.
                        saveTransferTip(csrName, statusNow.getSessionId());
                        LogUtil.i("TransforVisitorLogic", " 访客转移: sessionid:" + statusNow.getSessionId());
                        sendTransferResult(csrName, 14, statusNow, transferVisitor,
                                sessionId, params_json);
                        // Mark as answered so the countdown won't auto-reject
                        countDownMap.put(statusNow.getSessionId(), -10);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })//
                    .setNegativeButton("拒绝", (dialog, which) -> {
                        // Rejecting sends type 12 and marks the session answered, like the accept
                        // button does.
                        sendTransferResult(csrName, 12, statusNow, transferVisitor,
                                statusNow.getSessionId(), params_json);
                        // Mark as answered so the countdown won't auto-reject
                        countDownMap.put(statusNow.getSessionId(), -10);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })//
                    .setCancelable(false)//
                    .create();
            // A failure to show is only logged. The countdown below is still started.
            try {
                customAlertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Captured so the timer can relabel the reject button with the seconds left.
            Button denyButton = customAlertDialog.negativeButton;
            CustomAlertDialog transferDialog = customAlertDialog;
            // Timer that auto-rejects after 30 seconds
            Runnable runnable = () -> {
                //获取计数器的值，如果为0，直接取消
                int cnt = 0;
                // A missing entry counts as 0, which ends the timer and sends an auto-reject.
                if (countDownMap.containsKey(statusNow.getSessionId())) {
                    cnt = countDownMap.get(statusNow.getSessionId());
                }
                // Trace: the count starts at 30, and the first tick one second after showing
                // writes "(29s)". The tick that writes "(0s)" stores 0, and the next tick takes
                // the else branch, so the auto-reject with type 13 comes about 31 seconds after
                // the dialog appears.
                if (cnt > 0) {
                    //计数器减一
                    cnt--;
                    countDownMap.put(statusNow.getSessionId(), cnt);
                    denyTextView.setVisibility(View.GONE);
                    denyButton.setText("拒绝" + "(" + cnt + "s" + ")");
                    //非0时，重复执行
                    // The timer task is looked up per session
                    Runnable runnable1 = runnableMap.get(statusNow.getSessionId());
                    // Null once the entry was removed, which ends the rescheduling chain.
                    if (runnable1 != null) {
                        handler.postDelayed(runnable1, 1000);
                    }
                } else {
                    // Reached on 0 (timeout), -10 (answered) or a missing entry. Only the first of
                    // these sends type 13.
                    denyTextView.setVisibility(View.GONE);
                    cancelTextView.setText("响应超时,系统已自动拒绝.");
                    // Dismisses the dialog captured for this session, not the static field, so a
                    // newer dialog for another session stays open.
                    transferDialog.dismiss();
                    // Clean up the scheduled Runnable for this timer
                    runnableMap.remove(statusNow.getSessionId());
                    // Both entries are removed so that a later transfer for the same session
                    // starts a fresh countdown.
                    countDownMap.remove(statusNow.getSessionId());
                    // -10 means the user already answered the dialog
                    if (cnt != -10) {
                        // No response to the transfer request, send the auto-reject notification
                        sendTransferResult(csrName, 13, statusNow, transferVisitor, statusNow.getSessionId(), params_json);
                    }
                }
            };
            // Initialize timer tracking counter, default 30 seconds
            countDownMap.put(statusNow.getSessionId(), 30);
            // Stored before the first post, so the first tick finds its own Runnable to
            // reschedule.
            runnableMap.put(statusNow.getSessionId(), runnable);
            // Initiate the 30-second countdown and auto-reject
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Persists a transfer tip. It is posted later by {@link #postTransferMessage}.
     * @param transferFrom The transferring agent's name.
     * @param sessionId The session ID.
     */
    private void saveTransferTip(String transferFrom, String sessionId) {
        // Same text as the toast in showTransferToast, but kept for later posting instead of shown
        // now.
        StringBuffer msgContent = new StringBuffer();
        msgContent.append("访客已由").append(transferFrom).append("转移给您");
        transferTipDecollator.put(sessionId, msgContent.toString());
    }

    private void showTransferToast(String transferFrom) {
        StringBuffer msgContent = new StringBuffer();
        msgContent.append("访客已由").append(transferFrom).append("转移给您");
        ToastUtil.showToast(msgContent.toString());
    }

    /**
     * Sends the transfer result (accept/reject) to the server.
     *
     * @param transferFrom The transferring agent's name.
     * @param messageType 12 = actively rejected
     *                    13 = automatically rejected after timeout
     *                    14 = accepted
     * @param statusNow   The transfer notification session.
     * @param sendee      The transferred visitor.
     * @param sessionId
     * @param params_json
     */
    private void sendTransferResult(String transferFrom, int messageType, BlkNtfSessionStatus statusNow,
                                    Visitor sendee, String sessionId, JSONObject params_json) {
        // A copy of adata gains a reason key. Null adata leaves sdata null, and unparsable adata
        // falls back to the raw string.
        JSONObject adataJson = null;
        try {
            if (statusNow.getAdata() != null) {
                adataJson = new JSONObject(statusNow.getAdata());
                // Reason values by type: 12 is "active refuse", 13 is "auto refuse" and 14 is
                // "accept".
                if (messageType == 12) {
                    adataJson.put("__CONFIDENTIAL-REASON__", "active refuse");
                } else if (messageType == 13) {
                    adataJson.put("__CONFIDENTIAL-REASON__", "auto refuse");
                } else if (messageType == 14) {
                    adataJson.put("__CONFIDENTIAL-REASON__", "accept");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sdata = adataJson != null ? adataJson.toString() : statusNow.getAdata();
        //接受转移
        if (messageType == 14) {
            // The accept goes to the user name of the agent who sent the notification.
            BlinkControler.getInstance().acceptTransferTalk(
                    statusNow.getAccount().getUserName(),
                    null,
                    sessionId,
                    params_json.toString(),
                    sdata);
        } else if (messageType == 12 || messageType == 13) {  //拒绝转移
            // Types 12 and 13 share the refuse path. Any other type sends nothing.
            BlinkControler.getInstance().refuseTransferTalk(
                    statusNow.getAccount().getUserName(),
                    null,
                    sessionId,
                    params_json.toString(),
                    sdata);
            // The conversation logic is told of the refusal before the toast, which is shown only
            // if a top activity exists.
            ConversationLogic.getInstance().onTransferRefused(statusNow.getSessionId());

            if (BaseFragActivity.getTopActivity() != null) {
                Toast.makeText(BaseFragActivity.getTopActivity(), "已拒绝了" + transferFrom + "的访客转移申请", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Processes a transfer notification.
     *
     * @param statusNow The transfer status info.
     */
    public void notifyTransferred(BlkNtfSessionStatus statusNow) {
        // Every notification passed in is appended to the static statusList.
        statusList.add(statusNow);
        Visitor visitor = BrowseVisitorLogic.getInstance()
                .findVisitorBySession(statusNow.getSessionId());

        CsrEntity csrEntity = TeamCommunicationLogic.getInstance()
                                  .getCsrById(statusNow.getAccount().getUserName());
        String name = "";
        String toName = "";
        // Without a CSR entry the sender name stays empty.
        if (csrEntity != null) {
            name = csrEntity.getName();
        }
        // Example: for a visitor from region R the text is "访客 R 已经转移给您"; without a known visitor
        // it is "访客已经转移给您".
        if (visitor == null) {
            toName = toName + "访客";
        } else {
            toName = toName + "访客 " + visitor.getRegion() + " ";
        }
        toName = toName + "已经转移给您";
        //显示通知消息条
        String csrId = statusNow.getAccount().getUserName();
        boolean isHandler = false;

        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        // Builds this agent's id in the sender's format. For userId "100" on a non-main account
        // with subUserId "7" it is "100:7"; an equal sender id means the transfer came from this
        // agent.
        String eid = currentUser.getUserId();
        if (!currentUser.isMainAccount2()) {
            eid = eid + ":" + currentUser.getSubUserId();
        }
        isHandler = JudgementUtil.isNotEmpty(csrId) && JudgementUtil.isNotEmpty(eid) && csrId.equals(eid);
        //转移发起人不是自己时显示转移通知消息条
        if (!isHandler) {
            // The banner and sound appear only when multi-login is allowed and the sender is
            // someone else.
            if (LoginLogic.getInstance().isMultiLoginAllowed()) {
                NotificationBox.getInstance().showTransferNotification(toName, name);
                // Play receive message sound for transfer start
                SoundManager.getInstance().onMessageSound(name);
            }
        }
    }

    /**
     * Sends a transfer request to the server.
     *
     * @param userName The target agent's account.
     * @param seq      The session id.
     */
    public void requestConsult(final String userName, final String seq) {
        // The params carry both this agent's nickname and the target agent's name.
        JSONObject params_json = new JSONObject();
        String nickname_from = "";
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        if (currentUser != null) {
            nickname_from =
                    JudgementUtil.isNotEmpty(currentUser.getNickname()) ? currentUser.getNickname() :
                            currentUser.getUid();
        }

        try {
            params_json.put("nickname", nickname_from);
            params_json.put("to_nickname", TeamCommunicationLogic.getInstance().getCsrName(userName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adata sent is fixed with a transfer status of 0.
        BlinkControler.getInstance().consultTransferTalk(userName, seq,
                0,
                params_json.toString(), "{\"transfer\":{\"status\":0}}");

        //记录转移的发起时间
        timeMap.put(seq, System.currentTimeMillis());

        //发送转移请求已提交的提示
        MessageLogic.getInstance();
        // A local tip saying the request was submitted is added to the conversation for seq.
        Message message =
                MessageLogic.createTipMessage("访客转移请求已提交", userName, seq);
        MessageLogic.getInstance().addMessage(message, false, false);
    }

    /**
     * After clearing, isRequestPending returns false for every session.
     */
    public void clearRequestTimes() {
        timeMap.clear();
    }

    /**
     * 处理转移请求的结果，提示对方已接受或已拒绝
     *
     * @param statusNow
     */
    public void onTransferAnswered(BlkNtfSessionStatus statusNow) {
        String userName = statusNow.getAccount().getUserName();
        // The pending entry is removed whatever the answer, even when the node pair below adds no
        // tip.
        String seq = MultiChatLogic.getInstance().getConversationBySession(statusNow.getSessionId());
        timeMap.remove(seq);
        if (statusNow.getChangeNodes() != null && !statusNow.getChangeNodes().isEmpty()) {
            // Only the first change node is examined.
            int curRight = statusNow.getChangeNodes().get(0).getCurRight();
            int curStat = statusNow.getChangeNodes().get(0).getCurStat();
            String csrName = TeamCommunicationLogic.getInstance().getCsrName(userName);
            // The pair curRight 0 with curStat 3 adds an "accepted" tip, and curRight 3 with
            // curStat 0 adds a "refused" tip. Other pairs add nothing.
            if (curRight == 0 && curStat == 3) {
                MessageLogic.getInstance();
                Message message = MessageLogic.createTipMessage("访客转移被" + csrName + "接受", userName, seq);
                MessageLogic.getInstance().addMessage(message, false, false);
            } else if (curRight == 3 && curStat == 0) {
                MessageLogic.getInstance();
                Message message = MessageLogic.createTipMessage("访客转移被" + csrName + "拒绝", userName, seq);
                MessageLogic.getInstance().addMessage(message, false, false);
            }
        }
    }

    public boolean isRequestPending(String sessionId) {
        // Pending for 60 seconds inclusive. A request at 10000 ms still counts at 70000 but not at
        // 70001. Expired entries are not removed here.
        return timeMap.containsKey(sessionId) && (System.currentTimeMillis() - timeMap.get(sessionId) <= 60 * 1000);
    }

    /**
     * 转移完成后的处理
     */
    public void finishTransfer(Visitor visitor, BlkNtfSessionStatus statusNow) {
        String sessionId = statusNow.getSessionId();
        // The shared dialog is dismissed whichever session it was shown for.
        if (getInstance().customAlertDialog != null &&
                getInstance().customAlertDialog.isShowing()) {
            getInstance().customAlertDialog.dismiss();
        }
        // A pending transfer entry for this session moves to transferredMap.
        if (ConversationLogic.getInstance().pendingTransferMap.containsKey(sessionId)) {
            ConversationLogic.getInstance().transferredMap.put(sessionId,
                    ConversationLogic.getInstance().pendingTransferMap.get(sessionId));
            ConversationLogic.getInstance().pendingTransferMap.remove(sessionId);
        }
        ConversationLogic.getInstance().updateVisitor(visitor, false);
        LogUtil.i("TransforVisitorLogic", " 访客转移: sessionid:"
                + statusNow.getSessionId());
        // Offline messages for the session are requested once the transfer is done.
        HistoryMessageLogic.getInstance()
                .requestOfflineMessageBySid(statusNow.getSessionId());
    }

    /**
     * 其他客服的转移结束后，恢复访客的服务状态
     */
    public void acceptVisitorTransfer(Visitor visitor, BlkNtfSessionStatus statusNow) {
        if (visitor == null) {
            return;
        }
        // The old status is read before it is overwritten with 5.
        boolean transfered2Me = visitor.getStatus() == 13;
        visitor.setStatus(5);
        ConversationLogic.getInstance().onVisitorStatusChanged(visitor.getFromId());
        // Only when the old status was 13: the conversation is refreshed, its session recorded as
        // lastSessionId, and the multi-talk exited.
        if (transfered2Me) {
            ConversationLogic.getInstance().updateConversation(
                    ConversationLogic.getInstance()
                            .getConversationByFromId(visitor.getFromId()));
            MultiChatLogic.getInstance().lastSessionId = visitor.getSessionId();
            MultiChatLogic.getInstance().exitMultiTalk(visitor.getFromId(), visitor.getSessionId());
        }
        // Status 10 is set only when csrMap holds more than one agent.
        if (TeamCommunicationLogic.getInstance().csrMap.size() > 1) {
            BrowseVisitorLogic.getInstance().setVisitorStatus(visitor.getFromId(), 10);
        }
        BrowseVisitorLogic.getInstance().refreshUi();
        LogUtil.i("TransforVisitorLogic", " 访客转移: sessionid:"
                + statusNow.getSessionId());
    }

    /**
     * 客服状态改变
     *
     * @param statusNow
     */
    public void onSessionChanged(BlkNtfSessionStatus statusNow) {

        // Only notifications without an account are handled here.
        if (statusNow.getAccount() != null) {
            return;
        }
        // Notifications with no session id or no change nodes are ignored, as are sessions with no
        // known visitor below.
        if (TextUtils.isEmpty(statusNow.getSessionId()) || statusNow.getChangeNodes() == null) {
            return;
        }
        Visitor visitor = BrowseVisitorLogic.getInstance()
                .findVisitorBySession(statusNow.getSessionId());
        if (visitor == null) {
            return;
        }
        User user = AccountUtil.getAccountInstance().getCurrentUser();

        // Every node is handled, so one notification can trigger several actions.
        for (BlkChangeSessionNode changeSession : statusNow.getChangeNodes()) {
            if (changeSession.getBlkAccount().getUserName() != null &&
                    changeSession.getBlkAccount().getUserName().equals(user.getUid())) {
                // Branch order matters. Any other curRight of 0 only refreshes the visitor, so the
                // preStat 5 check is reached only when curRight is not 0. A node with curRight 0
                // and preStat 5 refreshes and does not dismiss the dialog.
                if (changeSession.getCurRight() == 0 &&
                        changeSession.getCurStat() == 3) {
                    //将当前访客改为转移完成
                    visitor.setStatus(4);
                    finishTransfer(visitor, statusNow);
                } else if (changeSession.getCurRight() == 0) {
                    VisitorLogic.getInstance()
                            .requestVisitorStatusById(visitor.getFromId());
                    ConversationLogic.getInstance().updateVisitor(visitor, false);
                } else if (changeSession.getPreStat() == 5) {
                    // Dismisses the shared dialog, which may belong to another session.
                    if (getInstance().customAlertDialog != null &&
                            getInstance().customAlertDialog.isShowing()) {
                        getInstance().customAlertDialog.dismiss();
                    }
                } else if (changeSession.getCurRight() == 1 &&
                        changeSession.getPreRight() == 0) {
                    // Same status-10 rule as in acceptVisitorTransfer.
                    if (TeamCommunicationLogic.getInstance().csrMap.size() > 1) {
                        BrowseVisitorLogic.getInstance().setVisitorStatus(visitor.getFromId(), 10);
                    }
                    BrowseVisitorLogic.getInstance().refreshUi();
                }
            } else if (changeSession.getBlkAccount().getUserName() != null &&
                    changeSession.getCurRight() == 0 && changeSession.getCurStat() == 3) {
                //其他客服的转移结束
                acceptVisitorTransfer(visitor, statusNow);
            }
        }
    }

    public void postTransferMessage(String sessionId) {
        // Takes and removes the saved tip. With no tip nothing is posted.
        String msgContent = TransforVisitorLogic.getInstance().takePendingTip(sessionId);
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        // The tip is prefixed with the current hour and minute and a space.
        msgContent = DateUtil.getCurrentHourMinute() + " " + msgContent;
        Conversation conversation = ConversationLogic.getInstance().getConversationBySessionId(sessionId);
        // Without a conversation id nothing is posted, and the tip is already gone.
        if (TextUtils.isEmpty(conversation.conversationId)) {
            return;
        }
        Message message = new Message();
        message.setContent(msgContent);
        message.setMessageType(10);
        message.setFromId(conversation.conversationId);
        message.setFromType(1);
        User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
        // Recipient fields and eid are filled only when a current user exists.
        if (currentUser != null) {
            message.setToId(currentUser.uid);
            message.setToType(0);
            message.setEid(currentUser.eid);
        }
        message.setConversationId(conversation.conversationId);
        message.setInOrOut(0);
        message.setStatus(1);
        message.setTimestamp(System.currentTimeMillis());
        message.setSiteId(0L);
        // The message id comes from the packet header builder's id bytes, converted to a long.
        long msgId = Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId());
        message.setMsgId(msgId);
        // Added through the same path as the other tip messages.
        MessageLogic.getInstance().addMessage(message, false, false);
    }
}
