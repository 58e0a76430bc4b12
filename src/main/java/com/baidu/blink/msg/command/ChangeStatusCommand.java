/*
 * Builds the request that changes the logged-in agent's status to the value given to the
 * constructor. It is a login-protocol changestat message carrying the agent's uid and auth type,
 * eid, device 1 and the token when one exists.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

/**
 * 改变状态
 */
public class ChangeStatusCommand extends BaseCommand {

    private int toStatus;

    public ChangeStatusCommand(int toStatus) {
        this.cmdType = BLinkCmdType.CMD_AGT_CHANG_STAT;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.toStatus = toStatus;
    }

    private String pbLog;

    @Override
    public byte[] createCommandBody() {
        // The body starts as an empty array. With no logged-in user, the packet therefore carries
        // an empty body rather than null.
        byte[] body = new byte[0];

        User nowUser = AccountUtil.getInstance().getNowUser();

        if (nowUser != null) {

            Login.agt_changestat changeStat = new Login.agt_changestat();

            com.baidu.protol.cg.nano.CgTypes.User user = new com.baidu.protol.cg.nano.CgTypes.User();
            user.id = ("" + nowUser.getUid()).getBytes();
            user.authtype = nowUser.getAuthType();

            changeStat.user = user;
            // The eid is read straight from the field, while the other values come through
            // getters.
            changeStat.eid = nowUser.eid;
            changeStat.device = 1;
            changeStat.status = toStatus;

            if (nowUser.getToken() != null)
                changeStat.setToken(nowUser.getToken().getBytes());

            body = MessageNano.toByteArray(changeStat);
            // The text form is kept for createProtolBody, which returns an empty string until this
            // has run.
            pbLog = changeStat.toString();
        }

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
