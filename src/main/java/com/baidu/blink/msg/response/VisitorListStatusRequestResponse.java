/*
 * Decodes the ack carrying the current status of a contact's visitors and agents into a
 * BlkFriendStatusResponse. The constructor marks the response filterable and builds the holder.
 * parseData parses Login.agt_getcomstat_ack only on a response that is still successful, and maps
 * a non-zero result to an error state. Otherwise it converts each vst_node to a BlkVisitorStatus
 * and each csr_node to a BlkCsrStatus. The stored node lists feed getVsNodes and createProtolBody.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*获取访客列表状态信息*/
public class VisitorListStatusRequestResponse extends BLinkBaseResponse {

    private static final String TAG = VisitorListStatusRequestResponse.class.getSimpleName();
    /**
     * Parsed ack; null if parseData returned before parsing or the parse threw.
     */
    protected Login.agt_getcomstat_ack body;
    private List<Login.agt_getcomstat_ack.vst_node> vsNodes;
    private List<Login.agt_getcomstat_ack.csr_node> csrNodes;
    /**
     * Never null after construction. The visitor list is set before the agent list, so a failure
     * between them leaves only visitor statuses.
     */
    private BlkFriendStatusResponse friendStatResponse;

    public VisitorListStatusRequestResponse() {
        super();
        setFilterAble(true);
        friendStatResponse = new BlkFriendStatusResponse();
    }

    public List<Login.agt_getcomstat_ack.vst_node> getVsNodes() {
        return vsNodes;
    }


    public BlkFriendStatusResponse getFriendStatResponse() {
        return friendStatResponse;
    }

    @Override
    protected void parseData(byte[] data) {

        try {
            // Parsing is skipped when the response is already failed, which leaves the node lists
            // null.
            if (!isSuccess()) return;
            body = Login.agt_getcomstat_ack.parseFrom(data);
            // For a non-zero result, the error code, the reason and error type 10 are set, and no
            // status lists are built.
            if (body.result != 0) {
                setSuccess(false);
                setErrorReason(new String(body.getReason()));
                setErrorType(10);
                setErrorCode(body.result);
                return;
            }
            // An empty visitor array yields an empty status list rather than none.
            vsNodes = Arrays.asList(body.visitors);
            List<BlkVisitorStatus> statusList = new ArrayList<>();
            if (vsNodes != null && vsNodes.size() > 0) {
                for (int i = 0; i < vsNodes.size(); i++) {
                    Login.agt_getcomstat_ack.vst_node vsNode = vsNodes.get(i);
                    BlkVisitorStatus visitorStatus = new BlkVisitorStatus();
                    BlkAccount account = new BlkAccount();
                    account.setAuthType(vsNode.user.authtype);
                    account.setUserName(new String(vsNode.user.id));
                    visitorStatus.setAccount(account);
                    visitorStatus.setDevice(vsNode.device);
                    visitorStatus.setStatus(vsNode.stat);
                    visitorStatus.setSessionId(new String(vsNode.getSessionid()));
                    visitorStatus.setInfo(new String(vsNode.getInfo()));
                    visitorStatus.setSiteId(vsNode.getSiteid());
                    // The node's timestamp becomes the visitor's change time.
                    visitorStatus.setChangeTime(vsNode.getTimestamp());
                    statusList.add(visitorStatus);
                }
            }
            friendStatResponse.setVsStatList(statusList);
            csrNodes = Arrays.asList(body.csrs);
            List<BlkCsrStatus> csrStatusList = new ArrayList<>();
            if (csrNodes != null && csrNodes.size() > 0) {
                for (int i = 0; i < csrNodes.size(); i++) {
                    Login.agt_getcomstat_ack.csr_node csrNode = csrNodes.get(i);
                    BlkCsrStatus csrStatus = new BlkCsrStatus();
                    BlkAccount account = new BlkAccount();
                    account.setAuthType(csrNode.user.authtype);
                    account.setUserName(new String(csrNode.user.id));
                    csrStatus.setAccount(account);
                    // Agent status in this ack takes only account, device, status and session ids;
                    // no nickname, info or eid is copied.
                    csrStatus.setDevice(csrNode.device);
                    csrStatus.setStatus(csrNode.stat);
                    List<String> sessionIds = new ArrayList<>();
                    // Each session id byte array becomes a string in the platform default charset;
                    // a null or empty array gives an empty list.
                    if (csrNode.sessionid != null && csrNode.sessionid.length > 0) {
                        for (byte[] sessionId : csrNode.sessionid) {
                            sessionIds.add(new String(sessionId));
                        }
                    }
                    csrStatus.setSessioinIds(sessionIds);
                    csrStatusList.add(csrStatus);
                }
            }
            friendStatResponse.setCsrsStatList(csrStatusList);
            // The result carries bigmsgId as a decimal string, so 42 becomes "42".
            friendStatResponse.msgId = bigmsgId + "";
        } catch (Exception e) {
            // Failures are only logged; the holder keeps whatever lists were set before the
            // exception.
            BlkLogUtil.e(TAG,e.toString());
        }
    }

    /**
     * Summarises ids and stats; for example, one agent x with stat 0 gives "csrs:  [x stat:0  ,
     * ]\n". Null lists give empty brackets.
     */
    @Override
    protected String createProtolBody() {
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append("\n  visitors: [");
            if (vsNodes != null) {
                for (Login.agt_getcomstat_ack.vst_node vsNode : vsNodes) {
                    sb.append(new String(vsNode.user.id) + " stat:" + vsNode.stat + "  , ");
                }
            }
            sb.append("]\n");
            sb.append("csrs:  [");
            if (csrNodes != null) {
                for (Login.agt_getcomstat_ack.csr_node csrNode : csrNodes) {
                    sb.append(new String(csrNode.user.id) + " stat:" + csrNode.stat + "  , ");
                }
            }
            sb.append("]\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
