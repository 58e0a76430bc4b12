/*
 * Decodes a login kick-out notification from protobuf bytes, keeping the parsed message, its
 * reason code and its reserved bytes as a string. Success is reported only when parsing produced a
 * message.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

public class NtfKickoutResponse extends BLinkBaseResponse {

    /**
     * Reason values that kickOutReason can be compared against. The parser copies the reason
     * without checking it against them.
     */
    public static final int KICK_OTHER_LOGIN = 1;
    public static final int KICK_TIME_OUT = 2;
    private static final String TAG = "KickoutResponse";
    private Login.notify_kickout kickOut;
    public int kickOutReason;
	public String reserved;

    @Override
	protected void parseData(byte[] body) {
        new Login.notify_kickout();
        try {
            kickOut = Login.notify_kickout.parseFrom(body);
            kickOutReason = kickOut.reason;
			reserved = new String(kickOut.getReserved());
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "消息解析异常...", e);
        }
    }

    @Override
    public boolean isSuccess() {
        return kickOut != null;
    }

    @Override
    protected String createProtolBody() {
        if (kickOut != null)
            return kickOut.toString();
        return "";
    }

    public Login.notify_kickout getKick() {
        return kickOut;
    }
}
