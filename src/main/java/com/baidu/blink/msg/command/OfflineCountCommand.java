/*
 * Builds the protobuf request for the current user's offline message count. The type defaults to 1
 * and can be set through the second constructor. createCommandBody serializes the request and
 * keeps its text in pbLog, which createProtolBody returns from then on.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.google.protobuf.nano.MessageNano;

public class OfflineCountCommand extends BaseCommand {

    private static final String TAG = "OfflineCountCommand";
    private int type = 1;
    private String pbLog;

    public OfflineCountCommand() {
        cmdType = BLinkCmdType.CMD_GET_OFFLINE_CNT;
        msgType = BLinkMsgType.MSG_REQUEST;
    }

    public OfflineCountCommand(int type) {
        cmdType = BLinkCmdType.CMD_GET_OFFLINE_CNT;
        msgType = BLinkMsgType.MSG_REQUEST;
        this.type = type;
    }

    @Override
    public byte[] createCommandBody() {
        // Unlike the session commands, there is no null check here. A logged-in user is a
        // precondition, since getEid below would otherwise throw.
        User nowUser = AccountUtil.getInstance().getNowUser();
        Offline.get_offline_count offlineCountRequest = new Offline.get_offline_count();
        offlineCountRequest.eid = nowUser.getEid();
        offlineCountRequest.role = 0;
        CgTypes.User receiver = new CgTypes.User();
        receiver.id = nowUser.getUid().getBytes();
        receiver.authtype = nowUser.getAuthType();
        offlineCountRequest.user = receiver;
        // type is sent as given; the no-argument constructor leaves it at 1.
        offlineCountRequest.setType(type);
        byte[] body = MessageNano.toByteArray(offlineCountRequest);
        pbLog = offlineCountRequest.toString();
        return body;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
