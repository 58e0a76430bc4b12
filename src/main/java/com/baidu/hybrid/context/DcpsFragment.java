/*
 * Hosts a hybrid runtime inside a Fragment and forwards the Fragment's lifecycle, menu, result and
 * back events to it. onAttach builds the runtime context once, through initRuntimeContext, which a
 * subclass may override. It then creates a new runtime from the activity's intent and the fragment
 * arguments via RuntimeFactory. Every later callback uses that runtime, so attach must come first.
 * Activity launches are rewritten by the scheme manager, may preload their target and get a start
 * time. back hides the keyboard and finishes the activity, first opening the home page if the
 * activity came from a wap link or a push and isTopActivity accepts its task.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.LifecycleChecker;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 作为DCPS组件的容器
 *
 * 容器Fragment的定位：连接 外部Fragment生命周期 以及 内部DCPS组件
 *
 */
public class DcpsFragment extends Fragment implements NoProguard {

    private static final String TAG = "comp_dcpsfragment";
    /**
     * Created anew on every onAttach and null before the first one.
     */
    private BaseHybridRuntime mHybridRuntime;
    /**
     * Kept across re-attachment, since it is built only while null.
     */
    private DcpsRuntimeContext mRuntimeContext;
    private RuntimeJournalRecorder mJournalRecorder;

    public DcpsFragment() {
        Log.d(TAG,"init");
    }

    protected DcpsRuntimeContext initRuntimeContext() {
        return new DefaultDcpsRuntimeContext(this);
    }

    /**
     * 容器化默认实现
     */
    public class DefaultDcpsRuntimeContext extends DcpsRuntimeContext {

        private DcpsFragment mDcpsFragment;

        /**
         * Reads the fragment's activity and journal recorder at construction, so it must be built
         * after the fragment is attached, as onAttach does.
         */
        public DefaultDcpsRuntimeContext(DcpsFragment fragment) {

            super(fragment.getActivity(),fragment.getJournalRecorder());
            this.mDcpsFragment = fragment;
        }

        @Override
        public BaseHybridRuntime initWebHybridRuntime(Component component, CompPage page) {
            return new WebHybridRuntime(this,component);
        }



