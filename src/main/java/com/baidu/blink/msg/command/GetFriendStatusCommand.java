/*
 * Requests the current status of a given set of visitors and agents. The constructor turns each
 * BlkVisitor and BlkCsr into a protobuf node once and keeps the nodes in two lists.
 * createCommandBody later adds the logged-in agent's identity, eid and token, and copies the lists
 * into the arrays of a getcomstat message. The command is marked for retry, and createProtolBody
 * logs only the node ids rather than the full message.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkBaseUser;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.protol.login_protocol.nano.Login;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

public class GetFriendStatusCommand extends BaseCommand {

    private static final String TAG = "GetFriendStatusCommand";

    /**
     * Filled only by the constructor, and read by both createCommandBody and createProtolBody.
     */
    private List<Login.agt_getcomstat.vst_node> vstNodes = new ArrayList<Login.agt_getcomstat.vst_node>();

    private List<Login.agt_getcomstat.csr_node> csrNodes = new ArrayList<Login.agt_getcomstat.csr_node>();

    private String pbLog;


    /**
     * 获取好友的当前状态命令。告知服务端访客id列表与座席id列表。
     *
     * @param friends：当对应列表长度>0时，获取指定访客id列表状态。
     */
    public GetFriendStatusCommand(List<BlkVisitor> friends, List<BlkCsr> supporters) {
        cmdType = BLinkCmdType.CMD_AGT_GET_COMSTAT;
        msgType = BLinkMsgType.MSG_REQUEST;
        setRetry(true);

        // 构造好友列表

        if (friends != null && friends.size() > 0) {
            for (BlkVisitor friend : friends) {
                Login.agt_getcomstat.vst_node node = new Login.agt_getcomstat.vst_node();
                // Each visitor needs a non-null account and user name. The id bytes use the
                // platform default charset.
                node.device = friend.getDevice();
                node.eid = friend.getEid();
                node.setSiteid(friend.getSiteId());
                com.baidu.protol.cg.nano.CgTypes.User to = new com.baidu.protol.cg.nano.CgTypes.User();
                to.authtype = friend.getAccount().getAuthType();
                to.id = friend.getAccount().getUserName().getBytes();
                node.user = to;
                vstNodes.add(node);
            }
        }
        // 构造座席列表
        if (supporters != null && supporters.size() > 0) {
            // The loop needs only base-user accessors. Each agent's account and user name must be
            // non-null.
            for (BlkBaseUser supporter : supporters) {
                Login.agt_getcomstat.csr_node node = new Login.agt_getcomstat.csr_node();
                node.device = supporter.getDevice();
                node.eid = supporter.getEid();
                com.baidu.protol.cg.nano.CgTypes.User to = new com.baidu.protol.cg.nano.CgTypes.User();
                to.authtype = supporter.getAccount().getAuthType();
                to.id = supporter.getAccount().getUserName().getBytes();
                node.user = to;
                csrNodes.add(node);
            }
        }
    }

    @Override
    public byte[] createCommandBody() {

        User nowUser = AccountUtil.getInstance().getNowUser();

        Login.agt_getcomstat getComStat = new Login.agt_getcomstat();

        // With no logged-in user, the message still serializes with the node arrays, but with no
        // user, eid or token.
        if (nowUser != null && vstNodes != null) {
            com.baidu.protol.cg.nano.CgTypes.User user = new com.baidu.protol.cg.nano.CgTypes.User();
            user.id = ("" + nowUser.getUid()).getBytes();
            user.authtype = nowUser.getAuthType();
            getComStat.user = user;

            // 初始化eid
            getComStat.eid = nowUser.getEid();

            // 设置token
            if (nowUser.getToken() != null)
                getComStat.setToken(nowUser.getToken().getBytes());
        }

        // 初始化 vst_node arr
        if (vstNodes != null && vstNodes.size() > 0) {
            // The same node objects are copied in order. For example, two visitors give a visitors
            // array of length 2.
            getComStat.visitors = new Login.agt_getcomstat.vst_node[vstNodes.size()];
            for (int i = 0; i < vstNodes.size(); ++i) {
                getComStat.visitors[i] = vstNodes.get(i);
            }
        }

        // An empty agent list leaves the csrs field unset in the message.
        if (csrNodes.size() > 0) {
            getComStat.csrs = new Login.agt_getcomstat.csr_node[csrNodes.size()];
            for (int i = 0; i < csrNodes.size(); ++i) {
                getComStat.csrs[i] = csrNodes.get(i);

            }
        }
        byte[] body = MessageNano.toByteArray(getComStat);
        // pbLog is assigned here, but this class's createProtolBody builds its own id summary
        // instead.
        pbLog = getComStat.toString();

        return body;
    }

    @Override
    protected String createProtolBody() {

        // For example, visitor ids a and b with no agents produce "\n visitors:  [a  ,  b  ,
        // ]\ncsrs:  []\n". Every id is followed by the separator, including the last.
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append("\n visitors:  [");
            if (vstNodes != null)
                for (Login.agt_getcomstat.vst_node node : vstNodes) {
                    sb.append(new String(node.user.id) + "  ,  ");
                }
            sb.append("]\n");

            sb.append("csrs:  [");
            if (csrNodes != null)
                for (Login.agt_getcomstat.csr_node node : csrNodes) {
                    sb.append(new String(node.user.id) + "  ,  ");
                }
            sb.append("]\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

}
