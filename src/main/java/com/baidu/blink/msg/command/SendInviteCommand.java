/*
 * Builds a retried CMD_INVITE request in which the logged-in user invites a visitor.
 * createCommandBody addresses a SessBody.MsgBody from the user to the visitor account in
 * visitorState, with the visitor's site id and the user's eid. It attaches the optional sinfo and
 * adata, then keeps the body's text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统邀请
 */
public class SendInviteCommand extends BaseCommand {

    private BlkVisitorStatus visitorState;
    private String sinfo;
    private String adata;
    private String pbLog;

    public SendInviteCommand(BlkVisitorStatus visitorState, String sinfo, String adata) {
        this.cmdType = BLinkCmdType.CMD_INVITE;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        setRetry(true);
        this.visitorState = visitorState;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {

        byte[] protolBody = null;
        // There is no null check on the user here, unlike the join-reply and transfer commands. A
        // logged-in user must exist before createCommandBody runs.
        User user = AccountUtil.getInstance().getNowUser();
        int eid = user.getEid();
        String uid = user.getUid();
        SessBody.MsgBody msgBody = new SessBody.MsgBody();

        CgTypes.User fromUser = new CgTypes.User();
        fromUser.id = uid.getBytes();
        fromUser.authtype = user.getAuthType();
        msgBody.from = fromUser;

        //新协议中用来标识是否是访客
        msgBody.fromtype = 0;

        CgTypes.User toUser = new CgTypes.User();
        toUser.id = visitorState.getAccount().getUserName().getBytes();
        toUser.authtype = visitorState.getAccount().getAuthType();
        msgBody.to = toUser;

        // Totype 1 is used for this visitor recipient, where the agent-directed commands use 0.
        msgBody.setTotype(1);
        // The site comes from the visitor's state and the eid from the user, so the two can belong
        // to different sources.
        msgBody.siteid = visitorState.getSiteId();
        msgBody.eid = eid;

        if (JudgementUtil.isNotEmpty(sinfo)) {
            msgBody.setSinfo(sinfo.getBytes());
        }

        if (JudgementUtil.isNotEmpty(adata)) {
            // A reason is taken out of adata when it parses as JSON containing
            // Constant.REASON_KEY. Malformed JSON only loses the reason, and adata itself is still
            // attached unchanged.
            try {
                JSONObject jsonObject = new JSONObject(adata);
                if (jsonObject.has(Constant.REASON_KEY)) {
                    msgBody.setReason(jsonObject.getString(Constant.REASON_KEY).getBytes());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgBody.setAdata(adata.getBytes());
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
