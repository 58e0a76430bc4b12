package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.ConversationDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.requests.GetRecentChatNewRequest;
import com.baidu.newbridge.utils.LogUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversation list: the conversations of the current user, newest first, with their unread
 * counts, kept in memory and in the conversation table. Every change posts a
 * {@link ConversationUpdate} on the event bus.
 */
public class ConversationLogic {
    private static final String TAG = "ConversationLogic";

    private static volatile ConversationLogic instance;

    /** The conversations, newest first. */
    public final List<Conversation> conversationList = new CopyOnWriteArrayList<Conversation>();
    /** The same list as {@link #conversationList}. */
    public final List<Conversation> conversations = conversationList;

    /** Session id to the name of the customer-service user a transfer is pending with. */
    public final Map<String, String> pendingTransferMap = new ConcurrentHashMap<String, String>();
    /** Session id to the name of the customer-service user the session was transferred from. */
    public final Map<String, String> transferredMap = new ConcurrentHashMap<String, String>();
    /** Session id to the nickname sent with this user's messages in that session. */
    public final Map<String, String> sessionNicknameMap = new ConcurrentHashMap<String, String>();
    /** Ids of the conversations refreshed from the server's recent chat list. */
    public final Set<String> refreshConversationIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private int unreadHotCount;

    /**
     * Posted after every change of the list; doNotify asks for a notice of new unread messages.
     */
    public static class ConversationUpdate {
        public boolean doNotify;

        public ConversationUpdate(boolean doNotify) {
            this.doNotify = doNotify;
        }
    }

    public interface OnChatResultComplateListener {
        void onSuccess();

        void onFail();
    }

    private ConversationLogic() {
    }

