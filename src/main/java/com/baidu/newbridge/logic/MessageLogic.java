/*
 * Sends, receives and acknowledges chat messages for the current account and stores each one
 * through MessageDBUtil. Every send path builds a wire body with buildContent and an extra JSON
 * string with buildExtra, hands both to BlinkControler, keeps the message in pendingMessages under
 * the returned id and starts a timeout. onSendResponse, onSendError and the timeout callbacks
 * resolve that entry: they write the final status to the database, post a UIEvent and remove the
 * entry. Incoming notifications go through handleMessage, which drops duplicates, stores the rest
 * and raises status-bar notifications. Read acks are delayed by one second, and a newer request
 * replaces an older one.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.tracking.nativetrack.TrackManager;
import com.baidu.newbridge.tracking.nativetrack.model.NativeTrackMessageModel;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MessageFileUtils;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.ThreadPoolManager;
import com.baidu.newbridge.utils.VoiceUtil;
import com.baidu.newbridge.view.charts.Utils;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.volley.toolbox.Volley;
import com.common.imageloader.ImageManager;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.common.volley.http.RequestMap;
import com.common.volley.http.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于处理与消息相关的事：发送、接收、已读回执、消息本地化、新消息通知
 */

public class MessageLogic {

    public static final String TAG = "MessageLogic";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to an
     * object that is only partly built.
     */
    private static volatile MessageLogic instance;
    /**
     * Messages that have been sent but not yet resolved, keyed by the id that BlinkControler
     * returned, or by the local time-based id from sendImageMessage. A send response, a send
     * error, an upload callback or a timeout removes the entry. A key not found here makes
     * onSendResponse return early.
     */
    public Map<Long, Message> pendingMessages = new HashMap<Long, Message>();
    /**
     * Key of the sender's display name in the extra JSON built by buildExtra.
     */
    private static final String EXTRA_NICKNAME = "nickname";
    /**
     * Key that buildExtra always writes into the extra JSON; its value is the given reason or
     * "client_send_msg".
     */
    private static final String EXTRA_CONFIDENTIAl_REASON = "__CONFIDENTIAL-REASON__";
    ImageManager mImageManager = new ImageManager(
            NewBridgeApplication.getInstance(), Volley.newRequestQueue(NewBridgeApplication.getInstance()));

    /**
     * The one delayed read-ack task still waiting on the application handler.
     * scheduleMessageReadAck and scheduleAllReadAck share it, so scheduling either kind cancels
     * whichever task of either kind is still waiting.
     */
    private Runnable pendingReadAckRunnable;

    private MessageLogic() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static MessageLogic getInstance() {

        if (instance == null) {
            synchronized (MessageLogic.class) {
                if (instance == null) {
                    instance = new MessageLogic();
                }
            }
        }

        return instance;
    }

    /**
     * Produces the flag that every send path passes to BlinkControler: 0 when FriendLogic reports
     * the receiver as a csr, otherwise 1.
     */
    private int toCsrFlag(String toId) {
        boolean ret = FriendLogic.getInstance().isCsr(toId);

        if (ret) {
            return 0;
        }

        return 1;
    }

