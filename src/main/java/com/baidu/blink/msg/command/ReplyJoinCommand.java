/*
 * Sends a customer-service agent's answer to a join request as a retried CMD_JOIN_REPLY request.
 * createCommandBody reads the logged-in user and serializes a SessBody.MsgBody from that user to
 * the target agent for the stored site, session and action. createProtolBody then returns the text
 * form of that body for logging.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服回复judge
 */
public class ReplyJoinCommand extends BaseCommand {

    private static final String TAG = "ReplyJoinCommand";

    private BlkCsrStatus targetCsr;
    private String sessionId;
    private long siteId;
    private int joinAction;
    private String adata;

    private String sinfo;
    private String pbLog;

    public ReplyJoinCommand(BlkCsrStatus csrInfo, long siteId, String sessionId, int action, String sinfo, String adata) {
        this.cmdType = BLinkCmdType.CMD_JOIN_REPLY;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.sessionId = sessionId;
        this.siteId = siteId;
        this.sinfo = sinfo;
        this.targetCsr = csrInfo;
        this.joinAction = action;
        this.adata = adata;
        setRetry(true);
    }

    @Override
    public byte[] createCommandBody() {
        User user = AccountUtil.getInstance().getNowUser();
        // A null sinfo falls back to the user's nickname, or to an empty string when there is no
        // user or nickname. An empty result is left out of the body below.
        sinfo = sinfo != null ? sinfo : (user != null && user.getNickname() != null ? user.getNickname() : "");
        byte[] protolBody = null;
        // With no logged-in user nothing is built and null is returned. pbLog then stays null, so
        // createProtolBody uses the base class result.
        if (user != null) {
            SessBody.MsgBody msgBody = new SessBody.MsgBody();

            CgTypes.User fromUser = new CgTypes.User();
            fromUser.id = (user.getUid() + "").getBytes();
            fromUser.authtype = user.getAuthType();
            msgBody.from = fromUser;

            //新协议中用来标识是否是访客
            msgBody.fromtype = 0;

            CgTypes.User toUser = new CgTypes.User();
            toUser.id = targetCsr.getAccount().getUserName().getBytes();
            toUser.authtype = targetCsr.getAccount().getAuthType();
            msgBody.to = toUser;

            // Totype 0 is the value the agent-directed commands here use. SendMessageCommand also
            // looks up a BlkCsrStatus only when the totype is 0.
            msgBody.setTotype(0);
            msgBody.eid = user.getEid();

            msgBody.setSessionid(sessionId.getBytes());
            msgBody.siteid = siteId;
            msgBody.setJoinAction(joinAction);

            if(JudgementUtil.isNotEmpty(sinfo)){
                msgBody.setSinfo(sinfo.getBytes());
            }
            if(JudgementUtil.isNotEmpty(adata)){
                // The reason is copied only when adata parses as a JSON object holding
                // Constant.REASON_KEY. A parse failure is printed and only the reason is lost; the
                // raw adata is still attached either way.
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
            // Keeps the readable form of the body so createProtolBody can return it. This only
            // works if createCommandBody has run first.
            pbLog = msgBody.toString();
        }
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
