/*
 * Requests the list of online visitors together with their status. The constructor stores the data
 * type and marks the command for retry. createCommandBody then builds a getcomliststat message
 * from the logged-in agent's uid, auth type, eid and token, with the given type and device 3. The
 * message text goes to pbLog for logging.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

public class GetOnlineVisitorListAndStatCommand extends BaseCommand {
    private static final String TAG = "GetOnlineVisitorListAndStatCommand";

    private String pbLog;

    private int type = 0;

    /**
     * 获取在线好友列表命令。
     */
    public GetOnlineVisitorListAndStatCommand(int type) {
        setRetry(true);
        this.type = type;
        cmdType = BLinkCmdType.CMD_AGT_GET_COMLISTSTAT;
        msgType = BLinkMsgType.MSG_REQUEST;
    }

    @Override
    public byte[] createCommandBody() {
        User nowUser = AccountUtil.getInstance().getNowUser();
        // A null body means the packet carries no body and no messageSize.
        if (nowUser == null)
            return null;

        Login.agt_getcomliststat getComListStat = new Login.agt_getcomliststat();

        // 构造agt_getcomliststat
        com.baidu.protol.cg.nano.CgTypes.User agent = new com.baidu.protol.cg.nano.CgTypes.User();
        // getUid() is used directly here, so it must be non-null. Other commands instead prefix it
        // with an empty string.
        agent.id = nowUser.getUid().getBytes();
        agent.authtype = nowUser.getAuthType();
        getComListStat.user = agent;
        getComListStat.eid = nowUser.getEid();
        // The type given to the constructor is passed through unchanged.
        getComListStat.datatype = type;
        getComListStat.device = 3;
        // 设置token
        if (nowUser.getToken() != null)
            getComListStat.setToken(nowUser.getToken().getBytes());
        byte[] body = MessageNano.toByteArray(getComListStat);
        pbLog = getComListStat.toString();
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
