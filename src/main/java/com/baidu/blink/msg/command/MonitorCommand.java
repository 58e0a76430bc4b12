/*
 * Builds the protobuf monitor request from the logged-in user to a visitor in a given session. It
 * follows the same path as JoinCommand: the constructor stores its inputs, and createCommandBody
 * reads the current user from AccountUtil, fills a SessBody.MsgBody and keeps its text in pbLog.
 * createProtolBody returns that text once it exists. Here the recipient is the visitor's own
 * account with totype 1, and the session id comes from the constructor argument rather than the
 * visitor status. No join or push fields are set.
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
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorCommand extends BaseCommand {
    private static final String TAG = "MonitorCommand";
    private BlkVisitorStatus visitorState;
    private String sessionId;
    private String sinfo;
    private String adata;
    private String pbLog;

    public MonitorCommand(BlkVisitorStatus visitorState, String sessionId, String sinfo, String adata) {
        super();
        cmdType = BLinkCmdType.CMD_MONITOR;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.visitorState = visitorState;
        this.sessionId = sessionId;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {
        // Returned as null when no user is logged in, and pbLog then stays null.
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
            to.id = visitorState.getAccount().getUserName().getBytes();
            to.authtype = visitorState.getAccount().getAuthType();
            msgBody.to = to;
            msgBody.setTotype(1);
            msgBody.eid = nowUser.getEid();
            // sessionId must be non-null here. It is used as given, independent of the visitor
            // status's own session.
            msgBody.setSessionid(sessionId.getBytes());
            msgBody.siteid = visitorState.getSiteId();
            if (JudgementUtil.isNotEmpty(sinfo)) {
                msgBody.setSinfo(sinfo.getBytes());
            }
            // Handled as in JoinCommand: a reason key in adata's JSON is copied to the reason
            // field, a parse error is only printed, and adata is attached either way.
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
            body = MessageNano.toByteArray(msgBody);
            pbLog = msgBody.toString();
        }
        return body;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