    public static ConversationLogic getInstance() {
        if (instance == null) {
            synchronized (ConversationLogic.class) {
                if (instance == null) {
                    instance = new ConversationLogic();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ loading

    /**
     * Reloads the list from the conversation table.
     */
    public void loadConversations() {
        List<Conversation> stored = ConversationDBUtil.getConversationDbInstance().listConversations();
        List<Conversation> list = new ArrayList<Conversation>();
        if (stored != null) {
            for (Conversation conversation : stored) {
                if (conversation != null) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list);
        conversationList.clear();
        conversationList.addAll(list);
        post(false);
    }

    public void loadConversations(OnChatResultComplateListener listener) {
        loadConversations();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void loadConversationList(OnChatResultComplateListener listener) {
        loadConversations(listener);
    }

    /**
     * Gets the recent chats from the server and adds or updates their conversations.
     */
    public void fetchRecentChats(final OnChatResultComplateListener listener) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        GetRecentChatNewRequest request = new GetRecentChatNewRequest(user.getUid(), user.getSubUserId());
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                if (response instanceof GetRecentChatNewRequest.GetRecentChatResponse && response.isSuccess()) {
                    onRecentChats((GetRecentChatNewRequest.GetRecentChatResponse) response);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public void getRecentChatFromWeb() {
        fetchRecentChats(null);
    }

    private void onRecentChats(GetRecentChatNewRequest.GetRecentChatResponse response) {
        if (response.data == null || response.data.recentChatList == null) {
            return;
        }
        for (GetRecentChatNewRequest.GetRecentChatResponse.RecentChatList chat : response.data.recentChatList) {
            if (chat == null || TextUtils.isEmpty(chat.bid)) {
                continue;
            }
            refreshConversationIds.add(chat.bid);
            Conversation conversation = getConversation(chat.bid);
            if (conversation == null) {
                conversation = new Conversation();
                conversation.conversationId = chat.bid;
                conversation.siteId = chat.siteId;
                conversation.sessionId = chat.chatKey;
                conversation.fromType = 1;
                conversationList.add(conversation);
                ConversationDBUtil.getConversationDbInstance().insertConversation(conversation);
            }
            if (chat.showUnRead && chat.recentChatCount > conversation.unread) {
                conversation.unread = (int) chat.recentChatCount;
                ConversationDBUtil.getConversationDbInstance().updateUnreadCount(chat.bid, conversation.unread);
            }
        }
        refreshConversationList(false);
    }

    // ------------------------------------------------------------------ lookups

    public Conversation getConversation(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        for (Conversation conversation : conversationList) {
            if (conversationId.equals(conversation.conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    public Conversation getConversationById(String conversationId) {
        return getConversation(conversationId);
    }

    public Conversation findConversationById(String conversationId) {
        return getConversation(conversationId);
    }

    public Conversation getConversationByFromId(String fromId) {
        return getConversation(fromId);
    }

    /**
     * The conversation with this visitor in the list or, failing that, in the table.
     */
    public Conversation getOldConversationByFromId(String fromId) {
        Conversation conversation = getConversation(fromId);
        if (conversation == null && !TextUtils.isEmpty(fromId)) {
            conversation = ConversationDBUtil.getConversationDbInstance().findByFromId(fromId);
        }
        return conversation;
    }

    /**
     * The conversation of this session; an empty conversation (no id) when there is none.
     */
    public Conversation getConversationBySessionId(String sessionId) {
        if (sessionId != null) {
            for (Conversation conversation : conversationList) {
                if (sessionId.equals(conversation.sessionId)) {
                    return conversation;
                }
            }
        }
        return new Conversation();
    }

    // ------------------------------------------------------------------ unread counts

    public int getUnReadCount() {
        int count = 0;
        for (Conversation conversation : conversationList) {
            count += Math.max(conversation.unread, 0);
        }
        return count;
    }

    public void setUnreadCount(String conversationId, int count) {
        Conversation conversation = getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        conversation.unread = count;
        ConversationDBUtil.getConversationDbInstance().updateUnreadCount(conversationId, count);
        post(false);
    }

    public void updateUnreadCount(String conversationId, int count) {
        setUnreadCount(conversationId, count);
    }

    public void updateUnreadCount(String conversationId, Integer count) {
        setUnreadCount(conversationId, count == null ? 0 : count);
    }

    /**
     * Sets the unread count of the conversation at this position of the list.
     */
    public void updateUnreadCount(int index, int count) {
        if (index >= 0 && index < conversationList.size()) {
            setUnreadCount(conversationList.get(index).conversationId, count);
        }
    }

    /**
     * The conversation was opened: its unread messages are read.
     */
    public void markConversationRead(String conversationId, int unread) {
        if (unread > 0) {
            setUnreadCount(conversationId, 0);
        }
    }

    public void clearAllUnread() {
        for (Conversation conversation : conversationList) {
            conversation.unread = 0;
        }
        ConversationDBUtil.getConversationDbInstance().clearUnreadCount();
        post(false);
    }

    /**
     * One new conversation fewer to point out.
     */
    public void minusUnreadHotCount() {
        if (unreadHotCount > 0) {
            unreadHotCount--;
        }
    }

    // ------------------------------------------------------------------ messages

    /**
     * Whether a received message belongs to a conversation and so is stored.
     */
    public boolean checkMessage(Message message) {
        return message != null && !TextUtils.isEmpty(message.getConversationId());
    }

    /**
     * Puts a message at the top of its conversation, making the conversation when there is none;
     * an unread message raises the unread count.
     */
    public void updateConversation(Message message, boolean unread) {
        if (message == null || TextUtils.isEmpty(message.getConversationId())) {
            return;
        }
        Conversation conversation = getConversation(message.getConversationId());
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new Conversation();
            conversation.conversationId = message.getConversationId();
            conversation.siteId = message.getSiteId();
            conversation.fromType = 1;
        }
        if (!TextUtils.isEmpty(message.getSessionId())) {
            conversation.sessionId = message.getSessionId();
        }
        conversation.lastContent = message.getContent();
        conversation.lastContentType = message.getMessageType();
        conversation.updateTime = message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis();
        conversation.setSystime(message.getSystime());
        if (unread) {
            conversation.unread++;
            if (isNew) {
                unreadHotCount++;
            }
        }
        if (isNew) {
            conversationList.add(conversation);
            ConversationDBUtil.getConversationDbInstance().insertConversation(conversation);
        }
        ConversationDBUtil.getConversationDbInstance().updateConversation(conversation);
        sort();
        post(unread);
    }

    /**
     * Writes a changed conversation to the table and tells the lists.
     */
    public void updateConversation(Conversation conversation) {
        if (conversation == null || TextUtils.isEmpty(conversation.conversationId)) {
            return;
        }
        ConversationDBUtil.getConversationDbInstance().updateConversation(conversation);
        sort();
        post(false);
    }

    /**
     * Shows a conversation's last message without changing its unread count when unread is 0.
     */
    public void updateLastMessage(Message message, int unread) {
        updateConversation(message, unread > 0);
    }

    // ------------------------------------------------------------------ visitors

    /**
     * Takes a visitor's state into its conversation, making the conversation when there is none.
     */
    public void updateVisitor(Visitor visitor, boolean doNotify) {
        if (visitor == null || TextUtils.isEmpty(visitor.getFromId())) {
            return;
        }
        Conversation conversation = getConversation(visitor.getFromId());
        if (conversation == null) {
            conversation = new Conversation(visitor);
            conversationList.add(conversation);
            ConversationDBUtil.getConversationDbInstance().insertConversation(conversation);
        } else {
            takeVisitor(conversation, visitor);
        }
        sort();
        post(doNotify);
    }

    /**
     * A conversation made before its visitor was known (from the recent chats) takes the visitor's
     * state, its name and region too.
     */
    private static void takeVisitor(Conversation conversation, Visitor visitor) {
        conversation.status = visitor.getStatus();
        if (!TextUtils.isEmpty(visitor.getSessionId())) {
            conversation.sessionId = visitor.getSessionId();
        }
        if (!TextUtils.isEmpty(visitor.getName())) {
            conversation.name = visitor.getName();
        }
        conversation.region = visitor.getRegion();
        conversation.setVisitor(visitor);
    }

    /**
     * A visitor from the talking list: its conversation takes the visitor's state.
     */
    public void syncVisitor(Visitor visitor) {
        if (visitor == null) {
            return;
        }
        Conversation conversation = getConversation(visitor.getFromId());
        if (conversation != null) {
            takeVisitor(conversation, visitor);
            post(false);
        } else if (visitor.getStatus() == Visitor.STATUS_TALKING) {
            updateVisitor(visitor, false);
        }
    }

    /**
     * The talking list arrived: conversations not in it have left, until syncVisitor says
     * otherwise.
     */
    public void onComStateArrived() {
        for (Conversation conversation : conversationList) {
            conversation.status = Visitor.STATUS_LEAVE;
        }
    }

    public void onVisitorStatusChanged(Visitor visitor) {
        if (visitor == null) {
            return;
        }
        Conversation conversation = getConversation(visitor.getFromId());
        if (conversation != null) {
            conversation.status = visitor.getStatus();
            conversation.setVisitor(visitor);
            post(false);
        }
    }

    public void onVisitorStatusChanged(String fromId) {
        Conversation conversation = getConversation(fromId);
        if (conversation != null) {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(fromId);
            if (visitor != null) {
                conversation.status = visitor.getStatus();
                conversation.setVisitor(visitor);
            }
            post(false);
        }
    }

    /**
     * The chat with this conversation ended.
     */
    public void closeConversation(String conversationId) {
        Conversation conversation = getConversation(conversationId);
        if (conversation != null) {
            conversation.status = Visitor.STATUS_LEAVE;
            post(false);
        }
    }

    /**
     * Customer-service conversations take a colleague's device and state.
     */
    public void updateCsrDevice(String csrId, int device) {
        Conversation conversation = getConversation(csrId);
        if (conversation != null) {
            conversation.deviceType = device;
            post(false);
        }
    }

    public void updateCsrStatus(String csrId, int status) {
        Conversation conversation = getConversation(csrId);
        if (conversation != null) {
            conversation.status = status;
            post(false);
        }
    }

    // ------------------------------------------------------------------ transfers

    /**
     * Records who handles a session being transferred; the name also goes with this user's
     * messages in that session.
     */
    public void setTransferCsrName(String sessionId, String name) {
        if (TextUtils.isEmpty(sessionId) || name == null) {
            return;
        }
        pendingTransferMap.put(sessionId, name);
        sessionNicknameMap.put(sessionId, name);
    }

    public void onTransferRefused(String sessionId) {
        if (sessionId != null) {
            pendingTransferMap.remove(sessionId);
        }
    }

    // ------------------------------------------------------------------ removal

    public void removeConversation(Conversation conversation) {
        if (conversation != null) {
            removeConversation(conversation.conversationId);
        }
    }

    /**
     * Removes the conversation from the list and the table; false when there was none.
     */
    public boolean removeConversation(String conversationId) {
        Conversation conversation = getConversation(conversationId);
        if (conversation == null) {
            return false;
        }
        conversationList.remove(conversation);
        ConversationDBUtil.getConversationDbInstance().deleteConversation(conversationId);
        post(false);
        return true;
    }

    public void deleteConversation(Conversation conversation) {
        removeConversation(conversation);
    }

    /**
     * Ends every chat of this user with the server.
     */
    public void sendBye() {
        BlinkControler.getInstance().sendBye();
    }

    public void refreshConversationList(boolean doNotify) {
        sort();
        post(doNotify);
    }

    public void refreshConversations(boolean doNotify) {
        refreshConversationList(doNotify);
    }

    public void clear() {
        conversationList.clear();
        pendingTransferMap.clear();
        transferredMap.clear();
        sessionNicknameMap.clear();
        refreshConversationIds.clear();
        unreadHotCount = 0;
    }

    private void sort() {
        List<Conversation> list = new ArrayList<Conversation>(conversationList);
        Collections.sort(list);
        conversationList.clear();
        conversationList.addAll(list);
    }

    private void post(boolean doNotify) {
        LogUtil.d(TAG, "conversations changed, unread " + getUnReadCount());
        EventBus.getDefault().post(new ConversationUpdate(doNotify));
    }
}
