/*
 * Resolves a component page from the launching intent and loads it, showing a tip view with
 * progress, errors and retry until the load ends. onCreateView builds the tip view and starts
 * loadComponent, which builds a scheme, reads its compid and comppage query parameters and hands
 * them to a ComponentLoader with a callback. The callback holds the runtime weakly, checks the
 * context's lifecycle, and lets each callback instance report at most one final outcome. Success
 * stores the component and page and asks the context to reload the runtime. Load timing, the
 * loader state history and the landed-page monitor are shared between the load path and the
 * callback.
 */
package com.baidu.hybrid.context;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.context.view.DefaultPageTipView;
import com.baidu.hybrid.context.view.TipView;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

/**
 * 负责执行业务组件的加载
 */
public class CompLoaderRuntime extends BaseHybridRuntime {

    private static final String         TAG = "comp_fragment_CompLoader";

    /**
     * Created lazily by getTipView; each of its methods forwards to mPageTipView and does nothing
     * while that is null.
     */
    private TipView                     mTipView;

    /**
     * Both are set together on success; once both are non-null, loadComponent returns without
     * loading again.
     */
    private Component                   mComponent;
    private CompPage                    mCompPage;

    /**
     * Becomes true only when the intent carries data, so initParams tries again on later calls
     * until then.
     */
    private boolean paramsInited = false;
    /**
     * Scheme built from the intent and fragment arguments; when empty or null, an error tip is
     * shown instead of loading.
     */
    private String mLoadScheme;

    private PageLandedMonitor           mPageLandedMonitor;   // 落地页加载性能监控
    /**
     * Loader states for the current attempt: created on the first load, reset on each retry, and
     * read by the callback to choose the toast, the retry button and the disk statistics.
     */
    private ComponentLoader.LoaderStateHistory mCompLoaderStateHistory;
    private RuntimeJournalRecorder runtimeJournalRecorder;

    private DefaultPageTipView mPageTipView;

    /**
     * True when the user chose the old version during syncing; passed to the load performance log
     * and cleared at the start of each load.
     */
    private boolean mEnterOldVersionByUser;

    public CompLoaderRuntime(DcpsRuntimeContext runtimeControlor) {
        super(runtimeControlor);

        if (runtimeControlor == null) {
            throw new IllegalArgumentException();
        }

        // The journal recorder supplies both the landed-page monitor and the load performance
        // tracker used below.
        mPageLandedMonitor = runtimeControlor.getJournalRecorder().getPageLandedMonitor();
        runtimeJournalRecorder = runtimeControlor.getJournalRecorder();
        Log.d(TAG, "init");
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The returned view is the tip view itself, so this runtime only shows loading, progress
        // and error states.
        mPageTipView = new DefaultPageTipView(getActivity());
        mPageTipView.setImageResource(R.drawable.component_loading_logo_default, false);
        // Called after mPageTipView exists; otherwise error tips raised during loadComponent would
        // be silently dropped.
        loadComponent();
        return mPageTipView;
    }

    private void initParams() {
        if (paramsInited) return;
        // Returns without marking params as inited, so a later call can try again.
        if (!getRuntimeContext().checkLifecycle()) {
            return;

        }
        Intent intent = getActivity().getIntent();

        if(intent != null && intent.getData() != null){
            mLoadScheme = CompUtils.converToScheme(intent, getArguments());
            paramsInited = true;
        }
    }

