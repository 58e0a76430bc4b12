/*
 * Tracks multi-agent chats in memory: which session belongs to which conversation, and the member
 * list of each multi-agent conversation. Session status notifications drive addMember and
 * removeMember. These upgrade a conversation when a new member arrives, drop it back to a single
 * chat when one member remains, and post a timed tip message each time. bindSessionConversation
 * must run before a session's events can be mapped, because events for unbound sessions are
 * ignored. refresh and onFriendResponse clear all of this state.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.MultiChatEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChatLogic {

    private static volatile MultiChatLogic instance;

    private MultiChatLogic() {

    }

    public static MultiChatLogic getInstance() {
        if (instance == null) {
            synchronized (LoginLogic.class) {
                if (instance == null) {
                    instance = new MultiChatLogic();
                }

            }
        }
        return instance;
    }
    
    public String lastSessionId = "";
    /**
     * Multi-agent entities keyed by conversation id, as in the puts in addMember and
     * registerMultiChat; a key is present only while the conversation counts as multi-agent.
     */
    private Map<String, MultiChatEntity> multiChatEntities = new HashMap<String, MultiChatEntity>();

    //sessionid与conversationid的绑定
    private Map<String, String> sessionToConversationId = new HashMap<String, String>();

    /**
     * Keys are conversation ids, as addMember passes them; an absent key gives false.
     */
    public boolean isTypeZero(String sessionId) {
        return multiChatEntities.containsKey(sessionId) && multiChatEntities.get(sessionId).type ==  0;
    }

    public boolean isTypeOne(String sessionId) {
        return multiChatEntities.containsKey(sessionId) && multiChatEntities.get(sessionId).type ==  1;
    }

    public void addMember(String accountId, String sessionId) {

        // An account already listed in the type 0 entity for the session's conversation is not
        // added twice.
        if(isTypeZero(getConversationBySession(sessionId)) && getEntity(getConversationBySession(sessionId)).memberList.containsKey(accountId)){//已存在该成员时做排除
            return;
        }
        String conversationid = sessionToConversationId.get(sessionId);
        if (conversationid == null)
            return;

        if (multiChatEntities.containsKey(sessionId) && multiChatEntities.get(accountId).memberList.containsKey(accountId)) {//自己主动发起时不会重复添加自己,
            return;
        }
        boolean isFirst = false;
        // A conversation without a type 0 entity gets a new entity built from this account and
        // session, replacing any other entity under that key. isFirst then makes the tip say the
        // chat was upgraded.
        if (!isTypeZero(conversationid)) {//单人会话升级为多客服
            multiChatEntities.put(conversationid, new MultiChatEntity(accountId, sessionId));
            isFirst = true;
            
        }

        // Members known to the team list are reused; others get a new entry named by getCsrName.
        CsrEntity csrEntity = TeamCommunicationLogic.getInstance().getCsrById(accountId);
        if (csrEntity == null) {
            csrEntity = new CsrEntity(accountId, getNickname(accountId));
        }
        getEntity(conversationid).memberList.put(accountId, csrEntity);
        //自己加入时拉取该会话的历史消息并记录提示文字，其他人加入时显示提示消息
        if (accountId.equals(AccountUtil.getAccountInstance().getCurrentUser().uid)) {
            HistoryMessageLogic.getInstance().requestOfflineMessageBySid(sessionId);
            Message message = buildMemberChangeMessage(conversationid, accountId, true, isFirst);
            
            TransforVisitorLogic.getInstance().transferTipDecollator.put(sessionId, message.getContent().substring(5));
        } else {
            Message message = buildMemberChangeMessage(conversationid, accountId, true, isFirst);
            MessageLogic.getInstance().addMessage(message, true,true);
        }

    }


    public void removeMember(String accountId, String sessionId) {

        String conversationId = getConversationBySession(sessionId);
        // Nothing happens unless the session's conversation has an entity that lists the account.
        if(getEntity(conversationId)!=null&&getEntity(conversationId).memberList.containsKey(accountId)) {
            String conversationid = sessionToConversationId.get(sessionId);
            if (conversationid == null)
                return;
            MultiChatEntity multiChatEntity = getEntity(conversationid);
            if (multiChatEntity.memberList.containsKey(accountId)) {
                multiChatEntity.memberList.remove(accountId);
            }
            boolean isLeave = false;
            //成员数为1就会话转为type1
            if (multiChatEntity.memberList.size() == 1) {
                multiChatEntities.remove(conversationid);
                isLeave = true;
            }
            Message message = buildMemberChangeMessage(conversationid, accountId, false, isLeave);
            MessageLogic.getInstance().addMessage(message, true,true);
        }
    }

    public MultiChatEntity getEntity(String conversationId) {
        return multiChatEntities.get(conversationId);
    }

    /** Same as {@link #getEntity(String)}. */
    public MultiChatEntity getMultiChat(String conversationId) {
        return getEntity(conversationId);
    }

    /** Same as {@link #getEntity(String)}. */
    public MultiChatEntity getChatInfo(String conversationId) {
        return getEntity(conversationId);
    }

    public boolean isMultiChat(String conversationId) {
        return conversationId != null && getEntity(conversationId) != null;
    }

    /**
     * Requires an entity for the conversation, so check isMultiChat first; the list order follows
     * the member map's iteration order.
     */
    public List<CsrEntity> getMembers(String conversationId) {
        List<CsrEntity> csrEntityList = new ArrayList<CsrEntity>();
        for (Map.Entry<String, CsrEntity> entry : multiChatEntities.get(conversationId).memberList.entrySet()) {
            csrEntityList.add(entry.getValue());
        }
        return csrEntityList;
    }

    public void bindSessionConversation(String sessionId, String conversationId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(conversationId)) {
            return;
        }
        sessionToConversationId.put(sessionId, conversationId);
    }

    public void registerMultiChat(Visitor visitor) {

        // Visitors with fewer than two peers are not registered, and neither is an entity whose
        // built member list has exactly one entry.
        if (visitor.getPeers() == null || visitor.getPeers().length <= 1) {
            return;
        }
        MultiChatEntity multiChatEntity = new MultiChatEntity(visitor);
        if(multiChatEntity.memberList.size()!=1){
            multiChatEntities.put(visitor.getConversationId(), multiChatEntity);
        }
    }
    
    public String getConversationBySession(String sessionid){
        return sessionToConversationId.get(sessionid);
    }

    public void onSessionStatusChanged(BlkNtfSessionStatus blkNtfSessionStatus) {
        LogUtil.i("MultiChatLogic", "session state change:" + blkNtfSessionStatus);//会话状态

        String sessionId = blkNtfSessionStatus.getSessionId();
        String conversationid = getConversationBySession(sessionId);
        // Notifications for a session with no bound conversation are ignored.
        if (conversationid == null)
            return;
        
        // Status 4 with an account ends processing here without examining nodes. A CSR account
        // with reason blocked that matches the current user posts a tip and closes the
        // conversation; an account that has its own conversation removes the multi-agent entry.
        if(blkNtfSessionStatus.getAccount() != null && conversationid!=null && blkNtfSessionStatus.getSessStatus() == 4){

            String accountName = blkNtfSessionStatus.getAccount().getUserName();
            if(TeamCommunicationLogic.getInstance().isCsr(accountName)){//返回的账号为客服 访客接受到被对话屏蔽的时候
                User user = AccountUtil.getAccountInstance().getCurrentUser();
                //如果屏蔽的是当前登录人则会话结束
                if("blocked".equals(blkNtfSessionStatus.getReason())){
                    if(blkNtfSessionStatus.getAccount().getUserName() != null && blkNtfSessionStatus.getAccount().getUserName().equals(user.getUid())){
                        Message message = MessageLogic.createTipMessage("访客被屏蔽，会话结束", user.getUid(),conversationid);
                        MessageLogic.getInstance().addMessage(message, false,true);
                        ConversationLogic.getInstance().closeConversation(conversationid);
                    }
                }
            }else if(ConversationLogic.getInstance().getConversation(accountName) != null){//访客
                removeMultiChat(conversationid);
            }
            return;
        }else if(blkNtfSessionStatus.getAccount() == null){
            return;
        }
        // Without change nodes nothing else is done.
        if(blkNtfSessionStatus.getChangeNodes() == null){
            return;
        }
        for (BlkChangeSessionNode node : blkNtfSessionStatus.getChangeNodes()) {
            int curRight = node.getCurRight();
            int preRight = node.getPreRight();
            int curStat = node.getCurStat();
            int preStat = node.getPreStat();
            // Transitions from state 5 to 3 or to 0 are skipped.
            if((curStat == 3 && preStat == 5) ||
                    (curStat == 0 && preStat == 5)){
                continue;
            }
            int changeType = node.getChangeSessionType();
            String accountId = node.getBlkAccount().getUserName();
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            //对话成员变动
            if (changeType == 2) {
                if (curRight == 0) {
                    addMember(accountId, sessionId);
                }
                if (preRight == 0) {
                    removeMember(accountId, sessionId);
                    
                    // If the removed account is the current user, the visitor status becomes 10
                    // when csrMap has more than one entry and 5 otherwise. The UI is then
                    // refreshed, the conversation closed and the visitor's status requested again.
                    if(user != null && accountId.equals(user.uid)){
                        if(TeamCommunicationLogic.getInstance().csrMap.size() > 1){
                            BrowseVisitorLogic.getInstance().setVisitorStatus(conversationid,10);
                        }else{
                            BrowseVisitorLogic.getInstance().setVisitorStatus(conversationid,5);
                        }
                        BrowseVisitorLogic.getInstance().refreshUi();
                        ConversationLogic.getInstance().closeConversation(conversationid);
                        VisitorLogic.getInstance().requestVisitorStatusById(conversationid);
                    }
                }

            }

            if (changeType == 1) {
                // A blocked reason on a type 1 node posts a tip, removes the multi-agent entry and
                // returns, so later nodes in the list are not processed.
                if ("blocked".equals(blkNtfSessionStatus.getReason())) {//被屏蔽
                    Message message = MessageLogic.createTipMessage("访客被屏蔽，会话结束", accountId,conversationid);
                    MessageLogic.getInstance().addMessage(message, false,true);
                    removeMultiChat(conversationid);
                    return;
                }
                if (preRight == 0) {
                    removeMember(accountId, sessionId);

                    if(user != null && accountId.equals(user.uid)){
                        if(TeamCommunicationLogic.getInstance().csrMap.size() > 1){
                            BrowseVisitorLogic.getInstance().setVisitorStatus(conversationid , 10);
                        }else{
                            BrowseVisitorLogic.getInstance().setVisitorStatus(conversationid , 5);
                        }
                        BrowseVisitorLogic.getInstance().refreshUi();
                        ConversationLogic.getInstance().closeConversation(conversationid);
                        VisitorLogic.getInstance().requestVisitorStatusById(conversationid);
                    }
                }

            }


        }
    }

    /**
     * The text is a joined or left notice with the nickname, plus an upgrade or downgrade suffix
     * when isChange is set, prefixed by the local time as HH:mm and a space. For example, adding
     * at 9:05 with isChange gives "09:05 " followed by the nickname, 加入 and the upgrade suffix.
     */
    public Message buildMemberChangeMessage(String conversationid, String accountid, boolean isAdd, boolean isChange) {
        StringBuilder stringBuilder = new StringBuilder();
        String nickName = getNickname(accountid);
        if (isAdd) {
            stringBuilder.append(nickName).append("加入");
        } else {
            stringBuilder.append(nickName).append("退出");
        }
        if (isChange) {
           stringBuilder.append("，该对话").append(isAdd ? "升级为对话-多客服" : "变为普通会话");
        }
        String timestamp = null;
        Date date = new Date(System.currentTimeMillis());
        // Hours and minutes under 10 get a leading zero, so 9 becomes 09 and 12 stays 12; Date
        // reads the default time zone.
        timestamp = (date.getHours() >9 ? "":"0")+date.getHours()+":"+(date.getMinutes()>9?"":"0")+date.getMinutes();
        stringBuilder.insert(0, timestamp+" ");
        return MessageLogic.createTipMessage(stringBuilder.toString(),accountid,conversationid);
    }

    /**
     * 退出多客服
     * @param from
     * @param to
     */
    public void exitMultiTalk(String from,String to) {
        BlinkControler.getInstance().exitMultTalk(from , to ,"","");
    }

    public void removeEntity(String conversationId) {
        multiChatEntities.remove(conversationId);
    }

    public void refresh() {
        // Clears sessions and entities; lastSessionId is not reset.
        multiChatEntities.clear();
        sessionToConversationId.clear();
    }

    //退出所有非自己发起的多客服会话
    public void exitNonLeaderMultiChats() {

        // Only type 0 entities that the user did not lead are exited, and entries whose session
        // cannot be found are skipped. The entity's own conversationId is used, not the map key.
        for (Map.Entry<String, MultiChatEntity> entry : multiChatEntities.entrySet()) {
            MultiChatEntity multiChatEntity = entry.getValue();
            if(multiChatEntity.type == 0 && !multiChatEntity.leaderByMe){
                String conid = multiChatEntity.conversationId;
                String sessionId = findSessionId(multiChatEntity.conversationId);
                if(conid == null || sessionId == null){
                    continue;
                }
                BlinkControler.getInstance().exitMultTalk(conid,sessionId,"","");
            }
        }

    }

    /**
     * Linear reverse lookup over the session map. When several sessions map to the same
     * conversation, the first in HashMap iteration order is returned, and null when none match.
     */
    private String findSessionId(String conversationid) {
        for (Map.Entry<String, String> entry : sessionToConversationId.entrySet()) {
            if (entry.getValue().equals(conversationid)) {
                return entry.getKey();
            }
        }
        return null;
    }


    public void resetVisitorSession(Visitor visitor) {
        // Rebinds the visitor's session and drops any multi-agent entity, so the conversation is
        // treated as a single chat again.
        bindSessionConversation(visitor.getSessionId(), visitor.getConversationId());
        multiChatEntities.remove(visitor.getConversationId());

    }

    public void removeMultiChat(String conversationId) {
        multiChatEntities.remove(conversationId);
    }

    private String getNickname(String accountName) {
        return TeamCommunicationLogic.getInstance().getCsrName(accountName);
    }

    public void notifyLeaveAndRemove(String accountId,String leafConId) {
        // The tip text comes from a string resource, and addMessage is called with false, false,
        // unlike the member-change tips.
        String chatMode = NewBridgeApplication.getInstance().getString(2131821010);
        Message message = MessageLogic.createTipMessage(chatMode, accountId,leafConId);
        MessageLogic.getInstance().addMessage(message, false,false);
        removeMultiChat(leafConId);
    }

    public void onFriendResponse(BlkFriendResponse blkFriendResponse) {
        MultiChatLogic.getInstance().refresh();
    }
}