    /**
     * 发送代接待客户的消息
     */
    public long sendVisitorMessage(Message message) {

        // A NumberFormatException thrown anywhere in this block, including from
        // Visitor.getAuthType, ends the send: nothing is stored or queued and -1 is returned.
        try {

            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(message.getToId());

            // Auth type 4 is used when no visitor is known for the receiver id. Otherwise the
            // visitor's own auth type is parsed.
            int authType = 4;

            if (visitor != null) {
                authType = Visitor
                        .getAuthType(visitor.getFromAuthType());
            }

            // BlinkControler gets content type 2 for message type 7 and content type 0 for every
            // other type.
            int contentType = 0;

            if (message.getMessageType() == 7) {

                contentType = 2;
            }
            // The message's original content is passed as the body override. buildContent uses it
            // only when it is non-empty and the type has no special format; otherwise it builds
            // the body itself.
            long msgid = BlinkControler.getInstance().sendMessage(
                    buildContent(message, message.getOriginContent()), contentType,
                    message.getToId(), authType, toCsrFlag(message.getToId()),
                    message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));
            trackSendStart(message.getSessionId(), String.valueOf(msgid));
            LogUtil.i(TAG, " send message id:" + msgid);
            // The send id is set before insertMessage so that the stored row carries the same id
            // that onSendResponse and onSendError later look up.
            message.setMsgId(msgid);
            message.setMsgIdSystem(msgid);

            // 发送消息持久化
            long insertID = MessageDBUtil.getCurrentUserInstance().insertMessage(message);

            ConversationLogic.getInstance().updateConversation(message, false);
            message.setId(insertID);
            // The message goes into pendingMessages before the timeout is added, because the
            // timeout callback reads it back from there to record how the send ended.
            pendingMessages.put(msgid, message);
            addTimeoutTask(msgid);
            StatUtil.statSendMessage(message.getMessageType());
            return msgid;

        } catch (NumberFormatException e) {
            // The returned -1 tells the caller that nothing was sent.
            LogUtil.e(TAG, "get authtype fail:" + null);
            return -1;
        }
    }

    /**
     * 发送普通消息
     */
    public long sendPlainMessage(Message message) {

        // Follows the same steps as sendVisitorMessage, with two differences: BlinkControler gets
        // content type 4, and no original-content override is passed, so buildContent always
        // builds the body.
        try {

            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(message.getToId());

            int authType = 4;

            if (visitor != null) {
                authType = Visitor
                        .getAuthType(visitor.getFromAuthType());
            }

            // With a null override, a message of a plain type gets its content HTML-escaped, with
            // smiley codes turned into img tags and the result wrapped in a div.
            long msgid = BlinkControler
                    .getInstance()
                    .sendMessage(buildContent(message, null),
                            4, message.getToId(),
                            authType, toCsrFlag(message.getToId()), message.getSessionId(),
                            message.getSiteId(), "", buildDefaultExtra(message));

            trackSendStart(message.getSessionId(), String.valueOf(msgid));
            message.setMsgId(msgid);
            message.setMsgIdSystem(msgid);
            // 发送消息持久化
            long insertID = MessageDBUtil.getCurrentUserInstance().insertMessage(message);

            ConversationLogic.getInstance().updateConversation(message, false);

            message.setId(insertID);
            pendingMessages.put(msgid, message);
            addTimeoutTask(msgid);
            StatUtil.statSendMessage(message.getMessageType());
            return msgid;

        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "get authtype fail:" + null);
            return -1;
        }

    }

    /**
     * Sends with content type 0. Unlike the visitor and plain paths, it stores the message but
     * does not update the conversation list.
     */
    public long sendNormalMessage(Message message) {

        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(message.getToId());
            int authType = 4;

            if (visitor != null) {
                authType = Visitor
                        .getAuthType(visitor.getFromAuthType());
            }

            // The body comes from buildContent. Type 12 and type 5 get their JSON formats, and
            // other types get the escaped text.
            long msgid = BlinkControler
                    .getInstance()
                    .sendMessage(buildContent(message, null),
                            0, message.getToId(),
                            authType,
                            toCsrFlag(message.getToId()),
                            message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));

            trackSendStart(message.getSessionId(), String.valueOf(msgid));

            message.setMsgId(msgid);
            message.setMsgIdSystem(msgid);
            LogUtil.i(TAG, "send messge  msgId " + message.getMsgId());

            // 发送消息持久化
            long insertID = MessageDBUtil.getCurrentUserInstance().insertMessage(message);

            // The row id from the insert is kept on the message. The response and error handlers,
            // however, look the message up by msgid in pendingMessages.
            message.setId(insertID);
            pendingMessages.put(msgid, message);
            addTimeoutTask(msgid);
            StatUtil.statSendMessage(message.getMessageType());
            return msgid;
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "get authtype fail:" + null);
            return -1;
        }

    }

    /**
     * 发送文件消息：先上传文件，上传成功后再发送消息
     */
    public long sendFileMessage(final Message message) {

        // These account values are read once, before the upload starts, and captured for the
        // upload request. The callback never reads the account again.
        final String uid = AccountUtil.getAccountInstance().getCurrentUser()
                .getUid();
        final String token = AccountUtil.getAccountInstance().getCurrentUser()
                .getToken();
        final String fileToken = AccountUtil.getAccountInstance()
                .getCurrentUser().fileToken;

        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(message.getToId());

            int authType = 4;

            if (visitor != null) {

                authType = Visitor.getAuthType(visitor.getFromAuthType());
            }
            // Copied into a final local so the anonymous upload callback can use it.
            final int at = authType;

            // The upload runs first. The message is sent only from the callback, and only when
            // result is non-zero. Until then nothing is added to pendingMessages and no send
            // timeout exists.
            FileUploadUtils.upload(token, fileToken, uid, message.getBcsName(),
                    message.getFilePath(), null, new FileDownloadUtils.onTaskCompleteListener() {
                        @Override
                        public void onTaskComplete(int result, String json) {

                            // A result of 0 counts as a failed upload. The file status becomes
                            // STATUS_SEND_FAIL, and no message goes to BlinkControler.
                            if (result == 0) {
                                LogUtil.i(TAG, "upload file fail "
                                        + message.getFilePath());
                                message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
                                // This runs before any send, so the row is found by whatever msg
                                // id the message held when it was handed in.
                                MessageDBUtil.getCurrentUserInstance().updateFileStatus(message.getMsgId(),
                                        message.getFileStatus());
                            } else {
                                LogUtil.i(TAG, "upload file success "
                                        + message.getFilePath());
                                message.setFileStatus(Message.FileStatus.STATUS_SEND_SUCCESS);
                                UIEvent.getInstance().notifications(16395,
                                        message);

                                long startTime = System.currentTimeMillis();
                                LogUtil.i(TAG, "start time:" + startTime);

                                // Content type 1 carries the file. For message type 5,
                                // buildContent nests the bcsName, file name and formatted size in
                                // a "data" object, next to a "msgInfo" object.
                                long msgid = BlinkControler
                                        .getInstance()
                                        .sendMessage(
                                                buildContent(message, null),
                                                1,
                                                message.getToId(),
                                                at,
                                                toCsrFlag(message.getToId()),
                                                message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));

                                trackSendStart(message.getSessionId(), String.valueOf(msgid));

                                long endTime = System.currentTimeMillis() - startTime;
                                LogUtil.i(TAG, "end time:" + endTime);

                                message.setMsgId(msgid);
                                message.setMsgIdSystem(msgid);
                                LogUtil.i(TAG,
                                        "send messge  msgId " + message.getMsgId());
                                // The whole message, now holding the new ids and file status, is
                                // written on a pool thread, so the callback does not wait on the
                                // database.
                                ThreadPoolManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageDBUtil.getCurrentUserInstance().update(message);
                                    }
                                });
                                pendingMessages.put(msgid, message);
                                addTimeoutTask(msgid);
                                StatUtil.statSendMessage(message.getMessageType());

                            }
                            // Posted after both outcomes. On success, event 16395 has therefore
                            // been posted twice by this point.
                            UIEvent.getInstance().notifications(
                                    16395, message);

                        }
                    });

        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "get authtype fail:");
        }

        // Only -1 is returned. The real id is set on the message object inside the upload
        // callback.
        return -1;
    }

    public void uploadImage(final Message message) {
        // The id is captured before the upload. A successful upload replaces the message's id with
        // a new send id, so this copy is the one that can still clear the old pending entry and
        // timeout.
        final long msgId = message.getMsgId();
        String bcsName = message.getBcsName();

        RequestMap requestMap = new RequestMap();
        // Reads the file stored under the image loader's disk cache: cache dir + "/" + bcsName +
        // ".0". For a bcsName "abc" the file is <cacheDir>/abc.0.
        String path = ImageLoader.getInstance().getDiskCacheDir() + "/"
                + bcsName
                + ".0";
        File file = new File(path);
        LogUtil.i(TAG, "upload " + file.exists()
                + " " + msgId + " " + path + " " + file.length());
        requestMap.put("uploadedfile",
                file, "image/jpeg");

        UploadRequest uploadRequest = new UploadRequest(requestMap, bcsName);
        uploadRequest.startRequest(new IResponseListener() {

            @Override
            public void onRequestComplete(BaseResponse response) {

                // Whatever the outcome, the old id is taken out of pendingMessages and its timeout
                // is cancelled, so the 2-minute timeout from addUploadImgTimeout cannot fire after
                // this.
                pendingMessages.remove(msgId);
                TimeoutManger.getInstance().removeTimeoutTask(msgId);
                if (response.isSuccess()) {
                    LogUtil.i(TAG, "upload img success " + response);
                    message.setStatus(1);
                    UIEvent.getInstance().notifications(
                            20737, message);
                    Conversation c = null;

                    try {
                        // The auth type comes from the stored conversation, not from
                        // BrowseVisitorLogic. With no conversation for the receiver id, nothing is
                        // sent, but the message keeps status 1 and is still saved below.
                        c = ConversationLogic.getInstance().getConversationById(message.getToId());

                        if (c != null) {
                            int at = Visitor.getAuthType(c.authType);
                            // Status was set to 1 above, so buildContent now produces the
                            // {"bcsName":...,"status":0,"type":"img"} JSON instead of the img tag.
                            // That send then gets a normal send timeout under its new id.
                            long msgid = BlinkControler
                                    .getInstance()
                                    .sendMessage(
                                            buildContent(message, null),
                                            1,
                                            message.getToId(),
                                            at, toCsrFlag(message.getToId()),
                                            message.getSessionId(),
                                            message.getSiteId(), "", buildDefaultExtra(message));

                            trackSendStart(message.getSessionId(), String.valueOf(msgid));

                            message.setMsgId(msgid);
                            message.setMsgIdSystem(msgid);
                            pendingMessages.put(msgid, message);
                            addTimeoutTask(msgid);
                        }

                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "get authtype fail:" + c);
                    }
                } else {
                    LogUtil.i(TAG, "upload img fail " + response);
                    // Event 20738 carries the old id, the one the UI knew before the upload.
                    message.setStatus(2);
                    UIEvent.getInstance().notifications(
                            20738, msgId);
                    LogUtil.i(TAG,
                            "updateMessageStatus msgId startUploadImg:"
                                    + msgId);
                }

                // Reached on success and on failure, so the status set above and any new ids are
                // always written back to the database on a pool thread.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MessageDBUtil.getCurrentUserInstance().update(message);
                    }
                });

                LogUtil.i(TAG, "upload img msgId " + message.getMsgId());

            }

        });

    }

    private void addUploadImgTimeout(final long msgId) {
        // 2 * 60 * 1000 = 120000 ms. When it expires, the row gets send status 2 and event 20483
        // is posted with the id. The entry is not removed from pendingMessages here.
        TimeoutManger.getInstance().addTimeout(msgId, 2 * 60 * 1000L,
                new TimeoutManger.TimeoutCallback() {

                    @Override
                    public void timeout(long msgId) {
                        MessageDBUtil.getCurrentUserInstance().updateSendStatus(msgId, 2);
                        UIEvent.getInstance().notifications(20483,
                                msgId);
                        LogUtil.i(TAG, "updateMessageStatus msgId addOpponentUploadImgTimeoutTask:" + msgId);
                    }
                });
    }

    /**
     * message read ack schedule
     */
    public void scheduleMessageReadAck(final Message message) {
        // these message types need no read ack
        final int messageType = message.getMessageType();
        // Returns before touching pendingReadAckRunnable, so a message of type 8, 9, 10 or 20
        // neither sends an ack nor cancels an ack already waiting.
        if (messageType == 8 ||
                messageType == 10 ||
                messageType == 20 ||
                messageType == 9) {
            return;
        }

        // Cancelling the waiting task makes the acks debounce. If three messages are scheduled
        // within one second, only the last one's ack goes out, about one second after that last
        // call.
        if (pendingReadAckRunnable != null) {
            BridgeApplication.getInstance().getHandler().removeCallbacks(pendingReadAckRunnable);
        }

        pendingReadAckRunnable = new Runnable() {
            @Override
            public void run() {

                sendReadAck(message);

            }
        };

        // The ack goes out on the application handler about 1000 ms after the most recent call.
        BridgeApplication.getInstance().getHandler()
                .postDelayed(pendingReadAckRunnable, 1000);
    }

    /**
     * 延迟发送全部消息的已读回执
     */
    public void scheduleAllReadAck() {
        // This uses the same field as single-message acks, so a waiting single ack is dropped in
        // favour of the all-read ack, and the reverse also happens.
        if (pendingReadAckRunnable != null) {
            BridgeApplication.getInstance().getHandler().removeCallbacks(pendingReadAckRunnable);
        }

        pendingReadAckRunnable = new Runnable() {
            @Override
            public void run() {
                BlinkControler.getInstance().sendAllMessagesReadAck();
            }
        };

        BridgeApplication.getInstance().getHandler()
                .postDelayed(pendingReadAckRunnable, 1000);
    }

    /**
     * 构造blink消息并发送已读回执
     */
    public void sendReadAck(Message message) {

        // Copies the local Message field by field into the blink model type that
        // sendMessagesReadAck takes.
        com.baidu.blink.model.Message msg = new com.baidu.blink.model.Message();

        // When MultiChatLogic reports the conversation id as type zero, the ack's sender becomes
        // the conversation id with from type 1 instead of the real sender.
        if (MultiChatLogic.getInstance().isTypeZero(message.getConversationId())) {
            msg.setFromId(message.getConversationId());
            msg.setFromType(1);
        } else {
            msg.setFromId(message.getFromId());
            msg.setFromType(message.getFromType());
        }
        msg.setMsgId(message.getMsgId());
        msg.setFromAuthType(message.getFromAuthType());
        msg.setToId(message.getToId());
        msg.setToType(message.getToType());
        msg.setToAuthType(message.getToAuthType());
        msg.setSiteId(message.getSiteId());
        msg.setEid(message.getEid());
        msg.setContent(message.getContent());
        msg.setMessageType(message.getMessageType());
        msg.setTimestamp(message.getTimestamp());
        msg.setBcsName(message.getBcsName());
        msg.setVoiceDuration(message.getVoiceDuration());
        msg.setSessionId(message.getSessionId());
        msg.setSystime(message.getSystime());

        BlinkControler.getInstance().sendMessagesReadAck(msg, "", "");
    }

    /**
     * Synchronized, so two notifications are never stored at once. It returns null for a null or
     * empty notification and for one whose systime is already stored; otherwise it returns every
     * converted message, including any that were skipped or not stored.
     */
    public synchronized List<Message> handleMessage(BlkNtfMessage ntfMessage) {

        if (ntfMessage == null || ntfMessage.getMessageList().size() == 0) {
            return null;
        }
        // Duplicate check: one stored message with this notification's systime is enough to drop
        // the whole batch.
        if (MessageDBUtil.getCurrentUserInstance().hasMessage(ntfMessage.getSystime())) {
            return null;
        }

        List<Message> messages = Message.transformObj(ntfMessage);

        LogUtil.i(TAG, "handleMessage messages:" + messages.toString());

        // The batch size, reported with each stat event below. A batch of 3 non-type-20 messages
        // records BEE_RCV_MSG three times, each time with value 3.
        int messagesLen = messages.size();

        for (Message m : messages) {
            TrackManager.getInstance().getTrackService().track(false, "im", "receiveMessage", ntfMessage.getSessionId(), String.valueOf(m.getMsgId()),
                    "", "", NativeTrackMessageModel.LevelType.INFO, null, null);
            // A type 20 message is tracked as received but is not counted, stored or shown.
            if (m.getMessageType() == 20) {
                continue;
            }

            StatUtil.statEvent("BEE_RCV_MSG", messagesLen);

            // set receiving message np id
            long systemid = Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId());
            // The header msg id bytes are turned into a long with byteArray2Long and replace the
            // id that came from transformObj.
            m.setMsgId(systemid);

            // set receiving message can fedback to true
            m.setReceiveCanFeedbackViolation(true);
            m.setSystime(ntfMessage.getSystime());

            if (ConversationLogic.getInstance().checkMessage(m)) {
                // For types 2 and 3, the bcsName is used to match a notification against a row
                // that is already stored. A lookup result of 0 or -1 means no such row.
                if (m.getMessageType() == 2
                        || m.getMessageType() == 3) {
                    if (m.getStatus() == 0) {// 0x00
                        long msgId = MessageDBUtil.getCurrentUserInstance().getMsgIdByBcsName(m.getBcsName());
                        if (msgId != 0 && msgId != -1) {
                            continue;
                        }
                        // A new status-0 message of these types gets the 2-minute upload timeout
                        // under the header id assigned above.
                        addUploadImgTimeout(m.getMsgId());
                    } else if (m.getStatus() == 3) {// 0x03
                        // update state
                        long msgId = MessageDBUtil.getCurrentUserInstance().getMsgIdByBcsName(m.getBcsName());
                        if (msgId != 0 && msgId != -1) {
                            // Status 3 updates the stored row in place, forwards it to the UI
                            // under the stored id and cancels that id's timeout; no new row is
                            // inserted. When no row matches, it is inserted like any other
                            // message.
                            MessageDBUtil.getCurrentUserInstance().updateMessageStatus(msgId, m.getStatus(),
                                    m.getSystime());

                            // to front
                            m.setMsgId(msgId);
                            LogUtil.i(TAG, "update message status " + m);
                            UIEvent.getInstance().notifications(20482, m);
                            TimeoutManger.getInstance().removeTimeoutTask(msgId);
                            continue;
                        }
                    } else if (m.getStatus() == 2) {

                        // A status-2 notification whose bcsName is already stored is dropped, so
                        // the existing row keeps its state.
                        long msgId = MessageDBUtil.getCurrentUserInstance().getMsgIdByBcsName(m.getBcsName());

                        if (msgId != 0 && msgId != -1) {
                            continue;
                        }

                    }
                }

                // Only messages that pass ConversationLogic.checkMessage and none of the skips
                // above get this far. Each one is inserted, and its row id is kept on it.
                m.setId(MessageDBUtil.getCurrentUserInstance().insertMessage(m));

                UIEvent.getInstance().notifications(20481, m);

                ConversationLogic acl = ConversationLogic.getInstance();
                // The second argument is true only when the message's unread field is 0.
                acl.updateConversation(m, m.getUnread() == 0);

                String fromId = AccountUtil.getAccountInstance().getCurrentUser().uid;

                // A notification and sound are raised only when the unread field is 0, the sender
                // is not the current user, and neither the receiver nor the sender id contains
                // "-999".
                if (m.getUnread() == 0 && !m.getFromId().equals(fromId) && !isSystemId(m.getToId())
                        && !isSystemFromId(m.getFromId())) {
                    NotificationBox.getInstance().showNotification(m);
                    SoundManager.getInstance().onMessageSound(
                            m.getFromId());
                    BlkLogUtil.d(TAG, "Notifysound:  " + m.getContent());
                }
            }
        }

        // This is the full converted list, including messages that were skipped or failed
        // checkMessage.
        return messages;
    }

    /**
     * True only for a non-empty id containing "-999"; null or empty gives false.
     */
    private boolean isSystemId(String fromId) {
        if (TextUtils.isEmpty(fromId)) {
            return false;
        }

        if (fromId.contains("-999")) {
            return true;
        }

        return false;
    }

    /**
     * Applies exactly the same "-999" substring test as isSystemId. Callers use this one for
     * sender ids.
     */
    private boolean isSystemFromId(String fromId) {
        if (TextUtils.isEmpty(fromId)) {
            return false;
        }

        if (fromId.contains("-999")) {
            return true;
        }

        return false;
    }

    public void onMessageNotify(BlkNtfMessage ntfMessage) {
        // The returned list is discarded; the messages have already been stored and posted by
        // handleMessage.
        handleMessage(ntfMessage);
    }

    public void onSendResponse(MessageRequestResponse resopnse) {
        // A response whose id is not in pendingMessages is only logged. That happens when a
        // timeout or an error has already resolved it.
        Long msgId = resopnse.getMsgId();
        Message message = pendingMessages.get(msgId);
        LogUtil.i(TAG, "response success " + msgId + " " + message);

        if (message == null) {
            return;
        }

        trackSendEnd(message.getSessionId(), String.valueOf(msgId), NativeTrackMessageModel.ReturnType.NORMAL);

        List<BlkMessage> mList = resopnse.getBlkNtfMessage().getMessageList();
        // The server timestamp is taken only when the response carries exactly one message;
        // otherwise the local timestamp stays.
        if (mList != null && mList.size() == 1) {
            message.setTimestamp(mList.get(0).getTimestamp());
        }
        message.setSystime(resopnse.getBlkNtfMessage().getSystime());
        int mType = message.getMessageType();
        int mStatus = message.getStatus();
        // A type 3 message with status 0 has only sent its img-tag placeholder, so the upload
        // starts now. The upload callback sends the final body and sets the status, so this path
        // leaves status and the conversation alone.
        if (mType == 3
                && mStatus == 0) {
            uploadImage(message);
        } else {

            // Every other message is finished: status 1 goes into the database and the
            // conversation list, and event 20737 is posted.
            message.setStatus(1);
            MessageDBUtil.getCurrentUserInstance().updateSendStatus(msgId.longValue(), 1);

            // 更新会话列表
            ConversationLogic.getInstance().updateConversation(message, false);
            UIEvent.getInstance().notifications(20737,
                    message);
        }

        LogUtil.i(TAG, "send messge response msgId " + msgId);

        // The timeout and the pending entry are cleared on both branches. uploadImage captured the
        // message and keeps no pending lookup for this id.
        TimeoutManger.getInstance().removeTimeoutTask(msgId);
        pendingMessages.remove(msgId);

        // Type 5 messages also post event 16395. onSendError does the same.
        if (message.getMessageType() == 5) {
            UIEvent.getInstance().notifications(
                    16395, message);
        }
        // save in DB
        MessageDBUtil.getCurrentUserInstance().updateMessageTime(msgId, message.getTimestamp(),
                message.getSystime());
    }

    public void onSendError(BlkErrorResponse errResponse) {
        if (errResponse == null) {
            return;
        }
        // The stored row is marked status 2 even when the id is no longer in pendingMessages.
        long pending_msgid = errResponse.getMessageId();

        MessageDBUtil.getCurrentUserInstance().updateSendStatus(pending_msgid, 2);
        Message m = pendingMessages.get(pending_msgid);
        if (m != null) {
            m.setStatus(2);

            trackSendEnd(m.getSessionId(), String.valueOf(pending_msgid), NativeTrackMessageModel.ReturnType.EXCEPTION);
        }

        LogUtil.i(TAG, "receiveSendMessageError:"
                + errResponse);

        // On the error text "invalid_sid", the visitor status of the failed message's conversation
        // is requested again. Any exception from that request is only printed.
        if ("invalid_sid".equals(errResponse.getErrorDesc())) {
            if (m != null) {
                try {
                    String toId = m.getConversationId();
                    VisitorLogic.getInstance().requestVisitorStatusById(toId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The failure event and cleanup below run for every error, whether or not the message was
        // still pending.
        UIEvent.getInstance().notifications(20738,
                pending_msgid);
        TimeoutManger.getInstance().removeTimeoutTask(pending_msgid);
        pendingMessages.remove(pending_msgid);

        if (m != null
                && m.getMessageType() == 5) {
            UIEvent.getInstance().notifications(
                    16395, m);
        }
    }

    public void markConversationReadType(String conversationId, String fromId,
                                         int conversationType) {
        // A null or empty conversation id changes nothing and posts no event. The fromId argument
        // is not read.
        if (null == conversationId || conversationId.length() == 0) {
            return;
        }

        MessageDBUtil.getCurrentUserInstance().markConversationReadByType(conversationId, conversationType);

        UIEvent.getInstance().notifications(20512,
                conversationId);
    }

    /**
     * Builds the wire body from the message type and status. The content argument is used only for
     * types without a special format, and only when it is non-empty.
     */
    public String buildContent(Message message, String content) {
        String messageTxt = null;
        StringBuffer sb = null;
        StringBuffer sb1 = null;

        int messageType = message.getMessageType();
        int status = message.getStatus();

        // Example with bcsName "abc" and status 0: <img data-bcsname="abc" data-uploaded="0"
        // id="abc">.
        if ((3 == messageType)
                && (status == 0)) {
            sb = new StringBuffer("<img data-bcsname=\"");
            sb.append(message.getBcsName());
            sb.append("\"");
            sb.append(" data-uploaded=\"");
            sb.append(message.getStatus());
            sb.append("\" id=\"");
            sb.append(message.getBcsName());
            sb.append("\">");
            messageTxt = sb.toString();
            LogUtil.i(TAG, "SEND IMG " + messageTxt);
        } else if (3 == messageType
                && (status == 1)) {
            // Sent after the upload has finished. With bcsName "abc" the body is
            // {"bcsName":"abc","status":0,"type":"img"}; the status field is written as 0 even
            // though the message status is 1.
            sb = new StringBuffer("{\"bcsName\":\"");
            sb.append(message.getBcsName());
            sb.append("\",");
            sb.append("\"status\":0,");
            sb.append("\"type\":\"img\"}");
            messageTxt = sb.toString();
            LogUtil.i(TAG, "SEND Upload finish " + messageTxt);
        } else if (7 == messageType) {
            // Builds a flat JSON object with bcsName, duration, text, type "voice" and a token
            // that VoiceUtil derives from the bcsName. The text is inserted without escaping.
            sb = new StringBuffer("{");
            sb.append("\"bcsName\"").append(":").append("\"")
                    .append(message.getBcsName()).append("\"").append(",");
            sb.append("\"duration\"").append(":")
                    .append(message.getVoiceDuration()).append(",");
            sb.append("\"text\"").append(":").append("\"")
                    .append(message.getContent()).append("\"").append(",");
            sb.append("\"type\"").append(":").append("\"").append("voice")
                    .append("\"").append(",");
            sb.append("\"token\"").append(":").append("\"")
                    .append(VoiceUtil.getToken(message.getBcsName()))
                    .append("\"");
            sb.append("}");
            messageTxt = sb.toString();
        } else if (12 == messageType) {
            // The inner object sb holds the sender and a fixed text, and it is nested under
            // "msgInfo" in the outer object. The alias combines the position name and detail, and
            // x and y hold longitude and latitude as strings.
            sb = new StringBuffer("{");
            sb.append("\"from\"").append(":").append("\"")
                    .append(message.getFromId()).append("\"").append(",");
            sb.append("\"text\"").append(":").append("\"").append("地理位置")
                    .append("\"");
            sb.append("}");

            sb1 = new StringBuffer("{");
            sb1.append("\"alias\"").append(":").append("\"")
                    .append(message.getPositionName()).append("(地址：")
                    .append(message.getPositionDetail()).append(")")
                    .append("\"").append(",");
            sb1.append("\"name\"").append(":").append("\"")
                    .append(message.getPositionName()).append("\"")
                    .append(",");
            sb1.append("\"type\"").append(":").append("\"").append("location")
                    .append("\"").append(",");
            sb1.append("\"x\"").append(":").append("\"")
                    .append(message.getLon()).append("\"").append(",");
            sb1.append("\"y\"").append(":").append("\"")
                    .append(message.getLat()).append("\"").append(",");
            sb1.append("\"msgInfo\"").append(":").append(sb.toString());
            sb1.append("}");

            messageTxt = sb1.toString();
        } else if (5 == messageType) {

            // The size is formatted by MessageFileUtils before it goes into the "data" object. The
            // upload status in that object is fixed at 1, with type "sUpLoad".
            String sizeStr = MessageFileUtils.formatFileSize(message
                    .getTotalSize());
            sb = new StringBuffer("{");
            sb.append("\"from\"").append(":").append("\"")
                    .append(message.getFromId()).append("\"").append(",");
            sb.append("\"text\"").append(":").append("\"").append("文件传输")
                    .append("\"");
            sb.append("}");

            sb1 = new StringBuffer("{");

            sb1.append("\"data\":{").append("\"bcsName\":").append("\"")
                    .append(message.getBcsName()).append("\"").append(",");
            sb1.append("\"name\"").append(":").append("\"")
                    .append(message.getFileName()).append("\"").append(",");
            sb1.append("\"operate\"").append(":").append("\"").append("\"")
                    .append(",");
            sb1.append("\"size\"").append(":").append("\"").append(sizeStr)
                    .append("\"").append(",");
            sb1.append("\"status\"").append(":").append("1").append(",");
            sb1.append("\"type\"").append(":").append("\"").append("sUpLoad")
                    .append("\"").append("},");
            sb1.append("\"msgInfo\"").append(":").append(sb.toString())
                    .append(",");

            sb1.append("\"type\"").append(":").append("\"").append("file")
                    .append("\"").append("}");
            messageTxt = sb1.toString();
        } else {
            // With no override, the message content is HTML-escaped first and then gets smiley
            // replacement. Escaping happens first so that the img tags added by replaceSmiley are
            // not themselves escaped.
            if (!TextUtils.isEmpty(content)) {
                messageTxt = content;
            } else {

                messageTxt = replaceSmiley(escapeHtml(message.getContent()));

            }
        }
        return messageTxt;
    }

    /**
     * replace user smiley to face
     *
     * @param content
     * @return
     */
    private String replaceSmiley(String content) {
        // Looks up each matched smiley text in three SmileyParser maps: code, description and
        // image URL.
        HashMap<String, String> smileyidMap = SmileyParser.getInstance()
                .getTextToCodeMap();
        HashMap<String, String> smileyNameMap = SmileyParser.getInstance()
                .getTextToDescMap();
        HashMap<String, String> imageAddrMap = SmileyParser.getInstance()
                .getTextToUrlMap();

        // Matches [face_00] through [face_79] and also [face_80]. For example, [face_05] and
        // [face_80] match, but [face_81] and [face_5] do not.
        String reg = "\\[face_(([0-7][0-9])|(80))\\]";

        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String text = m.group();
            String imgStrId = "";
            String imgHrefUrl = imageAddrMap.get(text);
            String img_desc = smileyNameMap.get(text);
            // A match is replaced only when it has a non-empty image URL. A missing code becomes
            // an empty data-face-id, and a missing description is written as the text "null".
            if (!"".equals(imgHrefUrl) && null != imgHrefUrl) {
                imgStrId = smileyidMap.get(text);
                if (!JudgmentUtil.isNotEmpty(imgStrId)) {
                    imgStrId = "";
                }
                LogUtil.i(TAG, "replaceSmiley " + content + " " + text + " " + imgHrefUrl);
                StringBuffer sb = new StringBuffer("<img data-face-id=\"");
                sb.append(imgStrId);
                sb.append("\" data-face-text=\"" + img_desc);
                sb.append("\" style=\"width:25px;height:25px;\" src=\"");
                sb.append(imgHrefUrl);
                sb.append("\">");
                LogUtil.i(TAG, "replaceSmiley " + sb.toString());

                // String.replace swaps every occurrence of this smiley text in the content, not
                // just the one the matcher found.
                content = content.replace(text, sb.toString());
            }
        }

        // Each result, with or without smileys, is wrapped in a div with a fixed font family and
        // size and a paragraph tag.
        StringBuffer sb = new StringBuffer("<div style=\"font-family:宋体;font-size:9pt\"><p>");
        sb.append("" + content).append("</p></div>");
        content = sb.toString();

        return content;
    }

    /**
     * escape
     *
     * @param content
     *            需要转码的字符串
     * @return 转码后的字符串
     */
    public String escapeHtml(String content) {
        // Ampersands are replaced first; done later, they would double-escape the entities added
        // by the next two steps. For example, "a<b&c" becomes "a&lt;b&amp;c". A null input comes
        // back null, because the exception is caught.
        String after_content = content;
        try {
            // & >> &amp;
            after_content = after_content.replaceAll("&", "&amp;");

            // > >> &gt;, < >> &lt;
            after_content = after_content.replaceAll(">", "&gt;");
            // Quotes are left unchanged; only &, > and < are escaped.
            after_content = after_content.replaceAll("<", "&lt;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return after_content;
    }

    String buildDefaultExtra(Message message) {
        // Uses a null reason, so the extra carries "client_send_msg".
        return buildExtra(message, null);
    }

    /**
     * Builds a JSON object by string concatenation. With a csr nickname "Amy", no session nickname
     * and no reason, the result is {"nickname":"Amy","__CONFIDENTIAL-REASON__":"client_send_msg"}.
     * With no nickname at all, it is {"__CONFIDENTIAL-REASON__":"client_send_msg"}.
     */
    String buildExtra(Message message, String reason) {
        String extra = "";

        User u = AccountUtil.getAccountInstance().getCurrentUser();

        // add user nick name info
        CsrEntity csrEntity = TeamCommunicationLogic.getInstance().getCsrById(u.uid);
        // A nickname is written only when TeamCommunicationLogic knows the current user as a csr.
        // An empty csr nickname falls back to the account nickname.
        if (csrEntity != null) {
            String nickName = csrEntity.nickname;
            if (TextUtils.isEmpty(nickName)) {
                nickName = u.nickname;
                try {
                    // When the fallback nickname equals the account part before ":", it is masked
                    // to its first and last characters: "abcd" becomes "a**d". Any exception, such
                    // as one from a null account, is printed, and the name stays unmasked.
                    if (u.getAccount().split(":")[0].equals(nickName)) {
                        nickName = nickName.charAt(0) + "**"
                                + nickName.charAt(nickName.length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            extra += "{\"" + EXTRA_NICKNAME + "\":\"" + nickName + "\"";
        }
        if (message != null) {
            String sessionId = message.getSessionId();
            Map<String, String> sessionIdMap = ConversationLogic.getInstance().sessionNicknameMap;
            // A non-empty nickname stored for this session replaces whatever nickname was written
            // above, because extra is reassigned instead of appended to.
            if (sessionIdMap != null && sessionId != null) {
                String nickNameTemp = sessionIdMap.get(sessionId);
                if (!TextUtils.isEmpty(nickNameTemp)) {
                    extra = "{\"" + EXTRA_NICKNAME + "\":\"" + nickNameTemp + "\"";
                }
            }
        }
        // open the object when no nickname was added
        if (TextUtils.isEmpty(extra)) {
            // Either opens a new object, or adds a comma after the nickname so the reason field
            // can follow.
            extra = "{";
        } else {
            extra += ",";
        }
        //add message trace info
        if (!TextUtils.isEmpty(reason)) {
            // The reason is inserted without escaping and closes the object.
            extra += "\"" + EXTRA_CONFIDENTIAl_REASON + "\":\"" + reason + "\"}";
        } else {
            extra += "\"" + EXTRA_CONFIDENTIAl_REASON + "\":\"client_send_msg\"}";
        }
        return extra;
    }

    public void handleReadAck(BlkNtfMessage readAckMessage) {
        // A null notification is ignored.
        if (readAckMessage != null) {

            // A clear-all ack marks every stored message read and clears every unread count, then
            // stops.
            if (readAckMessage.isClearAllRead()) {

                MessageDBUtil.getCurrentUserInstance().markAllRead();
                ConversationLogic.getInstance().clearAllUnread();

                return;
            }

            List<BlkMessage> itemList = readAckMessage.getMessageList();

            if (itemList.size() > 0) {

                // Only the first item in the list is used to find the conversation; the rest are
                // not read.
                BlkMessage lastItem = itemList.get(0);
                String fromId = lastItem.getFrom().getUserName();
                int fromRole = lastItem.getFromRole();

                String toId = lastItem.getTo().getUserName();
                int toRole = lastItem.getToRole();

                long systime = readAckMessage.getSystime();
                String sid = readAckMessage.getSessionId();

                // When MultiChatLogic maps the session to a conversation, only its unread count is
                // reset below; no stored messages are marked read on this path.
                String conversationId = MultiChatLogic.getInstance().getConversationBySession(sid);

                if (TextUtils.isEmpty(conversationId)) {
                    // The conversation is the side whose role is 1, with the sender checked first.
                    // For example, fromRole 0 and toRole 1 picks toId.
                    if (fromRole == 1) {

                        conversationId = fromId;
                        MessageDBUtil.getCurrentUserInstance().markConversationRead(fromId);

                    } else if (toRole == 1) {

                        conversationId = toId;
                        MessageDBUtil.getCurrentUserInstance().markConversationRead(toId);

                    } else {

                        // When neither role is 1, the side that is not the current user is taken.
                        // If fromId equals the current uid, toId is marked read.
                        if (!fromId
                                .equals(AccountUtil.getAccountInstance().getCurrentUser().uid)) {

                            MessageDBUtil.getCurrentUserInstance().markConversationRead(fromId);

                            conversationId = fromId;

                        } else {

                            conversationId = toId;

                            MessageDBUtil.getCurrentUserInstance().markConversationRead(toId);

                        }
                    }
                }

                // The unread count is reset for whichever conversation was found, whether it came
                // from the session or from the roles.
                ConversationLogic.getInstance().setUnreadCount(conversationId, 0);

                LogUtil.i("wtf", "receiveMessageReadAckSuccess->" + systime + lastItem.toString());
            }
        }
    }

    /**
     * 添加发送聊天消息的timeout事件
     *
     * @param msgId
     */
    private void addTimeoutTask(long msgId) {
        // Uses TimeoutManger's default duration, unlike the fixed 2 minutes in
        // addUploadImgTimeout.
        LogUtil.d(TAG, "添加聊天消息timeout任务，" + msgId);

        // The callback gets the id back as a parameter and reads the pending map only then, so a
        // message that a response or error has already removed is not tracked a second time.
        TimeoutManger.getInstance().addTimeout(msgId,
                new TimeoutManger.TimeoutCallback() {

                    @Override
                    public void timeout(long msgId) {
                        // 通过msgId 没有找到待发送队列的消息对象可能已经被更新
                        Message m = pendingMessages.get(msgId);
                        if (m != null) {
                            trackSendEnd(m.getSessionId(), String.valueOf(msgId), NativeTrackMessageModel.ReturnType.TIMEOUT);
                        }

                        // Status 2 and event 20738 are written even when the message is no longer
                        // pending.
                        MessageDBUtil.getCurrentUserInstance().updateSendStatus(msgId,
                                2);

                        LogUtil.e(TAG, "发送聊天消息超时！！" + msgId + "【error_symbol】");

                        UIEvent.getInstance().notifications(20738,
                                msgId);
                        // Removed last, after the tracking call above has read it.
                        pendingMessages.remove(msgId);
                    }
                });
    }

    /**
     * 持久化消息，并发送通知
     */
    public void saveAndNotify(Message message, boolean needNotify, boolean unread) {
        // Unlike handleMessage, it does no duplicate check, no type filtering and no checkMessage.
        // needNotify decides the notification, and the sound is keyed by the conversation id, not
        // the sender id.
        if (message == null) {
            return;
        }
        long insertId = MessageDBUtil.getCurrentUserInstance().insertMessage(message);

        message.setId(insertId);

        // 通知
        UIEvent.getInstance().notifications(20481, message);

        // 更新会话列表
        ConversationLogic.getInstance().updateConversation(message, unread);

        // 是否需要Status bar提示
        if (needNotify && (!isSystemId(message.getToId()) && !isSystemFromId(message.getFromId()))) {
            NotificationBox.getInstance().showNotification(message);
            SoundManager.getInstance().onMessageSound(message.getConversationId());
        }
    }

    /**
     * Build a vaild Message bean
     *
     * @param content 消息内容
     * @param from
     */
    public static Message buildMessageSimple(String content, String from, String conversationId) {
        // Passes a null timestamp, so the message is stamped with the current time.
        return buildMessage(content, from, conversationId, null);
    }

    /**
     * Build a vaild Message bean
     *
     * @param content
     * @param from
     */
    public static Message buildMessage(String content, String from, String conversationId, Long timeStamp) {
        // Builds an incoming type 10 message from the given sender to the current user, with
        // status 1 and site id 0, and stores nothing. The toId and eid stay unset when there is no
        // current user.
        Message message = new Message();
        message.setContent(content);
        message.setMessageType(10);
        //来源ID
        message.setFromId(from);
        //来源类型
        message.setFromType(0);

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            message.setToId(user.uid);
            message.setToType(0);

            message.setEid(user.eid);
        }

        // 会话ID
        message.setConversationId(conversationId);
        message.setInOrOut(0);
        message.setStatus(1);
        if (timeStamp != null) {
            //如果有传入timeStamp，就用这个传入的变量
            message.setTimestamp(timeStamp);
        } else {
            message.setTimestamp(System.currentTimeMillis());
        }
        // Site id 0 is set explicitly for every message built here.
        message.setSiteId(0L);

        return message;
    }

    /**
     * 根据系统ID删除消息
     *
     * @param systemMsgId
     * @return
     */
    public static boolean deleteSystemMessage(String systemMsgId) {
        // Deletes by the server-side message id string; the boolean comes straight from
        // MessageDBUtil.
        return MessageDBUtil.getCurrentUserInstance().deleteBySystemMsgId(systemMsgId);
    }

    private void trackSendStart(String sessionId, String msgId) {
        // Records the start node of a send in the native tracking service, always with return type
        // NORMAL.
        TrackManager.getInstance().getTrackService().track(true, "im", "sendMessage", sessionId, msgId,
                "", "", NativeTrackMessageModel.LevelType.INFO, NativeTrackMessageModel.NodeType.START,
                NativeTrackMessageModel.ReturnType.NORMAL);
    }

    private void trackSendEnd(String sessionId, String msgId, NativeTrackMessageModel.ReturnType returnType) {
        // Records the end node of a send: NORMAL from onSendResponse, EXCEPTION from onSendError
        // and TIMEOUT from the send timeout.
        TrackManager.getInstance().getTrackService().track(true, "im", "sendMessage", sessionId, msgId,
                "", "", NativeTrackMessageModel.LevelType.INFO, NativeTrackMessageModel.NodeType.END, returnType);
    }

    // ------------------------------------------------------------------
    // The names the rest of the app calls these jobs by.

    /**
     * Sends a message the user wrote, by its type: a file is uploaded first, an image too, and
     * everything else (text, voice) goes out as a visitor message.
     */
    public long sendMessage(Message message) {
        // The file path returns -1 from sendFileMessage; its real id is set on the message only
        // after the upload.
        if (message.getMessageType() == Message.MESSAGE_RIGHT_FILE) {
            return sendFileMessage(message);
        }
        // The image path returns the local time-based id that sendImageMessage assigns.
        if (message.getMessageType() == Message.MESSAGE_RIGHT_IMG) {
            return sendImageMessage(message);
        }
        return sendVisitorMessage(message);
    }

    /**
     * Sends (or resends) a text message built from its content.
     */
    public long sendTextMessage(Message message) {
        // The text goes through sendPlainMessage, which uses content type 4.
        return sendPlainMessage(message);
    }

    public long sendPositionMessage(Message message) {
        // The position goes through sendNormalMessage, which uses content type 0 and does not
        // update the conversation list.
        return sendNormalMessage(message);
    }

    /**
     * Stores an image message under a local id until its upload is done; the upload then sends
     * it and the message takes the id of that send.
     */
    public long sendImageMessage(Message message) {
        // The current time in milliseconds is used as a local id until the upload callback
        // replaces it with the id BlinkControler returns.
        long localId = System.currentTimeMillis();
        message.setMsgId(localId);
        message.setMsgIdSystem(localId);
        message.setId(MessageDBUtil.getCurrentUserInstance().insertMessage(message));
        ConversationLogic.getInstance().updateConversation(message, false);
        // The local id is registered with the 2-minute upload timeout. uploadImage removes both
        // the pending entry and the timeout when its request completes.
        pendingMessages.put(localId, message);
        addUploadImgTimeout(localId);
        // Nothing goes to BlinkControler before the upload. The single send happens in the upload
        // callback, with the status already set to 1.
        uploadImage(message);
        return localId;
    }

    public void addMessage(Message message, boolean needNotify, boolean unread) {
        // Stores and posts the message. needNotify and unread are passed on unchanged.
        saveAndNotify(message, needNotify, unread);
    }

    /**
     * A notice in a conversation (type 10), at the current time.
     */
    public static Message createTipMessage(String content, String from, String conversationId) {
        // Gives the same result as createHintMessage.
        return buildMessageSimple(content, from, conversationId);
    }

    public static Message createHintMessage(String content, String from, String conversationId) {
        // A type 10 message stamped with the current time.
        return buildMessageSimple(content, from, conversationId);
    }

    /**
     * A notice placed at the given time.
     */
    public static Message createHintMessageAt(String content, String from, String conversationId, long timestamp) {
        // The given timestamp is boxed, so buildMessage uses it instead of the current time.
        return buildMessage(content, from, conversationId, timestamp);
    }

    public List<Message> handleNtfMessage(BlkNtfMessage ntfMessage) {
        // Returns null for a null, empty or already stored notification.
        return handleMessage(ntfMessage);
    }

    public void onNewMessage(BlkNtfMessage ntfMessage) {
        // Drops the list that handleMessage returns.
        onMessageNotify(ntfMessage);
    }

    public void onReceiveMessage(BlkNtfMessage ntfMessage) {
        // Drops the list that handleMessage returns.
        onMessageNotify(ntfMessage);
    }

    public void onMessageReadSync(BlkNtfMessage readAckMessage) {
        // Handles both clear-all acks and per-conversation acks.
        handleReadAck(readAckMessage);
    }

    public void onSendMessageSuccess(MessageRequestResponse response) {
        // The id must still be in pendingMessages for anything to change.
        onSendResponse(response);
    }

    public void onSendMessageFail(BlkErrorResponse errResponse) {
        // A null response is ignored.
        onSendError(errResponse);
    }

    /**
     * Tells the server all messages were read.
     */
    public void markAllRead() {
        // The ack is sent after a one-second delay and replaces any single-message ack still
        // waiting.
        scheduleAllReadAck();
    }

    public void markMessageRead(Message message) {
        // Messages of type 8, 9, 10 and 20 send no ack.
        scheduleMessageReadAck(message);
    }

    public void markRead(Message message) {
        // Messages of type 8, 9, 10 and 20 send no ack.
        scheduleMessageReadAck(message);
    }

    /**
     * Whether a message with this server message id is stored.
     */
    public boolean hasMessage(String msgIdSystem) {
        // Looks the id up in the database only; pendingMessages is not consulted.
        return MessageDBUtil.getCurrentUserInstance().hasSystemMessage(msgIdSystem);
    }

    /**
     * The visitor read the conversation up to a message: its messages of this read type count
     * as read.
     */
    public void updateWaiterMaxMsgId(String conversationId, String waiterMaxMsgId, int readType) {
        // waiterMaxMsgId is passed where markConversationReadType takes a fromId, which that
        // method does not read; the conversation id and read type decide which messages are
        // marked.
        markConversationReadType(conversationId, waiterMaxMsgId, readType);
    }
}
