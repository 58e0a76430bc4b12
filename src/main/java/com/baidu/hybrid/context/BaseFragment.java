/*
 * Base for the hybrid page fragments: parseIntent reads intent extras and then URI query
 * parameters to choose the title text, title visibility, fade style and layout ids. onCreateView
 * inflates the chosen content layout, lets the subclass build the field rootView through
 * createRootView, sets up a title bar and adds that rootView beneath it. startActivity and
 * startActivityForResult send every outgoing intent through the scheme manager, preload the bridge
 * environment, clear the page stack for hosts HybridAPI does not know, and stamp a start time.
 * back finishes the activity, first opening the home page when the page was entered from wap or a
 * push. The remaining lifecycle overrides forward visibility events to the analytics
 * FragmentTrackHelper.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.R;
import com.baidu.hybrid.context.view.DefaultFadeTitleView;
import com.baidu.hybrid.context.view.DefaultTitleView;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected String title;
    private int actionBarId;
    private int contentId;
    /**
     * Read by onCreateView when choosing whether to show a title view; hideCustomActionBar sets it
     * later as well.
     */
    private boolean isHideTitleBar = false;
    /**
     * Selects between the fade layout, with a title view overlaid in a FrameLayout, and the normal
     * layout, with the title stacked in a LinearLayout.
     */
    private boolean actionBarFade;

    protected FrameLayout titleContent;
    private LinearLayout containerView;
    private FrameLayout containerFadeView;
    protected ViewGroup rootView;
    protected DefaultTitleView titleDefaultTitleView;
    protected DefaultFadeTitleView defaultFadeTitleView;

    /**
     * parseIntent runs here, before onCreateView, because onCreateView inflates contentId and uses
     * the title flags it sets.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The hideTitle extra counts if it is the string "1" or the int 1. For a String extra,
            // getIntExtra returns the default 0.
            if (intent != null && ("1".equals(intent.getStringExtra("hideTitle")) || intent.getIntExtra(
                    "hideTitle", 0) == 1))
                isHideTitleBar = true;
            if (intent.hasExtra("title"))
                title = intent.getStringExtra("title");
            else
                title = null;
            // As an extra, pagestyle counts only as the string "1"; the URI value below can still
            // override it.
            actionBarFade = intent.hasExtra("pagestyle") && "1".equals(intent.getStringExtra("pagestyle"));
            Uri uri = intent.getData();
            String actionBar;
            String hideTitle;
            // URI query parameters are read after the extras, so a non-empty URI value wins.
            // Example: extra hideTitle "1" with ?hideTitle=0 leaves the title bar shown.
            if (null != uri) {
                actionBar = uri.getQueryParameter("actionBar");
                if (!TextUtils.isEmpty(actionBar)) {
                    try {
                        actionBarId = Integer.valueOf(actionBar.trim());
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "invalid actionBar: " + actionBar);
                    }
                }
                hideTitle = uri.getQueryParameter("hideTitle");
                if (!TextUtils.isEmpty(hideTitle)) {
                    // A non-numeric hideTitle or pagestyle in the URI is ignored and the
                    // earlier value is kept.
                    try {
                        isHideTitleBar = Integer.parseInt(hideTitle) == 1;
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "invalid hideTitle: " + hideTitle);
                    }
                }
                String titleUri = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(titleUri)) {
                    title = titleUri;
                }
                String pageStyleUri = uri.getQueryParameter("pagestyle");
                if (!TextUtils.isEmpty(pageStyleUri)) {
                    try {
                        actionBarFade = Integer.parseInt(pageStyleUri) == 1;
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "invalid pagestyle: " + pageStyleUri);
                    }
                }
            }
            // getIntExtra falls back to the built-in layout ids for the chosen style when the
            // intent has no actionbar or content extra.
            if (actionBarFade) {
                actionBarId = intent.getIntExtra("actionbar", R.layout.component_actionbar_for_fade);
                contentId = intent.getIntExtra("content", R.layout.component_content_for_fade);
            } else {
                actionBarId = intent.getIntExtra("actionbar", R.layout.component_actionbar);
                contentId = intent.getIntExtra("content", R.layout.component_content);
            }
            // An absent title becomes "" so the title views always receive a non-null string.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
        } else {
            actionBarId = R.layout.component_actionbar;
            contentId = R.layout.component_content;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This local rootView is the inflated outer layout and hides the field of the same name.
        // The field is what gets added into the container below, so createRootView has to set it.
        View rootView = inflater.inflate(contentId, container, false);

        createRootView(getActivity(), inflater, container, savedInstanceState, rootView);//创建内容view

        titleContent = (FrameLayout) rootView.findViewById(R.id.title_content_fr);

        if (actionBarFade) {
            containerFadeView = ((FrameLayout) rootView.findViewById(R.id.comp_content_fade));

            int fadeTitleviewid = R.id.comp_fade_titleview;
            if (fadeTitleviewid > 0) {
                try {
                    // The cast sits in a try block, so a view of another type leaves
                    // defaultFadeTitleView null and only a stack trace is printed.
                    defaultFadeTitleView = (DefaultFadeTitleView) rootView.findViewById(fadeTitleviewid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (defaultFadeTitleView != null && !isHideTitleBar) {
                defaultFadeTitleView.initActionBar(actionBarId, title, actionBarFade);
                defaultFadeTitleView.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the page content first among the FrameLayout's children, so the fade
            // title view is drawn on top of it.
            containerFadeView.addView(this.rootView, 0, layoutParams);
        } else {
            containerView = ((LinearLayout) rootView.findViewById(R.id.comp_content));

            int titleviewid = R.id.comp_titleview;
            if (titleviewid > 0) {
                try {
                    titleDefaultTitleView = (DefaultTitleView) rootView.findViewById(titleviewid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A title view from PageManger replaces the layout's own title view. A view can have
            // only one parent, so it is detached from any earlier page first.
            DefaultTitleView defaultTitleView = PageManger.getInstance().getTitleView(getActivity());
            if (defaultTitleView != null) {
                if (defaultTitleView.getParent() != null) {
                    ((ViewGroup) defaultTitleView.getParent()).removeView(defaultTitleView);
                }
                if (defaultTitleView.getParent() == null) {
                    titleContent.addView(defaultTitleView);
                    titleDefaultTitleView.setVisibility(View.GONE);
                    titleDefaultTitleView = defaultTitleView;
                }
                titleContent.setVisibility(View.VISIBLE);
            }
            if (titleDefaultTitleView != null && !isHideTitleBar) {
                titleDefaultTitleView.initActionBar(actionBarId, title);
                titleDefaultTitleView.setVisibility(View.VISIBLE);
            }

            // Height 0 with weight 1 makes the content fill whatever vertical space the title bar
            // leaves.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            containerView.addView(this.rootView, layoutParams);
        }

        return rootView;
    }

    /**
     * 添加一个actionbar
     */
    public void changeTitleBar(DefaultTitleView defaultTitleView) {
        // A title view not yet attached is added and initialized; one already in titleContent is
        // removed and re-added, which moves it to the end of the children so it draws last. In
        // both cases it becomes the current title view.
        if (null != titleContent && null != defaultTitleView) {
            if (null == defaultTitleView.getParent()) {
                titleContent.addView(defaultTitleView);
                defaultTitleView.initActionBar(actionBarId, title);
                defaultTitleView.setVisibility(View.VISIBLE);
            } else {
                titleContent.removeView(defaultTitleView);
                titleContent.addView(defaultTitleView);
            }
            titleDefaultTitleView = defaultTitleView;
        }
    }

    /**
     * 将本地已经存在的actionbar隐藏
     */
    public final void hideCustomActionBar() {
        // The flag only affects title setup in onCreateView. Once views exist, whichever title
        // view belongs to the active layout is hidden directly; containerView is set only in the
        // normal layout and containerFadeView only in the fade layout.
        isHideTitleBar = true;
        if (containerView != null) {
            if (titleDefaultTitleView != null) {
                titleDefaultTitleView.setVisibility(View.GONE);
            }
        }
        if (containerFadeView != null) {
            if (defaultFadeTitleView != null) {
                defaultFadeTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        Log.e(TAG, "11111111111111111 baseFragment startActivity");
        // The scheme manager may rewrite the intent or return null; on null nothing is started.
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);
        HybridAPI.preloadJSBEnv(intent);

        if (!ServiceManager.instance().configService().getLocalString("scheme").equals("bainuo")) {
            Log.e(TAG, "11111111111111111 baseFragment preload");
        }
        if (null != intent) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Opening a host that HybridAPI does not recognize clears the page stack kept by
                // PageStackManager.
                if (!HybridAPI.isHostExist(uri.getHost())) {
                    PageStackManager.clear();
                }
            }
            // The start time is added only when absent, so a time stamped earlier in the chain is
            // kept.
            if (!intent.hasExtra("_startTime")) {
                intent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
        }
        if (null != intent)
            super.startActivity(intent);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent = ServiceManager.instance().schemeManager().parseIntent(getActivity(), intent);
        CompWebFragment.preloadJSBEnv(intent);

        if (!ServiceManager.instance().configService().getLocalString("scheme").equals("bainuo")) {
        }
        if (null != intent) {
            Uri uri = intent.getData();
            // Same flow as startActivity, except that hosts containing com.android.contacts do not
            // clear the page stack, and preloading goes through CompWebFragment.
            if (uri != null && !HybridAPI.isHostExist(uri.getHost()) && !specialHost(uri.getHost())) {
                PageStackManager.clear();
            }
        }
        if (null != intent) {
            if (!intent.hasExtra("_startTime")) {
                intent.putExtra("_startTime", SystemClock.elapsedRealtime());
            }
            super.startActivityForResult(intent, requestCode);
        }
    }

    protected abstract void createRootView(Context context, LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState, View contentView);

    /**
     * True only when the fragment is attached to an activity that is not finishing, not restricted
     * and, from API 17 where isDestroyed exists, not destroyed.
     */
    public static boolean checkLifecycle(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || fragment.getActivity().isRestricted()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragment.getActivity().isDestroyed())) {
            return false;
        }
        return true;
    }

    public static boolean checkLifecycle(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isRestricted()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return false;
        }
        return true;
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftInput() {
        // The window token comes from the fragment's view, so nothing happens before the view
        // exists or after the fragment is detached.
        if (getActivity() != null && getView() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getView().getWindowToken(), 0);
        }
    }

    /**
     * 返回
     */
    protected void back() {
        hideSoftInput();
        finishAttachedActivity();
    }

    /**
     * 判断是否是从外部跳转啊来，是的话强制跳转到首页
     */
    private void finishAttachedActivity() {
        // The activity is always finished. Before that, a page opened with from=wap in its URI or
        // the _frompush extra, which is also the last page of its task, launches the scheme's home
        // URI. That launch goes through this class's startActivity override and its scheme
        // handling.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = getActivity().getIntent();
            Uri data = intent.getData();
            String fromParam = data != null ? data.getQueryParameter("from") : null;
            boolean fromWap = "wap".equals(fromParam);
            boolean fromPush = getActivity().getIntent().getBooleanExtra("_frompush", false);
            if ((fromWap || fromPush) && isTopActivity(activity)) {
                Intent newIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://home"));
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(newIntent);
            }

            activity.finish();
        }
    }

    /**
     * 用于实现Fragment返回键处理，返回true表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 判断当前task中是否只有该activity，或者底部activity不属于bainuo，是的话需要启动首页
     */
    private boolean isTopActivity(Activity activity) {
        // getRunningTasks(1) asks for at most one task, the most recent one.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningTasks(1).size() == 1) {
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            // True when the task holds just this activity, or two activities whose base class is
            // outside com.baidu.bainuo. Example: numActivities 2 with a base activity from another
            // package gives true.
            if (runningTaskInfo.numActivities == 1
                    && runningTaskInfo.baseActivity.getClassName().equals(runningTaskInfo.topActivity.getClassName())) {
                return true;
            } else if (runningTaskInfo.numActivities == 2
                    && !runningTaskInfo.baseActivity.getClassName().startsWith("com.baidu.bainuo")) {
                return true;
            }
        }
        return false;
    }

    private boolean specialHost(String host) {
        return !TextUtils.isEmpty(host) && host.contains("com.android.contacts");
    }

    /**
     * These overrides each call the superclass first and then report the same lifecycle event to
     * FragmentTrackHelper.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
