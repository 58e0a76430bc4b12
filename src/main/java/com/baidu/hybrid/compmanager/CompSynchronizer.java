/*
 * Starts and tracks syncs of components, either all at once or one by ID, reporting through
 * SyncListener. isSyncing answers for one component or overall, and regSyncListener attaches to a
 * sync already in progress.
 */
package com.baidu.hybrid.compmanager;

import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;

/**
 * Brings local components up to date with their source.
 */
public interface CompSynchronizer {

    /**
     * Progress and result of a component's sync; called on the main thread.
     */
    interface SyncListener {

        void onSyncProgressChanged(String compId, int progress, long total, long current);

        /**
         * The result type comes from ServerCompSynchronizer, so listeners depend on that class.
         */
        void onSyncComplete(String compId, boolean success, ServerCompSynchronizer.SyncResult result);
    }

    /**
     * Syncs every component; the listener may be null.
     */
    void sync(SyncListener syncListener);

    void sync(String compId, SyncListener syncListener);

    boolean isSyncing(String compId);

    boolean isSyncing();

    /**
     * Adds a listener to the sync of compId that is already running.
     */
    void regSyncListener(String compId, SyncListener syncListener);
}
