/*
 * Parses an agent status notification into a BlkCsrStatus holding account, device, eid, status and
 * nickname. It keeps the raw message for getStatus and createProtolBody.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.protol.login_protocol.nano.Login;

public class NtfCsrStateResponse extends BLinkBaseResponse {

    private static final String TAG = "NtfCsrStateResponse";
    /**
     * Created before parsing, so it is non-null even when parsing fails, holding only the fields
     * set before the failure.
     */
    public BlkCsrStatus ntfCsrState;
    private Login.notify_agt_stat csrStat;

    @Override
    protected void parseData(byte[] data) {
        try {
            ntfCsrState = new BlkCsrStatus();
            // A failure here or below is printed and leaves csrStat null or only partly copied
            // into ntfCsrState.
            csrStat = Login.notify_agt_stat.parseFrom(data);
            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setAuthType(csrStat.user.authtype);
            blkAccount.setUserName(new String(csrStat.user.id));
            ntfCsrState.setAccount(blkAccount);
            ntfCsrState.setDevice(csrStat.device);
            ntfCsrState.setEid(csrStat.eid);
            ntfCsrState.setStatus(csrStat.status);
            ntfCsrState.setNickname(new String(csrStat.nickname));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        return (csrStat != null) ? csrStat.toString() : "";
    }

    public Login.notify_agt_stat getStatus() {
        return csrStat;
    }

}
