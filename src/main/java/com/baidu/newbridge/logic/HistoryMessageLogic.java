/*
 * Fetches offline and history messages for conversations from the Blink server and stores them
 * locally. requestHistory builds a paged request from a conversation's start/end window, and
 * handleOfflineMessage converts the reply, drops entries already stored, inserts the rest, moves
 * the window and notifies the UI. A separate path first asks for counts per account and per
 * session and keeps them in offlineCounts and offlineSidCounts. It then requests the messages, and
 * handleOfflineSidResponse applies the kept counts as unread numbers before clearing them. Every
 * reply passes through transformMessages, whose processedBcsNames set is shared across calls.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.entity.BlkSidMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.db.ConversationDBUtil;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.view.charts.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HistoryMessageLogic{


	/**
	 * Lazily created singleton; volatile lets the double-checked lock in getInstance publish a
	 * fully built object.
	 */
	private static volatile HistoryMessageLogic instance;
	/**
	 * Bcs names of type 2 and 3 messages already seen by transformNtfMessage; entries are only
	 * ever added, so each name is accepted at most once while this instance lives.
	 */
	private Set<String> processedBcsNames = new HashSet<String>();

    private HistoryMessageLogic(){

    }

    public static HistoryMessageLogic getInstance() {
        if (instance == null) {
            synchronized (HistoryMessageLogic.class) {
                if(instance == null){
                    instance = new HistoryMessageLogic();
                }

            }
        }
        return instance;
    }


    /**
     * @param to peer id of the conversation
     * @category requestHistoryMessage, builds the BlKOfflineCount request for the conversation
     */
    public void requestHistory(String to) {
        // Expects the conversation to be loaded in ConversationLogic; a null result fails on the
        // next line.
        Conversation conversation = ConversationLogic.getInstance().getConversation(to);
        long starttime = conversation.getStarttime();
        long endtime = conversation.getEndtime();
        BlKOfflineCount blKOfflineCount = new BlKOfflineCount();
        int role;
        try {
            // An auth type that does not parse as an integer falls back to role 4.
            role = Integer.parseInt(conversation.getAuthType());
        } catch (Exception e) {
            e.printStackTrace();
            role = 4;
        }
        
        blKOfflineCount.setAccount(new BlkAccount(to, role));// csr or visitor
        blKOfflineCount.setCount(50);// default 50
        // A first load asks from starttime with end 0. Later loads send end 0 only when start and
        // end are non-zero and equal, which is the collapsed state handleOfflineMessage writes.
        // For example, start 1000 and end 1000 sends end 0, start 1000 and end 800 sends end 800,
        // and start 0 sends both values as stored.
        if(conversation.isFristLoadHistory()){
            blKOfflineCount.setStarttime(conversation.getStarttime());
            blKOfflineCount.setEndtime(0);
        }else{
            if (starttime == 0 || starttime != endtime) {// 只有endtime被更新过才是本地历史记录的结尾
                blKOfflineCount.setStarttime(conversation.getStarttime());
                blKOfflineCount.setEndtime(conversation.getEndtime());
            } else {
                blKOfflineCount.setStarttime(conversation.getStarttime());
                blKOfflineCount.setEndtime(0);
            }
        }

        // fromType 1 and 0 copy the same value into message type and role; any other fromType sets
        // neither here.
        if (conversation.fromType == 1) {
            blKOfflineCount.setGetMsgType(1);
            blKOfflineCount.setRole(1);
        } else if (conversation.fromType == 0) {
            blKOfflineCount.setGetMsgType(0);
            blKOfflineCount.setRole(0);
        }
        LogUtil.d("wtf", "requestHistoryMessage blKOfflineCount- >" + blKOfflineCount);
        BlinkControler.getInstance().requestOffLineMessage(blKOfflineCount);
    }

    /**
     * @param response
     * @category handleHistoryMessage  将服务器返回的历史消息存入数据
     * 同时处理各个消息的Conversation问题
     */
    public void handleOfflineMessage(OfflineMessageResponse response) {
        // A failed response changes nothing, not even the first-load flag.
        if(!response.isSuccess()){
            return;
        }
        BlkSenderMessage blkSenderMessage = response.blkSenderMessage;
        List<BlkNtfMessage> messages = blkSenderMessage.getMessageList();
        int hasMore = blkSenderMessage.isHasMore();
        String userName = blkSenderMessage.getBlkAccount().getUserName();
        Conversation conversation = ConversationLogic.getInstance().getConversation(userName);
        if (conversation==null) {
        	return;
		}
        // Any non-zero server flag counts as more history being available.
        conversation.setHasmore(hasMore!=0);
        long triggerMsgId = 0;
        conversation.setFristLoadHistory(false);
        if (messages!= null && messages.size() > 0) {
            // triggerMsgId is the systime of the last server entry; it is sent to the UI and
            // compared with the first converted message below.
            BlkNtfMessage tmpMessage = messages.get(messages.size() - 1);// 获取最后面的一条消息本来时间戳
            triggerMsgId = tmpMessage.getSystime();
            // transformMessages walks the server list backwards, so messageList[0] comes from the
            // last entry that survived filtering.
            List<Message> messageList = transformMessages(messages);
            // This runs on the raw server list, so the load count and window move even when every
            // entry was already stored.
            updateConversationRange(messages,conversation);
            if (messageList!=null&&messageList.size()>0) {
            	MessageDBUtil.getCurrentUserInstance().insertMessages(messageList);//消息DB的操作在此做
            	//得到最新消息，根据Conversation实体类中的systime重新设定Conversation的最新消息状态
            	Message recentlyMessage = messageList.get(0);
                // The last-message update only runs when the first converted message's systime,
                // copied from its server entry in transformNtfMessage, is at least triggerMsgId.
                if (recentlyMessage.getSystime() >= triggerMsgId)
                    updateRecentMessage(messageList);
			}
            // The UI event carries the conversation and triggerMsgId as a two-element array.
            Object[] obj = new Object[2];
            obj[0] = conversation;
            obj[1] = triggerMsgId;
            UIEvent.getInstance().notifications(20498,obj);//通知UI更新
            long endime = conversation.getEndtime();
            boolean isHasMore = conversation.isHasmore();
            long now = System.currentTimeMillis();
            // When more history remains, the load count passes 500, or the endtime test holds,
            // start and end are both set to the conversation's systime. requestHistory then sees
            // equal non-zero values and asks with end 0.
            if(isHasMore || (endime != 0 && (now - endime / 1000 > 30l * 24 * 3600 * 1000))  || conversation.getLoadCount() > 500){
                conversation.setStarttime(conversation.getSystime());
                conversation.setEndtime(conversation.getSystime());
            }else{
                if (blkSenderMessage.isHasMore() == 1) {
                    requestHistory(blkSenderMessage.getBlkAccount().getUserName());
                }
            }
        }else{
            // An empty page with no more history moves an already collapsed window (non-zero start
            // equal to end) onto the conversation's current systime.
            long starttime = conversation.getStarttime();
            long endtime = conversation.getEndtime();
            if(!conversation.isHasmore() && starttime != 0 && starttime == endtime){
                conversation.setStarttime(conversation.getSystime());
                conversation.setEndtime(conversation.getSystime());
            }
        }
        // The window is saved on every successful reply, empty or not, and a UI notification
        // follows.
        ConversationDBUtil.getConversationDbInstance().updateStartAndEndTime(conversation);
        UIEvent.getInstance().notifications(20742);
    }


    /**
     * @param messages
     * @category updateRecentMessage according to the messages.
     * @return
     */
    private boolean updateRecentMessage(List<Message> messages) {
        // Returns true only when ConversationLogic.updateLastMessage was called with the message
        // of largest timestamp. On ties the earlier message in list order wins, because the test
        // is strictly greater.
        if (messages == null || messages.size() == 0) {
            return false;
        }
        Message recentlyMessage = null;
        for (Message message : messages) {
            if (recentlyMessage == null || message.getTimestamp() > recentlyMessage.getTimestamp()) {
                recentlyMessage = message;
            }
        }
        if (recentlyMessage == null) {
            return false;
        }
        Log.d("Parsermsg", "recentlyMessage = null " + recentlyMessage.getViolationInfo());
        String to = recentlyMessage.getConversationId();
        Conversation conversation = ConversationLogic.getInstance().getConversation(to);
        // A conversation missing from memory is looked up in the database. If it is listed in
        // refreshConversationIds and its stored systime is not older than the message, the update
        // is skipped and false is returned; for example, stored 500 and message 500 returns false.
        if (conversation == null) {
            conversation = ConversationDBUtil.getConversationDbInstance().findByFromId(to);
            boolean isNeedRefresh = ConversationLogic.getInstance().refreshConversationIds
                    .contains(to);
            if (conversation != null && isNeedRefresh && recentlyMessage.getSystime() <=conversation.getSystime()) {
                return false;
            }
        }
        ConversationLogic.getInstance().updateLastMessage(recentlyMessage, 0);
        return true;
    }

    /**
     * @param messages 所有的存有ntf消息的List
     * @category transformMessages 将BlkNftMessage 消息转换为Message对象，同时判断消息是否
     * 已经在数据库中
     * @return
     */
    private List<Message> transformMessages(List<BlkNtfMessage> messages) {
        // Entries are converted from last to first, so the output order is the reverse of the
        // server order. Entries rejected by transformNtfMessage add nothing, and a null or empty
        // input gives an empty list rather than null.
        List<Message> messageList = new ArrayList<Message>();
        if (messages != null && messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                List<Message> list = transformNtfMessage(messages.get(i));
                if (list!= null) {
                    messageList.addAll(list);
                }
            }
        }
        return messageList;

    }

    /**
     * @param ntfMessage BlkNftMessage
     * @category transformNtfMessage
     * 1.将BlkNftMessage转换为implements{@link com.baidu.newbridge.entity.Message}对象
     * 2.判断数据库中是否已经存在 BlkNftMessage的时间戳是否存在于数据库中
     * @return
     */
    private synchronized List<Message> transformNtfMessage(BlkNtfMessage ntfMessage){

        // A null entry, one without inner messages, or one whose systime hasMessage already finds
        // in the database yields null.
        if(ntfMessage==null||ntfMessage.getMessageList().size()==0){
            return null;
        }
        if (MessageDBUtil.getCurrentUserInstance().hasMessage(ntfMessage.getSystime())) {
            return null;
        }
        // The method is synchronized and processedBcsNames is only touched inside it, so one
        // thread at a time reads and writes the set.
        List<Message> messageList = Message.transformObj(ntfMessage);
        Iterator<Message> iter = messageList.iterator();
        while(iter.hasNext()){
        	Message message = iter.next();
            int type = message.getMessageType();
            // Type 20 messages are always dropped.
            if (type == 20){
            	iter.remove();
                continue;
            }else if(type == 2 || type == 3){
                // Types 2 and 3 are deduplicated by bcs name: a name seen earlier in this
                // instance, or one for which getMsgIdByBcsName returns something other than 0 or
                // -1, is removed. The name is recorded before the database check, so a name found
                // in the database is also skipped next time without a query.
                if(processedBcsNames.contains(message.getBcsName())){
                    iter.remove();
                    continue;
                }else{
                    processedBcsNames.add(message.getBcsName());
                    long msgId = MessageDBUtil.getCurrentUserInstance().getMsgIdByBcsName(message.getBcsName());
                    if(msgId != 0 && msgId != -1){//数据库中已经存在该消息
                        iter.remove();
                        continue;
                    }
                }
            }
            // Each kept message gets a fresh id from the packet header builder and the systime of
            // its server entry, which handleOfflineMessage compares with triggerMsgId.
            message.setMsgId(Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId()));
            message.setSystime(ntfMessage.getSystime());//保存消息的系统时间
        } return messageList;
    }


    private void updateConversationRange(List<BlkNtfMessage> messages, Conversation conversation) {
        // Only the first server entry is used. Its inner message count is added to the load count,
        // and its systime becomes the new endtime when it is after starttime and more history
        // remains; otherwise start and end collapse onto the conversation's systime. For example,
        // start 100 with entry 300 and hasmore true gives end 300, while hasmore false gives start
        // and end equal to systime.
        BlkNtfMessage blkNtfMessage = messages.get(0);//取第0个最新的
        List<BlkMessage> blkMessages = blkNtfMessage.getMessageList();
        if (blkMessages != null && blkMessages.size() > 0 && conversation != null) {
            conversation.addLoadCount(blkMessages.size());
            long endTime = blkNtfMessage.getSystime();
            if (endTime > conversation.getStarttime() && conversation.isHasmore()) {
                conversation.setEndtime(endTime);
            } else {
                conversation.setStarttime(conversation.getSystime());
                conversation.setEndtime(conversation.getSystime());
            }
        }
    }
    
    /**
     * @category 离线消息条数查询
     * 
     */
    public void requestOfflineCount(){
        BlinkControler.getInstance().requestOffLineMessageCount(0);//获取消息统计
    }
    
    // 离线消息条数   以及  sessionId
    public final HashMap<String, Integer> offlineSidCounts = new HashMap<String, Integer>();
    /**
     * Unread counts keyed by account user name; the map above holds the same kind of count keyed
     * by session id. A type 0 count reply fills both, handleOfflineSidResponse consumes and clears
     * them, and access is synchronized on each map.
     */
    public final HashMap<String, Integer> offlineCounts = new HashMap<String, Integer>();
    public void handleOfflineCountResponse(BlkOfflineCountResponse response){
        // Type 0 stores the real counts, then sets each entry's count to 1 before the same lists
        // are passed to requestOffLineMessageBySid. Type 1 requests each account's messages one by
        // one, and other types are ignored.
        if(response.getType() == 0){
            List<BlKOfflineCount> blKOfflineCounts = response.getOfflineCounts();
            if(blKOfflineCounts != null){
                synchronized (offlineCounts){
                    for(BlKOfflineCount blKOfflineCount : blKOfflineCounts){
                        offlineCounts.put(blKOfflineCount.getAccount().getUserName(),blKOfflineCount.getCount());
                        blKOfflineCount.setCount(1);
                    }
                }
            }
            List<BlKOfflineSidCount> blKOfflineSidCounts = response.getOfflineSidCounts();
            if(blKOfflineSidCounts != null){
                synchronized (offlineSidCounts){
                    for (BlKOfflineSidCount blKOfflineSidCount : blKOfflineSidCounts){
                        offlineSidCounts.put(blKOfflineSidCount.getSessionId(),blKOfflineSidCount.getCount());
                        blKOfflineSidCount.setCount(1);
                    }
                }
            }
            BlinkControler.getInstance().requestOffLineMessageBySid(response.getOfflineCounts(),response.getOfflineSidCounts());
        }else if(response.getType() == 1){
            if(response.getOfflineCounts() != null && response.getOfflineCounts().size() > 0){
                for(BlKOfflineCount blKOfflineCount : response.getOfflineCounts()){
                    BlinkControler.getInstance().requestOffLineMessage(blKOfflineCount);
                }
            }
        }
    }
    
    public void handleOfflineSidResponse(BlkOfflineSidResponse response){
        List<Message> allMessages = new ArrayList<Message>();
        // Each map's lock is held while its part of the reply is processed; the two locks are
        // taken one after the other and never nested.
        synchronized (offlineCounts){
            if(response.getSenderMessages() != null && response.getSenderMessages().size() > 0){
                for(BlkSenderMessage blkSenderMessage : response.getSenderMessages()){
                    List<Message> messageList = transformMessages(blkSenderMessage.getMessageList());
                    // Only messages for which updateRecentMessage returned true join allMessages,
                    // so an empty list or a skipped update stores nothing for that sender.
                    if(updateRecentMessage(messageList)){
                        allMessages.addAll(messageList);
                    }
                    String userName = blkSenderMessage.getBlkAccount().getUserName();
                    // Accounts without a stored count keep their unread count unchanged.
                    Integer count = offlineCounts.get(userName);
                    if(count == null){
                        continue;
                    }
                    ConversationLogic.getInstance().updateUnreadCount(userName,count);
                }
                // The map is cleared only when the reply had sender messages; otherwise the counts
                // stay for a later reply.
                offlineCounts.clear();
            }
        }

        synchronized (offlineSidCounts){
            if(response.getSidMessages() != null && response.getSidMessages().size() > 0){
                for(BlkSidMessage blkSidMessage : response.getSidMessages()){
                    List<Message> messageList = transformMessages(blkSidMessage.getMessageList());
                    if(updateRecentMessage(messageList)){
                        allMessages.addAll(messageList);
                    }
                    if(messageList.size() <= 0){
                        continue;
                    }
                    // The account comes from the first converted message's conversation id, so a
                    // session whose messages were all filtered out gets no unread update.
                    String userName = messageList.get(0).getConversationId();
                    String sessionId = blkSidMessage.getSessionId();
                    Integer count = offlineSidCounts.get(sessionId);
                    if(count == null){
                        continue;
                    }
                    ConversationLogic.getInstance().updateUnreadCount(userName,count);
                }
                offlineSidCounts.clear();
            }
        }
        // All kept messages are inserted in one batch after both locks are released, and then the
        // conversation list is refreshed.
        MessageDBUtil.getCurrentUserInstance().insertMessages(allMessages);
        ConversationLogic.getInstance().refreshConversationList(false);
    }
    
    public void requestOfflineMessageBySid(String sessionId){
        BlinkControler.getInstance().requestOffLineMessageBySid(sessionId);
    }

    public void handlePullMessage(BlkOfflineSidResponse response){
        if(response.getSidMessages() != null && response.getSidMessages().size() > 0){
            for(BlkSidMessage blkSidMessage : response.getSidMessages()){
                LogUtil.i("HistoryMessageLogic"," 访客转移 接收到的历史消息: sessionid:"+blkSidMessage.getSessionId());

                List<BlkNtfMessage> blkNtfMessages = blkSidMessage.getMessageList();
                if(blkNtfMessages == null || blkNtfMessages.size() == 0){
                    continue;
                }
                int len = blkNtfMessages.size();
                // Entries go to MessageLogic.handleNtfMessage from last to first, each marked
                // isOther = 1. When the telephone check flag is 4, showing the contact number from
                // others is switched off before each entry.
                for (int index = blkNtfMessages.size() -1; index >= 0 ; index--) {
                    BlkNtfMessage blkNtfMessage = blkNtfMessages.get(index);
                    blkNtfMessage.isOther = 1;
                    if (LoginLogic.getInstance().authority.checkTelephone == 4) {
                        LoginLogic.getInstance().authority.canShowContactNumberByOther = false;
                    }
                    MessageLogic.getInstance().handleNtfMessage(blkNtfMessage);
                }
                // Runs once per session that has messages, after all of that session's entries are
                // handled.
                TransforVisitorLogic.getInstance().postTransferMessage(blkSidMessage.getSessionId());
            }
        }
    }

    public void dispatchResponse(BlkOfflineSidResponse response){
        // Replies with any other command type are ignored.
        if (response.cmdType == BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID) {
            handleOfflineSidResponse(response);
        }else if(response.cmdType == BLinkCmdType.CMD_PULL_MESSAGE){
            handlePullMessage(response);
        }
    }
    
}
