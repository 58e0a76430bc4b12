/*
 * Parses a session message body into a BlkNtfSessionStatus: sender account, eid, role, reason,
 * adata, sinfo and session id, plus the site id for role 1. The response's command type chooses
 * the session status code: accept gives 1, reject 2, bye 4, and any other command leaves it unset.
 * Change-session nodes are converted field by field into BlkChangeSessionNode entries.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话状态相应消息
 */
public class NtfSessStatusResponse extends BLinkBaseResponse {
    /**
     * Raw parsed body, kept so createProtolBody can render it. Being protected, subclasses can
     * read it too.
     */
    protected SessBody.MsgBody msgBody;
    private BlkNtfSessionStatus state;

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            msgBody = SessBody.MsgBody.parseFrom(body);

            state = new BlkNtfSessionStatus();

            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            state.setAccount(blkAccount);

            state.setEid(msgBody.eid);
            state.setRole(msgBody.fromtype);
            state.setReason(new String(msgBody.getReason()));
            state.setAdata(new String(msgBody.getAdata()));
            state.setSinfo(new String(msgBody.getSinfo()));
            state.setSessionId(new String(msgBody.getSessionid()));
            // The site id is copied only for role 1. For any other role it is not set here.
            if (state.getRole() == 1) {
                state.setSiteId(msgBody.siteid);
            }
            // The status code depends on the command type the response holds when parseData runs.
            // For example, a CMD_REJECT message yields status 2.
            if (getCmdType() == BLinkCmdType.CMD_ACCEPT) {     //会话接入
                state.setSessStatus(1);
            } else if (getCmdType() == BLinkCmdType.CMD_REJECT) {     //会话拒绝
                state.setSessStatus(2);
            } else if (getCmdType() == BLinkCmdType.CMD_BYE) {     //会话断开
                state.setSessStatus(4);
            }
            // changeNodes is assigned only when at least one node exists. For an empty or missing
            // array, state's list is never set here.
            if (msgBody.changeNode != null && msgBody.changeNode.length > 0){
                List<BlkChangeSessionNode> changeNodes = new ArrayList<>();
                for (SessBody.MsgBody.ChangeSessionNode changeSessionNode : msgBody.changeNode){
                    BlkChangeSessionNode blkChangeSessionNode = new BlkChangeSessionNode();

                    BlkAccount account = new BlkAccount();
                    account.setUserName(new String(changeSessionNode.user.id));
                    account.setAuthType(changeSessionNode.user.authtype);
                    blkChangeSessionNode.setBlkAccount(account);
                    blkChangeSessionNode.setPreRight(changeSessionNode.getPreRight());
                    blkChangeSessionNode.setPreStat(changeSessionNode.getPreStat());

                    blkChangeSessionNode.setCurRight(changeSessionNode.getCurRight());
                    blkChangeSessionNode.setCurStat(changeSessionNode.getCurStat());

                    blkChangeSessionNode.setChangeSessionType(changeSessionNode.type);

                    changeNodes.add(blkChangeSessionNode);
                }
                state.setChangeNodes(changeNodes);
            }
        } catch (Exception e) {
            // Errors are logged, including the NullPointerException from a missing from field.
            // state may then be left half filled.
            BlkLogUtil.e(NtfSessStatusResponse.class.getSimpleName(), e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        if (msgBody != null) {
            return msgBody.toString();
        }
        return "";
    }
}
