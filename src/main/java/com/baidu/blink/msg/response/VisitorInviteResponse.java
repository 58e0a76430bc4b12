/*
 * Decodes a session message body that answers an invitation and exposes the result as a status
 * object chosen by sender type. parseData turns null data into an error state. Otherwise it parses
 * the protobuf and copies its reason into the error reason. Only when isSuccess() holds does it
 * build a BlkNtfVisitorStatus (fromtype 1) or a BlkCsrStatus (fromtype 0) into state. Callers read
 * state through getState and must check its runtime type.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

public class VisitorInviteResponse extends BLinkBaseResponse {
    private static final String TAG = VisitorInviteResponse.class.getSimpleName();
    private SessBody.MsgBody   msgBody;
    /**
     * Holds a BlkNtfVisitorStatus or a BlkCsrStatus. It is null if parsing failed, the response
     * was not successful, or fromtype was neither 0 nor 1.
     */
    private  Object state;

    public Object getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            // Null data marks the response failed with error type 10 and leaves msgBody null, so
            // createProtolBody returns an empty string.
            if(data == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
                return;
            }
            msgBody = SessBody.MsgBody.parseFrom(data);
            setErrorReason(new String(this.msgBody.getReason()));
            if (isSuccess()) {
                switch (msgBody.fromtype){
                    case 1:    // visitor
                        BlkNtfVisitorStatus ntfVisitorStatus = new BlkNtfVisitorStatus();
                        BlkAccount blkAccount  = new BlkAccount();
                        blkAccount.setUserName(new String(msgBody.from.id));
                        blkAccount.setAuthType(msgBody.from.authtype);
                        ntfVisitorStatus.setAccount(blkAccount);
                        ntfVisitorStatus.setEid(this.msgBody.eid);
                        ntfVisitorStatus.setReason(new String(this.msgBody.getReason()));
                        ntfVisitorStatus.setSessionId(new String(this.msgBody.getSessionid()));
                        ntfVisitorStatus.setAdata(new String(this.msgBody.getAdata()));
                        ntfVisitorStatus.setSinfo(new String(this.msgBody.getSinfo()));
                        state = ntfVisitorStatus;
                        break;
                    case 0:    // csr
                        BlkCsrStatus csrStatue = new BlkCsrStatus();
                        BlkAccount blkAccount1  = new BlkAccount();
                        blkAccount1.setUserName(new String(msgBody.from.id));
                        blkAccount1.setAuthType(msgBody.from.authtype);
                        csrStatue.setAccount(blkAccount1);
                        csrStatue.setEid(this.msgBody.eid);
                        // The body carries a single session id, so the agent status gets a
                        // one-element list.
                        List<String> sessionIds = new ArrayList<>();
                        sessionIds.add(new String(this.msgBody.getSessionid()));
                        csrStatue.setSessioinIds(sessionIds);
                        csrStatue.setAdata(new String(this.msgBody.getAdata()));
                        csrStatue.setSinfo(new String(this.msgBody.getSinfo()));
                        state = csrStatue;
                        break;
                }
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }

    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }
}
