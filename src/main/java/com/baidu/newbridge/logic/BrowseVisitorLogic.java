/*
 * Keeps the in-memory list of website visitors for the browse screen and turns visitor and session
 * notifications into list changes, status updates and UI refresh events. One lazily created
 * instance holds four shared structures: a sorted list, a map keyed by fromId, a map of visitors
 * in status 3, and a set of fromIds the agent invited. addVisitor keeps the list and map in step
 * and caps them at 200 entries. Incoming events go through addNewVisitor, handleVisitorStatus and
 * handleSessionStatus into applyVisitorStatus or applyStatusById, which post the changed Visitor
 * on the EventBus. Agent actions go through pickUpOrInvite to BlinkControler, and refreshUi
 * throttles BrowseVisitorUpdate posts behind a 500 ms delay.
 */
package com.baidu.newbridge.logic;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkChangeSessionNode;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.NotificationBox;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.MutiLoginInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.charts.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseVisitorLogic {
    private BrowseVisitorLogic() {
        // The Timer is created with isDaemon true, so its thread does not keep the process alive.
        timer = new Timer(true);
    }
    private static BrowseVisitorLogic instance = null;

    public static BrowseVisitorLogic getInstance() {
        // Locking on the class object means concurrent first calls create only one instance.
        synchronized (BrowseVisitorLogic.class) {
            if (instance == null) {
                instance = new BrowseVisitorLogic();
            }
        }

        return instance;
    }

    /**
     * Re-sorted by Visitor's natural order after every add, and trimVisitors drops from the tail,
     * so that ordering decides which visitors are evicted past 200.
     */
    public List<Visitor> visitors = Collections.synchronizedList(new ArrayList<Visitor>());
    /**
     * Mirrors the list by fromId; addVisitor uses it to reject duplicates and getVisitorByFromId
     * reads from it.
     */
    public Map<String, Visitor> visitorMap = new HashMap<>();
    /**
     * fromIds the agent invited (pickUp false); canChat lets a status-3 visitor in this set be
     * chatted with when the beginTalk authority is held.
     */
    public Set<String> talkFromIds = new HashSet<>();
    /**
     * Holds exactly the visitors whose status was last set to 3: the status setters add on 3 and
     * remove on any other value, and trimming and removeVisitor also delete entries.
     */
    public ConcurrentHashMap<String, Visitor> pendingInviteVisitors = new ConcurrentHashMap<>();
    /**
     * Snapshot of the list size taken on every scheduleUiUpdate call.
     */
    public int lastListSize = 0;
    /**
     * Set false by pauseUpdates; consumeUpdateFlag, scheduleUiUpdate and notifyUiRefreshed set it
     * back to true.
     */
    boolean uiUpdateReady = true;
    private boolean updateRequested = false;

    /**
     * Time in ms of the last type-1 post; scheduleUiUpdate compares against it to throttle
     * refreshes.
     */
    long lastNotifyTime = 0;

    private Timer timer;

    /**
     * Returns false for null or for a fromId already in visitorMap, so callers can tell a new
     * arrival from a repeat. Otherwise it inserts, re-sorts, indexes, trims, and lets VisitorLogic
     * decide whether to sync the visitor.
     */
    public synchronized boolean addVisitor(Visitor visitor) {
        if (visitor == null) {
            return false;
        }

        if (visitorMap != null && visitorMap.containsKey(visitor.getFromId())) {
            return false;
        }
        visitors.add(visitor);
        Collections.sort(visitors);
        if (visitorMap != null) {
            visitorMap.put(visitor.getFromId(), visitor);
        }

        //新加入的访客状态为 3 且已在待邀请表中时，沿用原有的状态更新时间并替换表中的访客
        if (visitor.getStatus() == 3 && pendingInviteVisitors.containsKey(visitor.getFromId())) {
            // The re-added visitor inherits the earlier statusUpdateTime rather than a fresh one,
            // and the map entry is replaced so it points at the object now in the list.
            visitor.statusUpdateTime = pendingInviteVisitors.get(visitor.getFromId()).statusUpdateTime;
            pendingInviteVisitors.put(visitor.getFromId(), visitor);
        }
        // Trim failures are only logged, so the add still reports success.
        try {
            trimVisitors();
        } catch (Exception e) {
            LogUtil.d("BrowseVisitorLogic", "Bridge 限制最大访问条数时异常");
            LogUtil.d("BrowseVisitorLogic", e.toString());
        }
        if (VisitorLogic.getInstance().shouldSync(visitor)) {
            VisitorLogic.getInstance().syncVisitor(visitor.getFromId());
        }
        return true;
    }

    // 当访客数超过 200 时，移除列表末尾的访客
    private synchronized void trimVisitors() {
        if (visitors.isEmpty()) {
            return;
        }

        // Entries with a null or empty fromId are removed from the list but not looked up in the
        // maps.
        if (visitors.size() > 200) {
            // Example: 203 visitors gives removedCount 3, and the loop removes indexes 202, 201
            // and 200 in turn, leaving 200. Since addVisitor adds one at a time, a single removal
            // is the usual case.
            int removedCount = visitors.size() - 200;
            if (removedCount <= 0) {
                return;
            }

            for (int i = 1; i <= removedCount; i++) {
                int index = visitors.size() - 1;
                if (index >= 0) {
                    Visitor removeVisitor = visitors.remove(index);
                    if (removeVisitor != null && !TextUtils.isEmpty(removeVisitor.getFromId())) {
                        if (visitorMap.containsKey(removeVisitor.getFromId())) {
                            visitorMap.remove(removeVisitor.getFromId());
                        }
                    }
                    if (removeVisitor != null && !TextUtils.isEmpty(removeVisitor.getFromId())) {
                        if (pendingInviteVisitors.containsKey(removeVisitor.getFromId())) {
                            pendingInviteVisitors.remove(removeVisitor.getFromId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Stamps creation and visit time with the same current time and resets pages to 0 before
     * adding. Notification, enter sound, the UIEvent and the stat event fire only when addVisitor
     * accepted a new fromId; refreshUi runs either way.
     */
    public void addNewVisitor(Visitor visitor) {
        visitor.setcTime(System.currentTimeMillis());
        visitor.setVisitTime(System.currentTimeMillis());
        visitor.setPages(0);
        if (addVisitor(visitor)) {
            NotificationBox.getInstance().showNewWebBrowserNotification(visitor);
            playEnterSoundIfNeeded(visitor.getFromId());
            UIEvent.getInstance().notifications(16394, visitor);
            // The arrival stat is recorded only while the app is in the background.
            if (Utils.isApplicationBroughtToBackground(NewBridgeApplication.context)) {
                StatUtil.onEvent("blinkPushArrived");
            }
        } else {
            LogUtil.d("BrowseVisitorLogic", "NOTIFICATION--访客已在访客列表，不进行进站提醒");
        }
        refreshUi();
    }

    // 更新 visitor 的状态接口，包括子状态，拒绝、下线等
    public void handleVisitorStatus(BlkNtfVisitorStatus blkNtfVisitorStatus, Visitor visitor) {
        // The status applied comes from the visitor argument; the notification object is only used
        // for the status-3 "chat" filter below.
        if (blkNtfVisitorStatus == null || visitor == null) {
            return;
        }

        //状态为 3 且原因为 chat 的通知不处理
        if (blkNtfVisitorStatus.getStatus() == 3 &&
                blkNtfVisitorStatus.getReason().equals("chat")) {
            return;
        }

        // Every branch applies the visitor's own status, realStatus and reason. Status 4 also adds
        // the visitor when it is not yet listed; because updateVisitorStatus runs first, a newly
        // added visitor keeps the fields it arrived with.
        if (visitor.getStatus() == 7) {
            updateVisitorStatus(visitor.getFromId(), visitor.getStatus(), visitor.realStatus, visitor.reason);
        } else if (visitor.isBrowse()) {
            updateVisitorStatus(visitor.getFromId(), visitor.getStatus(), visitor.realStatus, visitor.reason);
        } else if (visitor.getStatus() == 4) {
            updateVisitorStatus(visitor.getFromId(), visitor.getStatus(), visitor.realStatus, visitor.reason);
            Visitor findsessionIdVisitor = findVisitor(visitor.getFromId());
            if (findsessionIdVisitor == null) {
                addVisitor(visitor);
                findsessionIdVisitor = visitor;
            }
            findsessionIdVisitor.realStatus = visitor.realStatus;
            findsessionIdVisitor.setSessionId(visitor.getSessionId());
        } else {
            updateVisitorStatus(visitor.getFromId(), visitor.getStatus(), visitor.realStatus, visitor.reason);
        }

        // Any visitor carrying a sessionId is registered and has realStatus and sessionId copied
        // onto the listed entry, which lets findVisitorBySession locate it later.
        if (JudgementUtil.isNotEmpty(visitor.getSessionId())) {
            Visitor findsessionIdVisitor = findVisitor(visitor.getFromId());
            if (findsessionIdVisitor == null) {
                addVisitor(visitor);
                findsessionIdVisitor = visitor;
            }
            findsessionIdVisitor.realStatus = visitor.realStatus;
            findsessionIdVisitor.setSessionId(visitor.getSessionId());
        }

        refreshUi();
    }

    // 会话建立和转移
    public void handleSessionStatus(BlkNtfSessionStatus status) {
        // Two shapes of notification: with an account user name, that name is treated as the
        // visitor fromId. sessStatus 0 sets it to status 3, sessStatus 1 returns without a
        // refresh, and any other value only refreshes.
        if (status.getAccount() != null && status.getAccount().getUserName() != null) {
            if (status.getSessStatus() == 0) {
                setVisitorStatus(status.getAccount().getUserName(), 3);
            } else if (status.getSessStatus() == 1) {
                return;
            }
            refreshUi();
        } else {
            // Without an account, the visitor is located by sessionId, and each change node
            // belonging to the current user with curRight 0 moves that visitor to status 4.
            if (TextUtils.isEmpty(status.getSessionId()) || status.getChangeNodes() == null) {
                return;
            }
            Visitor findSessionIdVisitor = findVisitorBySession(status.getSessionId());
            if (findSessionIdVisitor == null) {
                return;
            }

            User mineUserId = AccountUtil.getAccountInstance().getCurrentUser();

            for (BlkChangeSessionNode node : status.getChangeNodes()) {
                if (node.getBlkAccount().getUserName() != null
                        && node.getBlkAccount().getUserName().equals(mineUserId.getUid())) {
                    if (node.getCurRight() == 0) {
                        setVisitorStatus(findSessionIdVisitor.getFromId(), 4);
                        refreshUi();
                    }
                }
            }
        }
    }

    /**
     * The list entry is renamed only if present, but VisitorLogic and the conversation list are
     * updated even when the visitor is not in the browse list.
     */
    public void updateVisitorName(String fromId, String name) {
        Visitor visitor = findVisitor(fromId);
        if (visitor != null) {
            visitor.setName(name);
            refreshUi();
            EventBus.getDefault().post(visitor);
        }
        VisitorLogic.getInstance().updateVisitorName(fromId, name);
        ConversationLogic.getInstance().refreshConversations(false);
    }

    /**
     * optString and optInt yield an empty string and 0 for missing keys, so a missing tip means
     * mPcOnline is true. The second argument is true only when device equals "pc" after
     * lower-casing; for example "PC" gives pcorapp false and passes true.
     */
    public void handleMultiLoginInfo(JSONObject evtObj) {
        MutiLoginInfo mutiLoginInfo = new MutiLoginInfo();
        final String device = evtObj.optString("device");
        final String time = evtObj.optString("time");
        final String msg = evtObj.optString("msg");
        final int tip = evtObj.optInt("tip");
        mutiLoginInfo.device = device;
        mutiLoginInfo.time = time;
        mutiLoginInfo.mPcOnline = tip == 0;
        mutiLoginInfo.msg = msg;
        boolean pcorapp = TextUtils.isEmpty(device) || !device.toLowerCase().equals("pc");
        LoginLogic.getInstance().setMultiLoginInfo(mutiLoginInfo, !pcorapp);
    }

    public void handleVisitorJson(JSONObject visitorJson) {
        // A null parse result drops the event without refreshing the UI.
        Visitor visitor = Visitor.parserVisitorFromJson(visitorJson, new Visitor());
        if (visitor == null) {
            return;
        }

        addNewVisitor(visitor);
    }


    //---------以上是收到回调 notification 消息进行更新状态---------

    //是否处于邀请状态的访客
    public boolean isPendingInvite(final String fromId) {
        // ConcurrentHashMap.containsKey throws NullPointerException on a null key, hence the
        // explicit guard.
        if (fromId == null) {
            return false;
        }
        return pendingInviteVisitors.containsKey(fromId);
    }

    // 从访客列表及相关记录中移除访客
    public void removeVisitor(final String visitorId) {
        // Returns early when visitorMap lacks the id, so talkFromIds is only cleared for listed
        // visitors. Otherwise only the first list entry with that fromId is removed, along with
        // its map and pending entries. Each list entry must have a non-null fromId.
        if (visitorMap != null && !visitorMap.containsKey(visitorId)) {
            return;
        }
        Iterator<Visitor> iterator = visitors.iterator();
        Visitor removeVisitor;
        while (iterator.hasNext()) {
            removeVisitor = iterator.next();
            String fromId = removeVisitor.getFromId();
            if (fromId.equals(visitorId)) {
                iterator.remove();
                if (visitorMap != null) {
                    visitorMap.remove(visitorId);
                }
                pendingInviteVisitors.remove(removeVisitor.getFromId());
                break;
            }
        }
        if (talkFromIds.contains(visitorId)) {
            talkFromIds.remove(visitorId);
        }
    }

    public void updateVisitorStatus(final String fromId, final int visitorStatus, final int visitorRealStatus, final String visitorReason) {
        // Both public setters pass 10 as timeBeforeInviteAgain.
        applyVisitorStatus(fromId, 10, visitorStatus, visitorRealStatus, visitorReason);
    }

    public void setVisitorStatus(final String fromId, final int visitorStatus) {
        applyStatusById(fromId, 10, visitorStatus);
    }

    /**
     * Scans the whole list and updates every entry whose fromId matches, since the loop does not
     * stop after an update. A refused transition (4 to 11, or 11 to 5 or 7) stops the scan with
     * nothing changed. Example: a visitor in status 3 receiving 4 leaves the pending map, gets
     * statusUpdateTime set to now, and the new status is posted.
     */
    protected void applyVisitorStatus(final String fromId, final int timeBeforeInviteAgain, final int status, final int realStatus, final String reason) {
        // 循环遍历访客列表，找到要更新的访客
        for (Visitor curVisitor : visitors) {
            if (curVisitor.getFromId().equals(fromId)) {
                // 如果访客当前状态为 3，则从待邀请表中移除该访客
                if (curVisitor.getStatus() == 3) {
                    pendingInviteVisitors.remove(curVisitor.getFromId());
                }

                // 4 变为 11，或 11 变为 5、7 时不更新，并停止遍历
                if ((curVisitor.getStatus() == 4 && status == 11) ||
                        (curVisitor.getStatus() == 11 && (status == 5 || status == 7))) {
                    break;
                }

                // 更新访客的状态和相关信息
                curVisitor.statusUpdateTime = System.currentTimeMillis();
                curVisitor.timeBeforeInviteAgain = timeBeforeInviteAgain;
                curVisitor.setStatus(status);
                curVisitor.realStatus = realStatus;
                curVisitor.reason = reason;
                // The posted object is the list entry itself, so subscribers see the updated
                // fields.
                EventBus.getDefault().post(curVisitor);

                // 如果新状态为 3，则将访客加入待邀请表
                if (status == 3) {
                    pendingInviteVisitors.put(curVisitor.getFromId(), curVisitor);
                } else {
                    // 如果新状态不是 3，则从待邀请表中移除该访客
                    pendingInviteVisitors.remove(curVisitor.getFromId());
                }
            }
        }
    }

    /**
     * Same flow as applyVisitorStatus, but realStatus and reason on the entry are left unchanged.
     */
    protected void applyStatusById(final String fromId, final int timeBeforeInviteAgain, final int status) {
        // 循环遍历访客列表，找到要更新的访客
        for (Visitor curVisitor : visitors) {
            if (curVisitor.getFromId().equals(fromId)) {
                // 如果访客当前状态为 3，则从待邀请表中移除该访客
                if (curVisitor.getStatus() == 3) {
                    pendingInviteVisitors.remove(curVisitor.getFromId());
                }

                // 4 变为 11，或 11 变为 5、7 时不更新，并停止遍历
                if ((curVisitor.getStatus() == 4 && status == 11) ||
                        (curVisitor.getStatus() == 11 && (status == 5 || status == 7))) {
                    break;
                }

                // 更新访客的状态和相关信息
                curVisitor.statusUpdateTime = System.currentTimeMillis();
                curVisitor.timeBeforeInviteAgain = timeBeforeInviteAgain;
                curVisitor.setStatus(status);
                EventBus.getDefault().post(curVisitor);

                // 如果新状态为 3，则将访客加入待邀请表
                if (status == 3) {
                    pendingInviteVisitors.put(curVisitor.getFromId(), curVisitor);
                } else {
                    // 如果新状态不是 3，则从待邀请表中移除该访客
                    pendingInviteVisitors.remove(curVisitor.getFromId());
                }
            }
        }
    }

    public boolean canInviteAt(final int index) {
        // An index at or beyond the list size gives false; the index must not be negative.
        if (visitors != null && visitors.size() > index) {
            return canInvite(visitors.get(index));
        }

        return false;
    }

    /**
     * Status 13 and third-party sources that forbid invites are refused. Otherwise the visitor
     * must be browsing and the logged-in account must hold the inviteTalk authority.
     */
    public boolean canInvite(Visitor visitor) {
        if (visitor == null || visitor.getStatus() == 13) {
            return false;
        }

        if (visitor.hasThirdPartySource() && !visitor.canInviteThirdPartySource()) {
            return false;
        }

        return visitor.isBrowse() && LoginLogic.getInstance().authority.inviteTalk;
    }

    public boolean canChatAt(final int index) {
        if (visitors != null && visitors.size() > index) {
            return canChat(visitors.get(index));
        }

        return false;
    }

    /**
     * Order matters: status 4 and 13 allow chat regardless of authority. A third-party source that
     * forbids chat is refused. A status-3 visitor the agent invited needs beginTalk. Otherwise
     * chat requires a browsing visitor with beginTalk, or status 2.
     */
    public boolean canChat(Visitor item) {
        if (item == null) {
            return false;
        }

        if (item.getStatus() == 4) {
            return true;
        }

        if (item.getStatus() == 13) {
            return true;
        }

        if (item.hasThirdPartySource() && !item.canChatThirdPartySource() &&
                item.getStatus() != 4) {
            return false;
        }

        if(item.getStatus() == 3 && talkFromIds.contains(item.getFromId())){
            return LoginLogic.getInstance().authority.beginTalk;
        }

        return (item.isBrowse() && LoginLogic.getInstance().authority.beginTalk) ||
                item.getStatus() == 2 ||
                item.getStatus() == 4;
    }

    public boolean isBcpVisitor(Visitor visitor) {
        return visitor != null &&
                visitor.hasThirdPartySource() &&
                visitor.getThirdParty().isBcpSource();
    }

    public void pickUpOrInviteAt(final int index, boolean pickUp) {
        // The index must be within the list; unlike pickUpOrInviteById, this path also refreshes
        // the UI.
        Visitor item = visitors.get(index);
        pickUpOrInvite(item, pickUp);
        refreshUi();
    }

    public void pickUpOrInviteById(String fromId, boolean pickUp) {
        Visitor item = findVisitor(fromId);
        pickUpOrInvite(item, pickUp);
    }

    /**
     * With pickUp false, the fromId is recorded in talkFromIds and an invite with reason "invite"
     * is sent. With pickUp true, status 2 picks up the queued visitor, status 13 takes over from
     * the robot, status 3 sends bye now and the invite 1.5 s later, and any other status gets an
     * invite with reason "chat".
     */
    public void pickUpOrInvite(Visitor item, boolean pickUp) {
        if (item == null) {
            return;
        }

        if (!pickUp) {
            talkFromIds.add(item.getFromId());
        }

        //访客状态为排队中（2）时，接待该访客
        if (item.getStatus() == 2 && pickUp) {
            BlinkControler.getInstance().pickUpQueuingVisitor(item.getFromId(), "", "");
            return;
        }
        // 状态为 13 时点击接待，从机器人接管会话
        if (item.getStatus() == 13 && pickUp) {
            BlinkControler.getInstance().takeOverTalkFromAI(item.getFromId());
            return;
        }
        // 状态为 3 且点击接待时，先发送 bye
        if (item.getStatus() == 3 && pickUp) {
            BlinkControler.getInstance().sendBye(item.getFromId(), "", buildReasonJson("chat"));
        }
        // 1.5 秒后再发送 invite
        if (item.getStatus() == 3 && pickUp) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                BlinkControler.getInstance().sendInvite(item.getFromId(), "", buildReasonJson("chat"));
            }, 1500);
            return;
        }

        BlinkControler.getInstance().sendInvite(item.getFromId(), "",
                buildReasonJson(pickUp ? "chat" :
                        "invite"));
    }

    /**
     * Same flow as pickUpOrInvite, except the final invite passes the Visitor object to sendInvite
     * instead of its fromId.
     */
    public void pickUpOrInviteVisitor(Visitor visitor, boolean pickUp) {
        if (visitor == null) {
            return;
        }

        if (!pickUp) {
            talkFromIds.add(visitor.getFromId());
        }

        //访客状态为排队中（2）时，接待该访客
        if (visitor.getStatus() == 2 && pickUp) {
            BlinkControler.getInstance().pickUpQueuingVisitor(visitor.getFromId(), "", "");
            return;
        }
        // 状态为 13 时点击接待，从机器人接管会话
        if (visitor.getStatus() == 13 && pickUp) {
            BlinkControler.getInstance().takeOverTalkFromAI(visitor.getFromId());
            return;
        }
        // 状态为 3 且点击接待时，先发送 bye
        if (visitor.getStatus() == 3 && pickUp) {
            BlinkControler.getInstance().sendBye(visitor.getFromId(), "", buildReasonJson("chat"));
        }
        // 1.5 秒后再发送 invite
        if (visitor.getStatus() == 3 && pickUp) {
            new Handler().postDelayed(() -> {
                BlinkControler.getInstance().sendInvite(visitor.getFromId(), "", buildReasonJson("chat"));
            }, 1500);
            return;
        }

        BlinkControler.getInstance().sendInvite(visitor, "",
                buildReasonJson(pickUp ? "chat" :
                        "invite"));
    }

    /**
     * Wraps the reason in a one-key JSON object; for example "chat" becomes
     * {"__CONFIDENTIAL-REASON__":"chat"}.
     */
    private String buildReasonJson(String reason) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("__CONFIDENTIAL-REASON__", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reasonJson = obj.toString();
        return reasonJson;
    }

    /**
     * The response is only logged; subscribers receive just updateType 3.
     */
    public void handleInviteFail(BlkErrorResponse response) {
        Log.i("sendInviteFail", response.toString());
        BrowseVisitorUpdate e = new BrowseVisitorUpdate();
        e.updateType = 3;
        EventBus.getDefault().post(e);
    }

    public void endVisitor(String fromId) {
        // Setting status 3 also puts the visitor into pendingInviteVisitors.
        setVisitorStatus(fromId, 3);
        refreshUi();
    }

    /**
     * Requests fresh online visitors and CSRs and marks the UI as not ready. If nothing sets the
     * flag back within 5 s, resumePausedUpdates posts a type-2 update. This uses a Handler, so it
     * needs a Looper thread.
     */
    public void pauseUpdates() {
        VisitorLogic.getInstance().requestOnlineVisitorsAndCsrs();
        uiUpdateReady = false;

        // 5s 后若仍未恢复，则强制通知刷新
        new Handler().postDelayed(() -> resumePausedUpdates(), 5000);
    }

    private void resumePausedUpdates() {
        if (!uiUpdateReady) {
            // 重置刷新标志并通知刷新
            notifyUiRefreshed();
        }
    }

    /**
     * Returns true only when a pause was pending and resets the flag, so a second call in a row
     * returns false.
     */
    public boolean consumeUpdateFlag() {
        boolean updated = uiUpdateReady;
        uiUpdateReady = true;
        return !updated;
    }

    /**
     * Empties the list and map only; pendingInviteVisitors and talkFromIds keep their entries.
     * clearAll does the same and also refreshes.
     */
    public void clear() {
        visitors.clear();
        visitorMap.clear();
    }

    public void clearAll() {
        visitors.clear();
        visitorMap.clear();
        refreshUi();
    }

    /**
     * Posts after 500 ms only when forced, or when at least 500 ms have passed since the last
     * post. Example: last post at t=1000, a non-forced call at t=1300 is dropped, and a call at
     * t=1600 posts around t=2100. lastNotifyTime changes only when the post runs, so calls within
     * that delay each schedule one.
     */
    public void scheduleUiUpdate(boolean immediate) {
        uiUpdateReady = true;
        updateRequested = true;
        lastListSize = visitors.size();

        // 强制刷新或距上次通知已超过 500ms 时，延迟 500ms 通知刷新
        if (immediate || System.currentTimeMillis() - lastNotifyTime >= 500) {
            new Handler().postDelayed(() -> postUiUpdate(), 500);
        }
    }
    /**
     * Posts updateType 1 and records the time that throttles the next scheduleUiUpdate.
     */
    private void postUiUpdate() {
        BlkLogUtil.d("BrowseVisitorLogic", "notifyUpdateUI");
        BrowseVisitorUpdate e = new BrowseVisitorUpdate();
        e.updateType = 1;
        EventBus.getDefault().post(e);
        lastNotifyTime = System.currentTimeMillis();
    }


    //  触发 UI 刷新
    public void refreshUi() {
        // Non-forced, so it is subject to the 500 ms throttle.
        scheduleUiUpdate(false);
    }
    /**
     * Posts updateType 2 and ends any pause started by pauseUpdates.
     */
    public void notifyUiRefreshed() {
        uiUpdateReady = true;
        BrowseVisitorUpdate e = new BrowseVisitorUpdate();
        e.updateType = 2;
        EventBus.getDefault().post(e);
    }

    /**
     * Linear scan of the list returning the first match; a null fromId argument never matches.
     * getVisitorByFromId uses the map instead.
     */
    private Visitor findVisitor(String fromId) {
        Visitor findVisitor = null;
        for (Iterator<Visitor> iterator = visitors.iterator(); iterator.hasNext(); ) {
            Visitor visitor = iterator.next();
            // 确保 visitor 不为 null，并且 getFromId 和 fromId 不为 null
            if (visitor == null || visitor.getFromId() == null || !visitor.getFromId().equals(fromId)) {
                continue;
            }
            findVisitor = visitor;
            break;
        }
        return findVisitor;
    }

    /**
     * Counts a page view on the listed visitor, then refreshes and posts the visitor; unknown
     * fromIds are ignored.
     */
    private void incrementPages(String fromId) {
        if (fromId == null) {
            return;
        }

        Visitor findVisitor = findVisitor(fromId);
        if (findVisitor != null) {
            findVisitor.pages++;
            refreshUi();
            EventBus.getDefault().post(findVisitor);
        }
    }

    public void handleVisitorStatusEvent(BlkNtfVisitorStatus status) {
        if (status == null) {
            return;
        }

        // The notification must carry an account; only status code 0 is counted as a page view.
        String fromId = status.getAccount().getUserName();
        int code = status.getStatus();
        if (code == 0) {
            incrementPages(fromId);
        }
    }

    /**
     * Plays the sound only when more than 2000 ms have passed since the current user's
     * lastLoginTime; for example, a visitor arriving 1500 ms after login is silent.
     */
    private void playEnterSoundIfNeeded(String fromId) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        long time = user.lastLoginTime;
        long time1 = System.currentTimeMillis();
        if (time1 - time > 2000) {
            SoundManager.getInstance().onEnterSound("0");
        }
    }

    /** Same as {@link #getVisitorByFromId(String)}. */
    public Visitor getBrowseVisitor(String fromId) {
        return getVisitorByFromId(fromId);
    }

    public Visitor getVisitorByFromId(String fromId) {
        // Returns null for unknown fromIds.
        return visitorMap.get(fromId);
    }

    public Visitor findVisitorBySession(String sessionId) {
        // A null sessionId never matches; the first visitor with that session wins.
        for (Visitor visitor : visitors) {
            if (sessionId != null && sessionId.equals(visitor.getSessionId())) {
                return visitor;
            }
        }
        return null;
    }

    // 非多人会话或由我主导的会话中，状态为 4 的访客发送 bye
    void sendByeIfNeeded(String fromId) {
        // Visitors missing from visitorMap are skipped. The bye sent here carries an empty reason,
        // unlike the JSON reason used when picking up.
        final Visitor visitor = getVisitorByFromId(fromId);
        if (visitor == null) {
            return;
        }

        if (MultiChatLogic.getInstance().isTypeZero(fromId) &&
                !MultiChatLogic.getInstance().getEntity(fromId).leaderByMe) {
            return;
        }

        if (visitor.getStatus() == 4) {
            BlinkControler.getInstance().sendBye(fromId, "", "");
        }
    }

    /**
     * EventBus payload: 1 is a throttled refresh from postUiUpdate, 2 a refresh after a pause from
     * notifyUiRefreshed, and 3 an invite failure. As a non-static inner class, each instance holds
     * a reference to the outer logic object.
     */
    public class BrowseVisitorUpdate {
        public int updateType;
    }

    public void notifyEmptyUpdate() {
        // Both notify methods forward through UIEvent with fixed codes; this one sends an empty
        // string, while notifyInviteError passes the error response.
        UIEvent.getInstance().notifications(21781, "");
    }

    public void notifyInviteError(BlkErrorResponse response) {
        UIEvent.getInstance().notifications(21782, response);
    }
}