    private void loadComponent() {

        // Already loaded, so a repeated call does nothing.
        if (mComponent != null && mCompPage != null) {
            return;
        }
        if (!getRuntimeContext().checkLifecycle()) {
            return;
        }

        initParams();
        // 拿到参数, 开始加载
        if (TextUtils.isEmpty(mLoadScheme)) {
            // This showError overload attaches no retry action.
            getTipView().showError("页面打开失败（未找到页面链接）",0, -1 );
            return;
        }

        String compId = null;
        String compPage = null;
        // Links starting with http (any case) are not treated as component schemes: compId and
        // compPage stay null and the error below is shown. Example: a hierarchical scheme with
        // ?compid=a&comppage=b yields a and b; a non-hierarchical URI yields neither.
        if(!mLoadScheme.toLowerCase().startsWith("http")){
            Uri uri = Uri.parse(mLoadScheme);
            if(uri.isHierarchical()){
                compId = uri.getQueryParameter("compid");
                compPage = uri.getQueryParameter("comppage");
            }
        }

        if (TextUtils.isEmpty(compPage) || TextUtils.isEmpty(compId)) {
            getTipView().showError("页面打开失败（组件id或者组件名丢失）", 0, -1 );
            return;
        }

        // Resetting on retry keeps states from a failed attempt from steering the new attempt's
        // callback decisions.
        if(mCompLoaderStateHistory == null){
            mCompLoaderStateHistory = new ComponentLoader.LoaderStateHistory();
        }else {
            mCompLoaderStateHistory.reset();
        }

        // Timer started before the loader runs, so endLoad in onComponentLoadSuccess covers the
        // whole load.
        runtimeJournalRecorder.getCompLoadPerformance().startLoad();
        mEnterOldVersionByUser = false;
        mPageLandedMonitor.addState(false, "[resolve comp:" + compId + "," + compPage + "]");

        mPageLandedMonitor.setComponent(compId, compPage, "unknown");

        // A new loader and callback per attempt, so a retry starts with a fresh mLoadDone flag.
        ComponentLoader compLoader = new ComponentLoader();
        compLoader.loadAndReturnIfExist(compId, compPage, new MyCompLoadCallback(this, compId, compPage),
                mPageLandedMonitor, mCompLoaderStateHistory);
    }

    private void onComponentLoadSuccess(Component comp, CompPage page, boolean isExistVersion) {
        Log.d(TAG, "onComponentLoadSuccess");

        // Checked before any side effect, so a result that arrives after the lifecycle check fails
        // records nothing.
        if (!getRuntimeContext().checkLifecycle()) {
            return;
        }

        runtimeJournalRecorder.getCompLoadPerformance().endLoad();
        runtimeJournalRecorder.getCompLoadPerformance().log(mCompLoaderStateHistory, comp, page, mEnterOldVersionByUser);
        HybridAPI.resetPreloadJsbEnv();
        // Activation is skipped when the loaded version already existed, or when the component or
        // its id is missing.
        if (comp != null && !TextUtils.isEmpty(comp.getID()) && ! isExistVersion) {
            ServiceManager.instance().compManager().activeComp(comp.getID());
        }

        mComponent = comp;
        mCompPage = page;
        // Fields are stored before the context reloads; from then on loadComponent returns early.
        getRuntimeContext().reloadRuntime();
    }

    public TipView getTipView() {

        if (mTipView == null) {
            mTipView = new TipView() {

                @Override
                public void showLoading(CompPage page) {

                }

                @Override
                public void showLoading() {
                    if (mPageTipView != null) {
                        mPageTipView.showLoading();
                    }
                }

                @Override
                public void publishProcess(int total, long current) {
                    if (mPageTipView != null)
                        mPageTipView.publishProcess(total, current);
                }

                @Override
                public void showOldCompEntrance(Component comp, CompPage page, View.OnClickListener listener) {
                    if (mPageTipView != null) {
                        mPageTipView.showOldCompEntrance(listener);
                    }
                }

                @Override
                public void hide(int level) {
                    if (mPageTipView != null) {
                        mPageTipView.hide(level);
                    }
                }

                @Override
                public void showError(String errorMsg, int reason, int level) {
                    // The reason code is dropped and no retry action is attached.
                    showError(errorMsg, null, level);
                }

                @Override
                public void showError(String msg, final View.OnClickListener listener, int level) {
                    // The wrapper switches the tip to loading before running the caller's
                    // listener; a null listener means the error has no click action.
                    if (mPageTipView != null)
                        mPageTipView.showError(msg, listener == null ? null : new View.OnClickListener() {
                            public void onClick(View v) {
                                showLoading();
                                listener.onClick(v);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, level);
                }

                @Override
                public void setHideEnable(boolean b) {
                }

                @Override
                public void showTips(String page, int suport, int level) {
                    // suport 0 gives no click action; any other value gives a click that only logs
                    // and shows loading, without starting a load.
                    if (mPageTipView != null)
                        mPageTipView.showError(page, (suport == 0) ? null : new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, "set click retry");
                                showLoading();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        },
                        level);
                }

                @Override
                public void setLoadingImage(Bitmap bt, boolean isDefault) {
                    if (mPageTipView != null)
                        mPageTipView.setImageBitMap(bt, isDefault);
                }

                @Override
                public void initZero() {
                    if (mPageTipView != null)
                        mPageTipView.initZero();
                }
            };
        }
        return mTipView;
    }

