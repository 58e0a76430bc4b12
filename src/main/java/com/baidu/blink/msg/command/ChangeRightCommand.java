/*
 * Builds a transfer request for a session. It is a session protobuf message whose sender and
 * receiver are both the logged-in agent, carrying the site and session id, the optional sinfo and
 * adata, and one change node. When adata is JSON holding the reason key, that value is also sent
 * as the reason. With no logged-in user the body is null, and pbLog keeps the message text for
 * logging.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.application.Constant;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.MessageNano;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起转接
 */
public class ChangeRightCommand extends BaseCommand {
    private static final String TAG = "ChangeRightCommand";

    private String pbLog;

    private long siteId;

    private String sessionId;

    private String adata;

    private String sinfo;

    public ChangeRightCommand(long siteId, String sessionId, String sinfo, String adata) {
        cmdType = BLinkCmdType.CMD_SESS_CHANGE_RIGHT;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.siteId = siteId;
        this.sessionId = sessionId;
        this.sinfo = sinfo;
        this.adata = adata;
    }

    @Override
    public byte[] createCommandBody() {

        byte[] body = null;

        User nowUser = AccountUtil.getInstance().getNowUser();

        if (nowUser != null) {

            SessBody.MsgBody msgBody = new SessBody.MsgBody();

            com.baidu.protol.cg.nano.CgTypes.User user = new com.baidu.protol.cg.nano.CgTypes.User();
            user.id = ("" + nowUser.getUid()).getBytes();
            user.authtype = nowUser.getAuthType();
            msgBody.from = user;
            msgBody.fromtype = 0;   //座席
            // One agent object serves as the sender, the receiver and the change node's user.
            msgBody.to = user;
            msgBody.setTotype(0);
            msgBody.eid = nowUser.getEid();
            // sessionId must be non-null here, or building the body throws and BaseCommand logs
            // the error.
            msgBody.setSessionid(sessionId.getBytes());
            msgBody.siteid = siteId;

            if (JudgementUtil.isNotEmpty(sinfo))
                msgBody.setSinfo(sinfo.getBytes());

            // adata is parsed as JSON only to pull out the reason. A parse failure prints the
            // stack trace, and the raw adata is still attached below.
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

            // 设置转接的座席
            SessBody.MsgBody.ChangeSessionNode node = new SessBody.MsgBody.ChangeSessionNode();
            // The single-element changeNode array records a right change from 1 to 0, with node
            // type 2.
            node.user = user;
            // 设置原有权限
            node.setPreRight(1);
            // 配置新的权限
            node.setCurRight(0);
            node.type = 2;
            msgBody.changeNode = new SessBody.MsgBody.ChangeSessionNode[1];
            msgBody.changeNode[0] = node;
            body = MessageNano.toByteArray(msgBody);
            pbLog = msgBody.toString();
        }

        // This stays null when no user is logged in, so the packet goes out with a null body and
        // no messageSize.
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
