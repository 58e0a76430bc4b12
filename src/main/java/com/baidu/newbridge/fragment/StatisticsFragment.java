/*
 * Shows statistics for one of the current account's sites: the right side of the title bar holds
 * the chosen site URL and opens a site picker, and a ViewPager below holds that site's tab pages.
 * requestSites fetches the list, handleSitesResponse stores it in sites, and showSite rebuilds the
 * pager adapter and tab strip for one index. Fetches start from the network check in
 * prepareFooterView, from pull-to-refresh, from refreshNetHint and from connection messages
 * reaching the Handler. The Handler is registered with UIEvent in onViewCreated and removed in
 * onDestroyView together with the event-bus registration. The picked site index is kept in
 * preferences per account.
 */
package com.baidu.newbridge.fragment;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.StaticsPullDownListAdapter;
import com.baidu.newbridge.adapter.fragmentadapter.MpagerAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge.entity.SitesObjectEntity;
import com.baidu.newbridge.factory.PopWindowFactory;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.GetStaticsDataRequest;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.Utility;
import com.baidu.newbridge.view.bridgepopwindow.StaicsSlectPopWindow;
import com.baidu.newbridge.view.component.JumpingBeans;
import com.baidu.newbridge.view.component.PagerSlidingTabStrip;
import com.baidu.newbridge.view.component.PullToRefreshScrollView;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 统计页面
 */
public class StatisticsFragment extends BaseFragment {

    TitleLayout titleLayout;

