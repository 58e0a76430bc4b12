/*
 * Builds the protobuf logout request for the given User and stores its text form in pbLog for
 * createProtolBody. Unlike the session commands, it reads everything from the User passed to the
 * constructor rather than from AccountUtil's current user.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

public class LogoutCommand extends BaseCommand {
    private User user;
    private String pbLog;
    public LogoutCommand(User user) {
        cmdType = BLinkCmdType.CMD_AGT_LOGOUT;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.user = user;
        this.userId = user.getEid();
    }

    @Override
    public byte[] createCommandBody() {
        User mUser = user;
        String uid = mUser.uid;
        int entid = mUser.getEid();
        // String concatenation turns a null uid into the text "null" rather than throwing.
        String user = uid + "";
        byte[] data = null;
        Login.logout logoutPerson = new Login.logout();
        CgTypes.User userDetail = new CgTypes.User();
        userDetail.id = user.getBytes();
        userDetail.authtype = mUser.getAuthType();
        logoutPerson.user = userDetail;
        logoutPerson.eid = entid;
        logoutPerson.device = 1;
        logoutPerson.role = 0;
        logoutPerson.setServicetype(mUser.getServeType());
        // The token is sent only when AccountUtils returns a non-empty value; otherwise the field
        // stays unset.
        String hackToken = AccountUtils.getHackToken();
        if (JudgementUtil.isNotEmpty(hackToken)) {
            logoutPerson.setToken(hackToken.getBytes());
        }
        logoutPerson.mac = new byte[][]{"8C-70-5A-F4-B9-FC".getBytes()};
        logoutPerson.ip = new byte[][]{"172.22.179.160".getBytes()};
        logoutPerson.setPublicip("".getBytes());
        data = MessageNano.toByteArray(logoutPerson);
        pbLog = logoutPerson.toString();
        return data;
    }

    @Override
    protected String createProtolBody() {
        // Falls back to the base class text until createCommandBody has filled pbLog.
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
