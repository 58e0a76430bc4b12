/*
 * Builds a retried request that carries one chat message, under whatever command type the caller
 * passes. createCommandBody fills in the sender when the message has none and copies the message
 * fields into a SessBody.MsgBody with a single Content entry. It adds the recipient's eid for
 * agent recipients, then keeps the body's text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.model.Message;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

public class SendMessageCommand extends BaseCommand {

    private static final String TAG = "SendMessageCommand";

    private Message message;


    private String sinfo;
    private String adata;
    private String pbLog;

    public SendMessageCommand(Message msg, BLinkCmdType cmdType, String sinfo, String adata) {
        this.cmdType = cmdType;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.message = msg;
        this.sinfo = sinfo;
        this.adata = adata;
        setRetry(true);
    }

    @Override
    public byte[] createCommandBody() {

        SessBody.MsgBody msgBody = new SessBody.MsgBody();

        User user = null;
        String suid = message.getFromId();
        // A null, empty or "0" sender id counts as missing. The logged-in user's uid is then
        // written back into the Message itself, so building the body changes the caller's object.
        if (suid == null || "0".equals(suid) || "".equals(suid)) {
            user = AccountUtil.getInstance().getNowUser();
            message.setFromId(user.getUid());
        }

        // toType defaults to 1 if the conversion throws. It only decides whether the agent eid
        // lookup below runs; setTotype receives the message's value directly.
        int toType = 1;
        try {
            toType = Integer.valueOf(message.getToType());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        msgBody.setTotype(message.getToType());

        CgTypes.User fromUser = new CgTypes.User();

        fromUser.id = (message.getFromId()).getBytes();
        // The user's authtype is used only when the sender was filled in above. A message that
        // already had a sender id is sent with authtype 4.
        fromUser.authtype = user == null ? 4 : user.getAuthType();
        msgBody.from = fromUser;

        CgTypes.User toUser = new CgTypes.User();
        toUser.id = (message.getToId()).getBytes();

        // For totype 0 the recipient id is looked up as an agent and its eid is copied onto the
        // recipient. An unknown id leaves the eid unset.
        if(toType == 0){
            BlkCsrStatus csr = FriendLogic.getInstance().getCsrById(message.getToId());
            if (csr != null) {
                toUser.setEid(csr.getEid());
            }
        }

        toUser.authtype = message.getToAuthType();
        msgBody.to = toUser;
        SessBody.MsgBody.Content content = new SessBody.MsgBody.Content();
        content.type = message.getMessageType();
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
        //新协议中用来标识是否是访客
        msgBody.fromtype = 0;
        String sessionId = message.getSessionId();
        // Only CMD_CONTENT requests carry the session id; other command types are sent without
        // one.
        if(cmdType == BLinkCmdType.CMD_CONTENT){
            msgBody.setSessionid(sessionId.getBytes());
        }

        byte[] protolBody = SessBody.MsgBody.toByteArray(msgBody);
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
