/*
 * Turns a login-protocol session-status notification into a BlkNtfSessionStatus, copying site,
 * session id, eid, reason and adata. Each change-session node becomes a BlkChangeSessionNode
 * holding its account, previous and current right and status, and change type. A null body marks
 * the response failed with error type 10 instead of parsing. createProtolBody prints the parsed
 * message, or an empty string before a parse succeeds.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话状态相应消息
 */
public class NtfMultiSessStatusResponse extends BLinkBaseResponse {
    private static final String TAG = NtfMultiSessStatusResponse.class.getSimpleName();
    private Login.notify_sess_stat sessStat;
    private BlkNtfSessionStatus state;

    public BlkNtfSessionStatus getState() {
        return state;
    }

    @Override
    protected void parseData(byte[] body) {

        try {
            // A null body returns before state is built, so getState then gives null and callers
            // must handle that.
            if (body == null) {
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
                return ;
            }
            sessStat = Login.notify_sess_stat.parseFrom(body);
            // The reason bytes are decoded twice: once as the response's error reason, and once
            // into state below.
            setErrorReason(new String(sessStat.getReason()));
            state = new BlkNtfSessionStatus();
            state.setSiteId(sessStat.getSiteid());
            state.setSessionId(new String(sessStat.sessionid));
            state.setEid(sessStat.eid);
            state.setReason(new String(sessStat.getReason()));
            state.setAdata(new String(sessStat.getAdata()));

            // The list is created even when csrs is null or empty. After a successful parse, state
            // always carries a non-null list that may be empty.
            List<BlkChangeSessionNode> changeNodes = new ArrayList<>();
            if (sessStat.csrs != null && sessStat.csrs.length > 0) {
                for (SessBody.MsgBody.ChangeSessionNode changeSessionNode : sessStat.csrs) {
                    BlkChangeSessionNode blkChangeSessionNode = new BlkChangeSessionNode();

                    BlkAccount blkAccount = new BlkAccount();
                    blkAccount.setUserName(new String(changeSessionNode.user.id));
                    blkAccount.setAuthType(changeSessionNode.user.authtype);
                    blkChangeSessionNode.setBlkAccount(blkAccount);
                    blkChangeSessionNode.setPreRight(changeSessionNode.getPreRight());
                    blkChangeSessionNode.setPreStat(changeSessionNode.getPreStat());

                    blkChangeSessionNode.setCurRight(changeSessionNode.getCurRight());
                    blkChangeSessionNode.setCurStat(changeSessionNode.getCurStat());

                    blkChangeSessionNode.setChangeSessionType(changeSessionNode.type);

                    changeNodes.add(blkChangeSessionNode);
                }
            }
            state.setChangeNodes(changeNodes);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        if (sessStat != null) {
            return sessStat.toString();
        }
        return "";
    }
}
