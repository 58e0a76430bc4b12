/*
 * Builds the serialized protobuf body of a join request from the logged-in user to a
 * customer-service target, within a visitor's session. The constructor only stores its inputs.
 * createCommandBody reads the current user from AccountUtil when it runs, fills a SessBody.MsgBody
 * and keeps the message's text form in pbLog. createProtolBody returns that text, so it reflects
 * the message only after createCommandBody has run. Before that, or when no user is logged in, it
 * falls back to the base class text.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinCommand extends BaseCommand {
    private static final String TAG = "JoinCommand";
    private BlkVisitorStatus visitorStatus;
    private BlkCsrStatus targetCsr;
    private String sinfo;
    private String adata;
    private int joinType;
    private String pbLog;

    public JoinCommand(BlkCsrStatus targetCsr, BlkVisitorStatus visitorStatus, int joinType, String sinfo, String adata) {
        super();
        cmdType = BLinkCmdType.CMD_JOIN;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.visitorStatus = visitorStatus;
        this.targetCsr = targetCsr;
        this.joinType = joinType;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {
        // Stays null when no user is logged in, so the caller receives null instead of a body and
        // pbLog stays unset.
        byte[] body = null;
        User nowUser = AccountUtil.getInstance().getNowUser();
        if (nowUser != null) {
            SessBody.MsgBody msgBody = new SessBody.MsgBody();
            CgTypes.User from = new CgTypes.User();
            String uid = nowUser.getUid() + "";
            from.id = uid.getBytes();
            from.authtype = nowUser.getAuthType();
            msgBody.from = from;
            msgBody.fromtype = 0;
            CgTypes.User to = new CgTypes.User();
            to.id = targetCsr.getAccount().getUserName().getBytes();
            to.authtype = targetCsr.getAccount().getAuthType();
            msgBody.to = to;
            msgBody.setTotype(0);
            msgBody.eid = nowUser.getEid();
            msgBody.setSessionid(visitorStatus.getSessionId().getBytes());
            msgBody.siteid = visitorStatus.getSiteId();
            msgBody.setJoinAction(0);
            msgBody.setJoinRight(0);
            {
                // Only 0 and 1 are copied into the message; any other joinType leaves the join
                // type at its protobuf default.
                if (joinType == 0) {
                    msgBody.setJoinType(0);
                } else if (joinType == 1) {
                    msgBody.setJoinType(1);
                }
            }
            if (JudgementUtil.isNotEmpty(sinfo)) {
                msgBody.setSinfo(sinfo.getBytes());
            }
            // adata is parsed as a JSON object, and if it has the reason key, that value is also
            // sent in the reason field. A parse failure is only printed, and adata is still
            // attached as raw bytes below, so malformed JSON never stops the request.
            if (JudgementUtil.isNotEmpty(adata)) {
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
            msgBody.setPush(0);
            body = MessageNano.toByteArray(msgBody);
            // Recorded after serialization so that createProtolBody can report the message that
            // was actually built.
            pbLog = msgBody.toString();
        }
        return body;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