        /**
         * Rebuilds the runtime by replacing this fragment in its container with a fresh
         * DcpsFragment; only the journal recorder is carried over, and the state-loss-tolerant
         * commit avoids an exception when the host has already saved its state.
         */
        @Override
        public void reloadRuntime() {
            Log.e(TAG, "11111111111111111 dcpsFragment");
            DcpsFragment fragment = new DcpsFragment();
            fragment.setJournalRecorder(getJournalRecorder());
            FragmentManager fragmentManager = DcpsFragment.this.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(DcpsFragment.this.getId(),fragment);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public View getView() {
            return mDcpsFragment.getView();
        }

        @Override
        public Fragment getFragment() {
            return mDcpsFragment;
        }

        @Override
        public FragmentActivity getActivity() {
            return mDcpsFragment.getActivity();
        }

        @Override
        public void back() {
            mDcpsFragment.back();
        }

        @Override
        public boolean checkLifecycle() {
            return LifecycleChecker.checkLifecycle(mDcpsFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG,"onAttach");
        super.onAttach(activity);
        if (mRuntimeContext == null) {
            mRuntimeContext = initRuntimeContext();
        }
        // RuntimeFactory picks the runtime from the launching intent and the arguments; the
        // runtime is rebuilt on each attach while the context is reused.
        mHybridRuntime = RuntimeFactory.create(activity.getIntent(), getArguments(),
                mRuntimeContext);
        mHybridRuntime.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        mHybridRuntime.onCreate(savedInstanceState);
    }

    /**
     * Final, so the view always comes from the runtime; the finally block logs a marker whether
     * inflation returns or throws.
     */
    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        try {
            return mHybridRuntime.onCreateView(inflater, container, savedInstanceState);
        } finally {

            android.util.Log.d("bnjs","----");
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Log.d(TAG,"onViewCreated");
        mHybridRuntime.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG,"onActivityCreated");
        mHybridRuntime.onActivityCreated(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.d(TAG,"onResume");
        mHybridRuntime.onResume();
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        Log.d(TAG,"onStart");
        mHybridRuntime.onStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        Log.d(TAG,"onPause");
        mHybridRuntime.onPause();
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop");
        mHybridRuntime.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG,"onDestroyView");
        mHybridRuntime.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"onDestroy");
        mHybridRuntime.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"onActivityResult");
        mHybridRuntime.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG,"onOptionsItemSelected");
        // If the runtime handles the item, super is skipped; the menu tap is tracked either way.
        if (mHybridRuntime.onOptionsItemSelected(item)) {
            SensorsDataAutoTrackHelper.trackMenuItem(this,item);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this,item);
            return result;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG,"onCreateOptionsMenu");
        mHybridRuntime.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * dcps Back 事件
     */
    public boolean onBackPressed() {
        // Not a Fragment callback, so the host activity has to call it and gets back the runtime's
        // answer.
        Log.d(TAG,"onBackPressed");
        return mHybridRuntime.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        Log.e(TAG, "11111111111111111 dcpsFragment startActivity");
        Log.d(TAG,"startActivity");
        // The scheme manager may rewrite the intent or return null, and a null result starts
        // nothing.
        Intent matchedIntent = ServiceManager.instance()
                .schemeManager().parseIntent(getActivity(), intent);
        String scheme = ServiceManager.instance().configService().getLocalString("scheme");
        // Preloading is skipped only when the configured scheme equals this literal.
        if (!scheme.equals("bainuo")) {
            Log.e(TAG, "11111111111111111 dcpsFragment preload");
            HybridAPI.preload(HybridAPI.getApplication(), matchedIntent);
            HybridAPI.preloadJSBEnv(matchedIntent);
        }
        if (matchedIntent != null) {
            Uri uri = matchedIntent.getData();
            // A target host that HybridAPI does not know clears the page stack before the launch.
            if (uri != null && !HybridAPI.isHostExist(uri.getHost())) {
                PageStackManager.clear();
            }
            // Stamps the launch time only if none is present, so a time set earlier in the chain
            // is kept.
            if (!matchedIntent.hasExtra("_startTime")) {
                matchedIntent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
        }

        if (matchedIntent != null) {
            super.startActivity(matchedIntent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Log.d(TAG,"startActivityForResult");
        // Same rewrite, preload, stack-clearing and time-stamp steps as startActivity, with the
        // request code passed through.
        Intent matchedIntent = ServiceManager.instance()
                .schemeManager().parseIntent(getActivity(), intent);
        String scheme = ServiceManager.instance().configService().getLocalString("scheme");
        if (!scheme.equals("bainuo")) {
            HybridAPI.preload(HybridAPI.getApplication(), matchedIntent);
            HybridAPI.preloadJSBEnv(matchedIntent);
        }
        if (matchedIntent != null) {
            Uri uri = matchedIntent.getData();
            if (uri != null && !HybridAPI.isHostExist(uri.getHost())) {
                PageStackManager.clear();
            }
        }
        if (matchedIntent != null) {
            if (!matchedIntent.hasExtra("_startTime")) {
                matchedIntent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
            super.startActivityForResult(matchedIntent, requestCode);
        }
    }

    /**
     * dcps Back 事件
     */
    protected void back() {
        hideSoftInput();
        finishAttachedActivity();
    }

    /**
     * Before finishing, opens the configured scheme's home URI with NEW_TASK and CLEAR_TOP. This
     * happens when the launch URI has from=wap or the intent carries the push extra, and
     * isTopActivity returns true. Whenever an activity exists it is finished.
     */
    private void finishAttachedActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            Uri uri = getActivity().getIntent().getData();
            String from = uri != null ? uri.getQueryParameter("from") : null;
            boolean isWapFrom = "wap".equals(from) ? true : false;
            boolean fromPush = getActivity().getIntent().getBooleanExtra("_frompush", false);
            if ((isWapFrom || fromPush) && isTopActivity(activity)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        ServiceManager.instance().configService().getLocalString("scheme")
                        + "://home"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            activity.finish();
        }
    }

    /**
     * Looks only at the top running task. It is true when the task holds one activity whose base
     * and top class names match, or two activities whose base class name lacks the fixed package
     * prefix; any other count gives false.
     */
    private boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1).size() == 1) {
            ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
            if (taskInfo.numActivities == 1
                    && taskInfo.baseActivity.getClassName().equals(taskInfo.topActivity.getClassName())) {
                return true;
            } else if (taskInfo.numActivities == 2) {
                if (!taskInfo.baseActivity.getClassName().startsWith("com.baidu.bainuo")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Needs both an activity and a view, since the window token comes from the fragment's view;
     * otherwise it does nothing.
     */
    protected void hideSoftInput() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Must be called before the fragment attaches, because the default runtime context reads the
     * recorder in its constructor.
     */
    public void setJournalRecorder(RuntimeJournalRecorder journalRecorder) {
        mJournalRecorder = journalRecorder;
    }

    public RuntimeJournalRecorder getJournalRecorder() {
        return mJournalRecorder;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