    /**
     * Created only on API 11 and above in prepareHeaderView, so every use is null-checked.
     */
    JumpingBeans loadingDots;
    PullToRefreshScrollView refreshLayout;
    /**
     * Stays null until the first showSite call, and several paths read null as "no site shown
     * yet", for example when deciding whether to show the no-data layout.
     */
    ViewPager viewPager;
    private MpagerAdapter pagerAdapter;
    /**
     * Replaced as a whole by each successful response, either with a fixed-size Arrays.asList view
     * or with an empty ArrayList when the response has no sites.
     */
    public List<SiteEntity> sites = new ArrayList<SiteEntity>();
    /**
     * Built by the first title click and reused after that; a configuration event sets it back to
     * null so the next click builds a new window.
     */
    private BasePopWindow sitePopWindow;
    LinearLayout noDataLayout;
    private FrameLayout tabContainer;
    private TextView statusText;
    /**
     * Gate for refreshNetHint; showNetworkError sets it to true.
     */
    private boolean netHintEnabled = true;
    /**
     * Time in milliseconds of the last reload started by refreshNetHint, allowing at most one such
     * reload every 10 seconds.
     */
    long lastRefreshTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.fragmeng_statistics;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void prepareHeaderView() {
        titleLayout = (TitleLayout) mLayoutMain
                .findViewById(R.id.title_layout);
        titleLayout.init(TitleLayout.HeaderStyle.MESSAGE_LIST);
        titleLayout.addLeftTitle(ResourcesManager
                .getString(R.string.tag_statistics));
        // Placeholder until the sites arrive; the loading dots built next are appended to this
        // same right-title text.
        titleLayout.addRightTitle("加载站点中...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadingDots = new JumpingBeans.Builder().appendJumpingDots(
                    titleLayout.getMsgTitleRightStr()).build();
        }
    }

    /**
     * Fetches the site list asynchronously and passes the reply to handleSitesResponse. The
     * pull-to-refresh state is ended after both the normal path and the exception path, so a pull
     * never stays stuck in the refreshing state.
     */
    private void requestSites() {
        GetStaticsDataRequest request = new GetStaticsDataRequest();
        request.setTag("mobile/allSites");
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                try {
                    handleSitesResponse(response);
                    if (loadingDots != null) {
                        loadingDots.stopJumping();
                    }
                } catch (Exception e) {
                    try {
                        ((StatisticsFragment) getUiScreen()).finalize();
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                    if (loadingDots != null) {
                        loadingDots.stopJumping();
                    }
                    // When handling the reply throws, the title is cleared and, if no site is
                    // shown yet, the no-data layout appears, so the screen does not stay in its
                    // loading state.
                    titleLayout.addRightTitle("");
                    if (viewPager == null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Refetches when the list is empty or no site has been shown yet; once a site is on screen
     * with a non-empty list, calls do nothing.
     */
    public void loadSitesIfNeeded(){
        if(sites.size() == 0 || viewPager == null) {
            requestSites();
        }
    }

    @Override
    public void prepareContentView() {
        // Unregistered in onDestroyView, so configuration events reach onEventMainThread only
        // while the view exists.
        EventBus.getDefault().register(this);
        relativeCheckNet = (RelativeLayout) mLayoutMain
                .findViewById(R.id.relative_check_net);
        tabContainer = mLayoutMain.findViewById(R.id.staticsitepager);
        refreshLayout = (PullToRefreshScrollView) mLayoutMain.findViewById(R.id.refresh_root);

        noDataLayout = (LinearLayout) mLayoutMain.findViewById(R.id.no_data_layout);
        // Starts hidden so a fresh view does not show the no-data state before the first response.
        if (noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
        }

        statusText = mLayoutMain.findViewById(R.id.connect_status_txt);
    }

    /**
     * 检测网络
     */
    private void checkNetworkState() {
        // Without a connection, the error banner appears, and so does the no-data layout when no
        // site is shown. With a connection, the app status picks either a banner text or, for one
        // value, hides the banner and fetches the sites; any other status leaves the view as it
        // is.
        if (!NetworkUtil.isConnected()) {
            showNetworkError();
            titleLayout.addRightTitle("");
            relativeCheckNet.setVisibility(View.VISIBLE);
            if (viewPager == null) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (BridgeApplication.appStatus == 131073) {
                relativeCheckNet.setVisibility(View.VISIBLE);
                statusText.setText("正在尝试连接，请稍候");
            } else if (BridgeApplication.appStatus == 131079) {
                relativeCheckNet.setVisibility(View.GONE);
                requestSites();
            } else if (BridgeApplication.appStatus == 131078) {
                relativeCheckNet.setVisibility(View.VISIBLE);
                statusText.setText("登陆失败...");
            }
        }
    }


    @Override
    public void prepareFooterView() {
        // Runs the network check, which fetches sites only when both the connection and the app
        // status allow it.
        checkNetworkState();
    }

    @Override
    protected void initEvent() {
        // A pull refetches the sites, and the 5-second timer ends the refresh animation if the
        // response has not ended it first; without a network the pull ends at once with a toast.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullStartToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                if (NetworkUtil.isConnected()) {
                    requestSites();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.onRefreshComplete();
                            }
                        }
                    }, 5 * 1000);
                } else {
                    Toast.makeText(context, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT)
                            .show();
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onPullEndToRefresh(PullToRefreshBase<FrameLayout> refreshView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {

    }

    public void refreshNetHint() {
        if (relativeCheckNet != null && NetworkUtil.isConnected() && netHintEnabled) {
            relativeCheckNet.setVisibility(View.GONE);
            // The banner is hidden on every connected call, but a reload starts at most once per
            // 10 seconds: a call 4000 ms after the last reload returns right after hiding.
            if(System.currentTimeMillis() - lastRefreshTime < 10 * 1000)
                return;

            lastRefreshTime = System.currentTimeMillis();
            loadSitesIfNeeded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the dots animation when the fragment leaves the foreground.
        if (loadingDots != null) {
            loadingDots.stopJumping();
        }
    }

    /**
     * 没有网络的时候显示的网络错误提示信息
     */
    public void showNetworkError() {
        // Re-enables refreshNetHint and shows the offline text; the null check covers calls made
        // before prepareContentView has found the banner.
        netHintEnabled = true;
        if (relativeCheckNet != null) {
            statusText.setText("当前网络不可用，请检查您的网络设置");
            relativeCheckNet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示站点TAB
     *
     * @param filterId 站点索引位置
     */
    final void showSite(int filterId) {
        // Each call builds a new adapter for sites.get(filterId), so filterId must be a valid
        // index into sites; the pager view is looked up only once and then reused.
        if (viewPager == null) {
            viewPager = (ViewPager) mLayoutMain.findViewById(R.id.staticsmsgpager);
        }
        pagerAdapter = new MpagerAdapter(((StatisticsFragment) getUiScreen())
                .getChildFragmentManager(), sites.get(filterId));
        pagerAdapter.setContext(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // The first two children of the tab container are kept and every later one is removed
        // before a new strip is added. Removal runs from the end so the indexes still to be
        // removed do not shift; with 4 children, indexes 3 and then 2 are removed, leaving 2.
        if(tabContainer.getChildCount() >= 2){
            for(int i=tabContainer.getChildCount()-1;i>=2;i--){
                tabContainer.removeViewAt(i);
            }
        }
        LinearLayout slideTab = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.layout_tabs, null);
        PagerSlidingTabStrip mm = (PagerSlidingTabStrip) slideTab
                .getChildAt(0);
        tabContainer.addView(slideTab);

        mm.setViewPager(viewPager);
        // Restores the tab index kept in Utility, which onDestroy resets to 0.
        viewPager.setCurrentItem(Utility.selectedTabIndex);

    }

    /**
     * Unlike SitesResponseListener, status 0 here calls showSite even when a pager already exists,
     * so each refresh rebuilds the pager for the stored site. Status 101 shows the account error
     * and other statuses toast the server message. After any reply that reports success, the
     * connection banner is hidden.
     */
    private void handleSitesResponse(BaseResponse response) {
        if (response != null && response.isSuccess()) {
            GetStaticsDataRequest.GetStaticsSiteDataResponse siteDataResponse =
                    (GetStaticsDataRequest.GetStaticsSiteDataResponse) response;
            if (siteDataResponse.status == 0) {
                if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
                    noDataLayout.setVisibility(View.GONE);
                }
                SitesObjectEntity items = siteDataResponse.data;
                if (items.sites != null && items.sites.length > 0) {
                    sites = Arrays.asList(items.sites);
                } else {
                    sites = new ArrayList<SiteEntity>(1);
                }

                if (sites.size() != 0) {
                    titleLayout.setRightLayoutListener(new RightOnClick());
                    // The chosen site is stored per account under the account name plus
                    // "siteindex". The default 0 is the first site, also used when the stored
                    // index is beyond the current list.
                    int siteIndex = PreferencesUtil.getInt(AccountUtil
                            .getAccountInstance().getCurrentUser().getAccount()
                            + "siteindex", 0);
                    if (siteIndex >= sites.size()) {
                        siteIndex = 0;
                    }
                    // A null entry at that index leaves the title and pager as they were.
                    if (sites.get(siteIndex) != null) {
                        titleLayout.addRightTitle(sites.get(siteIndex).url);
                        if (sites.size() == 1) {
                            titleLayout.addRightImageTag(0);
                        } else {
                            titleLayout.addRightImageTag(R.drawable.icon_arrow_green_down);
                        }
                        showSite(siteIndex);
                    }
                } else {
                    titleLayout.addRightTitle("");
                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (siteDataResponse.status == 101) {
                showAccountError();
            } else {
                Toast.makeText(context, siteDataResponse.getStatusInfo(), Toast.LENGTH_SHORT).show();
            }
            if (relativeCheckNet.getVisibility() == View.VISIBLE) {
                relativeCheckNet.setVisibility(View.GONE);
            }
        } else {
            // A failed or null reply clears the title; the no-data layout appears only when no
            // site has been shown, so an existing pager stays visible.
            titleLayout.addRightTitle("");
            if (viewPager == null) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles connection-status messages posted through UIEvent, on the looper of the thread that
     * builds the fragment; the what codes are matched as literal values.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // 正在连接
                case -16777201:
                    relativeCheckNet.setVisibility(View.VISIBLE);
                    statusText.setText("正在尝试连接，请稍候");
                    break;
                // 登录成功
                case -16777215:

                    statusText.setText("登陆成功...");
                    // Installs the pull-to-refresh listener again, then after 700 ms hides the
                    // banner and fetches sites only if none are shown yet.
                    initEvent();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            relativeCheckNet.setVisibility(View.GONE);
                            loadSitesIfNeeded();
                        }
                    }, 700);
                    break;
                // 登录失败
                case -16777214:
                    relativeCheckNet.setVisibility(View.VISIBLE);
                    // The failure text is set only when the message carries a BlkErrorResponse;
                    // otherwise the banner keeps its earlier text.
                    if (message.obj instanceof BlkErrorResponse) {
                        BlkErrorResponse errorResponse = (BlkErrorResponse) message.obj;
                        statusText.setText("登陆失败..." + errorResponse.getErrorDesc());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the application context and removed in onDestroyView, so status messages
        // reach the handler only while the view exists.
        UIEvent.getInstance().register(getActivity().getApplicationContext(), handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIEvent.getInstance().remove(handler);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared tab and site indexes so a new fragment starts on the first tab; the
        // per-account index in preferences is left alone.
        Utility.selectedTabIndex = 0;
        Utility.selectedSiteIndex = 0;
    }

    /**
     * Reuses the no-data layout, putting the account-error image into its first child, and
     * disables the right title area so it no longer accepts clicks to open the site picker.
     */
    public void showAccountError() {
        noDataLayout.setVisibility(View.VISIBLE);
        ((ImageView) noDataLayout.getChildAt(0))
                .setImageResource(R.drawable.default_account_error);
        titleLayout.addRightTitle("");
        titleLayout.addRightImageTag(0);
        titleLayout.getLinearRight().setEnabled(false);
        titleLayout.getLinearRight().setFocusableInTouchMode(false);
    }

    /**
     * On a configuration change, an open picker is dismissed and rebuilt through a new
     * RightOnClick called with a null view, so it is laid out again for the new configuration; a
     * closed picker is only discarded.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Configuration newConfiguration) {
        if (sitePopWindow != null && sitePopWindow.isShowing()) {
            sitePopWindow.dismiss();
            sitePopWindow = null;
            RightOnClick click = new RightOnClick();
            click.onClick(null);
        } else {
            sitePopWindow = null;
        }
    }

    /**
     * Opens the site picker from the title bar. It marks the stored site as chosen, fills the
     * list, rotates the arrow, and makes a picked item switch the shown site.
     */
    class RightOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (NetworkUtil.isConnected()) {
                int siteindex = PreferencesUtil.getInt(AccountUtil
                        .getAccountInstance().getCurrentUser().getAccount()
                        + "siteindex", 0);
                // Marks exactly the entry at the stored index; a stored index past the end of the
                // list marks none.
                for (int i = 0; i < sites.size(); i++) {
                    SiteEntity site = sites.get(i);
                    if (i == siteindex) {
                        site.isChoose = true;
                    } else {
                        site.isChoose = false;
                    }
                }
                StaticsPullDownListAdapter adapter = new StaticsPullDownListAdapter(getActivity(),
                        sites);

                // An existing window is shown first and then given the new adapter; a new window
                // gets the adapter before it is shown, and its list is hidden when there is at
                // most one site.
                if (sitePopWindow != null) {
                    sitePopWindow
                            .showPopupWindow(titleLayout);
                    ((StaicsSlectPopWindow) sitePopWindow).listView
                            .setAdapter(adapter);
                } else {
                    sitePopWindow = PopWindowFactory.createPopWindow(
                            context, BasePopWindow.PopWindowStytle.STATICS_SELECT_POP);
                    StaicsSlectPopWindow window = (StaicsSlectPopWindow) sitePopWindow;
                    window.listView.setAdapter(adapter);
                    if (sites.size() <= 1) {
                        window.listView.setVisibility(View.GONE);
                    }
                    sitePopWindow.showPopupWindow(titleLayout);
                }
                // With fillAfter set, the arrow stays in its rotated pose until the dismiss
                // listener runs the reverse rotation.
                StatisticsFragment.this.animationRotate = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                StatisticsFragment.this.animationRotate.setFillAfter(true);
                titleLayout.getMsgTitleRightImg().startAnimation(StatisticsFragment.this.animationRotate);
                sitePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        StatisticsFragment.this.animationRotateBack = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);
                        StatisticsFragment.this.animationRotateBack.setFillAfter(true);
                        titleLayout.getMsgTitleRightImg().startAnimation(StatisticsFragment.this.animationRotateBack);
                    }
                });
                ((StaicsSlectPopWindow) sitePopWindow).listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView,
                                                    View view, int i, long l) {
                                // Picking a site updates the title, clears the old pages, shows
                                // the new site and stores its index for the current account, so
                                // later loads in handleSitesResponse start from it.
                                if (sites.size() != 0) {
                                    titleLayout.addRightTitle(sites.get(i).url);
                                    if (viewPager != null) {
                                        viewPager.removeAllViews();
                                        viewPager.clearDisappearingChildren();
                                    }
                                    Utility.selectedSiteIndex = i;
                                    showSite(i);
                                    PreferencesUtil
                                            .putInt(AccountUtil.getAccountInstance()
                                                    .getCurrentUser().getAccount()
                                                    + "siteindex", i);
                                }
                                sitePopWindow.dismiss();
                                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                            }
                        });
            }else{
                Toast.makeText(context, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT)
                        .show();
            }
            // The click is reported to the analytics helper on both the connected and the offline
            // path, including the null view passed in by onEventMainThread.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

}
