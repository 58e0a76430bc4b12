/*
 * Builds the authorized desktop screen: four grids of desktop items, namely a draggable common-use
 * grid plus performance, analysis and management grids. They are filled from DesktopItemManager
 * lists for the user's app version and share one DesktopDataManager. init hides empty sections and
 * wires the adapters. The title bar switches every adapter between NORMAL and EDIT: entering edit
 * snapshots the selection, cancel restores it, and done or cancel writes the serialized order to
 * preferences. Item taps go through a one-second debounce to DesktopItemOpenHelper, and after the
 * footer is prepared a one-time onboarding sequence of highlight guides runs, with two preference
 * keys recording which steps were already shown.
 */
package com.baidu.newbridge.desktop.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BackHandlerHelper;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.desktop.adapter.DragViewAdapter;
import com.baidu.newbridge.desktop.adapter.OnItemClickListener;
import com.baidu.newbridge.desktop.adapter.SimpleRecyclerViewAdapter;
import com.baidu.newbridge.desktop.event.NotifyAdapterEvent;
import com.baidu.newbridge.desktop.functions.DesktopDataManager;
import com.baidu.newbridge.desktop.functions.DesktopItemManager;
import com.baidu.newbridge.desktop.functions.DesktopItemOpenHelper;
import com.baidu.newbridge.desktop.functions.UserGuideManager;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;
import com.baidu.newbridge.desktop.model.RVTYPE;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 桌面页（有权限）
 *
 */

public class DesktopFragmentAuth extends BaseFragment implements BackHandlerHelper.FragmentBackHandler {

    /**
     * Its right text is the edit/done toggle; hideCommonUsedSection blanks that text when there is
     * no common-use grid.
     */
    @BindView(2131299296)
    BGATitleBar titleBar;

    /**
     * Common-use grid. It holds the plain commonUseAdapter in NORMAL mode and the drag-wrapped
     * adapter in EDIT mode; the title-bar handlers swap between them.
     */
    @BindView(2131297109)
    RecyclerView mCommonUsedRV;
    @BindView(2131297112)
    LinearLayout mCommonUsedLayout;
    @BindView(2131296569)
    RecyclerView mAnalyseRV;
    @BindView(2131298202)
    RecyclerView mManagementRV;
    @BindView(2131298462)
    RecyclerView mPerformanceRV;
    /**
     * mLabel2, mLabel3 and mLabel4 are hidden together with the performance, analysis and
     * management grids respectively, and resetLabelTopMargin adjusts whichever is first visible.
     */
    @BindView(2131299182)
    TextView mLabel2, mLabel3, mLabel4;

    @BindView(2131298770)
    RelativeLayout mRootLayout;

    /**
     * mTipLabel is shown only while in EDIT mode and hidden again on done or cancel.
     */
    @BindView(2131299262)
    TextView mTipLabel, tv1;

    @BindView(2131296568)
    View analyseDivider, performanceDivider, commonDivider;

    @BindView(2131298851)
    NestedScrollView scrollView;

    /**
     * Unwrapped adapter of the common-use grid; setupDragRecyclerView wraps it for dragging and
     * keeps the wrapper in wrappedCommonUseAdapter.
     */
    private DragViewAdapter commonUseAdapter;
    /**
     * Guide instances are kept in fields so the tip callbacks, which run after show, can dismiss
     * the guide they belong to.
     */
    private Guide analyseGuide, managementGuide;
    /**
     * Shared by all four adapters: it holds the item lists, the selected common-use items, the
     * edit-mode backup and the serialized order.
     */
    private DesktopDataManager dataManager;
    private DesktopItemOpenHelper itemOpenHelper;
    private SimpleRecyclerViewAdapter performAdapter;
    private SimpleRecyclerViewAdapter analyseAdapter;
    private SimpleRecyclerViewAdapter managementAdapter;
    /**
     * Created in setupDragRecyclerView, cancelled in onPause, and released and nulled in
     * onDestroyView.
     */
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerView.Adapter wrappedCommonUseAdapter;
    private APPIDENUM appEnum;  // 版本号
    /**
     * Starts at 0, so the first click passes the one-second check because the current time minus 0
     * is far above 1000.
     */
    private long lastClickTime = 0;// 上次点击时间
    private Guide analyseHintGuide;  // 数据分析提示引导实例

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return 2131493310;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. appEnum, resolved next from the current
        // user's config, decides which items init loads; when it is null, init creates no
        // adapters.
        EventBus.getDefault().register(this);

