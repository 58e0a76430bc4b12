/*
 * Builds a CMD_TAKEOVER request by which the logged-in agent takes over a visitor's session.
 * createCommandBody addresses the body from the user to visitorId with totype 4, taking the
 * session and site from visitorState and the recipient authtype from blkCsr. It supplies a
 * nickname JSON when no sinfo is given and stamps the current time. Without a logged-in user it
 * returns null and pbLog stays null.
 */
package com.baidu.blink.msg.command;

import android.text.TextUtils;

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

/**
 * 客服抢单
 */
public class TakeOverCommand extends BaseCommand {

    private static final String TAG = "TakeOverCommand";

    private BlkVisitorStatus visitorState;
    private BlkCsrStatus blkCsr;
    private String sinfo;
    private String adata;
    private String reason;
    private String visitorId;

    private String pbLog;

    public TakeOverCommand(BlkVisitorStatus visitorState, BlkCsrStatus blkCsr, String sinfo, String adata, String reason, String visitorId) {
        this.cmdType = BLinkCmdType.CMD_TAKEOVER;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.visitorState = visitorState;
        this.blkCsr = blkCsr;
        this.sinfo = sinfo;
        this.adata = adata;
        this.reason = reason;
        this.visitorId = visitorId;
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
            // An empty or null visitorId leaves the recipient id unset. The body then carries only
            // an authtype for the recipient.
            if(!TextUtils.isEmpty(visitorId)){
                toUser.id = visitorId.getBytes();
            }
            // The recipient authtype comes from blkCsr even though the id is the visitor's, so
            // blkCsr and its account must be non-null.
            toUser.authtype = blkCsr.getAccount().getAuthType();
            msgBody.to = toUser;

            msgBody.setTotype(4);
            msgBody.setSessionid(visitorState.getSessionId().getBytes());
            msgBody.siteid = visitorState.getSiteId();
            if(JudgementUtil.isNotEmpty(sinfo)){
                msgBody.setSinfo(sinfo.getBytes());
            }else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nickname", user.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msgBody.setSinfo(jsonObject.toString().getBytes());
            }
            if (JudgementUtil.isNotEmpty(adata)) {
                msgBody.setAdata(adata.getBytes());
            }

            // Here the reason is passed in directly, unlike TransferCommand and ReplyJoinCommand,
            // which read it out of adata.
            if (JudgementUtil.isNotEmpty(reason)) {
                msgBody.setReason(reason.getBytes());
            }

            msgBody.setSystime(System.currentTimeMillis());
            protolBody = SessBody.MsgBody.toByteArray(msgBody);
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
