/*
 * Parses the server's heartbeat ack. Success requires a parsed ack whose result field is 0, so a
 * body that fails to parse counts as failure.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

/**
 * blink心跳消息对象
 * 
 */
public class HeartBeatResponse extends BLinkBaseResponse {
    private static final String TAG = HeartBeatResponse.class.getSimpleName();

    private Login.agt_heartbeat_ack mHeartBeatAck;

    @Override
    protected void parseData(byte[] data) {
        new Login.agt_heartbeat_ack();
        try {
            // On an exception the field keeps its prior value, which is null for a new response.
            mHeartBeatAck = Login.agt_heartbeat_ack.parseFrom(data);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
    }

    @Override
    public boolean isSuccess() {
        return mHeartBeatAck != null && mHeartBeatAck.result == 0;
    }

    @Override
    protected String createProtolBody() {
        return mHeartBeatAck != null ? mHeartBeatAck.toString() : "";
    }

}
