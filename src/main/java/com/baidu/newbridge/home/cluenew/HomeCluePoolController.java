/*
 * Runs the home page clue-pool card. attachContainer inflates the card into a container and binds
 * its views, loadClueList fetches up to three clues from the start of the current week until now,
 * and the reply switches the card between loading, list and empty states. The nested
 * LeadsPoolAdapter renders each clue row and opens a detail page when a row is tapped. Network
 * replies may arrive off the main thread, so view updates go through runOnMainThread.
 * attachContainer has to run before any load or show method, because those touch the bound views,
 * and onDestroyView releases the bindings.
 */
package com.baidu.newbridge.home.cluenew;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.HomeFragment;
import com.baidu.newbridge.home.cluenew.bean.ClueListRequest;
import com.baidu.newbridge.home.cluenew.bean.ClueListResponse;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.view.AutoResizeTextView;
import com.common.newnet.NetWorkManager;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 首页线索池模块
 */
public class HomeCluePoolController {

    /**
     * These views are filled by ButterKnife.bind in attachContainer and stay null until then, so
     * the show methods catch and print the resulting exceptions.
     */
    @BindView(2131297362)
    AutoResizeTextView mEmptyTV1;
    @BindView(2131297832)
    ImageView mLeadsPoolErrImg;
    @BindView(2131297833)
    RelativeLayout mLeadspoolLoadingLayout;
    @BindView(2131297834)
    LottieAnimationView mLeadspoolLottie;
    @BindView(2131298274)
    LinearLayout mMoreLayout;
    @BindView(2131297835)
    RecyclerView mRV;
    @BindView(2131298770)
    RelativeLayout mRootLayout;
    /**
     * Static, so it is shared by every controller: each constructor call replaces it, and all
     * instances use whichever fragment was set last.
     */
    private static BaseFragment fragment;
    private RelativeLayout mRootView;
    private ViewGroup mContainer;
    /**
     * Sent as the list type when the more area is clicked; nothing in this class assigns it, so it
     * keeps its default of 0.
     */
    private int tabIndex;
    private Context context;
    private LeadsPoolAdapter leadsAdapter;
    private Unbinder unbinder;
    /**
     * "0" for a sub-user account and "1" otherwise; recomputed on each non-empty load and passed
     * to the adapter for detail URLs.
     */
    private String accountType;
    private List<ClueListResponse.Rows> clueRows;
    private View footerView;

    public HomeCluePoolController(BaseFragment baseFragment) {
        fragment = baseFragment;
    }


