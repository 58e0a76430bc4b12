/*
 * Decodes a session join reply body into a BlkNtfSessionStatus that callers read through getState.
 * parseData parses the bytes as a MsgBody and copies session, site, sender, role and the text
 * fields onto the status. A reason carried in the adata JSON replaces the plain reason, every
 * change-session node is converted, and join type and action are added only for CMD_JOIN. A null
 * body marks the response failed with error type 10 and leaves state null. Any exception is logged
 * and parsing stops, so state may be only partly filled.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.application.Constant;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * for join-in Response
 * 
 */
public class JoinResponse extends BLinkBaseResponse {

    private static final String TAG = JoinResponse.class.getSimpleName();

    /**
     * Parsed body kept for createProtolBody; it stays null until a body parses.
     */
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
            // The base error reason takes the plain reason field here; a reason later read from
            // adata changes only the status, not this error reason.
            setErrorReason(new String(msgBody.getReason()));
            state = new BlkNtfSessionStatus();
            state.setSiteId(msgBody.siteid);
            state.setSessionId(new String(msgBody.getSessionid()));
            state.setEid(msgBody.eid);

            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            state.setAccount(blkAccount);
            state.setRole(msgBody.fromtype);
            state.setReason(new String(msgBody.getReason()));
            state.setAdata(new String(msgBody.getAdata()));// 附加数据，其中可能带有原因字段
            // If adata is JSON holding Constant.REASON_KEY, its string value replaces the reason
            // set just above. Adata that is not JSON throws into the catch below, so the change
            // nodes are never stored.
            if (JudgementUtil.isNotEmpty(state.getAdata())) {
                JSONObject jsonObject = new JSONObject(state.getAdata());
                if (jsonObject.has(Constant.REASON_KEY)) {
                    String reason = jsonObject.getString(Constant.REASON_KEY);
                    state.setReason(reason);
                }
            }
            state.setSinfo(new String(msgBody.getSinfo()));

            List<BlkChangeSessionNode> nodes = new ArrayList<>();
            // Each ChangeSessionNode becomes one BlkChangeSessionNode holding the user's account
            // and its previous and current right and status; with no nodes the list stays empty,
            // not null.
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
            // Join type and action are read only for CMD_JOIN; other command types leave them at
            // the status defaults.
            if (getCmdType() == BLinkCmdType.CMD_JOIN) {
                state.setJoinType(msgBody.getJoinType());
                state.setJoinAction(msgBody.getJoinAction());
            } else if (getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {
                state.setSinfo(new String(msgBody.getSinfo()));
            }

            // The node list is attached last, so a failure anywhere above leaves change nodes
            // unset.
            state.setChangeNodes(nodes);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        // Gives an empty string when nothing parsed, for example after a null body.
        return (msgBody != null) ? msgBody.toString() : "";
    }
}
