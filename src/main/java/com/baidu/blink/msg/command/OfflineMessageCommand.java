/*
 * Builds the protobuf request for the offline messages that one sender left for the current user.
 * The constructor copies the sender's account, role, count, time range and message type out of a
 * BlKOfflineCount, so later changes to that object do not reach the request. createCommandBody
 * adds the current user as receiver, serializes the request and stores its text in pbLog for
 * createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.google.protobuf.nano.MessageNano;

public class OfflineMessageCommand extends BaseCommand {
    private CgTypes.User sender;
    private int role;
    private int size;
    private long starttime;
    private long endtime;
    private int getMsgType;
    private String pbLog;
    private static final String TAG = "OfflineMessageCommand";

    public OfflineMessageCommand(BlKOfflineCount mOfflineCount) {
        cmdType = BLinkCmdType.CMD_GET_OFFLINE_MSG;
        msgType = BLinkMsgType.MSG_REQUEST;
        // The sender User is built once here and reused unchanged in every body this command
        // creates.
        CgTypes.User senderUser = new CgTypes.User();
        senderUser.authtype = mOfflineCount.getAccount().getAuthType();
        senderUser.id = mOfflineCount.getAccount().getUserName().getBytes();
        role = mOfflineCount.getRole();
        sender = senderUser;
        size = mOfflineCount.getCount();
        starttime = mOfflineCount.getStarttime();
        endtime = mOfflineCount.getEndtime();
        getMsgType = mOfflineCount.getGetMsgType();
    }

    @Override
    public byte[] createCommandBody() {
        // A logged-in user is required; a null one makes the getEid call below throw.
        User nowUser = AccountUtil.getInstance().getNowUser();
        Offline.get_offline_list offlineMsgRequest = new Offline.get_offline_list();
        offlineMsgRequest.eid = nowUser.getEid();
        offlineMsgRequest.role = 0;
        CgTypes.User receiver = new CgTypes.User();
        receiver.id = nowUser.getUid().getBytes();
        receiver.authtype = nowUser.getAuthType();
        offlineMsgRequest.receiver = receiver;
        offlineMsgRequest.sender = sender;
        // The count recorded for this sender becomes the number of messages requested.
        offlineMsgRequest.size = size;
        offlineMsgRequest.setStarttime(starttime);
        offlineMsgRequest.setEndtime(endtime);
        offlineMsgRequest.setType(getMsgType);
        byte[] body = MessageNano.toByteArray(offlineMsgRequest);
        pbLog = offlineMsgRequest.toString();
        return body;
    }

    @Override
    protected String createProtolBody() {
        return pbLog != null ? pbLog : super.createProtolBody();
    }
}
