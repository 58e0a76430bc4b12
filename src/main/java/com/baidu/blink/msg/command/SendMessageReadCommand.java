/*
 * Builds a read-receipt request for one message, under the command type the caller passes. Unlike
 * SendMessageCommand, every sender field comes straight from the Message, including authtype,
 * fromtype and systime. Nothing is taken from the logged-in user. createCommandBody serializes the
 * body and keeps its text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

public class SendMessageReadCommand extends BaseCommand {

    private static final String TAG = "SendMessageCommand";

    private Message message;
    private String sinfo;
    private String adata;

    private String pbLog;

    public SendMessageReadCommand(Message msg, BLinkCmdType cmdType, String sinfo, String adata) {
        this.cmdType = cmdType;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.message = msg;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {

        byte[] protolBody = null;
        SessBody.MsgBody msgBody = new SessBody.MsgBody();

        msgBody.setTotype(message.getToType());

        CgTypes.User fromUser = new CgTypes.User();
        fromUser.id = message.getFromId().getBytes();
        fromUser.authtype = message.getFromAuthType();
        BlkLogUtil.i("wtf", "SendMessageReadCommand->"+message.getFromAuthType());
        msgBody.from = fromUser;

        CgTypes.User toUser = new CgTypes.User();
        toUser.id = message.getToId().getBytes();

        // When the message has totype 0, the recipient is looked up as an agent and its eid is
        // copied. If the lookup finds nothing, the eid stays unset.
        if (message.getToType() == 0) {
            BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(message.getToId());
            if (csr != null) {
                toUser.setEid(csr.getEid());
            }
        }

        toUser.authtype = message.getToAuthType();
        msgBody.to = toUser;
        SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();

        // Only the outgoing content type is changed. The Message object keeps its own type, so a
        // stored -1 remains -1 there while the body carries 0.
        int messageType = message.getMessageType();
        //如果消息类型为-1的时候，已读回执的时候设置为0
        messageType = messageType == -1 ? 0 : messageType;
        content.type = messageType;
        content.setTimestamp(message.getTimestamp());
        content.content = message.getContent().getBytes();
        msgBody.content = new SessBody.MsgBody.Content[]{content};

        if (JudgementUtil.isNotEmpty(sinfo)) {
            msgBody.setSinfo(sinfo.getBytes());
        }
        if (JudgementUtil.isNotEmpty(adata)) {
            msgBody.setAdata(adata.getBytes());
        }
        msgBody.eid = message.getEid();
        msgBody.siteid = message.getSiteId();
        //新协议中用来表示是否是访客发出的消息
        msgBody.fromtype = message.getFromType();
        // The message's stored systime is sent, unlike the clear-all command, which stamps the
        // current time.
        msgBody.setSystime(message.getSystime());

        String sessionId = message.getSessionId();
        // As in SendMessageCommand, the session id is attached only for CMD_CONTENT.
        if(cmdType == BLinkCmdType.CMD_CONTENT){
            msgBody.setSessionid(sessionId.getBytes());
        }

        protolBody = SessBody.MsgBody.toByteArray(msgBody);
        pbLog = msgBody.toString();

        return protolBody;
    }

    @Override
    protected String createProtolBody() {
        if (pbLog != null) {
            return pbLog;
        }
        return super.createProtolBody();
    }

}
