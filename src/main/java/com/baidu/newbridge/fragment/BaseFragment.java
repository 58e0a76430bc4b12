/*
 * Base class for the app's fragments. It inflates the subclass layout and binds its views, then in
 * onActivityCreated runs the prepare steps, init and initEvent in that order and reports first and
 * later visibility to subclass hooks. Visibility arrives by three paths that share the flags
 * isFirstVisible, isFragmentVisible and isBAHint: setUserVisibleHint for pager pages,
 * onHiddenChanged for show/hide transactions, and onStart for returns to the foreground. While
 * resumed, it listens for connectivity broadcasts and records page start and end statistics. On
 * teardown it closes dialogs and cancels requests tagged with this fragment.
 */
package com.baidu.newbridge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.commonkit.httprequester.internal.RequestManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.AbstractAdapter;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.IPopwindowUtils;
import com.baidu.newbridge.common.PopWindowUtilsIpml;
import com.baidu.newbridge.receiver.NetworkChangeReceiver;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.LoadingUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.baseview.PrepareView;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseFragment extends Fragment implements PrepareView,
        NetworkChangeReceiver.OnNetworkChangedCallback {
    /**
     * Width in pixels for swipe menu items, converted once from 96dp when the class loads.
     */
    static final int SWIPE_MENU_ITEM_WIDTH = DensityUtil.dip2px(96);
    protected Animation animationRotate, animationRotateBack;
    /**
     * Set by the first onStart, so that only later starts count as re-showing the fragment.
     */
    private boolean isBAInitFragment = false;
    /**
     * Mirrors the latest onHiddenChanged value; while it is true, onStart does not fire the show
     * callbacks.
     */
    private boolean isBAHint = false;//是否隐藏

    public enum FragmentStytle {
        COMMUN_FRAGMENT, MANUAL_COMMU_FRAGMENT, ALL_COMMU_FRAGMENT,
        ROBOT_COMMU_FRAGMENT, MSG_FRAGMENT, STATIS_FRAGMENT,
        CUSTOMER_FRAGMENT, CUSTOMER_ERROR_FRAGMENT, SET_FRAGMENT,
        SET_SELECT_VOICE, BROWSE_VISITOR,BROWSE_LEAVE_VISITOR, COMMUNICATION_UNBOXING_TIP_FRAGMENT,
        DESKTOP_FRAGMENT, INTELLIGENT_INVITATION_FRAGMENT,
        MINING_FEATURE_RECOMMEND_PACK_GROUP_ADD_SUCCESS_FRAGMENT, HOME_FRAGMENT, MSG_CENTER_FRAGMENT,
        ARTICLE_SHARE_FRAGMENT, ARTICLE_SHARE_DETAIL_FRAGMENT, COLLECTED_FRAGMENT, COLLECTED_ARTICLE_DETAIL_FRAGMENT,
        MSG_NAME_CARD_EDIT, SETTING_GENERAL_PAGE, HELP_FEEDBACK_PAGE, NOTIFY_SETTING_PAGE, CARE_SMS_PAGE,CARE_SMS_CHILD_PAGE,
        COMMUNICATION_MONITOR_DETAIL,INDUSTRY_DETIAL_H5, GENERAL_WEB_VIEW_PAGE, NAMECARD_DETAIL, NAMECARD_DETAIL_QR, CROP_IMAGE_FRAGMENT, TOUCH_SEND_LANDING_FRAGMENT,
        SMART_CARD_PROMOTE, SMART_CARD_POSTER, SMART_CARD_POSTER_CREATE, SMART_CARD_ACTIVITY_NEWS_LIST,SMART_CARD_ACTIVITY_NEWS_CREATE,
        SMART_CARD_ACTIVITY_NEWS_DETAIL,SMART_CARD_ACTIVITY_APPLY_DETAIL, ABOUT_AFF, QR_LOGIN_CONFIRM, MINE_SETTINGS,
        DATA_ANALYSING
    }

    /**
     * Host activity, assigned in onActivityCreated; it is null before that, and finishView then
     * does nothing.
     */
    public Activity context;

    public RelativeLayout relativeCheckNet;

    private Unbinder unbinder;

    /**
     * 内容显示的主界面
     */
    protected View mLayoutMain;


    /**
     * Factory a subclass can hand to its SwipeMenuListView; each call inflates a fresh header view
     * with no parent.
     */
    SwipeMenuListView.HeaderViewFactory mHeaderViewFactory = new SwipeMenuListView.HeaderViewFactory() {
        @SuppressLint("InflateParams")
        @Override
        public View createHeaderView(Context context) {
            return View.inflate(context, R.layout.view_note_swipe_header, null);
        }
    };

    protected SwipeMenuListView mListView;

    protected AbstractAdapter mAdapter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; subclasses that
        // override this method must call super so that release has an Unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected View rootView;//缓存Fragment view
    private boolean isReuseView;//是否重用视图

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Caches the first created view; initVariable clears it again in onDestroy.
        if (rootView == null) {
            rootView = view;
        }
        // With reuse on, which is the default set by initVariable, super receives the cached view
        // rather than the newly inflated one.
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Context, main layout and popup helper are set before the prepare steps and init, so
        // subclasses can use them there.
        context = getActivity();
        mLayoutMain = getView();
        mIPopwindowUtils = new PopWindowUtilsIpml();
        prepareHeaderView();
        prepareContentView();
        prepareFooterView();
        init();
        initEvent();
        // Covers a fragment that is already the visible pager page when created:
        // setUserVisibleHint returned early then because mLayoutMain was still null, so the
        // first-visible and visible callbacks are fired here instead.
        if (null != mLayoutMain) {
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // Posted to the current thread's looper, so onFragmentShow runs after this lifecycle step
        // returns rather than during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onFragmentShow();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so the receiver is active only while
        // the fragment is resumed; the two calls must stay paired, since unregistering a receiver
        // that is not registered throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        requireContext().registerReceiver(networkChangeReceiver, intentFilter);
        // The page name is the subclass's full class name with a prefix, so onPageEnd in onPause
        // builds the same string to close the page.
        StatUtil.onPageStart(NewBridgeApplication.context, "native_auto_" + this.getClass().getName());
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        requireContext().unregisterReceiver(networkChangeReceiver);
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_auto_" + this.getClass().getName());
        FragmentTrackHelper.trackFragmentPause(this);
    }

    //隐藏回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isBAHint = hidden;
        // Becoming shown again fires both the generic show hook and the re-show hook that puts
        // this fragment's requests back in the foreground.
        if (!hidden) {
            onFragmentShow();
            onFragmentReShow();
        }

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start only sets the flag, since onActivityCreated has already posted
        // onFragmentShow. Later starts, such as returning from another activity, fire both show
        // hooks unless the fragment is hidden.
        if (isBAInitFragment && !isBAHint) {
            onFragmentShow();
            onFragmentReShow();
        } else {
            isBAInitFragment = true;
        }
    }

    /**
     * Empty hook for subclasses, called after creation, on unhide, and on restart while not
     * hidden.
     */
    public void onFragmentShow() {

    }

    /**
     * Tells RequestManager that requests tagged with getNetWorkTag belong to a page back in the
     * foreground; overriders should call super to keep that.
     */
    public void onFragmentReShow() {
        RequestManager.getInstance().onPageForeground(getNetWorkTag());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onActivityCreated sets mLayoutMain, the hint is only tracked; onActivityCreated
        // later reads getUserVisibleHint and fires the callbacks itself.
        if (mLayoutMain == null) {
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
            return;
        }
        // Pager example: the first time a page becomes visible it gets onFragmentFirstVisible and
        // then onFragmentVisibleChange(true). Swiping away gives onFragmentVisibleChange(false)
        // once, because isFragmentVisible gates the hidden call.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the visibility flags and the view cache before any view exists, so the first
        // visibility counts as first.
        initVariable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs are dismissed with the view so they do not outlive it.
        unbinder.unbind();
        dismissDialog();
        LoadingUtils.getInstance().dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset again so a reused fragment instance starts over with first-visible behaviour, then
        // every request tagged with this fragment is cancelled.
        initVariable();
        RequestManager.getInstance().cancelAll(getNetWorkTag());
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * 设置是否使用view的复用，默认开启
     * 对于某些变化复杂的界面，复用可能会出现一些异常，或者需求view重新初始化，这里关闭复用
     *
     * @param isReuse
     */
    protected void reuseView(boolean isReuse) {
        // Takes effect in onViewCreated; onCreate and onDestroy reset it to true, so a subclass
        // must call this after onCreate.
        isReuseView = isReuse;
    }


    /**
     * 初始化，在{@link #onActivityCreated(Bundle)}中准备好各视图之后调用
     */
    protected abstract void init();

    /**
     * 初始化事件，在{@link #init()}之后执行
     */
    protected abstract void initEvent();

    /**
     * 是否尚未第一次可见
     */
    private boolean isFirstVisible;
    /**
     * fragment是否可见
     */
    private boolean isFragmentVisible;

    /**
     * fragment第一次可见，只在第一次调用（当viewPager类ViewGroup中存在多个fragment，每个fragment都会实例化，
     * 所以在{@link #setUserVisibleHint(boolean)}中回调该方法不能保证该方法只在第一次执行，所以调用super后加了判断）
     */
    protected void onFragmentFirstVisible() {

    }

    /**
     * fragment是否可见，在{@link #onActivityCreated(Bundle)}中会判断当前fragment是否可见，以便第一次加载的正确性，
     * 如果可见，也会进行回调。在{@link #setUserVisibleHint(boolean)}中做{@link #isFragmentVisible}值变化时回调
     *
     * @param isVisible true:fragment可见,false：fragment不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * 网络连接状态变化
     *
     * @param netState 网络状态
     */
    @Override
    public void onNetworkChanged(int netState) {

    }

    /**
     * Created with this fragment as callback, so onNetworkChanged receives state updates while the
     * receiver is registered.
     */
    private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * At most one progress dialog is tracked; showing a new one dismisses the previous one first.
     */
    private AlertDialog mProgressDialog;

    public void showDialog(String message) {
        // Defaults: cancellable, and no message text shown.
        showDialog(message, true);
    }

    public void showDialog(String message, boolean cancelTouchOut) {
        showDialog(message, cancelTouchOut, false);
    }

    public void showDialog(String message, boolean cancelTouchOut, boolean changeText) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Without an attached activity nothing is shown.
        if (getActivity() != null) {
            final View view = View.inflate(getActivity(), R.layout.lay_progress_view, null);
            TextView tvMessage = (TextView) view.findViewById(R.id.show_msg_tv);
            // The label is shown only when changeText is true and message is non-empty;
            // showDialog("Loading") keeps the layout's default because changeText defaults to
            // false.
            if (changeText && !TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
            mProgressDialog = new AlertDialog.Builder(getActivity()).create();
            // No dimming and a transparent window background, so only the inflated layout is
            // visible.
            mProgressDialog.getWindow().setDimAmount(0.0f);
            mProgressDialog.setCancelable(cancelTouchOut);
            mProgressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            mProgressDialog.show();
            // Content is set after show, once AlertDialog has built its own layout, so the custom
            // view replaces it.
            mProgressDialog.getWindow().setContentView(view);
        }
    }

    public void dismissDialog() {
        if (null != mProgressDialog) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private IPopwindowUtils mIPopwindowUtils;

    public IPopwindowUtils.PopwindowDelegate showCustomPopWindow
            (View contentView) {
        // Requires onActivityCreated to have run, because it creates mIPopwindowUtils and sets
        // mLayoutMain, which serves as the anchor.
        return mIPopwindowUtils.createPopwindow(getActivity(), mLayoutMain, contentView);
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public void finishView() {
        if (null != context) {
            context.finish();
        }
    }

    private void tracePV() {
        TrackUtil.trackEvent(
                "native_auto_" + this.getClass().getName(), "pv");
    }

    /**
     * The fragment itself is the RequestManager tag, so onFragmentReShow and the cancelAll in
     * onDestroy address the same requests; override to group requests under another key.
     */
    public Object getNetWorkTag() {
        return BaseFragment.this;
    }

}
