/*
 * Builds a CMD_TRANSFER request that hands the visitor session in visitorState to another agent,
 * blkCsr. createCommandBody uses the logged-in user as sender and addresses the body to the target
 * agent with totype 0, carrying the visitor's session and site. It fills sinfo with the target
 * agent's nickname when none is given and copies a reason out of adata. It returns null when no
 * user is logged in.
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

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCommand extends BaseCommand {

    private static final String TAG = "TransferCommand";

    private BlkVisitorStatus visitorState;
    private BlkCsrStatus blkCsr;
    private String sinfo;
    private String adata;

    private String pbLog;

    public TransferCommand(BlkVisitorStatus curSessionState, BlkCsrStatus targetCsr, String sinfo, String adata) {
        this.cmdType = BLinkCmdType.CMD_TRANSFER;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.visitorState = curSessionState;
        this.blkCsr = targetCsr;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {

        byte[] protolBody = null;
        User user = AccountUtil.getInstance().getNowUser();
        if (user != null) {
            SessBody.MsgBody msgBody = new SessBody.MsgBody();
            msgBody.eid = user.getEid();
            msgBody.setPush(0);

            CgTypes.User fromUser = new CgTypes.User();
            fromUser.id = ("" + user.getUid()).getBytes();
            fromUser.authtype = user.getAuthType();
            msgBody.from = fromUser;
            //新协议中用来标识是否是访客
            msgBody.fromtype = 0;

            CgTypes.User toUser = new CgTypes.User();
            // Both the id and the authtype come from the target agent's account, so blkCsr and its
            // account must be non-null.
            toUser.id = blkCsr.getAccount().getUserName().getBytes();
            toUser.authtype = blkCsr.getAccount().getAuthType();
            msgBody.to = toUser;

            msgBody.setTotype(0);
            // The session and site belong to the visitor, which identifies the session being moved
            // rather than any session of the sender.
            msgBody.setSessionid(visitorState.getSessionId().getBytes());
            msgBody.siteid = visitorState.getSiteId();
            if(JudgementUtil.isNotEmpty(sinfo)){
                msgBody.setSinfo(sinfo.getBytes());
            }else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nickname",blkCsr.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msgBody.setSinfo(jsonObject.toString().getBytes());
            }
            if (JudgementUtil.isNotEmpty(adata)) {
                // The reason is set only when adata parses as a JSON object holding
                // Constant.REASON_KEY. A parse error is printed, and the raw adata is still
                // attached.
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
            // Text is recorded only on the logged-in path. Otherwise pbLog stays null and
            // createProtolBody uses the base class result.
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