    /**
     * The layout transition is installed even when the container already has children; in that
     * case the method returns before inflating or binding, so the views stay unbound. Exceptions,
     * such as requireContext throwing for a detached fragment, are printed and swallowed.
     */
    public void attachContainer(ViewGroup viewGroup) {
        try {
            setupLayoutTransition(viewGroup);
            if (viewGroup.getChildCount() > 0) {
                Log.e("HomeLeadsPoolController", "mContainer.getChildCount() > 0");
                return;
            }

            mContainer = viewGroup;
            Context context = fragment.requireContext();
            this.context = context;
            if (context == null) {
                return;
            }
            // Inflated without a parent, then placed into the container below after it is cleared.
            View root = LayoutInflater.from(context).inflate(R.layout.layout_home_leads_pool, null, false);
            mRootView = (RelativeLayout) root;

            unbinder = ButterKnife.bind(this, mRootView);

            mContainer.removeAllViews();
            mContainer.addView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animator targets the container given at setup; LayoutTransition clones it and retargets
     * the clone to each child that appears or disappears.
     */
    private static Animator fadeInAnimator(ViewGroup container) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        return ObjectAnimator.ofPropertyValuesHolder(container, pvhAlpha);
    }

    private static Animator fadeOutAnimator(ViewGroup container) {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        return ObjectAnimator.ofPropertyValuesHolder(container, pvhAlpha);
    }

    /**
     * All four transition types last 180 ms; the two change types share the cubic curve with
     * control points (0.18, 0) and (0.26, 1), added children fade from alpha 0 to 1 and removed
     * ones from 1 to 0.
     */
    public static void setupLayoutTransition(ViewGroup layoutContainer) {
        LayoutTransition lt = new LayoutTransition();
        lt.setInterpolator(LayoutTransition.CHANGE_APPEARING,
                PathInterpolatorCompat.create(0.18f, 0f, 0.26f, 1f));
        lt.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING,
                PathInterpolatorCompat.create(0.18f, 0f, 0.26f, 1f));
        lt.setDuration(LayoutTransition.CHANGE_APPEARING, 180);
        lt.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 180);
        lt.setDuration(LayoutTransition.APPEARING, 180);
        lt.setDuration(LayoutTransition.DISAPPEARING, 180);
        lt.setAnimator(LayoutTransition.APPEARING, fadeInAnimator(layoutContainer));
        lt.setAnimator(LayoutTransition.DISAPPEARING, fadeOutAnimator(layoutContainer));
        layoutContainer.setLayoutTransition(lt);
    }

    /**
     * Does nothing when attachContainer never reached the bind step.
     */
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Asks for page 1 with a page size of 3, clue type 1 and source type 7, from the start of the
     * week to now. Success reports "refresh succeeded" first, even when the body is null or empty
     * and the empty state follows; an error reports "refresh failed, please try again later" and
     * also shows the empty state.
     */
    public void loadClueList() {
        ClueListRequest clueListRequest = new ClueListRequest();
        clueListRequest.clueType = 1;
        clueListRequest.pageNo = 1;
        clueListRequest.pageSize = 3;
        clueListRequest.fields = ClueListRequest.getClueListFields();
        clueListRequest.requestSourceType = 7;
        clueListRequest.endTime = DateUtil.getNow();
        clueListRequest.startTime = DateUtil.getWeekStartDate("yyyy-MM-dd HH:mm:ss");
        // Sub-user accounts query their own clues; the same flag later decides accountType.
        String url = AccountUtils.isSubUserIdFlag() ? "ldc-report/GET/FMClueManage/getMyClueList"
                : "ldc-report/GET/FMClueManage/getClueList";
        NetWorkManager.getInstance().execPostFormForHairuo(
                url, clueListRequest, new ApiRequestListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        showRefreshResult(true, "刷新成功");
                        if (s == null) {
                            showEmptyState();
                            return;
                        }
                        final ClueListResponse response = GsonHelper.fromJson(s, ClueListResponse.class);
                        // A missing body, a null row list and an empty row list all end in the
                        // same empty state.
                        if (response == null || response.rows == null || response.rows.size() == 0) {
                            showEmptyState();
                        } else {
                            try {
                                // The reply may come in off the main thread, so the list is built
                                // and shown on it.
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int flag = AccountUtils.isSubUserIdFlag() ? 0 : 1;
                                        accountType = String.valueOf(flag);
                                        try {
                                            clueRows = response.rows;
                                            // A new adapter is made for every non-empty reply,
                                            // replacing the previous one; it keeps the response's
                                            // row list without copying it.
                                            leadsAdapter = new LeadsPoolAdapter(mRV, clueRows, accountType, fragment.getView());
                                            LinearLayoutManager manager = new LinearLayoutManager(context);

                                            mRV.setLayoutManager(manager);

                                            DividerItemDecoration itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

                                            itemDecorator.setDrawable(ContextCompat.getDrawable(context, R.drawable.recycler_view_divideritemdecoration));

                                            mRV.setAdapter(leadsAdapter);

                                            // Posted through the RecyclerView's message queue, so
                                            // the footer is read after this runnable has finished.
                                            mRV.post(() -> attachFooterView());

                                            showContent();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    private void attachFooterView() {
                                        footerView = leadsAdapter.getFooterView();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showRefreshResult(false, "刷新失败，请您稍后重试");
                        showEmptyState();
                    }

                }, 0, true);
    }

    /**
     * Shows only the loading layout and its animation. It runs on the calling thread, so callers
     * must already be on the main thread.
     */
    public void showLoading() {
        try {
            mMoreLayout.setVisibility(View.GONE);
            mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
            mLeadspoolLottie.setVisibility(View.VISIBLE);
            mLeadsPoolErrImg.setVisibility(View.GONE);
            mEmptyTV1.setVisibility(View.GONE);
            mRV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a HomeFragment host receives the success flag and message through showLoginState; any
     * other fragment type, or none, gets nothing.
     */
    private void showRefreshResult(boolean success, String message) {
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).showLoginState(success, message);
        }
    }

    /**
     * Shows the list and the more area and hides the loading, error image and empty text. It
     * touches views directly, so it has to run on the main thread, as it does in the load path and
     * the two task classes.
     */
    final void showContent() {
        try {
            mMoreLayout.setVisibility(View.VISIBLE);
            mLeadspoolLoadingLayout.setVisibility(View.GONE);
            mLeadspoolLottie.setVisibility(View.GONE);
            mLeadsPoolErrImg.setVisibility(View.GONE);
            mEmptyTV1.setVisibility(View.GONE);
            mRV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through runOnMainThread because network callbacks call it directly. The loading
     * layout stays visible as the frame for the error image and text while the animation hides;
     * the text reads "no new clues within 7 days, tap to follow up and see all clues".
     */
    public void showEmptyState() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mMoreLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLottie.setVisibility(View.GONE);
                    mLeadsPoolErrImg.setVisibility(View.VISIBLE);
                    mLeadsPoolErrImg.setImageResource(R.drawable.tp_cluenew_no_leads);
                    mEmptyTV1.setVisibility(View.VISIBLE);
                    mEmptyTV1.setText("7天内暂无新线索，点击去跟进看全部线索");
                    mRV.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The list type and sub type are written before showTab so they are already set when tab 2 is
     * shown; hosts that are not MainTabActivity are ignored.
     */
    @OnClick
    public void onClickMoreLayout() {
        try {
            if (fragment.getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) fragment.getActivity()).wechatListType = tabIndex;
                ((MainTabActivity) fragment.getActivity()).wechatSubType = 1;
                ((MainTabActivity) fragment.getActivity()).showTab(2, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the task at once on the main thread; from any other thread it posts to a new
     * main-looper Handler and returns before the task runs. Null tasks are ignored.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (AppUtils.isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Static nested adapter with a single row type; it holds the list it is given, so changes to
     * that list need a notify call to be shown.
     */
    public static class LeadsPoolAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<ClueListResponse.Rows> dataList;
        private String accountType;
        private View rootView;
        private View footerView;

        public LeadsPoolAdapter(RecyclerView recyclerView, List<ClueListResponse.Rows> list, String type, View rootView) {
            this.mContext = recyclerView.getContext();
            this.dataList = list;
            this.accountType = type;
            this.rootView = rootView;
        }

        /**
         * The view type is ignored; inflating against the parent without attaching gives the row
         * the RecyclerView's layout params.
         */
        public LeadsHolder createItemHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_home_leads_pool_rv_item, viewGroup, false);
            return new LeadsHolder(view);
        }

        /**
         * A null row returns before anything is set, so a recycled holder keeps its earlier texts
         * and listener. With three rows the divider shows for positions 0 and 1 and hides for
         * position 2.
         */
        public void bindItem(final LeadsHolder leadsHolder, final int position) {
            try {
                final ClueListResponse.Rows row = dataList.get(position);
                if (row == null) {
                    return;
                }
                leadsHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The white-list check runs on each tap, not at bind time: white-list
                        // users get type "2" with the leads id, others get "0" with the clue id.
                        final String type = AccountUtils.isWhiteUcUser() ? "2" : "0";
                        String leadsId = AccountUtils.isWhiteUcUser() ? String.valueOf(row.leadsId) : String.valueOf(row.clueId);
                        String url = CustomerH5Utils.buildLeadsDetailUrl(type, leadsId, accountType);
                        Pages.open(mContext, url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Name and clue id fall back to "--", status, source and type to an empty string;
                // the clue id is prefixed with the label "Clue ID:".
                leadsHolder.nameTV.setText(TextUtils.isEmpty(row.nameAccount) ? "--" : row.nameAccount);
                leadsHolder.phoneTV.setText(getContactText(row));
                leadsHolder.clueStatus.setText(nonEmptyOrBlank(row.clueStatusName));
                leadsHolder.clueId.setText("线索ID：" + nonEmptyOrDash(row.clueId));
                leadsHolder.dateTV.setText(nonEmptyOrDash(row.submitTime));
                leadsHolder.sourceTV.setText(nonEmptyOrBlank(row.flowChannelRealName));
                leadsHolder.zujianType.setText(nonEmptyOrBlank(row.solutionTypeName));
                if (position == (dataList.size() - 1)) {
                    leadsHolder.dividerBottom.setVisibility(View.GONE);
                } else {
                    leadsHolder.dividerBottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A null list gives 0 rows, so an adapter made before data arrives shows nothing.
         */
        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        /**
         * The cast holds because onCreateViewHolder creates only LeadsHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((LeadsHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        public View getFooterView() {
            return footerView;
        }

        /**
         * Inner class, so each holder keeps a reference to its adapter; ButterKnife.bind fills the
         * annotated fields through the generated LeadsHolder binding.
         */
        class LeadsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.layout_leads_pool_rv_item_name_tv)
            TextView nameTV;
            @BindView(R.id.layout_leads_pool_rv_item_product_tv)
            TextView phoneTV;
            @BindView(R.id.layout_leads_pool_rv_item_status_tv)
            TextView clueStatus;
            @BindView(R.id.layout_leads_pool_rv_item_clueId_tv)
            TextView clueId;
            @BindView(R.id.layout_leads_pool_rv_item_date_tv)
            TextView dateTV;
            @BindView(R.id.layout_leads_pool_rv_item_source_tv)
            TextView sourceTV;
            @BindView(R.id.layout_leads_pool_rv_item_type_tv)
            TextView zujianType;
            @BindView(R.id.layout_leads_pool_rv_item_bottom_divider)
            View dividerBottom;
            @BindView(R.id.layout_leads_pool_rv_item_root_layout)
            LinearLayout rootView;

            private LeadsHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

        }

        /**
         * Returns the value when JudgmentUtil.isNotEmpty accepts it, otherwise an empty string.
         */
        private String nonEmptyOrBlank(String value) {
            if (JudgmentUtil.isNotEmpty(value)) {
                return value;
            }
            return "";
        }

        /**
         * Takes the first non-empty contact in the order phone number, WeChat account, email; e.g.
         * no phone and WeChat "abc" gives "abc", and nothing at all gives "--".
         */
        private String getContactText(ClueListResponse.Rows row) {
            if (row == null) {
                return "--";
            }
            if (!TextUtils.isEmpty(row.cluePhoneNumber)) {
                return row.cluePhoneNumber;
            }
            if (!TextUtils.isEmpty(row.wechatAccount)) {
                return row.wechatAccount;
            }
            if (!TextUtils.isEmpty(row.emailAccount)) {
                return row.emailAccount;
            }
            return "--";
        }

        /**
         * Same test as nonEmptyOrBlank, but falls back to "--".
         */
        private String nonEmptyOrDash(String value) {
            if (JudgmentUtil.isNotEmpty(value)) {
                return value;
            }
            return "--";
        }
    }

    /**
     * Runnable wrapper around showContent; controller must be assigned before run, and run must
     * happen on the main thread because showContent changes views directly.
     */
    static class ShowContentTask implements Runnable {
        HomeCluePoolController controller;

        @Override
        public void run() {
            controller.showContent();
        }
    }

    /**
     * Behaves exactly like ShowContentTask, with the same need for an assigned controller and a
     * main-thread run.
     */
    static class AnotherShowContentTask implements Runnable {
        HomeCluePoolController controller;

        @Override
        public void run() {
            controller.showContent();
        }
    }
}
