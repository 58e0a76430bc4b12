/*
 * Deprecated request for the list of online visitors, without their status. It builds a getcomlist
 * message from the logged-in agent's uid, auth type, eid and token, if one exists. The command is
 * marked for retry, and pbLog keeps the message text for logging.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

/**
 * 获取在线好友的列表。
 */

@Deprecated
public class GetOnlineVisitorListCommand extends BaseCommand {
    private static final String TAG = "GetOnlineVisitorListCommand";

    private String pbLog;
    /**
     * 获取在线好友列表命令。
     */
    public GetOnlineVisitorListCommand() {
        setRetry(true);
        cmdType = BLinkCmdType.CMD_AGT_GET_COMLIST;
        msgType = BLinkMsgType.MSG_REQUEST;
    }

    @Override
    public byte[] createCommandBody() {
        // This stays null when no user is logged in, so the packet is sent without a body.
        byte[] body = null;
        User nowUser = AccountUtil.getInstance().getNowUser();
        if (nowUser != null) {

            Login.agt_getcomlist getComList = new Login.agt_getcomlist();

            com.baidu.protol.cg.nano.CgTypes.User user = new com.baidu.protol.cg.nano.CgTypes.User();
            // getUid() must be non-null, because getBytes is called on it directly.
            user.id = nowUser.getUid().getBytes();
            user.authtype = nowUser.getAuthType();
            getComList.user = user;
            getComList.eid = nowUser.getEid();
            if(nowUser.getToken() != null)
                getComList.setToken(nowUser.getToken().getBytes());
            body = MessageNano.toByteArray(getComList);
            // pbLog is filled only on a successful build, and createProtolBody returns an empty
            // string until then.
            pbLog = getComList.toString();
        }
        return  body;
    }

    @Override
    protected String createProtolBody() {

        if (pbLog != null) {
            return pbLog;
        }

        return super.createProtolBody();
    }
}