    @Override
    public TitleViewInterface getTitleView() {
        return null;
    }

    /**
     * Static, so it holds no strong reference to the runtime; once the runtime is collected, every
     * callback does nothing.
     */
    private static class MyCompLoadCallback implements ComponentLoader.ResultCallback {

        WeakReference<CompLoaderRuntime>      runtimeRef;
        String                                compId;
        String                                pageName;
        /**
         * Set after success, error or the user choosing the old version; after that, every
         * callback on this instance is ignored.
         */
        boolean                             mLoadDone = false;


        MyCompLoadCallback(CompLoaderRuntime runtime, String compId, String pageName) {
            runtimeRef = new WeakReference<CompLoaderRuntime>(runtime);
            this.compId = compId;
            this.pageName = pageName;
        }

        @Override
        public void onSuccess(final Component comp, final CompPage page, boolean isExistVersion) {
            CompLoaderRuntime runtime = runtimeRef.get();
            if (runtime != null && runtime.getRuntimeContext().checkLifecycle() && !mLoadDone) {
                // When the history holds ERROR_SYNCING_EXISTOLDVERSION, a short toast is shown
                // before success is handled.
                if(runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_SYNCING_EXISTOLDVERSION)){
                    Toast.makeText(runtime.getActivity(),"更新失败，进入旧版页面...",Toast.LENGTH_SHORT).show();
                }
                runtime.onComponentLoadSuccess(comp, page, isExistVersion);
                mLoadDone = true;
            }
        }

        @Override
        public void onSyncing(int total, long current, long completeTotal) {
            CompLoaderRuntime runtime = runtimeRef.get();
            if (runtime != null && runtime.getRuntimeContext().checkLifecycle() && !mLoadDone) {
                // Progress is published with completeTotal, not current.
                runtime.getTipView().publishProcess(total, completeTotal);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            final CompLoaderRuntime runtime = runtimeRef.get();
            if (runtime != null && runtime.getRuntimeContext().checkLifecycle() && !mLoadDone) {

                // A history containing ERROR_MISS_PAGE makes the error final with no retry button;
                // any other error offers retry.
                boolean isCanRetry = !runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_MISS_PAGE);

                // Either out-of-space state, from assembling or downloading, triggers a disk space
                // statistic.
                if(runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState.ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE)
                    || runtime.mCompLoaderStateHistory.contains(ComponentLoader.LoaderState
                        .ERROR_SYNCING_FAIL_DOWNLOAD_NOSPACE)){
                    runtime.getJournalRecorder().statDiskSpace();
                }

                // Example: errorCode 12 yields the failure message ending in "(12)".
                String finalErrMsg = "页面打开失败 (" + errorCode + ")";
                runtime.mPageLandedMonitor.frameworkError(errorCode, errorMsg);
                runtime.getTipView().showError(finalErrMsg, isCanRetry ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry resets the monitor and calls loadComponent, which makes a fresh
                        // loader and callback and resets the history; mComponent is still null, so
                        // the call is not skipped.
                        runtime.mPageLandedMonitor.reset();
                        runtime.loadComponent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                } : null, -1);

                mLoadDone = true;
            }
        }

        @Override
        public void onSyncingAndExistOldComp(final Component comp, final CompPage page, int total, long current, long completeTotal) {
            final CompLoaderRuntime runtime = runtimeRef.get();
            if (runtime != null && runtime.getRuntimeContext().checkLifecycle() && !mLoadDone) {
                runtime.getTipView().publishProcess(total, completeTotal);
                runtime.getTipView().showOldCompEntrance(comp, page, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runtime.mPageLandedMonitor.addState(false, "[loadComp enter old version]");
                        runtime.mEnterOldVersionByUser = true;
                        runtime.onComponentLoadSuccess(comp, page, false);
                        // This sets the callback's own flag, so later sync, success or error
                        // callbacks are ignored once the user opts in.
                        mLoadDone = true;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }
}
