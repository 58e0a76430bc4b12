/*
 * Decodes the ack that lists a contact's visitors and agents, without status, into a
 * BlkFriendResponse. The constructor sets filterAble and creates the holder. parseData skips work
 * on an already-failed response and turns a non-zero result into an error state. Otherwise it maps
 * each vst_node to a BlkVisitor and each csr_node to a BlkCsr. The raw node lists stay in fields
 * for the getters and for the id summary in createProtolBody.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*获取访客列表*/
public class VisitorListRequestResponse extends BLinkBaseResponse {

    private static final String TAG = "VisitorListRequestResponse";
    /**
     * Parsed ack; it is null until parseData gets past the success check and the parse.
     */
    protected Login.agt_getcomlist_ack msgBody;
    private List<Login.agt_getcomlist_ack.vst_node> vsNodes;
    private List<Login.agt_getcomlist_ack.csr_node> csrNodes;
    /**
     * Created up front, so getBlkFriendResponse never returns null; its lists are set only after a
     * zero result.
     */
    private BlkFriendResponse blkFriendResponse;

    public VisitorListRequestResponse() {
        super();
        filterAble = true;
        blkFriendResponse = new BlkFriendResponse();
    }

    public List<Login.agt_getcomlist_ack.vst_node> getVsNodes() {
        return vsNodes;
    }


    public List<Login.agt_getcomlist_ack.csr_node> getCsrNodes() {
        return csrNodes;
    }

    public BlkFriendResponse getBlkFriendResponse() {
        return blkFriendResponse;
    }

    @Override
    protected void parseData(byte[] data) {

        try {
            // Responses already marked failed are not parsed, so the node lists stay null.
            if (!isSuccess()) {
                return;
            }
            msgBody = Login.agt_getcomlist_ack.parseFrom(data);
            // A non-zero result goes into the error code along with the server's reason and error
            // type 10; no visitors or agents are built.
            if (msgBody.result != 0) {
                setSuccess(false);
                setErrorReason(new String(msgBody.getReason()));
                setErrorType(10);
                setErrorCode(msgBody.result);
                setSuccess(false);
                return;
            }
            // Both node lists are stored before any mapping, so they are set even if mapping later
            // throws.
            vsNodes = Arrays.asList(msgBody.visitors);
            csrNodes = Arrays.asList(msgBody.csrs);
            List<BlkVisitor> blkVisitorList = new ArrayList<>();
            List<BlkCsr> blkCsrs = new ArrayList<>();

            // Visitor nodes in this ack carry nickname, eid, device, site id and info, but no
            // status or session id.
            if(vsNodes != null && vsNodes.size() > 0) {
                for(Login.agt_getcomlist_ack.vst_node vsNode :vsNodes) {
                    BlkVisitor blkVisitor = new BlkVisitor();
                    BlkAccount account  = new BlkAccount();
                    account.setAuthType(vsNode.user.authtype);
                    account.setUserName(new String(vsNode.user.id));
                    blkVisitor.setAccount(account);
                    blkVisitor.setNickname(new String(vsNode.nickname));
                    blkVisitor.setEid(vsNode.eid);
                    blkVisitor.setDevice(vsNode.device);
                    blkVisitor.setSiteId(vsNode.getSiteid());
                    blkVisitor.setInfo(new String(vsNode.getInfo()));
                    blkVisitorList.add(blkVisitor);
                }
            }


            if(csrNodes !=null  && csrNodes.size() >0 ) {

                for(Login.agt_getcomlist_ack.csr_node csrNode :csrNodes) {
                    BlkCsr blkCsr = new BlkCsr();
                    BlkAccount blkAccount = new BlkAccount();
                    blkAccount.setUserName(new String(csrNode.user.id));
                    blkAccount.setAuthType(csrNode.user.authtype);
                    blkCsr.setAccount(blkAccount);
                    blkCsr.setNickname(new String(csrNode.nickname));
                    blkCsr.setEid(csrNode.eid);
                    blkCsr.setDevice(csrNode.device);
                    blkCsr.setInfo(new String(csrNode.getInfo()));
                    blkCsrs.add(blkCsr);
                }
            }
            // Both lists are assigned together at the end, so an exception while mapping leaves
            // the holder without either.
            blkFriendResponse.setCsrs(blkCsrs);
            blkFriendResponse.setVisitors(blkVisitorList);
        } catch (Exception e) {
           // Errors are only logged; the success state stays as it was when parsing started.
           BlkLogUtil.e(TAG,e.toString());
        }
    }

    /**
     * Lists only ids; for example, visitors a and b give "\n visitors:  [a  ,  b  ,  ]\n". Null
     * lists give empty brackets.
     */
    @Override
    protected String createProtolBody() {
        StringBuffer sb = new StringBuffer("");

        try {
            sb.append("\n visitors:  [");
            if (vsNodes != null) {
                for (Login.agt_getcomlist_ack.vst_node vsNode : vsNodes) {
                    sb.append(new String(vsNode.user.id) + "  ,  ");
                }

            }
            sb.append("]\n");
            sb.append("csrs:  [");
            if (csrNodes != null) {
                for (Login.agt_getcomlist_ack.csr_node csrNode : csrNodes) {
                    sb.append(new String(csrNode.user.id) + "  ,  ");
                }

            }
            sb.append("]\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
