/*
 * Decodes a by-session offline-list acknowledgement into a BlkOfflineSidResponse that groups
 * messages in two ways: per session id from sidMsgs and per sender from senderMsgs. parseData
 * checks the result code first. It then maps each message body in every group to a notification
 * message through parserBlkMessage and wraps the group together with its more flag.
 * getOfflineSidResponse returns the result stamped with the current command type, and
 * createProtolBody renders both groupings for logs.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.entity.BlkSidMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.Utils;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfflineMessageSidResponse extends BLinkBaseResponse {

    private final static String TAG = "OfflineMessageSidResponse";

    protected Offline.get_offline_list_by_sid_ack ack;
    /**
     * Assigned only after both groupings are built; it keeps its earlier value, null at first,
     * when the result is nonzero or parsing throws.
     */
    private BlkOfflineSidResponse offlineSidResponse;

    public OfflineMessageSidResponse() {
        super();
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            ack = Offline.get_offline_list_by_sid_ack.parseFrom(data);
            // A nonzero result marks the response failed with error type 10 and the server's
            // result code, and nothing is grouped.
            if (ack.result != 0) {
                setErrorType(10);
                setErrorCode(ack.result);
                setSuccess(false);
                return;
            }

            List<BlkSidMessage> sidMessages = new ArrayList<BlkSidMessage>();
            List<BlkSenderMessage> senderMessages = new ArrayList<BlkSenderMessage>();

            // A null or empty sidMsgs leaves the session list empty; construction still goes on,
            // so a successful ack with no messages gives a response holding two empty lists.
            if (ack.sidMsgs != null && ack.sidMsgs.length > 0) {
                for (int i = 0; i < ack.sidMsgs.length; i++) {
                    Offline.get_offline_list_by_sid_ack.sid_msg msg = ack.sidMsgs[i];
                    String sId = new String(msg.sid);
                    // The more flag is copied unchanged from each group into its BlkSidMessage.
                    int more = msg.more;
                    List<BlkNtfMessage> list = new ArrayList<BlkNtfMessage>();
                    for (SessBody.MsgBody mb : msg.msgs) {
                        BlkNtfMessage bMessage = new BlkNtfMessage();
                        bMessage.setSessionId(new String(mb.getSessionid()));
                        bMessage.setReason(new String(mb.getReason()));
                        bMessage.setNtfMessageType(0);
                        bMessage.setMessageList(parserBlkMessage(mb));
                        bMessage.setAdata(new String(mb.getAdata()));
                        bMessage.setSinfo(new String(mb.getSinfo()));
                        bMessage.setSystime(mb.getSystime());
                        // Inserting at index 0 reverses each group's order: bodies A, B, C become
                        // C, B, A.
                        list.add(0, bMessage);
                    }
                    // Each session group keeps its decoded sid string, its more flag and its
                    // reversed notification list.
                    BlkSidMessage sidMessage = new BlkSidMessage(sId, more, list);
                    sidMessages.add(sidMessage);
                }
            }

            // Sender groups are handled the same way as session groups; each also carries the
            // sender account and the sender role.
            if (ack.senderMsgs != null && ack.senderMsgs.length > 0) {
                for (int i = 0; i < ack.senderMsgs.length; i++) {
                    Offline.get_offline_list_by_sid_ack.sender_msg msg = ack.senderMsgs[i];
                    BlkAccount blkAccount = new BlkAccount();
                    blkAccount.setUserName(new String(msg.sender.id));
                    blkAccount.setAuthType(msg.sender.authtype);
                    int more = msg.more;
                    int role = msg.senderRole;
                    List<BlkNtfMessage> list = new ArrayList<BlkNtfMessage>();
                    for (SessBody.MsgBody mb : msg.msgs) {
                        BlkNtfMessage bMessage = new BlkNtfMessage();
                        bMessage.setSessionId(new String(mb.getSessionid()));
                        bMessage.setReason(new String(mb.getReason()));
                        bMessage.setNtfMessageType(0);
                        bMessage.setMessageList(parserBlkMessage(mb));
                        bMessage.setAdata(new String(mb.getAdata()));
                        bMessage.setSinfo(new String(mb.getSinfo()));
                        bMessage.setSystime(mb.getSystime());
                        list.add(0, bMessage);
                    }
                    // The constructor order is account, role, more, list, and it uses the values
                    // read from the same sender_msg entry.
                    BlkSenderMessage senderMessage = new BlkSenderMessage(blkAccount, role, more, list);
                    senderMessages.add(senderMessage);
                }
            }

            // Built only after both loops finish, so an exception in either loop leaves
            // offlineSidResponse unassigned by this call.
            offlineSidResponse = new BlkOfflineSidResponse(sidMessages, senderMessages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps cmdType from getCmdType on every call, so the returned object carries the base
     * response's current command type; returns null when no successful parse has assigned the
     * response.
     */
    public BlkOfflineSidResponse getOfflineSidResponse() {
        if (offlineSidResponse != null) {
            offlineSidResponse.cmdType = getCmdType();
        }
        return offlineSidResponse;
    }

    /**
     * Expands one body into one BlkMessage per content entry, copying the body's accounts, roles,
     * read flag, eid, site id and adata; null or empty content yields an empty list.
     */
    public List<BlkMessage> parserBlkMessage(SessBody.MsgBody msgBody) {
        List<BlkMessage> list = new ArrayList<BlkMessage>();
        // 如果content为空不做任何处理
        if (null == msgBody.content || 0 >= msgBody.content.length)
            return list;
        for (SessBody.MsgBody.Content content : msgBody.content) {
            String contentMsg = new String(content.content);
            int messageType = content.type;
            long timestamp = content.getTimestamp();
            BlkMessage blkMessage = new BlkMessage();
            blkMessage.setHistoryMessage(true);
            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            blkMessage.setFrom(blkAccount);
            blkMessage.setFromRole(msgBody.fromtype);
            BlkAccount to = new BlkAccount();
            to.setUserName(new String(msgBody.to.id));
            to.setAuthType(msgBody.to.authtype);
            blkMessage.setTo(to);
            blkMessage.setToRole(msgBody.getTotype());
            // A fresh id is generated for every message and is also stored in this.msgId, so the
            // field ends up holding the id generated for the last entry.
            this.msgId = Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId());
            blkMessage.setMsgid(this.msgId);
            blkMessage.setContent(contentMsg);
            blkMessage.setMsgType(messageType);
            blkMessage.setTimestamp(timestamp);
            blkMessage.setRead(msgBody.getReadtype());
            blkMessage.setEid(msgBody.eid);
            blkMessage.setSiteId(msgBody.siteid);
            blkMessage.setAdata(new String(msgBody.getAdata()));
            try {
                // If adata parses as JSON with a "msgId" key, its value replaces the generated id;
                // {"msgId":"42"} gives 42. Any parse or number failure is printed and the
                // generated id stays.
                JSONObject jsonObject = new JSONObject(new String(msgBody.getAdata()));
                if (jsonObject.has("msgId")) {
                    blkMessage.setMsgid(Long.valueOf(jsonObject.getString("msgId")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(blkMessage);
        }
        return list;
    }

    @Override
    protected String createProtolBody() {
        // Two bracketed sections, senders first and then sessions; each entry shows the session id
        // and the first content when present. Unlike the sender-list response, no msgid is
        // appended.
        StringBuffer body = new StringBuffer("");

        try {
            body.append("SenderMessages: [");
            if (offlineSidResponse != null && offlineSidResponse.getSenderMessages() != null) {
                for (BlkSenderMessage senderMessage : offlineSidResponse.getSenderMessages()) {
                    for (BlkNtfMessage imsessionmessageBlk : senderMessage.getMessageList()) {
                        body.append(imsessionmessageBlk.getSessionId()
                                + " content:"
                                + (null != imsessionmessageBlk.getMessageList()
                                && !imsessionmessageBlk.getMessageList().isEmpty() ? imsessionmessageBlk
                                .getMessageList().get(0).getContent() + "  ,  " : ""));
                    }
                }
            }
            body.append("]\n");

            body.append("SidMessages: [");
            if (offlineSidResponse != null && offlineSidResponse.getSidMessages() != null) {
                for (BlkSidMessage blkSidMessage : offlineSidResponse.getSidMessages()) {
                    for (BlkNtfMessage imsessionmessageBlk : blkSidMessage.getMessageList()) {
                        body.append(imsessionmessageBlk.getSessionId()
                                + " content:"
                                + (null != imsessionmessageBlk.getMessageList()
                                && !imsessionmessageBlk.getMessageList().isEmpty() ? imsessionmessageBlk
                                .getMessageList().get(0).getContent() + "  ,  " : ""));
                    }
                }
            }
            body.append("]\n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

}
