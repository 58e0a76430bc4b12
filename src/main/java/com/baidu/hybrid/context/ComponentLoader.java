/*
 * Resolves a component id and page name to an installed, validated page and reports each stage
 * through LoadingStateCallback states. A valid active or local copy is delivered at once.
 * Otherwise the code joins a sync that is already running, or refreshes the config manifest and
 * then starts a sync. During a running sync it can offer a still-valid old version, both at the
 * start and as a fallback if the sync fails. load and loadAndReturnIfExist share this decision
 * tree; the second also checks debug builds, returns a pair when a page is usable right away, and
 * turns states into ResultCallback calls through MyLoadingStateCallback. LoaderState ids are
 * single bits, so LoaderStateHistory can OR the states it has seen into one int.
 */
package com.baidu.hybrid.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.DebugComponent;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.ThreadUtils;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

/**
 * 组建加载提供 方法 </br>
 */
public class ComponentLoader {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "srcomp";
    /**
     * Taken once from ServiceManager in the constructor and used for every query, activation,
     * removal and sync below.
     */
    private CompManager compManager;
    /**
     * Main-looper handler that synchronizerComp hands to ThreadUtils.runOnUiThread for sync
     * callbacks; it is assigned only in load, and each load call replaces it for every sync posted
     * afterwards.
     */
    private Handler handler;

    /**
     * Binds this loader to the component manager held by the ServiceManager singleton.
     */
    public ComponentLoader() {
        compManager = ServiceManager.instance().compManager();
    }