        // 版本号
        appEnum = APPIDENUM.getAppEnumName(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);

        // Used by onItemClicked to open items and plugins from this fragment.
        itemOpenHelper = new DesktopItemOpenHelper(this);

        // 页面曝光埋点
        TrackUtil.trackEvent("native_custom_" + "6_11" + "_" + getClass().getName(), "pv");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Together with onCreate this logs a page view on every show. Page timing starts on each
        // show and ends on each hide, so the start and end calls pair up across hide/show cycles.
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // 页面曝光埋点，页面统计开始
            TrackUtil.trackEvent("native_custom_" + "6_11" + "_" + getClass().getName(), "pv");
            StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_" + "6_11" + "_" + getClass().getName());
        } else {
            // 页面统计结束
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_" + "6_11" + "_" + getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels a long-press drag still in progress so it does not carry on while the fragment
        // is paused.
        if (dragDropManager != null) {
            dragDropManager.cancelDrag();
        }
    }

    @Override
    public void onDestroyView() {

        // 拖拽管理
        if (dragDropManager != null) {
            // Both the drag manager and the adapter wrapper chain are released before
            // super.onDestroyView and then nulled, so a new view builds fresh ones through
            // setupDragRecyclerView.
            dragDropManager.release();
            dragDropManager = null;
        }

        if (wrappedCommonUseAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedCommonUseAdapter);
            wrappedCommonUseAdapter = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {

        // When appEnum is null nothing below runs, so dataManager and all adapters stay null;
        // onEventNotifyAdapter null-checks each adapter for this case.
        if (appEnum != null) {

            dataManager = new DesktopDataManager();

            // Each list is chosen for the current app version; the same lists decide which
            // sections are hidden and are handed to dataManager.
            List<DesktopItem> performList = DesktopItemManager.getPrimaryItems(appEnum);
            List<DesktopItem> analyseList = DesktopItemManager.getAnalysisItems(appEnum);
            List<DesktopItem> managementList = DesktopItemManager.getCommItems(appEnum);
            List<DesktopItem> communicationList = DesktopItemManager.getTelItems(appEnum);

            // 可配置条目总数超过3个，才展示常用功能
            int visibleTotalNum = performList.size() + analyseList.size() + managementList.size() + communicationList.size();
            // The count here includes communication items. Example: 1 performance + 1 analysis + 1
            // management + 0 communication = 3, so the common section is hidden; one more item of
            // any kind gives 4 and keeps it. The title-bar handlers count only the three section
            // adapters.
            if (visibleTotalNum <= 3) {
                hideCommonUsedSection();
            }

            // 业绩条目为空时，业绩区域不展示。
            if (performList.isEmpty()) {
                hidePerformanceSection();
            }

            // 数据分析条目为空时，数据分析区域不展示。
            if (analyseList.isEmpty()) {
                hideAnalyseSection();
            }

            // 管理条目为空时，管理区域不展示。
            if (managementList.isEmpty()) {
                hideManagementSection();
            }

            // 调整label的顶部边距
            resetLabelTopMargin();

            // 初始化数据
            dataManager.setItems(performList, analyseList, managementList, communicationList);
            // Adapters are created before the RecyclerViews are set up because
            // setupDragRecyclerView wraps commonUseAdapter.
            initAdapters();

            // The common grid gets the drag setup and the other three get the plain grid setup;
            // all of them use three columns.
            setupDragRecyclerView(mCommonUsedRV);
            setupGridRecyclerView(mPerformanceRV);
            setupGridRecyclerView(mAnalyseRV);
            setupGridRecyclerView(mManagementRV);

            // bindAdapters puts the plain commonUseAdapter on the common grid, replacing the
            // wrapped one set during setup, so the screen opens in NORMAL mode without drag
            // handling.
            bindAdapters();

        } else {
            // Without an app version only the common section is hidden; hiding it also blanks the
            // edit entry in the title bar.
            hideCommonUsedSection();
        }
    }

    /**
     * Must run after the hide calls, since it reads visibility. With the common section gone, only
     * the first still-visible label among performance, analysis and management loses its top
     * margin. Example: the performance list is empty and the common section is hidden, so mLabel2
     * is GONE, mLabel3 gets topMargin 0 and mLabel4 keeps its margin.
     */
    private void resetLabelTopMargin() {
        // 常用功能已隐藏
        if (mCommonUsedLayout.getVisibility() == View.GONE) {
            if (mLabel2.getVisibility() == View.VISIBLE) {  // 业绩
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLabel2.getLayoutParams();
                layoutParams.topMargin = 0;
                mLabel2.setLayoutParams(layoutParams);
            } else if (mLabel3.getVisibility() == View.VISIBLE) {  // 数据分析
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLabel3.getLayoutParams();
                layoutParams.topMargin = 0;
                mLabel3.setLayoutParams(layoutParams);
            } else if (mLabel4.getVisibility() == View.VISIBLE) {  // 管理
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLabel4.getLayoutParams();
                layoutParams.topMargin = 0;
                mLabel4.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Besides hiding the layout, grid and divider, this zeroes mLabel2's top margin directly and
     * sets the title bar's right text to an empty string, which removes the edit entry.
     */
    private void hideCommonUsedSection() {
        // 隐藏常用功能区域
        mCommonUsedLayout.setVisibility(View.GONE);
        mCommonUsedRV.setVisibility(View.GONE);
        commonDivider.setVisibility(View.GONE);

        // 重置顶部margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLabel2.getLayoutParams();
        layoutParams.topMargin = 0;
        mLabel2.setLayoutParams(layoutParams);

        // 隐藏「编辑」入口。
        titleBar.getRightCtv().setText("");
    }

    /**
     * Hides the label, grid and divider as a group so no empty heading or stray divider is left.
     */
    private void hidePerformanceSection() {
        mLabel2.setVisibility(View.GONE);
        mPerformanceRV.setVisibility(View.GONE);
        performanceDivider.setVisibility(View.GONE);
    }

    private void hideAnalyseSection() {
        mLabel3.setVisibility(View.GONE);
        mAnalyseRV.setVisibility(View.GONE);
        analyseDivider.setVisibility(View.GONE);
    }

    /**
     * Only the label and grid are hidden here; no divider is handled for the management section.
     */
    private void hideManagementSection() {
        mLabel4.setVisibility(View.GONE);
        mManagementRV.setVisibility(View.GONE);
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareHeaderView() {

        // The left button finishes the screen in NORMAL mode and cancels edits in EDIT mode; the
        // right button toggles between the two modes.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                try {
                    // Mode is read from performAdapter alone. setAdaptersStatus sets all four
                    // adapters to the same status, so any one of them reflects the mode.
                    switch (performAdapter.getStatus()) {
                        case NORMAL:
                            // RESULT_OK is set before finishing so the calling activity receives
                            // an OK result.
                            getActivity().setResult(Activity.RESULT_OK);
                            finishView();
                            break;
                        case EDIT:
                            // 可配置条目不超过3个时，不响应对应点击
                            int visibleItemCount = performAdapter.getItemCount() + analyseAdapter.getItemCount() + managementAdapter.getItemCount();
                            if (visibleItemCount > 3) {
                                mTipLabel.setVisibility(View.GONE);
                                titleBar.setLeftText("");
                                titleBar.setRightText("编辑");
                                // Cancel: restore the snapshot taken when edit began, reload it
                                // into the common adapter and rebind the unwrapped adapter. The
                                // restored order is also written to preferences, so the stored
                                // order matches what is shown.
                                dataManager.restoreBackup();
                                commonUseAdapter.setItems(dataManager.getSelectedItems());
                                mCommonUsedRV.setAdapter(commonUseAdapter);
                                setAdaptersStatus(OPSTATUS.NORMAL);
                                PreferencesUtil.putString(DesktopDataManager.getOrderKey(), dataManager.serializeSelected());
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(DesktopFragmentAuth.class.getSimpleName(), "BGATitleBar onClickLeftCtv error...");
                }
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                try {

                    // 可配置条目不超过3个时，不响应对应点击
                    int visibleItemCount = performAdapter.getItemCount() + analyseAdapter.getItemCount() + managementAdapter.getItemCount();
                    // Example: 2 + 1 + 0 = 3 section items, so the click is ignored; 4 or more
                    // lets the mode toggle.
                    if (visibleItemCount <= 3) {
                        return;
                    }

                    switch (performAdapter.getStatus()) {
                        // Enter edit: show the tip, swap in the drag-wrapped adapter so long-press
                        // reordering works, set the cancel/done labels, switch every adapter to
                        // EDIT, then snapshot the selection for a later cancel.
                        case NORMAL:
                            mTipLabel.setVisibility(View.VISIBLE);
                            mCommonUsedRV.setAdapter(wrappedCommonUseAdapter);
                            titleBar.setLeftText("取消");
                            titleBar.setRightText("完成");
                            setAdaptersStatus(OPSTATUS.EDIT);
                            dataManager.saveBackup();
                            break;
                        // Done: drop the drag wrapper, restore the edit label, return to NORMAL
                        // and save the current selection order under DesktopDataManager's order
                        // key. Nothing is restored, so the edits are kept.
                        case EDIT:
                            mTipLabel.setVisibility(View.GONE);
                            mCommonUsedRV.setAdapter(commonUseAdapter);
                            titleBar.setLeftText("");
                            titleBar.setRightText("编辑");
                            setAdaptersStatus(OPSTATUS.NORMAL);
                            PreferencesUtil.putString(DesktopDataManager.getOrderKey(), dataManager.serializeSelected());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(DesktopFragmentAuth.class.getSimpleName(), "BGATitleBar onClickRightCtv error...");
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

        // Repeats the delegate's left-button logic in a listener set directly on the left view,
        // followed by the analytics click hook.
        titleBar.getLeftCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    switch (performAdapter.getStatus()) {
                        case NORMAL:
                            getActivity().setResult(Activity.RESULT_OK);
                            finishView();
                            break;
                        case EDIT:
                            // 可配置条目不超过3个时，不响应对应点击
                            int visibleItemCount = performAdapter.getItemCount() + analyseAdapter.getItemCount() + managementAdapter.getItemCount();
                            if (visibleItemCount > 3) {
                                mTipLabel.setVisibility(View.GONE);
                                titleBar.setLeftText("");
                                titleBar.setRightText("编辑");
                                dataManager.restoreBackup();
                                commonUseAdapter.setItems(dataManager.getSelectedItems());
                                mCommonUsedRV.setAdapter(commonUseAdapter);
                                setAdaptersStatus(OPSTATUS.NORMAL);
                                PreferencesUtil.putString(DesktopDataManager.getOrderKey(), dataManager.serializeSelected());
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(DesktopFragmentAuth.class.getSimpleName(), "BGATitleBar onClickLeftCtv error...");
                }
                // Placed after the try block, so the click is reported even when the handler
                // threw.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Runs on the main thread, where adapter notifications belong. Each adapter is null-checked
     * because init creates none when appEnum is null.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventNotifyAdapter(NotifyAdapterEvent event) {  // 更新
        if (commonUseAdapter != null) {
            commonUseAdapter.notifyDataSetChanged();
        }

        if (performAdapter != null) {
            performAdapter.notifyDataSetChanged();
        }

        if (analyseAdapter != null) {
            analyseAdapter.notifyDataSetChanged();
        }

        if (managementAdapter != null) {
            managementAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapters must already exist. All four are updated together, which is what lets the
     * title-bar handlers read the mode from performAdapter alone.
     */
    private void setAdaptersStatus(OPSTATUS status) {
        commonUseAdapter.setStatus(status);
        performAdapter.setStatus(status);
        analyseAdapter.setStatus(status);
        managementAdapter.setStatus(status);
    }

    @Override
    public void prepareFooterView() {

        // Guides are scheduled once the footer is prepared, after the header and content have been
        // set up.
        scheduleGuides();
    }

    @Override
    public Object getUiScreen() {
        return getView();
    }

    /**
     * Sets up the common grid for long-press dragging: holding a press for 550 ms starts a drag,
     * and the grid uses three vertical columns.
     */
    private void setupDragRecyclerView(RecyclerView rv) {
        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setLongPressTimeout(550);

        // The wrapper produced here is what gives the common grid drag behaviour; it is set on the
        // grid in edit mode and released in onDestroyView.
        wrappedCommonUseAdapter = dragDropManager.createWrappedAdapter(commonUseAdapter);

        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));

        //列边距
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spreads the spacing so every column loses the same width. Example with spacing
                // 21 px: column 0 gets left 0 and right 14, column 1 gets left 7 and right 7,
                // column 2 gets left 14 and right 0. Each item then loses 14 px, and neighbouring
                // columns are 14 + 7 = 21 px apart; integer division can shift this by a pixel.
                int spacing = DensityUtil.dip2px(context, 7);
                int column = parent.getChildAdapterPosition(view) % 3; // item column

                outRect.left = column * spacing / 3;
                outRect.right = spacing - (column + 1) * spacing / 3;
                outRect.bottom = DensityUtil.dip2px(context, 6);
            }
        });

        mCommonUsedRV.setAdapter(wrappedCommonUseAdapter);
        DraggableItemAnimator animator = new DraggableItemAnimator();

        rv.setItemAnimator(null);

        // Attached after the layout manager and adapter are set, so drag handling applies to the
        // configured grid.
        dragDropManager.attachRecyclerView(rv);
    }

    /**
     * Plain three-column grid. Nested scrolling is turned off so the grid scrolls with the outer
     * NestedScrollView instead of on its own, and the size is not fixed because the height depends
     * on the item count.
     */
    private void setupGridRecyclerView(RecyclerView rv) {

        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        //列边距
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Same column spacing as the common grid (see setupDragRecyclerView): spacing is
                // split by column so every item loses equal width.
                int spacing = DensityUtil.dip2px(context, 7);
                int column = parent.getChildAdapterPosition(view) % 3; // item column

                outRect.left = column * spacing / 3;
                outRect.right = spacing - (column + 1) * spacing / 3;
                outRect.bottom = DensityUtil.dip2px(context, 6);
            }
        });

        DefaultItemAnimator animator = new DefaultItemAnimator();

        rv.setItemAnimator(animator);
        rv.setHasFixedSize(false);
        rv.setNestedScrollingEnabled(false);
    }

    /**
     * Each adapter takes its list from the shared dataManager by its RVTYPE. The common grid uses
     * DragViewAdapter with its own layout and the other three share one layout. Every click goes
     * to onItemClicked.
     */
    private void initAdapters() {  // 多布局Adapter添加
        commonUseAdapter = new DragViewAdapter(getContext(), 2131493231, dataManager, RVTYPE.COMMONUSE);
        commonUseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, DesktopItem item, OPSTATUS status) {
                onItemClicked(item, status);
            }
        });
        performAdapter = new SimpleRecyclerViewAdapter(getContext(), 2131493230, dataManager, RVTYPE.PERFORM);
        performAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, DesktopItem item, OPSTATUS status) {
                onItemClicked(item, status);
            }
        });
        analyseAdapter = new SimpleRecyclerViewAdapter(getContext(), 2131493230, dataManager, RVTYPE.ANALYSE);
        analyseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, DesktopItem item, OPSTATUS status) {
                onItemClicked(item, status);
            }
        });
        managementAdapter = new SimpleRecyclerViewAdapter(getContext(), 2131493230, dataManager, RVTYPE.MANAGEMENT);
        managementAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, DesktopItem item, OPSTATUS status) {
                onItemClicked(item, status);
            }
        });
    }

    /**
     * One-second debounce, measured from the last accepted click only. Example: an accepted click
     * at 5000 ms, then 5600 ms is ignored (600 < 1000) without updating lastClickTime, so a click
     * at 6100 ms passes (1100).
     */
    private void onItemClicked(DesktopItem item, OPSTATUS status) {
        // 防止点击卡顿，防重点处理
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        // 记录本次点击的时间
        lastClickTime = System.currentTimeMillis();
        // openItemHelper handles the item first; when it returns true, nothing else is done.
        if (itemOpenHelper.openItem(item, status)) {
            return;
        }
        switch (status) {
            case NORMAL:
                // A positive plugin id opens the plugin; otherwise the item's own page is opened
                // by its id.
                if (item.getPluginId() > 0) {
                    itemOpenHelper.openPlugin(item.getPluginId());
                } else {
                    itemOpenHelper.openItemPage(item.getId());
                }
                break;
            // In EDIT mode the click does nothing here beyond what openItem already did.
            case EDIT:
                break;
        }
    }

    private void bindAdapters() {
        mCommonUsedRV.setAdapter(commonUseAdapter);
        mPerformanceRV.setAdapter(performAdapter);
        mAnalyseRV.setAdapter(analyseAdapter);
        mManagementRV.setAdapter(managementAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // Sets the same OK result as the left button in NORMAL mode and returns false.
        getActivity().setResult(Activity.RESULT_OK);
        return false;
    }

    // region 新手引导逻辑区
    private void scheduleGuides() {
        // 滚动至底部，确保目标组件可见
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the bottom so guide targets lower on the page are on screen, unless
                // both guide keys exist, which means both steps were already shown. It is posted
                // to the main looper ahead of the delayed guide task.
                if (scrollView != null && !(PreferencesUtil.contains("key_has_show_desktop_guide_0528") && PreferencesUtil.contains("key_has_show_desktop_guide_0528_step2"))) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });

        // 延迟显示引导，确保布局完全加载
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after scheduling; requireContext and requireActivity in the guide
                // methods need the fragment still attached at that point.
                showGuidesByState();
            }
        }, 500);
    }

    private void showGuidesByState() {
        // True when the user holds either of the two named permissions for this app version; this
        // decides between the two-step sequence and the single hint.
        boolean hasComm = AcsAuthHelper.hasAnyAuth(appEnum, "fun_comm_monitor_dialog_gen", "fun_comm_monitor_tel_gen");

        // 场景判断逻辑
        if (hasComm) {  // 有沟通（dialog或tel权限）
            // The step-1 key exists, so go to the management guide; it returns at once if the
            // step-2 key exists too.
            if (PreferencesUtil.contains("key_has_show_desktop_guide_0528")) {  // 第一步引导已展示过
                showManagementGuide("");
            } else if (PreferencesUtil.contains("key_has_show_desktop_guide_0528_step2")) {  // 第二步引导已展示过
                if (mAnalyseRV.getVisibility() == View.VISIBLE) {
                    showAnalyseGuideWithButton("知道了", "");
                }
            } else {  // 都未展示过
                // First visit: start the two-step sequence at 1/2 with a next button; if the
                // analysis grid is hidden, only the management guide is shown, without an index.
                if (mAnalyseRV.getVisibility() == View.VISIBLE) {
                    showAnalyseGuideWithButton("下一步", "1/2");
                } else {  // 数据分析模块不可见
                    showManagementGuide("");
                }
            }
        } else {  // 无沟通权限
            // Without the permissions only the single analysis hint is shown, and only if its grid
            // is visible.
            if (mAnalyseRV.getVisibility() == View.VISIBLE) {  // 数据分析模块存在
                showAnalyseHintGuide();
            }
        }
    }

    /**
     * Returns false without showing anything when the step-1 key exists. The key is written before
     * the guide is shown, so closing it any way still counts as seen. The same key is used by
     * showAnalyseHintGuide.
     */
    public boolean showAnalyseGuideWithButton(String buttonTextLabel, String index) {
        if (PreferencesUtil.contains("key_has_show_desktop_guide_0528")) {
            return false;
        }
        PreferencesUtil.putString("key_has_show_desktop_guide_0528", "key_has_show_desktop_guide_0528");

        GuideBuilder builder = new GuideBuilder();
        // Highlights the whole analysis grid, with the padding extending the highlight past the
        // grid.
        builder.setTargetView(mAnalyseRV)
                .setOverlayTarget(false)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setHighTargetCorner(40)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });

        builder.addComponent(new UserGuideManager.ArrowTipComponent(requireContext(), 2131493211,
                "数据分析模块已调整，给您更加清晰、完整的数据体验~",
                buttonTextLabel,
                index,
                "",
                4,
                48,
                DisplayUtil.dp2px(requireContext(), 2.0F),
                2,
                new UserGuideManager.IGuideCallback() {
                    @Override
                    public void onLinkClick() {

                    }

                    @Override
                    public void onButtonClick() {
                        // When labelled next, the step-2 key is removed first so
                        // showManagementGuide passes its guard even if step 2 was shown before,
                        // for example after the user went back from it with the previous link.
                        if (analyseGuide != null) {
                            analyseGuide.dismiss();
                        }
                        if ("下一步".equals(buttonTextLabel)) {
                            PreferencesUtil.remove("key_has_show_desktop_guide_0528_step2");
                            showManagementGuide("2/2");
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        // Closing only dismisses. The step-1 key stays set, so on a later visit
                        // showGuidesByState takes the first branch and shows the management step
                        // if its key is absent.
                        if (analyseGuide != null) {
                            analyseGuide.dismiss();
                        }
                    }

                    @Override
                    public void onTextClick() {

                    }
                }));

        analyseGuide = builder.createGuide();
        analyseGuide.show(requireActivity());
        return true;
    }

    /**
     * Shows at most once per stored step-2 key, which is written before showing. The index is
     * "2/2" inside the sequence and empty when shown alone.
     */
    public void showManagementGuide(String index) {
        if (PreferencesUtil.contains("key_has_show_desktop_guide_0528_step2")) {
            return;
        }
        PreferencesUtil.putString("key_has_show_desktop_guide_0528_step2", "key_has_show_desktop_guide_0528_step2");

        GuideBuilder builder = new GuideBuilder();
        // The adapter position of the item with id 55 is used as the child index in the management
        // grid, and that child view is highlighted.
        int index1 = managementAdapter.getPositionById(55L);
        builder.setTargetView(mManagementRV.getChildAt(index1))
                .setOverlayTarget(false)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetCorner(40)
                .setHighTargetPadding(-DisplayUtil.dp2px(requireContext(), 10.0F));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });

        int arrowType = 0;
        int arrowY = 0;
        // Arrow placement is picked from the item's position. Example: position 0 gives arrowY 16
        // and type 1, position 2 gives 48 and type 2, and any other position gives 32 and keeps
        // type 0.
        switch (index1) {
            case 0:
                arrowY = 16;
                arrowType = 1;
                break;
            case 2:
                arrowY = 48;
                arrowType = 2;
                break;
            default:
                arrowY = 32;
                break;
        }
        // The default uses the first tip layout with gravity 2 and this negative 10 dp offset.
        int iconOffset = -DisplayUtil.dp2px(requireContext(), 10.0F);

        int layoutId = 2131493210;
        int gravity = 2;
        // When the common, analysis and performance grids are all hidden, the tip switches to the
        // other layout, gravity 4 and a positive 10 dp offset.
        if (isRecyclerViewsHidden()) {
            iconOffset = DisplayUtil.dp2px(requireContext(), 10.0F);
            layoutId = 2131493211;
            gravity = 4;
        }

        // The secondary text is set only when an index is given, that is, when this guide appears
        // as step 2/2; onTextClick handles going back.
        UserGuideManager.ArrowTipComponent arrowTipComponent = new UserGuideManager.ArrowTipComponent(requireContext(), layoutId,
                "原\"沟通监控\"更名为\"质量监控\"，继续为您呈现沟通质检数据。",
                "知道了",
                index,
                TextUtils.isEmpty(index) ? "" : "上一步",
                gravity,
                arrowY,
                iconOffset,
                arrowType,
                new UserGuideManager.IGuideCallback() {
                    @Override
                    public void onLinkClick() {

                    }

                    @Override
                    public void onButtonClick() {
                        if (managementGuide != null) {
                            managementGuide.dismiss();
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        if (managementGuide != null) {
                            managementGuide.dismiss();
                        }
                    }

                    @Override
                    public void onTextClick() {
                        // Going back: dismiss, remove the step-1 key so the analysis guide passes
                        // its guard, and show it again as step 1/2. The step-2 key stays, but that
                        // guide's next button removes it before returning here.
                        if (managementGuide != null) {
                            managementGuide.dismiss();
                        }
                        PreferencesUtil.remove("key_has_show_desktop_guide_0528");
                        showAnalyseGuideWithButton("下一步", "1/2");
                    }
                })
                ;
        builder.addComponent(arrowTipComponent);

        managementGuide = builder.createGuide();
        managementGuide.show(requireActivity());
    }

    /**
     * Single-step version for users without the permissions. It shares the step-1 key with
     * showAnalyseGuideWithButton, so showing either one marks the analysis notice as seen.
     */
    public void showAnalyseHintGuide() {
        if (PreferencesUtil.contains("key_has_show_desktop_guide_0528")) {
            return;
        }
        PreferencesUtil.putString("key_has_show_desktop_guide_0528", "key_has_show_desktop_guide_0528");

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mAnalyseRV)  // 针对数据分析模块
                .setOverlayTarget(false)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setHighTargetCorner(40)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });

        builder.addComponent(new UserGuideManager.ArrowTipComponent(requireContext(), 2131493211,
                "数据分析模块已调整，给您更加清晰、完整的数据服务，快来体验吧~",
                "知道了",
                "",
                "",
                4,
                48,
                DisplayUtil.dp2px(requireContext(), 2.0F),
                2,
                new UserGuideManager.IGuideCallback() {
                    @Override
                    public void onLinkClick() {

                    }

                    @Override
                    public void onButtonClick() {
                        // The button and the close icon both only dismiss; no further step follows
                        // this hint.
                        if (analyseHintGuide != null) {
                            analyseHintGuide.dismiss();
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        if (analyseHintGuide != null) {
                            analyseHintGuide.dismiss();
                        }
                    }

                    @Override
                    public void onTextClick() {
                    }
                }));

        // The instance is stored before show so the callbacks above can dismiss it.
        analyseHintGuide = builder.createGuide();
        analyseHintGuide.show(requireActivity());
    }

    // endregion

    // region 私有工具区
    private boolean isRecyclerViewsHidden() {
        // The management grid is not checked; only the common, analysis and performance grids must
        // all be non-visible for this to be true.
        return mCommonUsedRV.getVisibility() != View.VISIBLE &&
                mAnalyseRV.getVisibility() != View.VISIBLE &&
                mPerformanceRV.getVisibility() != View.VISIBLE;
    }
    // endregion
}
