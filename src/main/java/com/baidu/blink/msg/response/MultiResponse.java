/*
 * Decodes a session body into a BlkNtfSessionStatus the same way as the join reply, but without
 * reading a reason from adata and without command-specific fields. A null body marks the response
 * failed with error type 10 and leaves state null. Any other exception is logged and may leave
 * state partly filled.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

public class MultiResponse extends BLinkBaseResponse {

    private static final String TAG = MultiResponse.class.getSimpleName();

    private MsgBody msgBody;
    private BlkNtfSessionStatus state;

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] bodyData) {

        try {
            if (bodyData == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
                return;
            }

            msgBody = MsgBody.parseFrom(bodyData);
            // The reason feeds both the base error reason and the status reason, unchanged.
            setErrorReason(new String(msgBody.getReason()));
            state = new BlkNtfSessionStatus();
            state.setSiteId(msgBody.siteid);
            state.setSessionId(new String(msgBody.getSessionid()));
            state.setEid(msgBody.eid);

            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            state.setAccount(blkAccount);
            state.setReason(new String(msgBody.getReason()));
            state.setAdata(new String(msgBody.getAdata()));
            state.setSinfo(new String(msgBody.getSinfo()));
            state.setRole(msgBody.fromtype);

            List<BlkChangeSessionNode> nodes = new ArrayList<>();
            // Each change node becomes a BlkChangeSessionNode with the user's account and its
            // previous and current right and status; no nodes gives an empty list.
            if (msgBody.changeNode != null && msgBody.changeNode.length > 0) {
                for (MsgBody.ChangeSessionNode node : msgBody.changeNode) {
                    BlkChangeSessionNode blkChangeSessionNode = new BlkChangeSessionNode();
                    BlkAccount blkAccount1 = new BlkAccount();
                    blkAccount1.setUserName(new String(node.user.id));
                    blkAccount1.setAuthType(node.user.authtype);
                    blkChangeSessionNode.setBlkAccount(blkAccount1);
                    blkChangeSessionNode.setPreRight(node.getPreRight());
                    blkChangeSessionNode.setPreStat(node.getPreStat());
                    blkChangeSessionNode.setCurRight(node.getCurRight());
                    blkChangeSessionNode.setCurStat(node.getCurStat());
                    blkChangeSessionNode.setChangeSessionType(node.type);
                    nodes.add(blkChangeSessionNode);
                }
            }
            // Attached last, so a failure above leaves change nodes unset.
            state.setChangeNodes(nodes);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        return (msgBody != null) ? msgBody.toString() : "";
    }
}