    /**
     * 调试加载，逻辑简单，不需要从各种角度考虑问题！
     */
    public void loadDebug(String compId, String comppage, LoadingStateCallback loadingStateCallback) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so either one rejects
        // the call before any lookup.
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(comppage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        // The result is cast to DebugComponent so getDebugPage and getDebugCompDirName can be
        // reached.
        DebugComponent component = (DebugComponent) compManager.queryDebugComp(compId);
        if (component != null) {
            CompPage compPage = component.getDebugPage(comppage);
            // Debug pages are checked against the debug component's directory name instead of the
            // normal validate path; states that carry no progress pass -1 for percent and byte
            // counts.
            if (compPage != null && compPage.debugValidate(component.getDebugCompDirName())) {
                loadingStateCallback.onCallback(component, compPage, LoaderState.SUCCESS, -1, -1, -1);
            } else {
                // A missing debug page and a page that fails debugValidate both end as
                // ERROR_SYNCING_FAIL_UNKNOWN; compPage may be null here while component is not.
                loadingStateCallback.onCallback(component, compPage, LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
            }
        } else {
            // No debug component is registered for this id, so neither object can be returned.
            loadingStateCallback.onCallback(null, null, LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
        }
    }


    /**
     * 加载组件页面，本地不可用时刷新配置并同步组件
     */
    public void load(final String compId, final String comppage, final LoadingStateCallback loadingStateCallback) {
        // Recreated on every call so that synchronizerComp's posted callbacks run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // Tri-state flag: null means the active-component path removed a broken copy and the sync
        // state must be queried again below; true or false comes straight from
        // compManager.isSyncing.
        Boolean isSyncing;//判断是否正在同步
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(comppage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        //如果打开过，就返回已激活的版本
        Component component = compManager.queryComp(compId);
        // Stays null unless a local page is found; with component, it is later passed to
        // synchronizerComp as the fallback old version.
        CompPage compPage = null;
        // An active component has been opened before, so it is served or repaired without checking
        // sync state first.
        if (compManager.isActive(compId)) {
            isSyncing = null;
            Log.i(TAG, "组件已经打开过!");
            // queryActiveComp is dereferenced without a null check, so this relies on isActive
            // being true only when an active copy exists.
            Component activeComponent = compManager.queryActiveComp(compId);
            CompPage activeComponentPage = activeComponent.getPage(comppage);
            // A missing page on the active version is final: the caller gets ERROR_MISS_PAGE and
            // no sync is started.
            if (activeComponentPage == null) {
                Log.i(TAG, "page 页面丢失!");
                loadingStateCallback.onCallback(activeComponent, activeComponentPage, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                return;
            } else {
                // The page and the component must both pass validate; if either fails, the local
                // copy is dropped and downloaded again.
                if (activeComponentPage.validate() && activeComponent.validate()) {
                    Log.i(TAG, "page 页面存在直接进入！");
                    loadingStateCallback.onCallback(activeComponent, activeComponentPage, LoaderState.SUCCESS, -1, -1, -1);
                    return;
                } else {
                    Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                    // After removal there is no fallback, and isSyncing is still null, so the
                    // check below queries the sync state again.
                    compManager.removeComp(compId);
                    component = null;
                    compPage = null;
                }
            }
        } else {
            //判断组件是否正在同步
            isSyncing = compManager.isSyncing(compId);
            if (isSyncing) {//如果同步状态中
                Log.i(TAG, "组件正在同步!");
                // Dereferenced only when component is non-null, because the && below
                // short-circuits on a null local copy.
                Component serverComponent = compManager.queryServerComp(compId);
                // An old local version may be offered only when one exists and the server version
                // is not marked force; a forced upgrade always waits for the new download.
                if (component != null && !serverComponent.isforce()) {//当不是强制升级的时候去获取历史版本
                    compPage = component.getPage(comppage);
                    if (compPage == null) {
                        // Local version lacks this page: report the start of syncing with zero
                        // progress and clear component, so no fallback is kept.
                        loadingStateCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                        component = null;
                    } else if (component.validate() && compPage.validate()) {
                        Log.i(TAG, "有历史版本可以直接进入历史版本!");
                        // The old version is handed out while the sync continues; component and
                        // compPage stay set, so a failed sync can fall back to them.
                        loadingStateCallback.onCallback(component, compPage, LoaderState.SYNCING_AND_EXISTOLDVERSION, 0, 0, 0);
                    } else {
                        // Invalid old copy: clearing component alone turns off the fallback, since
                        // synchronizerComp needs both objects non-null; no SYNCING state is
                        // reported before the sync in this branch.
                        component = null;
                    }
                } else {
                    // No local copy, or the server forces an upgrade: only the syncing state is
                    // reported and nothing is kept as a fallback.
                    loadingStateCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                    component = null;
                    compPage = null;
                }
            } else {
                // Neither active nor syncing: a valid local copy is activated and served, and a
                // broken or incomplete one is removed.
                if (component != null) {
                    Log.i(TAG, "组件没有打开过且没有正在同步操作!");
                    compPage = component.getPage(comppage);
                    if (compPage == null) {
                        Log.i(TAG, "组件没有打开过 组件本地存在，page丢失,删除组件包重新下载");
                        // Local package lacks the page, so it is deleted and the code falls
                        // through to refresh the manifest and download again.
                        compManager.removeComp(compId);
                    } else {
                        if (compPage.validate() && component.validate()) {
                            Log.i(TAG, "组件本地存在，直接进入组件" + compPage.getInstaledlFileUrl());
                            // Activating marks the copy as opened, so the next load for this id
                            // takes the active branch above.
                            compManager.activeComp(compId);
                            loadingStateCallback.onCallback(component, compPage, LoaderState.SUCCESS, -1, -1, -1);
                            return;
                        } else {
                            Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                            compManager.removeComp(compId);
                        }
                    }
                }
                // Every fall-through from the not-syncing branch reaches the refresh path with no
                // fallback version.
                component = null;
                compPage = null;
            }
        }
        // Reached only after the active branch removed a broken copy; asks again whether a sync is
        // already in progress.
        if (isSyncing == null) {
            isSyncing = compManager.isSyncing(compId);
        }

        // If a sync is already running, this call joins it, carrying any fallback; otherwise the
        // manifest is refreshed first so that the sync works from current server data.
        if (isSyncing.booleanValue()) {
            synchronizerComp(compId, comppage, loadingStateCallback, component, compPage);
        } else {
            // REFRESH_MANIFEST is reported before the refresh starts, so the caller sees that
            // stage even if the refresh fails.
            loadingStateCallback.onCallback(null, null, LoaderState.REFRESH_MANIFEST, -1, -1, -1);
            // The listener calls loadingStateCallback directly rather than through handler, so
            // these states arrive on whichever thread ConfigService uses for onRefresh.
            ServiceManager.instance().configService().refresh(new ConfigService.RefreshListener() {
                @Override
                public void onRefresh(boolean result) {
                    // A failed refresh ends the load with ERROR_REFRESH_MANIFEST_FAILED, and no
                    // sync is attempted.
                    if (!result) {
                        Log.i(TAG, "同步失败了");
                        loadingStateCallback.onCallback(null, null, LoaderState.ERROR_REFRESH_MANIFEST_FAILED, -1, -1, -1);
                    } else {
                        loadingStateCallback.onCallback(null, null, LoaderState.SYNCING_AFTER_REFRESHMANIFEST, 0, 0, 0);
                        // No fallback is passed, because any local copy was removed or never
                        // existed on this path.
                        synchronizerComp(compId, comppage, loadingStateCallback, null, null);
                    }
                }
            });
        }
    }


    /**
     * Starts or joins a sync for compId and turns every listener event into LoadingStateCallback
     * states posted through handler; orgComponent and orgCompPage are the old version used if the
     * sync fails.
     */
    private void synchronizerComp(final String compId, final String comppage, final LoadingStateCallback loadingStateCallback, final Component orgComponent, final CompPage orgCompPage) {
        compManager.getSynchronizer().sync(compId, new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String compId, final int progress, final long downloadedBytes, final long totalBytes) {
                // Progress is logged only when the logger allows this level; the callback is
                // posted either way.
                if (Log.isLoggable(3)) {
                    Log.i(TAG, "compId: " + compId + " 进度同步: progress:" + progress + " totalBytes:" + totalBytes);
                }
                // Every progress event is reported as SYNCING, even when the caller was first
                // given SYNCING_AND_EXISTOLDVERSION.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingStateCallback.onCallback(null, null, LoaderState.SYNCING, progress, downloadedBytes, totalBytes);
                    }
                }, handler);

            }

            @Override
            public void onSyncComplete(String compId, boolean success, final ServerCompSynchronizer.SyncResult result) {
                if (success) {
                    // The component is queried again after a successful sync, because the
                    // synchronizer, not this listener, installs the new package.
                    final Component comp = compManager.queryComp(compId);
                    if (comp == null) {
                        Log.i(TAG, "同步完成,返回成功，但未找到组件包");
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingStateCallback.onCallback(null, null, LoaderState.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1, -1);
                            }
                        }, handler);
                    } else {
                        // Unlike the local paths, the freshly synced page is not run through
                        // validate; only its presence is checked.
                        final CompPage page = comp.getPage(comppage);
                        if (page == null) {
                            Log.i(TAG, "同步完成,page 丢失");
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingStateCallback.onCallback(null, null, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                                }
                            }, handler);

                        } else {
                            Log.i(TAG, "同步完成,page 正常");
                            // Activated before SUCCESS is posted, so a load started from inside
                            // the callback takes the active branch.
                            compManager.activeComp(compId);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingStateCallback.onCallback(comp, page, LoaderState.SUCCESS, -1, -1, -1);
                                }
                            }, handler);
                        }
                    }
                } else {
                    // The failure is mapped to a LoaderState on the main thread; result is
                    // dereferenced without a null check whenever success is false.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoaderState stateM;
                            switch (result.getSyncState()) {
                                case FAIL:
                                    // A download failure whose exception message contains "No
                                    // space" is reported as the separate no-space state; a null
                                    // exception or an empty message falls back to the plain
                                    // download error.
                                    if (result.getE() != null && !TextUtils.isEmpty(result.getE().getMessage()) && result.getE().getMessage().contains("No space")) {
                                        stateM = LoaderState.ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE;
                                    } else {
                                        stateM = LoaderState.ERROR_SYNCING_FAIL_DOWNLOAD;
                                    }
                                    break;
                                case FAIL_ASSEMBLE:
                                // Assembly and persistence failures share one mapping, with the
                                // same "No space" message test as downloads.
                                case FAIL_PERSISTENCE:
                                    Log.i(TAG, "同步失败了");
                                    if (result.getE() != null && !TextUtils.isEmpty(result.getE().getMessage()) && result.getE().getMessage().contains("No space")) {
                                        stateM = LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE;
                                    } else {
                                        stateM = LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE;
                                    }
                                    break;
                                case FAIL_SERVER_ERR:
                                    stateM = LoaderState.ERROR_SYNCING_SERVER_ERROR;
                                    break;
                                case FAIL_NOT_FOUND:
                                    stateM = LoaderState.ERROR_SYNCING_SERVER_COMPUNEXIST;
                                    break;
                                case FAIL_AND_RETRY:
                                    stateM = LoaderState.ERROR_SYNCING_FAIL_AND_RETRY;
                                    Log.i(TAG, "同步失败了，准备重试");
                                    break;
                                // Any other sync state is reported as an unknown failure.
                                default:
                                    stateM = LoaderState.ERROR_SYNCING_FAIL_UNKNOWN;
                                    Log.i(TAG, "同步失败了 default");
                                    break;
                            }
                            // A valid old version turns any failure except retry into
                            // ERROR_SYNCING_EXISTOLDVERSION; for example, a server error during a
                            // sync that began with a valid old version gives the old pair instead
                            // of ERROR_SYNCING_SERVER_ERROR. Both objects are validated again
                            // here, since files may have changed since the sync began.
                            if (stateM != LoaderState.ERROR_SYNCING_FAIL_AND_RETRY && orgComponent != null && orgCompPage != null && orgComponent.validate()
                                    && orgCompPage.validate()) {//同步失败但存在可用的旧版本时使用旧版本
                                loadingStateCallback.onCallback(orgComponent, orgCompPage, LoaderState.ERROR_SYNCING_EXISTOLDVERSION, -1, -1, -1);
                            } else {
                                loadingStateCallback.onCallback(null, null, stateM, -1, -1, -1);
                            }
                        }
                    }, handler);
                }
            }
        });
    }


    /**
     * The caller-facing outcome interface, fed by MyLoadingStateCallback; onSuccess receives debug
     * as true only from the debug-mode path in loadAndReturnIfExist.
     */
    public interface ResultCallback {
        void onSuccess(Component component, CompPage compPage, boolean debug);

        void onSyncing(int progress, long downloadedBytes, long totalBytes);

        void onSyncingAndExistOldComp(Component component, CompPage compPage, int progress, long downloadedBytes, long totalBytes);

        void onError(int code, String subCode);
    }

    /**
     * Records which LoaderStates a single load has passed through, as a bit set, so that callers
     * can tell a direct open, a first download or forced update, and an update apart.
     */
    public static class LoaderStateHistory {
        /**
         * Zero means no state recorded; each LoaderState adds its one bit.
         */
        private int history = 0;

        public void addHistory(LoaderState state) {
            // OR makes repeated states harmless; for example, SYNCING (2) and then SUCCESS (1)
            // leave history at 3.
            history = history | state.getId();
        }

        public boolean isLoadDirect() {
            // True only for a success with no sync stage; a history of 1 is direct, while 3 counts
            // as a first download and gives false.
            return contains(LoaderState.SUCCESS) && !isFirstDownloadOrForceUpdateState() && !isUpdateState();
        }

        public boolean isFirstDownloadOrForceUpdateState() {
            // A success that followed SYNCING or SYNCING_AFTER_REFRESHMANIFEST without an old
            // version shown; the forced-upgrade branch also reports SYNCING, so forced updates
            // land here.
            return contains(LoaderState.SUCCESS) &&
                    (contains(LoaderState.SYNCING) || contains(LoaderState.SYNCING_AFTER_REFRESHMANIFEST)) &&
                    !isUpdateState();
        }

        public boolean isUpdateState() {
            // A success after an old version was shown during syncing; for example, 1 | 512 = 513
            // matches.
            return contains(LoaderState.SUCCESS) && contains(LoaderState.SYNCING_AND_EXISTOLDVERSION);
        }

        public boolean contains(LoaderState loaderState) {
            // Masks and compares with the state's id; since each id is one bit, this is a plain
            // membership test.
            return (history & loaderState.getId()) == loaderState.getId();
        }

        public boolean isInit() {
            // True before any state is recorded or after reset.
            return history == 0;
        }

        public void reset() {
            // Clears every recorded state so the same history object can track another load.
            history = 0;
        }
    }

    /**
     * Adapts LoaderStates into ResultCallback calls, records each state in the history, and adds
     * progress notes to the page-landed monitor. After SUCCESS or ERROR_SYNCING_EXISTOLDVERSION it
     * stops reacting, so progress posted later is dropped; error states leave it open.
     */
    public class MyLoadingStateCallback implements LoadingStateCallback {
        PageLandedMonitor mPageLandedMonitor;
        LoaderStateHistory mLoaderStateHistory;
        ResultCallback mResultCallback;
        /**
         * Set once a page has been delivered through onSuccess; every later callback is then
         * ignored.
         */
        boolean mLoadDone = false;

        /**
         * Any of the three collaborators may be null; each use below is null-checked.
         */
        MyLoadingStateCallback(PageLandedMonitor pageLandedMonitor, LoaderStateHistory loaderStateHistory, ResultCallback resultCallback) {
            this.mPageLandedMonitor = pageLandedMonitor;
            this.mLoaderStateHistory = loaderStateHistory;
            this.mResultCallback = resultCallback;
        }

        @Override
        public void onCallback(Component component, CompPage compPage, LoaderState state, int percent, long downloadedBytes, long totalBytes) {
            // Drops states that arrive after delivery, such as sync progress posted after an old
            // version was given out.
            if (this.mLoadDone)
                return;
            if (this.mLoaderStateHistory != null) {
                // The state is recorded before dispatch, including states such as REFRESH_MANIFEST
                // that never reach ResultCallback.
                this.mLoaderStateHistory.addHistory(state);
            }
            // Error states become onError with a fixed numeric code and an empty subCode; only
            // SUCCESS and ERROR_SYNCING_EXISTOLDVERSION end the load.
            switch (state) {
                case SUCCESS: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp suc]");
                    }
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onSuccess(component, compPage, false);
                    }
                    this.mLoadDone = true;
                    return;
                }
                case SYNCING: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onSyncing(percent, downloadedBytes, totalBytes);
                    }
                    return;
                }
                case SYNCING_AFTER_REFRESHMANIFEST: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp sync after refresh manifest]");
                    }
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onSyncing(percent, downloadedBytes, totalBytes);
                    }
                    return;
                }
                case ERROR_MISS_PAGE: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(404, "");//page 404
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_ASSEMBLE: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(406, "");//assemble failed
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_DOWNLOAD: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(408, "");//download failed
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(413, "");//download without space
                    }
                    return;
                }
                case ERROR_SYNCING_SERVER_COMPUNEXIST: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(409, "");//comp not exist
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(407, "");//assemble without space
                    }
                    return;
                }
                case ERROR_SYNCING_SERVER_ERROR: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(410, "");//server error
                    }
                    return;
                }
                case ERROR_REFRESH_MANIFEST_FAILED: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(405, "");//refresh error
                    }
                    return;
                }
                // A failed sync with a valid old version is reported to the caller as an ordinary
                // success, with debug false.
                case ERROR_SYNCING_EXISTOLDVERSION: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp sync fail and exist old version]");
                    }
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onSuccess(component, compPage, false);
                    }
                    this.mLoadDone = true;
                    return;
                }
                // mLoadDone stays false here, so the caller can get the old version now and
                // onSuccess with the new one when the sync finishes.
                case SYNCING_AND_EXISTOLDVERSION: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp sync and exist old version]");
                    }
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onSyncingAndExistOldComp(component, compPage, percent, downloadedBytes, totalBytes);
                    }
                    return;
                }
                // Refresh start and retry-pending failures go only to the monitor; the caller gets
                // no ResultCallback for them.
                case REFRESH_MANIFEST: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp refresh manifest]");
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_AND_RETRY: {
                    if (this.mPageLandedMonitor != null) {
                        this.mPageLandedMonitor.addState(false, "[loadComp fail and retry]");
                    }
                    return;
                }
                case ERROR_SYNCING_FAIL_UNKNOWN: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(411, "");//undefined error
                    }
                    return;
                }
                // Reached only by a LoaderState value not listed above.
                default: {
                    if (this.mResultCallback != null) {
                        this.mResultCallback.onError(412, "");//- error
                    }
                    return;
                }
            }
        }
    }

    /**
     * Like load, but returns the component and page when they are usable at once, and null
     * otherwise; later outcomes go only to resultCallback. Without a resultCallback, no refresh or
     * sync is ever started.
     */
    public Pair<? extends Component, CompPage> loadAndReturnIfExist(String compId, String comppage, ResultCallback resultCallback, PageLandedMonitor pageLandedMonitor, LoaderStateHistory loaderStateHistory) {
        Boolean isSyncing;
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(comppage)) {
            throw new IllegalArgumentException("compid or comppage is null");
        }
        CompPage compPage = null;
        Component component = null;
        // In debug builds a registered, valid debug component wins; if it is missing or fails
        // debugValidate, the normal path runs, unlike loadDebug, which reports an error.
        if (DcpsEnv.isDebug()) {//add debug mode logic
            DebugComponent debugComp = (DebugComponent) compManager.queryDebugComp(compId);
            if (debugComp != null) {
                compPage = debugComp.getDebugPage(comppage);
                if (compPage != null && compPage.debugValidate(debugComp.getDebugCompDirName())) {
                    if (loaderStateHistory != null) {
                        // History is updated by hand here because no MyLoadingStateCallback exists
                        // yet on this path.
                        loaderStateHistory.addHistory(LoaderState.SUCCESS);
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess(debugComp, compPage, true);
                    }
                    return new Pair<Component, CompPage>(debugComp, compPage);
                }

            }
        }
        // With no resultCallback there is no adapter, so every state report below is skipped and
        // only the synchronous checks decide the result.
        MyLoadingStateCallback myLoadingStateCallback = resultCallback == null ? null : new MyLoadingStateCallback(pageLandedMonitor, loaderStateHistory, resultCallback);
        component = compManager.queryComp(compId);
        if (compManager.isActive(compId)) {
            isSyncing = null;
            Log.i(TAG, "组件已经打开过!");
            Component activeComponent = compManager.queryActiveComp(compId);
            CompPage activeComponentPage = activeComponent.getPage(comppage);
            if (activeComponentPage == null) {
                Log.i(TAG, "page 页面丢失!");
                if (myLoadingStateCallback != null) {
                    // A missing page on the active version returns null after reporting
                    // ERROR_MISS_PAGE.
                    myLoadingStateCallback.onCallback(activeComponent, activeComponentPage, LoaderState.ERROR_MISS_PAGE, -1, -1, -1);
                }
                return null;
            } else {
                if (activeComponentPage.validate() && activeComponent.validate()) {
                    Log.i(TAG, "page 页面存在直接进入！");
                    if (loaderStateHistory != null) {
                        // SUCCESS is recorded here and again inside onCallback; OR makes the
                        // second add a no-op, and it also covers a null resultCallback.
                        loaderStateHistory.addHistory(LoaderState.SUCCESS);
                    }
                    if (myLoadingStateCallback != null) {
                        myLoadingStateCallback.onCallback(activeComponent, activeComponentPage, LoaderState.SUCCESS, -1, -1, -1);
                    }
                    return new Pair<Component, CompPage>(activeComponent, activeComponentPage);
                } else {
                    Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                    // The broken active copy is removed, and the code continues to the sync or
                    // refresh step below.
                    compManager.removeComp(compId);
                    component = null;
                    compPage = null;
                }
            }
        } else {
            isSyncing = compManager.isSyncing(compId);
            if (isSyncing) {
                Log.i(TAG, "组件正在同步!");
                Component serverComponent = compManager.queryServerComp(compId);
                // The same old-version rule as load: it is offered only when a local copy exists
                // and the server upgrade is not forced.
                if (component != null && !serverComponent.isforce()) {
                    compPage = component.getPage(comppage);
                    if (compPage == null) {
                        if (myLoadingStateCallback != null) {
                            myLoadingStateCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                        }
                        component = null;
                    } else if (component.validate() && compPage.validate()) {
                        Log.i(TAG, "有历史版本可以直接进入历史版本!");
                        if (myLoadingStateCallback != null) {
                            // The old version goes to the caller through the callback but is not
                            // returned as a pair; a running sync always makes this method return
                            // null.
                            myLoadingStateCallback.onCallback(component, compPage, LoaderState.SYNCING_AND_EXISTOLDVERSION, 0, 0, 0);
                        } else {
                            // Without a callback there is nobody to take an old version or a later
                            // result, so the fallback is dropped.
                            compPage = null;
                            component = null;
                        }
                    } else {
                        // Unlike load, an invalid old copy here reports SYNCING and clears both
                        // objects.
                        if (myLoadingStateCallback != null) {
                            myLoadingStateCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                        }
                        component = null;
                        compPage = null;
                    }
                } else {
                    if (myLoadingStateCallback != null) {
                        myLoadingStateCallback.onCallback(null, null, LoaderState.SYNCING, 0, 0, 0);
                    }
                    component = null;
                    compPage = null;
                }
            } else {
                if (component != null) {
                    Log.i(TAG, "组件没有打开过且没有正在同步操作!");
                    compPage = component.getPage(comppage);
                    if (compPage == null) {
                        Log.i(TAG, "组件没有打开过 组件本地存在，page丢失,删除组件包重新下载");
                        compManager.removeComp(compId);
                    } else {
                        if (compPage.validate() && component.validate()) {
                            Log.i(TAG, "组件本地存在，直接进入组件" + compPage.getInstaledlFileUrl());
                            compManager.activeComp(compId);
                            if (loaderStateHistory != null) {
                                loaderStateHistory.addHistory(LoaderState.SUCCESS);
                            }
                            if (myLoadingStateCallback != null) {
                                myLoadingStateCallback.onCallback(component, compPage, LoaderState.SUCCESS, -1, -1, -1);
                            }
                            return new Pair<Component, CompPage>(component, compPage);
                        } else {
                            Log.i(TAG, "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                            compManager.removeComp(compId);
                        }
                    }
                }
                // Every fall-through from the not-syncing branch leaves no fallback before the
                // refresh step.
                component = null;
                compPage = null;
            }
        }
        // Without a caller to notify, no refresh or sync is started and the method just returns
        // null.
        if (myLoadingStateCallback == null) {
            return null;
        }
        // Reached with null only after the active branch removed a broken copy.
        if (isSyncing == null) {
            isSyncing = compManager.isSyncing(compId);
        }
        if (isSyncing.booleanValue()) {
            // Joins the running sync, carrying any valid old version as the fallback.
            synchronizerComp(compId, comppage, myLoadingStateCallback, component, compPage);
            return null;
        }
        // REFRESH_MANIFEST is reported before the refresh starts, the same order as in load.
        myLoadingStateCallback.onCallback(null, null, LoaderState.REFRESH_MANIFEST, -1, -1, -1);
        // Copied into a final local so the anonymous listener below can capture it.
        final MyLoadingStateCallback stateCallback = myLoadingStateCallback;
        ServiceManager.instance().configService().refresh(new ConfigService.RefreshListener() {
            @Override
            public void onRefresh(boolean result) {
                if (!result) {
                    Log.i(TAG, "同步失败了");
                    stateCallback.onCallback(null, null, LoaderState.ERROR_REFRESH_MANIFEST_FAILED, -1, -1, -1);
                    return;
                }
                stateCallback.onCallback(null, null, LoaderState.SYNCING_AFTER_REFRESHMANIFEST, 0, 0, 0);
                // No fallback is passed, because this path removed or never had a local copy.
                synchronizerComp(compId, comppage, stateCallback, null, null);
            }
        });
        // The result of the refresh and sync arrives later through resultCallback only.
        return null;
    }

    /**
     * Each state's id is a distinct single bit, from 1 up to 1 << 15, so all sixteen states can be
     * held together in LoaderStateHistory's int.
     */
    public enum LoaderState {

        SUCCESS(1),
        SYNCING(1 << 1),
        SYNCING_AFTER_REFRESHMANIFEST(1 << 2),
        ERROR_MISS_PAGE(1 << 3),
        REFRESH_MANIFEST(1 << 4),
        ERROR_SYNCING_SERVER_ERROR(1 << 5),
        ERROR_SYNCING_SERVER_COMPUNEXIST(1 << 6),
        ERROR_REFRESH_MANIFEST_FAILED(1 << 7),
        ERROR_SYNCING_FAIL_UNKNOWN(1 << 8),
        SYNCING_AND_EXISTOLDVERSION(1 << 9),
        ERROR_SYNCING_FAIL_DOWNLOAD(1 << 10),
        ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE(1 << 11),
        ERROR_SYNCING_FAIL_ASSEMBLE(1 << 12),
        ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE(1 << 13),
        ERROR_SYNCING_FAIL_AND_RETRY(1 << 14),
        ERROR_SYNCING_EXISTOLDVERSION(1 << 15);

        /**
         * The bit assigned to this state, fixed by its constructor argument.
         */
        private int mId;

        public int getId() {
            return mId;
        }

        LoaderState(int mId) {
            this.mId = mId;
        }
    }

    /**
     * 下载的回调
     */
    public interface LoadingStateCallback {
        /**
         * percent, downloadedBytes and totalBytes carry real progress only for SYNCING events from
         * the synchronizer; they are 0 when a sync stage starts and -1 for states with no
         * progress.
         */
        void onCallback(Component component, CompPage compPage, LoaderState loaderState, int percent, long downloadedBytes, long totalBytes);
    }
}
