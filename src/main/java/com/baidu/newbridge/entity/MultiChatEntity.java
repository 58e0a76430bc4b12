/*
 * Builds the member map and leader of a conversation among several agents, either from a visitor's
 * peer list or from the current user plus one invited agent. Each member is keyed by its id.
 * TeamCommunicationLogic supplies a known CsrEntity, and when it has none a new one is made from
 * the id and a name. MultiChatLogic supplies the conversation id in both cases.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MultiChatEntity
 * @Description: 多人会话实体
 */
public class MultiChatEntity {

    public static final int TYPE_MULTICHAT = 0; // 多人会话
    public static final int TYPE_VISITEDCHAT = 1; // 转接会话

    public Map<String, CsrEntity> memberList = new HashMap<String, CsrEntity>();
    public String conversationId;
    public int type = TYPE_MULTICHAT;
    public boolean leaderByMe = false;
    public String leaderid = "";

    /**
     * Reads the peers in array order and takes the first peer as leader, so the array must hold at
     * least one entry or list[0] throws. With no current user, leaderByMe stays false.
     */
    public MultiChatEntity(Visitor visitor) {
        // 如果是转接会话
        VisitorInfo.Peer[] list = visitor.getPeers();
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        this.memberList = new HashMap<String, CsrEntity>();
        for (VisitorInfo.Peer v : list) {
            // A peer with right 0 is listed only when its stat is neither 0 nor 5.
            if (v.right == 0 && v.stat != 0 && v.stat != 5) {
                // 如果不在线或者非在线状态,就别显示
                CsrEntity o = TeamCommunicationLogic.getInstance().getCsrById(v.id);
                if (o == null) {
                    o = new CsrEntity(v.id, TeamCommunicationLogic.getInstance().getCsrName(v.id));
                }
                this.memberList.put(v.id, o);
            }
            // When the current user is a peer with right 1, the chat becomes a transfer chat and
            // the user is added whatever its stat.
            if (user != null && v.id.equals(user.uid) && v.right == 1) {
                type = TYPE_VISITEDCHAT;
                CsrEntity myself = TeamCommunicationLogic.getInstance().getCsrById(user.uid);
                if (myself == null) {
                    myself = new CsrEntity(user.uid, user.nickname);
                }
                this.memberList.put(user.uid, myself);
            }
        }
        this.conversationId = MultiChatLogic.getInstance().getConversationBySession(visitor.getSessionId());

        leaderByMe = false;
        if (user != null) {
            leaderByMe = list[0].id.equals(user.uid);
        }
        leaderid = list[0].id;
    }

    /**
     * The current user, if there is one, is added first and made leader. csrId is added after, so
     * if the two ids match only one entry remains. csrName is passed to MultiChatLogic as the
     * session key.
     */
    public MultiChatEntity(String csrId, String csrName) {
        // 如果是创建多人会话
        this.memberList = new HashMap<String, CsrEntity>();
        User user = AccountUtil.getAccountInstance().getCurrentUser();

        if (user != null) {
            CsrEntity myself = TeamCommunicationLogic.getInstance().getCsrById(user.uid);
            if (myself == null) {
                myself = new CsrEntity(user.uid, user.nickname);
            }
            this.memberList.put(user.uid, myself);
            leaderid = user.uid;
        }

        CsrEntity otherCsr = TeamCommunicationLogic.getInstance().getCsrById(csrId);
        if (otherCsr == null) {
            otherCsr = new CsrEntity(csrId, TeamCommunicationLogic.getInstance().getCsrName(csrId));
        }
        this.memberList.put(csrId, otherCsr);

        this.conversationId = MultiChatLogic.getInstance().getConversationBySession(csrName);
        leaderByMe = true;
    }

}
