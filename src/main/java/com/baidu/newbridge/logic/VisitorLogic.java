/*
 * Keeps the signed-in account's visitor list and visitor cache in step with the server and with
 * pushed updates. A refresh asks the HTTP interface for online visitors and asks Blink for friend
 * lists, and a 10-second timeout task with id -9 reports failure unless a later success path
 * removes it. Each visitor from a reply or push is bound to its session, registered for
 * multi-chat, added to the browse list and synced into conversations, and then the UI is redrawn.
 * A second store, visitorMap keyed by fromId, mirrors the database, and writes to both run on the
 * shared thread pool.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.VisitorDBUtil;
import com.baidu.newbridge.entity.GetVisitorsListRequestParams;
import com.baidu.newbridge.entity.GetVisitorsListResponse;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.VisitorListRequest;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.ThreadPools;
import com.baidu.newbridge.utils.VisitorUtils;
import com.baidu.newbridge.utils.VisitorsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorLogic implements TimeConsumingListener {

    /**
     * Double-checked locking in getInstance needs this field to be volatile, so that no thread
     * sees a half-built instance.
     */
    private static volatile VisitorLogic instance;

    public static VisitorLogic getInstance() {
        if (instance == null) {
            synchronized (VisitorLogic.class) {
                if (instance == null) {
                    instance = new VisitorLogic();
                }
            }
        }
        return instance;
    }

    private VisitorLogic() {
    }

    /**
     * Cache of stored visitors, keyed by fromId. saveVisitor and saveVisitorIfAbsent fill it on
     * pool threads, and loadVisitorsFromDb replaces it with a fresh map.
     */
    Map<String, Visitor> visitorMap = new HashMap<String, Visitor>();
    private VisitorListRequest visitorListRequest;
    public long lastVisitorRequestTime = -1;
    public long lastCsrRequestTime = -1;
    public long lastRecentChatTime = -1;
    public boolean isRefreshing = false;
    private boolean visitorListLoaded = false;
    public CommunicationTrackUtils communicationTrack;

    /**
     * 若接口最终完成则返回真
     */
    public boolean getVisitorListLoaded() {
        return visitorListLoaded;
    }

    public void setVisitorListLoaded(boolean loaded) {
        visitorListLoaded = loaded;
    }

    public void requestOnlineVisitorsAndCsrs() {
        // Offline calls change nothing, so none of the timestamps move.
        if (!BridgeApplication.isOnline()) {
            return;
        }
        ConversationLogic.getInstance().minusUnreadHotCount();
        // Throttles the interface call to at most one every 2000 ms. The timestamp starts at -1,
        // so the first call, and the first after clear, always passes.
        if (System.currentTimeMillis() - lastVisitorRequestTime > 2000) {
            setVisitorListLoaded(false);
            LogUtil.i("VisitorLogic", " requestOnLineVistorList:");
            communicationTrack = trackTimeConsumingStart(null);
            requestVisitorList();
            if (BridgeApplication.isOnline()) {
                // The time is recorded only if still online, so a request made while the
                // connection drops does not hold back the next attempt.
                lastVisitorRequestTime = System.currentTimeMillis();
            }
            // Removing first keeps a single pending timeout under id -9. handleVisitorListResponse
            // and onFriendStatusReceived remove it when visitors arrive, so the failure event
            // fires only if neither happens within 10 s.
            TimeoutManger.getInstance().removeTimeoutTask(-9L);
            TimeoutManger.getInstance().addTimeout(-9L, 10000L,
                    new TimeoutManger.TimeoutCallback() {

                        @Override
                        public void timeout(long id) {
                            LogUtil.e("VisitorLogic", "requestOnLineVistorList TIME_OUT【error_symbol】");
                            StatUtil.onEvent("get_visitor_fail");
                        }
                    });

        }
        LogUtil.i("VisitorLogic", " requestOnLineCSrList:");
        // Friend list types 2 and 3 are requested on every call, even when the visitor request
        // above was throttled. Type 4 is requested only when the user's config has isRainbow set.
        BlinkControler.getInstance().requestFriendListAndStat(2);

        BlinkControler.getInstance().requestFriendListAndStat(3);

        if (BridgeApplication.isOnline()) {
            lastCsrRequestTime = System.currentTimeMillis();
        }
        User user = AccountUtil.getInstance().getCurrentUser();
        if (user != null && user.getConfig() != null && user.getConfig().isRainbow) {
            BlinkControler.getInstance().requestFriendListAndStat(4);
        }
        // The recent-chat fetch runs when more than 3,600,000 ms (one hour) have passed. The
        // timestamp is updated on every call, not only on a fetch, so frequent calls keep pushing
        // that hour back.
        if ((System.currentTimeMillis() - lastRecentChatTime) > 1 * 60 * 60 * 1000) {
            ConversationLogic.getInstance().getRecentChatFromWeb();
        }
        lastRecentChatTime = System.currentTimeMillis();
    }

    /**
     * 调用接口拉取当前在线用户
     *
     */
    public void requestVisitorList() {
        GetVisitorsListRequestParams ps = new GetVisitorsListRequestParams();
        User user = AccountUtil.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        ps.eid = "" + user.getEid();
        // One request object is created lazily and reused for later calls.
        if (visitorListRequest == null) {
            visitorListRequest = new VisitorListRequest();
        }
        // Only the success callback is given, so no failure code runs here and the -9 timeout is
        // left to report the failure.
        visitorListRequest.getVisitorsList(ps, new NetworkRequestCallBack<GetVisitorsListResponse>() {

            @Override
            public void onSuccess(GetVisitorsListResponse response) {
                handleVisitorListResponse(response);
            }
        });
    }

    private void handleVisitorListResponse(GetVisitorsListResponse response) {
        // A missing body or visitor list only schedules a UI update. The loaded flag stays false
        // and the tracking timer is not ended.
        if (response == null || response.visitors == null) {
            BrowseVisitorLogic.getInstance().scheduleUiUpdate(true);
            return;
        }
        trackTimeConsumingEnd(communicationTrack, null);
        VisitorLogic.getInstance().setVisitorListLoaded(true);
        List<BlkVisitorStatus> shortenerEntities = VisitorsHelper.convertVisitors(response.visitors);
        if (shortenerEntities == null || shortenerEntities.size() <= 0) {
            BrowseVisitorLogic.getInstance().scheduleUiUpdate(true);
            return;
        }
        for (BlkVisitorStatus entity : shortenerEntities) {
            // Visitor state is passed to FriendLogic before the browse list is rebuilt below.
            FriendLogic.getInstance().updateVisitorStateByInterface(entity);
        }
        TimeoutManger.getInstance().removeTimeoutTask(-9L);
        StatUtil.onEvent("get_visitor_success");
        // The browse list is cleared and then refilled from this reply, so visitors missing from
        // the reply drop out of the list.
        BrowseVisitorLogic.getInstance().clearAll();
        ConversationLogic.getInstance().onComStateArrived();
        GetComStateArrived event = new GetComStateArrived();
        EventBus.getDefault().post(event);
        if (shortenerEntities != null && shortenerEntities.size() > 0) {
            for (int i = 0; i < shortenerEntities.size(); i++) {
                Visitor v = Visitor.transObjectByNewInterface(shortenerEntities.get(i), false);
                MultiChatLogic.getInstance().bindSessionConversation(v.getSessionId(), v.getConversationId());

                MultiChatLogic.getInstance().registerMultiChat(v);
                BrowseVisitorLogic.getInstance().addVisitor(v);
                ConversationLogic.getInstance().syncVisitor(v);
            }
            LogUtil.d("VisitorLogic", "get_comStatlist try to update UI");
            // Setting lastNotifyTime to 0 lets the refresh that follows go through, whatever the
            // last notify time was.
            BrowseVisitorLogic.getInstance().lastNotifyTime = 0;
            BrowseVisitorLogic.getInstance().refreshUi();
        }
    }

    public void clear() {
        // All three timestamps go back to -1, so the next refresh is not throttled and fetches
        // recent chats again.
        visitorMap.clear();
        lastVisitorRequestTime = -1;
        lastCsrRequestTime = -1;
        lastRecentChatTime = -1;
    }

    /**
     * 接收到getComlist推送 先去拉stat这里没有成队列
     */
    public void onFriendListReceived(BlkFriendResponse event) {
        LogUtil.i("VisitorLogic", " receive getComlist list:");
        // Forwards the visitor and CSR lists as they are, asking Blink for their status. The reply
        // comes back through onFriendStatusReceived.
        BlinkControler.getInstance().requestFriendStatList(event.getVisitors(), event.getCsrs());
    }

    /**
     * 接收到getComstatlist推送 这里传递给UI消费
     */
    public void onFriendStatusReceived(BlkFriendStatusResponse event) {
        BrowseVisitorLogic.getInstance().consumeUpdateFlag();
        LogUtil.i("VisitorLogic",
                " receive getComStatlist list:  csrsCount: " + event.getCsrsStatList().size() + "   VisitorCount: "
                        + event.getVsStatList().size() + "    type:  " + event.type);

        // Type 6 skips the clear, so its visitors are added on top of the current list instead of
        // replacing it. It also leaves the -9 timeout pending.
        if (event.type != 6) {// 特殊类型，不更新到当前列表
            TimeoutManger.getInstance().removeTimeoutTask(-9L);
            StatUtil.onEvent("get_visitor_success");
            BrowseVisitorLogic.getInstance().clearAll();
            ConversationLogic.getInstance().onComStateArrived();
            GetComStateArrived eventinner = new GetComStateArrived();
            EventBus.getDefault().post(eventinner);
        }

        List<BlkVisitorStatus> shortenerEntities = event.getVsStatList();

        if (shortenerEntities != null && shortenerEntities.size() > 0) {
            for (int i = 0; i < shortenerEntities.size(); i++) {
                // Push entries go through transObject, while interface entries use
                // transObjectByNewInterface. After that both follow the same bind, register, add
                // and sync steps.
                Visitor v = Visitor.transObject(shortenerEntities.get(i), false);
                MultiChatLogic.getInstance().bindSessionConversation(v.getSessionId(), v.getConversationId());
                MultiChatLogic.getInstance().registerMultiChat(v);
                BrowseVisitorLogic.getInstance().addVisitor(v);
                ConversationLogic.getInstance().syncVisitor(v);
            }
            LogUtil.d("VisitorLogic", "get_comStatlist try to update UI");
            BrowseVisitorLogic.getInstance().lastNotifyTime = 0;
            BrowseVisitorLogic.getInstance().refreshUi();
        }

    }

    /**
     * Empty marker posted on the EventBus after the visitor list has been cleared and
     * ConversationLogic has been told. It carries no data.
     */
    public class GetComStateArrived {

    }

    /**
     * 状态被推送 需要推送给展现层
     */
    public void onVisitorStatusNotified(final BlkNtfVisitorStatus blkNtfVisitorStatus) {

        Visitor visitor = Visitor.transObjectStatus(blkNtfVisitorStatus);
        if (visitor == null) {
            return;
        }

        LogUtil.i("VisitorLogic", "Bridge receiveFriendStatusChange receive visitor status changed: "
                + " id:  " + visitor.getFromId() + "  status:  " + visitor.getStatus());
        // A status of 13 for a visitor that VisitorUtils does not match to the current account
        // removes that visitor from the browse list. The handlers further down are then skipped.
        if (visitor.getStatus() == 13 && !VisitorUtils.isVisitorOfCurrentAccount(visitor)) {
            LogUtil.i("VisitorLogic",
                    "Bridge onReceiveFriendStatusChange 无机器人会话接待权限");
            BrowseVisitorLogic.getInstance().removeVisitor(visitor.getFromId());
            BrowseVisitorLogic.getInstance().refreshUi();
            return;
        }
        BrowseVisitorLogic.getInstance().handleVisitorStatus(blkNtfVisitorStatus, visitor);
        ConversationLogic.getInstance().onVisitorStatusChanged(visitor);
        // Here the session is bound to the visitor's fromId, where the list paths bind it to
        // getConversationId().
        MultiChatLogic.getInstance().bindSessionConversation(visitor.getSessionId(), visitor.getFromId());
    }

    public void requestVisitorStatusById(String visitorId) {
        // Only visitors already in the browse list can be queried. For any other id nothing is
        // sent.
        Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(visitorId);
        if (visitor == null)
            return;
        BlkVisitor blkVisitor = Visitor.transBlkVisitor(visitor);
        List<BlkVisitor> list = new ArrayList<BlkVisitor>();
        list.add(blkVisitor);
// A single-visitor status request with no CSR list, answered through onFriendStatusReceived.
BlinkControler.getInstance().requestFriendStatList(list, null);
    }

    public void updateVisitorName(String visitorId, String name) {
        // Only visitors already in visitorMap are renamed. Unknown ids are ignored.
        Visitor v = visitorMap.get(visitorId);
        if (v == null) {
            return;
        }
        v.setName(name);
        saveVisitor(v);
        // The visitor is posted right away, while the save runs on the pool, so listeners may see
        // the new name before it reaches the database.
        EventBus.getDefault().post(v);
    }

    /**
     * A visitor known from the stored visitors; null when there is none.
     */
    public Visitor getVisitor(String fromId) {
        return visitorMap != null && fromId != null ? visitorMap.get(fromId) : null;
    }

    /**
     * Whether a visitor is not stored yet and so should be saved.
     */
    public boolean shouldSync(Visitor visitor) {
        return visitor != null && (visitorMap == null || !visitorMap.containsKey(visitor.getFromId()));
    }

    /** Same as {@link #saveVisitorById(String)}. */
    public void syncVisitor(String fromId) {
        saveVisitorById(fromId);
    }

    public void saveVisitorById(final String fromId) {
        // The lookup runs on the pool thread too. An id missing from the browse list gives null,
        // which saveVisitor drops.
        ThreadPools.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                Visitor visitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(fromId);
                saveVisitor(visitor);
            }
        });
    }

    public void saveVisitor(final Visitor visitor) {
        ThreadPools.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (visitor == null) {
                    return;
                }
                // The database is written before the cache entry, so an entry in visitorMap means
                // the write has already been made.
                VisitorDBUtil.getInstance().saveVisitor(visitor);
                if (visitorMap != null) {
                    visitorMap.put(visitor.getFromId(), visitor);
                }
            }
        });
    }

    public void saveVisitorIfAbsent(final Visitor visitor) {
        ThreadPools.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (visitor == null) {
                    return;
                }
                if (visitorMap != null) {
                    // The check and the save run together inside the pool task, so a visitor
                    // already cached is neither written again nor replaced.
                    if (!visitorMap.containsKey(visitor.getFromId())) {
                        VisitorDBUtil.getInstance().saveVisitor(visitor);
                        visitorMap.put(visitor.getFromId(), visitor);
                    }
                }
            }
        });
    }

    public void loadVisitorsFromDb() {
        if (visitorMap == null || VisitorDBUtil.getInstance() == null){
            return;
        }
        List<Visitor> visitors = VisitorDBUtil.getInstance().getAllVisitors();
        // The old map is replaced before the null check, so a null result from the database leaves
        // an empty cache. If two rows share a fromId, the later one wins.
        visitorMap = new HashMap<String, Visitor>();
        if (visitors == null) {
            return;
        }
        for (Visitor v : visitors) {
            visitorMap.put(v.getFromId(), v);
        }
    }

    public Visitor getVisitorById(String visitorId) {
        if (visitorMap == null) {
            loadVisitorsFromDb();
        }

        Visitor visitor = visitorMap.get(visitorId);
        // Never returns null. An unknown id gives a new, empty Visitor, so callers cannot tell a
        // miss from a stored visitor.
        if (visitor == null) {
            visitor = new Visitor();
        }
        return visitor;
    }

    public boolean isVisitorChanged(Visitor visitor) {
        try {
            if (visitor == null) {
                return false;
            }
            // Visitors that are not cached count as unchanged.
            if (!visitorMap.containsKey(visitor.getFromId())) {
                return false;
            }
            Visitor visitorDb = visitorMap.get(visitor.getFromId());
            // Only name, region and fromUrl are compared. A null field in the cached copy throws,
            // and the catch turns that into false.
            if (!visitorDb.getName().equals(visitor.getName())) {
                return true;
            }
            if (!visitorDb.getRegion().equals(visitor.getRegion())) {
                return true;
            }
            if (!visitorDb.getFromUrl().equals(visitor.getFromUrl())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**********************************
     * 统计用接口
     **************************************************/

    /**
     * 通讯耗时打点开始
     */
    public CommunicationTrackUtils trackTimeConsumingStart(Integer sessionId) {
        // The tracker gets this object as its listener, which is how getPageId is reached.
        CommunicationTrackUtils cTrack = new CommunicationTrackUtils(this, sessionId);
        cTrack.trackStart();
        return cTrack;
    }

    /**
     * 通讯耗时打点结束
     *
     */
    public void trackTimeConsumingEnd(CommunicationTrackUtils communicationTrackUtils, Integer sessionId) {
        if (communicationTrackUtils != null) {
            communicationTrackUtils.trackEnd();
            // Clears the shared field whichever tracker was passed in. The sessionId argument is
            // not used.
            communicationTrack = null;
        }
    }

    /**
     * 打点获取pageId
     */
    @Override
    public String getPageId(Integer sessionId) {
        // The same page id is returned for every session id, including null.
        return "native_custom_4_7_visitorsVisiting";
    }
}
