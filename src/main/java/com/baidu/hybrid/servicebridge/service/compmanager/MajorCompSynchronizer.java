/*
 * Main-process side of the component sync bridge. It forwards every CompSynchronizer call to the
 * wrapped synchronizer, and dispatchCallback turns sync requests from another process into those
 * calls. Each request carries the caller's token. The listener passed on is a SyncListenerProxy,
 * which sends progress events (code 21) and completion events (code 22) back over the same action
 * service with that token, so the remote side can find its own listener.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

class MajorCompSynchronizer implements CompSynchronizer {
    private final BasicActionService actionService;
    private final CompSynchronizer compSynchronizer;

    MajorCompSynchronizer(BasicActionService actionService,
            CompSynchronizer compSynchronizer) {
        this.actionService = actionService;
        this.compSynchronizer = compSynchronizer;
    }

    @Override
    public void sync(SyncListener syncListener) {
        compSynchronizer.sync(syncListener);
    }

    @Override
    public void sync(String compId, SyncListener syncListener) {
        compSynchronizer.sync(compId, syncListener);
    }

    @Override
    public boolean isSyncing(String compId) {
        return compSynchronizer.isSyncing(compId);
    }

    @Override
    public boolean isSyncing() {
        return compSynchronizer.isSyncing();
    }

    @Override
    public void regSyncListener(String compId, SyncListener syncListener) {
        compSynchronizer.regSyncListener(compId, syncListener);
    }

    /**
     * Nothing is dispatched without a non-empty token, not even code 19, which uses no listener;
     * null is returned. Code 17 syncs all components, 18 syncs one id and 20 registers a listener
     * for one id, each with a fresh proxy for the token. Code 19 replies directly: a String param
     * asks about that id, and anything else asks whether any sync is running.
     */
    byte[] dispatchCallback(String token, int actionCode, byte[] param) {
        final Object value = ObjectParser.readValue(param);
        Log.d("MajorCompSynchronizer", "doCallback token " + token + " actionCode " + actionCode
                + " param " + value);
        if (null != token && !token.isEmpty()) {
            switch (actionCode) {
                case 17:
                    sync(new SyncListenerProxy(token));
                    break;
                case 18:
                    if (String.class.isInstance(value)) {
                        sync((String) value, new SyncListenerProxy(token));
                    } else {
                        Log.e("MajorCompSynchronizer",
                                "ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID param type error!");
                    }
                    break;
                case 19:
                    return ObjectParser.writeValue(String.class.isInstance(value) ? isSyncing((String) value)
                            : isSyncing());
                case 20:
                    if (String.class.isInstance(value)) {
                        regSyncListener((String) value, new SyncListenerProxy(token));
                    } else {
                        Log.e("MajorCompSynchronizer",
                                "ACTION_CODE_SYNCER_SYNC_WITH_COMP_ID param type error!");
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Relays each event in this process to the remote listener registered under token. It holds
     * only the token, not the remote listener itself.
     */
    private class SyncListenerProxy implements SyncListener {
        private final String token;

        private SyncListenerProxy(String token) {
            this.token = token;
        }

        @Override
        public void onSyncProgressChanged(String compId, int progress, long current,
                long total) {
            // The values are packed as an Object array in the order compId, progress, current,
            // total. MinorCompSynchronizer.handleCallback expects exactly this length and order,
            // and the completion array below likewise.
            actionService.callRemoteWithToken(token,
                    21,
                    ObjectParser.writeValue(new Object[] {
                            compId,progress,
                            current,
                            total}));
        }

        @Override
        public void onSyncComplete(String compId, boolean isSuc, ServerCompSynchronizer.SyncResult result) {
            actionService.callRemoteWithToken(token, 22,
                    ObjectParser.writeValue(new Object[] {compId,
                            isSuc, result}));
        }
    }
}
