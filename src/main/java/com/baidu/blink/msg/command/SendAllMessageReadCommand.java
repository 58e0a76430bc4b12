/*
 * Builds a CMD_SYNC_MSG request that marks every message as read. The body is addressed from the
 * logged-in user to that same user, and its adata is a JSON object with CLEAR_ALL_FLAG set to
 * true. createCommandBody serializes the body and keeps its text for createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.Message;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAllMessageReadCommand extends BaseCommand {

    private static final String TAG = "SendAllMessageReadCommand";

    /**
     * This key goes into adata, which makes the payload {"CLEAR_ALL_FLAG":true}.
     */
    public static final String CLEAR_ALL_FLAG = "CLEAR_ALL_FLAG";

    private Message message;
    private String sinfo;
    private String adata;

    private String pbLog;

    public SendAllMessageReadCommand() {
        this.cmdType = BLinkCmdType.CMD_SYNC_MSG;
        this.msgType = BLinkMsgType.MSG_REQUEST;
    }

    @Override
    public byte[] createCommandBody() {

        byte[] protolBody = null;
        SessBody.MsgBody msgBody = new SessBody.MsgBody();
        msgBody.setTotype(1);

        //使用from存放自己的信息  自己用自己siteid  eid..
        User user = AccountUtil.getInstance().getNowUser();
        // Without a logged-in user the body is still built and returned. In that case it has no
        // from, to, eid or siteid, only totype, systime and adata.
        if (user != null) {
            CgTypes.User fromUser = new CgTypes.User();
            fromUser.id = user.getUid().getBytes();
            // Both ends use authtype 4 and the user's own uid, eid and siteid, so sender and
            // recipient are the same account.
            fromUser.authtype = 4;
            msgBody.from = fromUser;
            CgTypes.User toUser = new CgTypes.User();
            toUser.id = user.getUid().getBytes();
            toUser.authtype = 4;
            msgBody.to = toUser;
            msgBody.eid = user.getEid();
            msgBody.siteid = user.getSiteId();
        }
        // The time is stamped when the body is built, not when the command was constructed.
        msgBody.setSystime(System.currentTimeMillis());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CLEAR_ALL_FLAG, true);
            msgBody.setAdata(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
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
