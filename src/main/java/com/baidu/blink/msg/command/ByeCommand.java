/*
 * Builds the request that ends a visitor session. The body is a session protobuf message sent from
 * the logged-in agent to the visitor held in visitorState. It carries the site and session id, the
 * optional sinfo and adata, a fixed reason and the agent's eid. The message's text form is kept in
 * pbLog, so that createProtolBody can log it once the body has been built.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

public class ByeCommand extends BaseCommand {

    private BlkVisitorStatus visitorState;
    private String siteId;
    private String sessionId;
    private String sinfo;
    private String adata;

    private String pbLog;

    public ByeCommand(BlkVisitorStatus visitorStatus, String sinfo, String adata) {
        cmdType = BLinkCmdType.CMD_BYE;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.sinfo = sinfo;
        this.adata = adata;
        this.visitorState = visitorStatus;
    }

    @Override
    public byte[] createCommandBody() {
        byte[] body = null;

        User nowUser = AccountUtil.getInstance().getNowUser();

        // With no logged-in user, the body is an empty array, and BaseCommand keeps it as an empty
        // array rather than null.
        if (nowUser == null)
            return new byte[0];
        SessBody.MsgBody msgBody = new SessBody.MsgBody();

        // 设置发送方
        com.baidu.protol.cg.nano.CgTypes.User from = new com.baidu.protol.cg.nano.CgTypes.User();
        from.id = ("" + nowUser.getUid()).getBytes();
        from.authtype = nowUser.getAuthType();
        msgBody.from = from;
        msgBody.fromtype = 0;   //座席

        // 设置to 和 sessionid

        com.baidu.protol.cg.nano.CgTypes.User to = new com.baidu.protol.cg.nano.CgTypes.User();
        // The recipient's id is the visitor account's user name, encoded with the platform default
        // charset.
        to.id = visitorState.getAccount().getUserName().getBytes();
        to.authtype = visitorState.getAccount().getAuthType();
        msgBody.to = to;
        msgBody.setTotype(1);
        if (visitorState != null) {
            // The site and session id are taken from the visitor status, so its session id must be
            // non-null.
            msgBody.siteid = visitorState.getSiteId();
            msgBody.setSessionid(visitorState.getSessionId().getBytes());
        } else {
            byte[] sessionIdBytes = sessionId.getBytes();
            long siteId = Long.parseLong(this.siteId);
            msgBody.siteid = siteId;
            msgBody.setSessionid(sessionIdBytes);
        }

        // sinfo and adata are attached only when JudgementUtil reports them non-empty. Otherwise
        // those fields stay unset.
        if (JudgementUtil.isNotEmpty(sinfo))
            msgBody.setSinfo(sinfo.getBytes());

        if (JudgementUtil.isNotEmpty(adata)) {
            msgBody.setAdata(adata.getBytes());
        }

        // The reason is always the fixed word "active", and push is always 0.
        msgBody.setReason("active".getBytes());
        msgBody.eid = nowUser.getEid();
        msgBody.setPush(0);

        body = MessageNano.toByteArray(msgBody);
        // pbLog is set only after a successful build, so createProtolBody returns the base class's
        // empty string until getPacket has run.
        pbLog = msgBody.toString();
        return body;
    }

    @Override
    protected String createProtolBody() {
        if (pbLog != null) {
            return pbLog;
        }

        return super.createProtolBody();
    }

}
