/*
 * Receives web push messages as JSON strings holding content, tag and type, and sends each (type,
 * tag) pair to a private handler. The handlers update the visitor lists, conversations, chat
 * messages, login permissions and the current account, or post events on the EventBus. Most
 * handlers parse the content string again as JSON and log parse errors instead of throwing, so a
 * malformed message only loses its own effect. The three nested classes are the payloads posted
 * for subscribers to react to.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallHandler;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallModel;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.LogoutUtils;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.UIUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMessageLogic {
    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static WebMessageLogic instance;

    private WebMessageLogic() {
    }

    public static WebMessageLogic getInstance() {
        // Every call takes the class lock, so concurrent first calls cannot create two instances.
        synchronized (WebMessageLogic.class) {
            if (instance == null) {
                instance = new WebMessageLogic();
            }
            return instance;
        }
    }

    /**
     * Checks the branches in order but no two conditions share a (type, tag) pair, so at most one
     * branch runs; type 1 with tag 4 calls two handlers. Unknown pairs are only logged, and any
     * exception from a branch, including the ban branch's JSON parse, is caught below.
     */
    public void onReceiveWebMessage(String data) {
        try {
            JSONObject orgJobj = new JSONObject(data);

            final String content = orgJobj.optString("content");
            final int tag = orgJobj.optInt("tag");
            final int type = orgJobj.optInt("type");
            LogUtil.i("WebMessageLogic", "onReceiveWebMessage: content=" + content + ", tag=" + tag + ", type=" + type);

            if (tag == 1 && type == 34) {
                handleHintMessage(content);
            }

            // && binds tighter than ||, so this matches (tag 1, type 1) or (tag 3, type 1);
            // handleVisitorLeave uses the same pair to decide whether to send a bye.
            if (tag == 1 && type == 1 || tag == 3 && type == 1) {
                handleVisitorLeave(content, type, tag);
            }

            if (tag == 1 && type == 6) {
                handleAuthorityData(content);
            }

            if (tag == 2 && type == 1) {
                handleBrowseVisitor(content);
            }

            if (type == 15) {
                handleBrowseOrLogout(content, tag);
            }

            // handleCardDelete catches its own JSON errors, so handleVisitorCardEdit still runs
            // when the card payload fails to parse there.
            if (type == 1 && tag == 4) {
                handleCardDelete(content);
                //edit name
                handleVisitorCardEdit(content);
            }
            if (type == 5 && tag == 1) {
                handleUserInfoUpdate(content);
            }

            if (type == 20 && tag == 1) {
                handleConversationRefresh(content);
            }

            if (type == 20 && tag == 2) {
                handleVisitorBye(content);
            }

            if (type == 20 && tag == 3) {
                handleHintOnly(content);
            }

            if (type == 22 && tag == 2) {
                handleToUserName(content);
            }

            if (type == 22 && tag == 3) {
                postEmptyDepositEvent();
            }

            if (type == 26 && tag == 1) {
                handleCsrfToken(content);
            }

            if (type == 21 && tag == 1) {
                handleAuthInfos(content);
            }

            if (type == 10 && tag == 20) {
                handlePcCall(content);
            }
            if (type == 10 && tag == 21) {
                handleNewClueSound(content);
            }

            if (type == 28 && tag == 1) {
                handleRecallMessage(content);
            }

            // Parses the content, takes its "msg" text as the reason and logs out with it; this is
            // skipped when there is no application context.
            if (type == 24 && tag == 1 && NewBridgeApplication.context != null) {
                JSONObject banObj = new JSONObject(content);
                String reason = banObj.optString("msg");
                LogoutUtils.logoutWithMessage(NewBridgeApplication.context, reason);
            }

            //webBook
            if (type == 8 && tag == 1) {
                // The content only decides whether the notification is shown and is not read
                // further.
                handleWebBookNotification(content);
            }
            if (tag == 3 && type == 790) {
                handleWaiterMaxMsgId(content);
            }

        } catch (Exception e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleHintMessage(String content) {
        if (content == null) {
            return;
        }
        try {
            // The hint is added only when it is non-empty; a missing "bid" becomes an empty string
            // from optString.
            JSONObject contentJson = new JSONObject(content);
            String bid = contentJson.optString("bid");
            String hint = contentJson.optString("hint");
            if (!TextUtils.isEmpty(hint)) {
                MessageLogic.getInstance().addMessage(MessageLogic.createHintMessage(hint, "", bid), false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleWaiterMaxMsgId(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        try {
            JSONObject orgBody = new JSONObject(content);
            String bid = orgBody.optString("bid");
            String waiterMaxMsgId = orgBody.optString("waiterMaxMsgId");
            // Passes the raw string value of waiterMaxMsgId through together with the fixed
            // argument 1.
            MessageLogic.getInstance().updateWaiterMaxMsgId(bid, waiterMaxMsgId, 1);
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }


    /**
     * Content may be one visitor object or an array of them; the array form is tried only after
     * the object parse fails.
     */
    private void handleVisitorLeave(String content, int type, int tag) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject visitorJson = new JSONObject(content);
            String bid = visitorJson.optString("bid");
            visitorJson.optString("leavedTime");
            // The lookup must come before removeVisitor below, otherwise the visitor would already
            // be gone and the leave list would never get it.
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(bid);
            if (tag == 1 && type == 1) {
                // Only (tag 1, type 1) asks for a bye; a (tag 3, type 1) message removes the
                // visitor without one.
                BrowseVisitorLogic.getInstance().sendByeIfNeeded(bid);
            }
            if (visitor != null) {
                // The visitor gets status 5 and the current time before it moves to the leave
                // list, and the 16388 notification carries the same object.
                visitor.realStatus = 5;
                visitor.setcTime(System.currentTimeMillis());
                BrowseLeaveVisitorLogic.getInstance().addLeaveVisitor(visitor);
                UIEvent.getInstance().notifications(16388, visitor);
            }
            BrowseVisitorLogic.getInstance().removeVisitor(bid);
            BrowseVisitorLogic.getInstance().scheduleUiUpdate(true);
            Conversation conversation = ConversationLogic.getInstance().getConversation(bid);
            // Only a conversation whose status is 4 is dropped; conversations in other states stay
            // after the visitor leaves.
            if (conversation != null && conversation.getStatus() == 4) {
                ConversationLogic.getInstance().removeConversation(bid);
            }
            VisitorLogic.getInstance().requestVisitorList();
        } catch (JSONException jsonException) {
            // content may also be an array of visitors
            try {
                // The array path only sends byes and removes visitors; it does not fill the leave
                // list, touch conversations or request the visitor list.
                JSONArray array = new JSONArray(content);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject visitorJson = array.getJSONObject(index);
                    if (tag == 1 && type == 1) {
                        BrowseVisitorLogic.getInstance().sendByeIfNeeded(visitorJson.optString("bid"));
                    }
                    BrowseVisitorLogic.getInstance().removeVisitor(visitorJson.optString("bid"));
                }
                BrowseVisitorLogic.getInstance().refreshUi();
            } catch (JSONException innerException) {
                // Logs the first, object-parse exception, because the inner one only says the text
                // was not an array either.
                LogUtil.e("WebMessageLogic", jsonException.toString());
            }
        }
    }

    private void handleAuthorityData(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(content);
            // getJSONArray throws when "data" is missing, so the authorities stay unchanged, no
            // refresh happens and only a log line is left.
            JSONArray jsonArray = jsonData.getJSONArray("data");
            applyAuthorities(jsonArray);
            BrowseVisitorLogic.getInstance().refreshUi();
            // Posts the shared authority object after it has been updated, so subscribers read the
            // new flags.
            EventBus.getDefault().post(LoginLogic.getInstance().authority);
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleAuthInfos(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject contentJO = new JSONObject(content);
            // Unlike handleAuthorityData, this updates the flags without refreshing the UI or
            // posting the authority object.
            JSONArray jsonArray = contentJO.getJSONArray("authInfos");
            applyAuthorities(jsonArray);
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }

    }

    private void handlePcCall(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Gson maps the content onto PCCallModel and the dial uses the application context;
            // any parse or dial failure is only logged.
            PCCallModel pcCallModel = (PCCallModel) GsonHelper.fromJson(content, new TypeToken<PCCallModel>() {
            }.getType());
            PCCallHandler.dial(NewBridgeApplication.context, pcCallModel);
        } catch (Exception e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleNewClueSound(String content) {
        // The content is ignored, and the sound is played on the UI thread.
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().onNewClueArrive();
            }
        });
    }


    /**
     * Entries are matched by resourceId; resources not in the array keep their earlier values, and
     * a later entry with the same resourceId overwrites an earlier one.
     */
    private void applyAuthorities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if ("account_role_manage".equals(jsonObject.optString("resourceId"))) {
                // Boolean flags are true for any scope other than -1; optInt gives 0 for a missing
                // scope, so a missing scope also counts as granted. For example, scope 0 gives
                // true and scope -1 gives false.
                LoginLogic.getInstance().authority.roleManager = (-1 != jsonObject.optInt("scope"));
            }
            if ("initiate_direct_chat".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.beginTalk = (-1 != jsonObject.optInt("scope"));
            }
            if ("inviting_visitor_chat".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.inviteTalk = (-1 != jsonObject.optInt("scope"));
            }

            if ("name_card_manage".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.nameCardManage = (-1 != jsonObject.optInt("scope"));
            }
            if ("cardmgr_del".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.nameCardDel = (-1 != jsonObject.optInt("scope"));
            }
            if ("guest_book_manage".equals(jsonObject.optString("resourceId"))) {
                // The guest book and telephone permissions keep the raw scope integer instead of a
                // boolean.
                LoginLogic.getInstance().authority.guestBookManage = jsonObject.optInt("scope");

            }
            if ("guestbookmgr_del".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.guestBookDel = jsonObject.optInt("scope");

            }

            if ("statisticsmgr_look_telephone".equals(jsonObject.optString("resourceId"))) {
                LoginLogic.getInstance().authority.checkTelephone = jsonObject.optInt("scope");

            }
        }
    }

    private void handleBrowseVisitor(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject visitorJobj = new JSONObject(content);
            BrowseVisitorLogic.getInstance().handleVisitorJson(visitorJobj);
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    /**
     * Tag 1 passes the parsed multi-login info on, tag 2 clears it, and any other tag does
     * nothing.
     */
    private void handleBrowseOrLogout(String content, int tag) {
        if (tag == 1) {
            if (content != null) {
                try {
                    JSONObject orgJobj = new JSONObject(content);
                    BrowseVisitorLogic.getInstance().handleMultiLoginInfo(orgJobj);
                } catch (JSONException e) {
                    LogUtil.e("WebMessageLogic", e.toString());
                }
            }
        } else if (tag == 2) {
            LoginLogic.getInstance().setMultiLoginInfo(null, false);
        }
    }

    private void handleCardDelete(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(content);
            // getJSONObject throws when "card" is missing, so nothing changes and the error is
            // logged.
            JSONObject cardJson = jObj.getJSONObject("card");

            String name = cardJson.optString("name");
            String uid = jObj.optString("bid");

            String deleteFlag = jObj.optString("del");
            // The visitor name is updated only when "del" is exactly "0"; a missing flag gives an
            // empty string and is skipped.
            if ("0".equals(deleteFlag)) {
                BrowseVisitorLogic.getInstance().updateVisitorName(uid, name);
            }
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleUserInfoUpdate(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject contentJson = new JSONObject(content);
            String nickName = contentJson.optString("nickName");
            String userName = contentJson.optString("userName");

            String userId = contentJson.optString("userId");
            String subUserId = contentJson.optString("subUserId");
            String isDeleted = contentJson.optString("isDeleted");
            // A missing isDeleted gives an empty string, so that message changes nothing.
            if ("0".equals(isDeleted)) {
                // A sub-account gets the composite key "userId:subUserId". For example, userId
                // "100" with subUserId "7" becomes "100:7", while subUserId "100" leaves "100".
                if (!TextUtils.isEmpty(subUserId) && !subUserId.equals(userId)) {
                    userId += ":" + subUserId;
                }
                CsrEntity csrEntity = TeamCommunicationLogic.getInstance().getCsrById(userId);
                if (csrEntity != null) {
                    // Both name fields take the nickname; userName is only used for the current
                    // account.
                    csrEntity.name = nickName;
                    csrEntity.nickname = nickName;
                }

                User user = AccountUtil.getAccountInstance().getCurrentUser();
                if (user != null) {
                    if (user.uid.equals(userId)) {
                        // The account is changed and the user posted only when the name differs,
                        // so a repeated update fires no event.
                        if (!user.account.equals(userName)) {
                            user.account = userName;
                            EventBus.getDefault().post(user);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleWebBookNotification(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            NotificationBox.getInstance().showNewWebBookMsgNotification();
        } catch (Exception e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }


    /**
     * The content only gates the refresh; both the visitor UI and the conversation list reload
     * whatever it holds.
     */
    public void handleConversationRefresh(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            BrowseVisitorLogic.getInstance().refreshUi();
            ConversationLogic.getInstance().refreshConversationList(false);
        } catch (Exception e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }

    }

    private void handleVisitorBye(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {

            JSONObject orgObj = new JSONObject(content);
            String bid = orgObj.optString("bid");
            String hint = orgObj.optString("hint");
            // Multi-chat is notified only when a conversation was actually removed, with bid
            // passed as both arguments.
            if (ConversationLogic.getInstance().removeConversation(bid)) {
                MultiChatLogic.getInstance().notifyLeaveAndRemove(bid, bid);
            }
            // The visitor status is set to 5 even when no conversation existed.
            BrowseVisitorLogic.getInstance().setVisitorStatus(bid, 5);
            BrowseVisitorLogic.getInstance().refreshUi();
            if (!TextUtils.isEmpty(hint)) {
                MessageLogic.getInstance().addMessage(MessageLogic.createHintMessage(hint, "", bid), false, false);
            }
            // The bye is sent last, after local state and the hint are updated, with empty strings
            // for the other two arguments.
            BlinkControler.getInstance().sendBye(bid, "", "");
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }


    private void handleRecallMessage(String content) {
        if (content != null) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                String bid = jsonObj.optString("bid");
                String reCallMsgId = jsonObj.optString("reCallMsgId"); // 要撤回的消息的msgId
                long reCallMsgTimestamp = jsonObj.optLong("reCallMsgTimestamp"); // 要撤回消息的时间戳
                jsonObj.optString("sessionId");
                String operator = jsonObj.optString("operator"); // 撤回消息是谁的操作

                // A recall for a message not held locally is ignored, so no delete event and no
                // hint are produced.
                if (MessageLogic.getInstance().hasMessage(reCallMsgId)) {
                    EventBus.getDefault().post(new EventDeleteMsgIdSystem(reCallMsgId));
                    String reCallMsg = operator + "撤回了一条消息";
                    if (!TextUtils.isEmpty(reCallMsg)) {
                        // The hint is placed at the recalled message's timestamp rather than the
                        // current time; a missing operator leaves only the fixed text.
                        Message message = MessageLogic.createHintMessageAt(reCallMsg, "", bid, reCallMsgTimestamp);
                        MessageLogic.getInstance().addMessage(message, false, false);
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("WebMessageLogic", e.toString());
            }
        }
    }

    private void handleHintOnly(String content) {
        if (content != null) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                String bid = jsonObj.optString("bid");
                String hint = jsonObj.optString("hint");
                // Unlike handleHintMessage, the hint is added even when it is empty.
                MessageLogic.getInstance().addMessage(MessageLogic.createHintMessage(hint, "", bid), false, false);
            } catch (JSONException e) {
                LogUtil.e("WebMessageLogic", e.toString());
            }
        }
    }


    private void handleToUserName(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing toUserName gives an empty string, which is distinct from the null posted
            // by postEmptyDepositEvent.
            String to = jsonObject.optString("toUserName");
            EventBus.getDefault().post(new EventDepositUserAccount(to));
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    //edit card name
    private void handleVisitorCardEdit(String content) {
        // isNull is true for a missing key or a JSON null, so either one stops the edit event. The
        // event is posted whatever the "del" flag says, and the name falls back to an empty
        // string.
        try {
            JSONObject contentJson = new JSONObject(content);
            if (contentJson.isNull("bid") || contentJson.isNull("card")) {
                return;
            }
            String bid = contentJson.optString("bid");
            JSONObject cardJO = contentJson.optJSONObject("card");
            String name = "";
            if (cardJO != null && !cardJO.isNull("name")) {
                name = cardJO.optString("name");
            }
            EventBus.getDefault().post(new EventVisitorCardEdit(bid, name));
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    /**
     * Posts a null account so that subscribers can tell this case apart from a named one.
     */
    private void postEmptyDepositEvent() {
        try {
            EventBus.getDefault().post(new EventDepositUserAccount(null));
        } catch (Exception e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }
    }

    private void handleCsrfToken(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject contentJson = new JSONObject(content);
            // The key is checked first, so a message without it leaves the stored token alone.
            if (contentJson.has("csrfToken")) {
                String csrfToken = contentJson.optString("csrfToken");
                User user = AccountUtil.getAccountInstance().getCurrentUser();
                user.setCsrfToken(csrfToken);
                // The new token is kept in memory and written to the users database under the
                // user's account.
                UsersDBUtil.getInstance().updateUser(user, user.getAccount());
            }
        } catch (JSONException e) {
            LogUtil.e("WebMessageLogic", e.toString());
        }

    }

    //edit card name
    public static class EventVisitorCardEdit {
        /**
         * Copied from the message's "bid" field.
         */
        public String bid;
        /**
         * The card name, or an empty string when the card has none.
         */
        public String name;

        public EventVisitorCardEdit(String bid, String name) {
            this.bid = bid;
            this.name = name;
        }
    }

    /**
     * Posted only for message ids that MessageLogic reports it holds.
     */
    public static class EventDeleteMsgIdSystem {
        public String msgId;

        public EventDeleteMsgIdSystem(String msgId) {
            this.msgId = msgId;
        }
    }

    public static class EventDepositUserAccount {
        /**
         * Null from postEmptyDepositEvent, or the toUserName text, which may be empty.
         */
        public String userAccount;

        public EventDepositUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }
    }
}
