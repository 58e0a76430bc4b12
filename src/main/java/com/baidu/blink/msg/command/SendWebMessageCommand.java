/*
 * Wraps a plain string in a Webmsg.MsgBody for a CMD_WEB_MESSAGE request, tagged with the
 * logged-in user's authtype. createCommandBody serializes the body and keeps its text for
 * createProtolBody.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.webmsg.nano.Webmsg;

/**
 * 创建接入发送消息命令
 */
public class SendWebMessageCommand extends BaseCommand {
    /**
     * TAG takes SendMessageCommand's simple name, so any log line using it carries that name.
     */
    private static final String TAG = SendMessageCommand.class.getSimpleName();

    private String message;
    private String pbLog;

    public SendWebMessageCommand(String msg) {
        this.cmdType = BLinkCmdType.CMD_WEB_MESSAGE;
        this.msgType = BLinkMsgType.MSG_REQUEST;
        this.message = msg;

    }

    @Override
    public byte[] createCommandBody() {
        byte[] protolBody = null;
        Webmsg.MsgBody msgBody = new Webmsg.MsgBody();
        msgBody.msg = message.getBytes();
        // A logged-in user must exist here, since getAuthType is called without a null check.
        msgBody.authtype = AccountUtil.getInstance().getNowUser().getAuthType();
        protolBody = msgBody.toByteArray(msgBody);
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
