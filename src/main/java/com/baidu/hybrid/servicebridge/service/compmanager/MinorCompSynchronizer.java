/*
 * CompSynchronizer for non-main processes that carries out each operation in the main process over
 * the bridge. sync and regSyncListener store the listener under a fresh token and send a request
 * carrying that token. The main process answers through MajorCompSynchronizer's proxies. Those
 * events arrive in handleCallback, which looks up the listener by token and calls it. The
 * isSyncing queries are plain request-reply calls using code 19.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import android.os.SystemClock;

import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class MinorCompSynchronizer implements CompSynchronizer {
    private final BasicActionService actionService;
    /**
     * Maps each token to its listener and is read and written only inside synchronized (listeners)
     * blocks. An entry is added for each request, and no method of this class removes one, so the
     * listener keeps receiving every later event sent with its token.
     */
    private final Map<String, SyncListener> listeners = new HashMap<>();
    /**
     * Static, so tokens stay distinct across all instances even when two are generated in the same
     * millisecond.
     */
    private static final AtomicLong tokenCounter = new AtomicLong(0);

    public MinorCompSynchronizer(BasicActionService actionService) {
        this.actionService = actionService;
    }

    void handleCallback(String token, int actionCode, byte[] param) {
        final Object value = ObjectParser.readValue(param);
        Log.d("MinorCompSynchronizer", "doCallback token " + token + " actionCode "
                + actionCode + " param " + value);
        // Events with no decoded value or no token are dropped, and so are tokens with no
        // registered listener.
        if (null == value || null == token || token.isEmpty()) {
            return;
        }
        SyncListener syncListener;
        synchronized (listeners) {
            syncListener = listeners.get(token);
        }
        if (null == syncListener) {
            return;
        }
        // Code 21 expects the array [compId, progress, current, total] and code 22 expects
        // [compId, isSuc, result]. After the length check the elements are cast directly in that
        // order. Any other code is ignored.
        if (21 == actionCode) {
            if (Object[].class.isInstance(value)) {
                Object[] param1 = (Object[]) value;
                if (param1.length == 4) {
                    syncListener.onSyncProgressChanged((String) param1[0],
                            (Integer)param1[1],
                            (Long) param1[2],
                            (Long) param1[3]);
                } else {
                    Log.e("MinorCompSynchronizer",
                            "ACTION_CODE_SYNC_LISTEN_PROGRESS param error!");
                }
            } else {
                Log.e("MinorCompSynchronizer",
                        "ACTION_CODE_SYNC_LISTEN_PROGRESS param type error!");
            }
        } else if (22 == actionCode) {
            if (Object[].class.isInstance(value)) {
                Object[] param1 = (Object[]) value;
                if (null != param1 && param1.length == 3) {
                    syncListener.onSyncComplete((String) param1[0],
                            (Boolean) param1[1],
                            (ServerCompSynchronizer.SyncResult) param1[2]);
                } else {
                    Log.e("MinorCompSynchronizer",
                            "ACTION_CODE_SYNC_LISTEN_COMPLETE param error!");
                }
            } else {
                Log.e("MinorCompSynchronizer",
                        "ACTION_CODE_SYNC_LISTEN_COMPLETE param type error!");
            }
        }
    }

    @Override
    public void sync(SyncListener syncListener) {
        String token = generateToken();
        // The listener is stored before the request is sent, so an event for this token that comes
        // back while the request is still being sent finds it.
        synchronized (listeners) {
            listeners.put(token, syncListener);
        }
        actionService.callRemoteWithToken(token,
                17);
    }

    @Override
    public void sync(String compId, SyncListener syncListener) {
        String token = generateToken();
        synchronized (listeners) {
            listeners.put(token, syncListener);
        }
        actionService.callRemoteWithToken(token, 18,
                ObjectParser.writeValue(compId));
    }

    @Override
    public boolean isSyncing(String compId) {
        byte[] retval = actionService.callRemote(
                19,
                ObjectParser.writeValue(compId));
        // A missing or empty reply, or one that decodes to null, means not syncing.
        if (null != retval && retval.length > 0) {
            Object value = ObjectParser.readValue(retval);
            if (null != value) {
                return (Boolean) value;
            }
        }
        return false;
    }

    @Override
    public boolean isSyncing() {
        byte[] retval = actionService.callRemote(
                19);
        if (null != retval && retval.length > 0) {
            Object value = ObjectParser.readValue(retval);
            if (null != value) {
                return (Boolean) value;
            }
        }

        return false;
    }

    @Override
    public void regSyncListener(String compId, SyncListener syncListener) {
        String token = generateToken();
        synchronized (listeners) {
            listeners.put(token, syncListener);
        }
        actionService.callRemoteWithToken(token,
                20,
                ObjectParser.writeValue(compId));
    }

    private String generateToken() {
        // The token is elapsed-realtime milliseconds, then an x, then the counter, for example
        // 5234000x7. The counter part alone keeps tokens unique within the process.
        return SystemClock.elapsedRealtime() + "x" + tokenCounter.getAndIncrement();
    }

}
