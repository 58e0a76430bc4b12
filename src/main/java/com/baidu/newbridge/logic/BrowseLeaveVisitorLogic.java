/*
 * Process-wide singleton over one shared visitor list. Server refreshes replace the list wholesale
 * and local events edit it in place. Refreshes and renames post an update event, while adds and
 * clears post none. The copy-on-write list lets readers iterate while the network callback
 * rewrites it.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.requests.GetLeaveVisitorListRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Visitors who left the site: loaded from the server's left-visitor list, joined by visitors
 * who leave while the app runs, newest first. Each refresh posts a {@link BrowseVisitorUpdate}.
 */
public class BrowseLeaveVisitorLogic {

    /**
     * volatile, so the double-checked getInstance never hands out a partly built object.
     */
    private static volatile BrowseLeaveVisitorLogic instance;

    /** The visitors who left, newest first. */
    public final List<Visitor> visitors = new CopyOnWriteArrayList<Visitor>();
    /** The same list as {@link #visitors}. */
    public final List<Visitor> visitorList = visitors;
    /** The same list as {@link #visitors}. */
    public final List<Visitor> leaveVisitors = visitors;

    /**
     * Posted when a refresh ends: type 1 done, type 2 failed.
     */
    public static class BrowseVisitorUpdate {
        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_FAIL = 2;

        public int type;

        public BrowseVisitorUpdate(int type) {
            this.type = type;
        }
    }

    private BrowseLeaveVisitorLogic() {
    }

    public static BrowseLeaveVisitorLogic getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (BrowseLeaveVisitorLogic.class) {
                if (instance == null) {
                    instance = new BrowseLeaveVisitorLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads the list from the server.
     */
    public void refreshVisitors() {
        // The answer arrives later through the callback, and each call starts its own request.
        new GetLeaveVisitorListRequest().startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                // The instanceof test also rejects a null response, which posts TYPE_FAIL and
                // keeps the old list.
                if (response instanceof GetLeaveVisitorListRequest.GetLeaveVisitorListResponse
                        && response.isSuccess()) {
                    GetLeaveVisitorListRequest.GetLeaveVisitorListResponse leaveResponse =
                            (GetLeaveVisitorListRequest.GetLeaveVisitorListResponse) response;
                    // Cleared even when the reply has no visitors, so an empty success leaves an
                    // empty list and still posts TYPE_SUCCESS. Visitors added locally before the
                    // refresh are dropped.
                    visitors.clear();
                    if (leaveResponse.data != null && leaveResponse.data.visitor != null) {
                        visitors.addAll(leaveResponse.data.visitor);
                    }
                    EventBus.getDefault().post(new BrowseVisitorUpdate(BrowseVisitorUpdate.TYPE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new BrowseVisitorUpdate(BrowseVisitorUpdate.TYPE_FAIL));
                }
            }
        });
    }

    /**
     * A visitor just left: it goes to the top, replacing an older entry of the same visitor.
     */
    public void addLeaveVisitor(Visitor visitor) {
        if (visitor == null) {
            return;
        }
        // A null or empty fromId finds nothing, so such a visitor is added without replacing any
        // entry.
        Visitor old = getVisitorByFromId(visitor.getFromId());
        if (old != null) {
            visitors.remove(old);
        }
        // Index 0 keeps the newest first: with [B, A] and a returning A, the list becomes [A, B].
        visitors.add(0, visitor);
    }

    public Visitor getVisitorByFromId(String fromId) {
        if (TextUtils.isEmpty(fromId)) {
            return null;
        }
        // Linear scan; the first match wins.
        for (Visitor visitor : visitors) {
            if (fromId.equals(visitor.getFromId())) {
                return visitor;
            }
        }
        return null;
    }

    /**
     * An unknown id is ignored and posts no event. A match is renamed in place and announced with
     * TYPE_SUCCESS.
     */
    public void updateVisitorName(String fromId, String name) {
        Visitor visitor = getVisitorByFromId(fromId);
        if (visitor != null) {
            visitor.setName(name);
            EventBus.getDefault().post(new BrowseVisitorUpdate(BrowseVisitorUpdate.TYPE_SUCCESS));
        }
    }

    public void clear() {
        // Posts no event, so listeners are not told the list was emptied.
        visitors.clear();
    }
}
