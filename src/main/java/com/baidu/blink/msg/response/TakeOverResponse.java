/*
 * Decodes a take-over reply body into a session status carrying its reason, adata and sinfo
 * strings, and copies the reason into the error reason. A null payload marks the response failed
 * with error type 10 and leaves the status unfilled.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody;

public class TakeOverResponse extends BLinkBaseResponse {

    private static final String TAG = TakeOverResponse.class
            .getSimpleName();

    private SessBody.MsgBody msgBody;

    /**
     * Created once per instance and updated in place by each parse, so callers of getState all
     * hold the same object.
     */
    private BlkNtfSessionStatus state = new BlkNtfSessionStatus();

    public TakeOverResponse() {
        super();
    }

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            if (data == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
                return;
            }
            msgBody = SessBody.MsgBody.parseFrom(data);
            setErrorReason(new String(msgBody.getReason()));

            state.setReason(new String(msgBody.getReason()));
            state.setAdata(new String(msgBody.getAdata()));
            state.setSinfo(new String(msgBody.getSinfo()));

        } catch (Exception e) {
            // A parse failure is logged, and it leaves msgBody and state as they were before this
            // call.
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }
}
