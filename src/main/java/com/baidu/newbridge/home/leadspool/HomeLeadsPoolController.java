/*
 * Drives a home-screen leads card: it inflates its layout into a host container, shows one of five
 * states (loading, content, error, empty, no permission) by toggling one shared set of views, and
 * fills a RecyclerView with lead rows. attachTo must run first, since it inflates the layout,
 * binds the view fields and records the context; onDestroyView releases those bindings. updateList
 * picks the state from the model and, for a non-empty list, builds a fresh LeadsPoolAdapter on the
 * main thread. setLeadsTypeFlag sets the leads type that governs detail links, empty text and call
 * permission, and the list type that the more button hands to the main tab activity.
 */
package com.baidu.newbridge.home.leadspool;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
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
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.CallNativeCommHelper;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolAuthModel;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.ViewUtils;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.newbridge.view.AutoResizeTextView;
import com.baidu.newbridge.view.DrawableProvider;
import com.baidu.newbridge.view.RoundedRectangleTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance manages one card; the state set by attachTo, setLeadsTypeFlag and updateList lives
 * in its fields, and the bound views are valid only between attachTo and onDestroyView.
 */
public class HomeLeadsPoolController {
    /**
     * Each controller reads the fragment passed to its own constructor.
     */
    private BaseFragment fragment;

    private Context context;
    private Unbinder unbinder;
    /**
     * The list shown last; updateList compares its size with the incoming list to decide whether
     * the second row fades in.
     */
    private List<LeadsPoolModel.LeadsItemData> leadsList;
    private LeadsPoolAdapter adapter;
    /**
     * Measured height of a sample row carrying one tag, applied to the loading area; zero if
     * measuring failed.
     */
    private int itemHeight;
    /**
     * Row view at adapter position 1, read after the list is rebuilt; null until then and for a
     * one-row list.
     */
    private View firstItemView;
    /**
     * "1" or "0" as set by setLeadsTypeFlag; null until that is called.
     */
    private String leadsType;
    /**
     * Passed to MainTabActivity as wechatListType when the more button is clicked.
     */
    private int listType;
    /**
     * Invoked when the user taps the retry text in the error state; may be null.
     */
    private IRetryListener retryListener;

    private ViewGroup mContainer;
    private RelativeLayout mRootView;

    /**
     * Assigned by ButterKnife.bind in attachTo and nulled by unbind; a show method called outside
     * that window throws inside its own try block and the exception is only logged.
     */
    @BindView(R.id.rl_home_lead_pool)
    RelativeLayout mRootLayout;
    @BindView(R.id.leads_pool_ll_more)
    LinearLayout mMoreLayout;
    @BindView(R.id.leadspool_rv)
    RecyclerView mRV;
    @BindView(R.id.leadspool_loading_layout)
    RelativeLayout mLeadspoolLoadingLayout;
    @BindView(R.id.leadspool_lottie)
    LottieAnimationView mLeadspoolLottie;
    @BindView(R.id.leadspool_err)
    ImageView mLeadsPoolErrImg;
    @BindView(R.id.leadspool_empty_tv1)
    AutoResizeTextView mEmptyTV1;
    @BindView(R.id.leadspool_empty_tv2)
    AutoResizeTextView mEmptyTV2;

    public HomeLeadsPoolController(BaseFragment fragment, IRetryListener retryListener) {
        this.fragment = fragment;
        this.retryListener = retryListener;
    }

    /**
     * 将此view添加到parent
     */
    public void attachTo(ViewGroup viewGroup) {
        // The layout transition is installed even when the method then returns because the
        // container already has children, so calling it again on the same container after success
        // does not add a second card.
        try {
            setupLayoutTransition(viewGroup);
            if (viewGroup.getChildCount() > 0) {
                Log.e("HomeLeadsPoolController", "mContainer.getChildCount() > 0");
                return;
            }
            this.mContainer = viewGroup;
            // requireContext throws when the fragment is not attached; the outer catch then logs
            // it and nothing is added.
            if ((context = this.fragment.requireContext()) == null) {
                return;
            }
            // Inflated without a parent; it is added to the container only at the end, after all
            // children are configured.
            mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_view_leads_pool, null, false);
            // Fills every @BindView field and hooks the @OnClick handler for the more layout.
            unbinder = ButterKnife.bind(this, mRootView);

            // 提前量一个loading图的高度
            itemHeight = measureLoadingHeight(mRootView);
            // Gives the loading area the height of one measured row; if measuring failed the
            // height becomes zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeadspoolLoadingLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            mLeadspoolLoadingLayout.setLayoutParams(layoutParams);

            // 数据加载错误后再模拟一个按钮，点击重试
            SpannableString spanTxt = new SpannableString("暂未获取线索数据，请点击重试");
            // The message reads "No leads data fetched yet, please tap to retry"; characters 12 to
            // 14 (end exclusive) are its last two, the word for retry, so only that word takes the
            // highlight colour.
            spanTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#467FFF")), 12, 14,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmptyTV2.setText(spanTxt);
            mEmptyTV2.setMovementMethod(LinkMovementMethod.getInstance());
            // The click listener sits on the whole text view, not on the coloured span, so a tap
            // anywhere on it calls onRetry and is reported to SensorsData.
            mEmptyTV2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            this.mContainer.removeAllViews();
            // Adding the root triggers the APPEARING fade configured by setupLayoutTransition.
            this.mContainer.addView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alpha 0 to 1; used as the template LayoutTransition applies to each child that appears in
     * the container.
     */
    private static Animator fadeInAnimator(ViewGroup viewGroup) {
        return ObjectAnimator.ofPropertyValuesHolder(
                viewGroup,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
    }

    private static Animator fadeOutAnimator(ViewGroup viewGroup) {
        return ObjectAnimator.ofPropertyValuesHolder(
                viewGroup,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
    }

    /**
     * All four transition kinds run for 180 ms; the two CHANGE kinds, which move siblings when a
     * child is added or removed, share one cubic-bezier curve with control points (0.18, 0) and
     * (0.26, 1). Public and static so any container can reuse it.
     */
    public static void setupLayoutTransition(ViewGroup container) {
        LayoutTransition lt = new LayoutTransition();
        Interpolator interpolator = PathInterpolatorCompat.create(0.18f, 0, 0.26f, 1); //ease
        lt.setInterpolator(LayoutTransition.CHANGE_APPEARING, interpolator);
        lt.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, interpolator);
        lt.setDuration(LayoutTransition.CHANGE_APPEARING, 180);
        lt.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 180);
        lt.setDuration(LayoutTransition.APPEARING, 180);
        lt.setDuration(LayoutTransition.DISAPPEARING, 180);
        // 出现时渐显，消失时渐隐
        lt.setAnimator(LayoutTransition.APPEARING, fadeInAnimator(container));
        lt.setAnimator(LayoutTransition.DISAPPEARING, fadeOutAnimator(container));
        container.setLayoutTransition(lt);
    }

    /**
     * Inflates a detached row, adds the same unassigned tag the adapter draws for unowned leads,
     * and measures with specs of 0, which mean UNSPECIFIED, so the result is the row's natural
     * height. Any failure yields 0.
     */
    private int measureLoadingHeight(RelativeLayout rootView) {
        int h = 0;
        try {
            View itemView = LayoutInflater.from(context).inflate(R.layout.home_item_leads, null, false);
            LinearLayout tagLayout = (LinearLayout) itemView.findViewById(R.id.home_item_leads_tags_layout);
            RoundedRectangleTextView params = LeadsPoolAdapter.createTagView(context, "#FF8E0C", "#14FF8E0C", "#FF8E0C", "未分配");
            tagLayout.addView(params);
            itemView.measure(0, 0);
            h = itemView.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    public void onDestroyView() {
        // Does nothing if attachTo never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A null model shows the error state and a null or empty lead list shows the empty state;
     * otherwise the list is swapped in on the main thread. The show flag is passed to showContent
     * to choose a delayed or an immediate reveal.
     */
    public void updateList(final LeadsPoolModel model, final boolean show) {
        try {
            if (model != null) {
                final List<LeadsPoolModel.LeadsItemData> newList = model.getGetLatestLeadsList().getLeadsData();
                if (newList != null && !newList.isEmpty()) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The second row fades in only on a 1-to-2 change: previous size 1
                                // and new size 2 give true; 2 to 1 is logged, and every other
                                // pairing, including a first load with no previous list, gives
                                // false.
                                boolean isListChanged = false;
                                if (leadsList != null) {
                                    if (leadsList.size() == 1 && newList.size() == 2) {
                                        isListChanged = true;
                                    } else if (leadsList.size() == 2 && newList.size() == 1) {
                                        Log.e(HomeLeadsPoolController.class.getSimpleName(), "data list changed: 2 -> 1");
                                        isListChanged = false;
                                    }
                                }
                                leadsList = newList;
                                // Width the adapter fits tags against; before the root has been
                                // laid out getWidth returns 0, so it is measured instead.
                                int winWidth = mRootView.getWidth();
                                // 宽度尚未确定时手动测量
                                if (winWidth == 0) {
                                    winWidth = ViewUtils.measureWidth(mRootView);
                                }
                                // A new adapter and layout manager are created on every update,
                                // which also resets the recorded position-1 row; the fragment view
                                // is what the call helper later receives.
                                adapter = new LeadsPoolAdapter(mRV, newList, winWidth, leadsType, fragment.getView(), isListChanged);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                mRV.setLayoutManager(layoutManager);
                                DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.horizontal_divider));
                                mRV.setAdapter(adapter);
                                // Deferred with post so the read happens after the current update;
                                // the adapter records the row only once position 1 has been bound.
                                mRV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        firstItemView = adapter.getFirstItemView();
                                    }
                                });
                                showContent(show);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while rebuilding the list falls back to the error
                                // state.
                                showError();
                            }
                        }
                    });
                } else {
                    showEmpty();
                }
            } else {
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the loading area with its Lottie animation; unlike the other state methods it
     * runs on the calling thread, so it must be called on the main thread like any view change.
     */
    public void showLoading() {
        try {
            mMoreLayout.setVisibility(View.GONE);
            mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
            mLeadspoolLottie.setVisibility(View.VISIBLE);
            mLeadsPoolErrImg.setVisibility(View.GONE);
            mEmptyTV1.setVisibility(View.GONE);
            mEmptyTV2.setVisibility(View.GONE);
            mRV.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With animShown the reveal waits 500 ms on the main looper; otherwise it runs at once when
     * already on the main thread or is posted there.
     */
    public void showContent(boolean animShown) {
        try {
            if (animShown) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContentViews();
                    }
                }, 500);
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentViews();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content state: list and more button visible, every loading, error and empty view hidden.
     */
    private void showContentViews() {
        try {
            mMoreLayout.setVisibility(View.VISIBLE);
            mLeadspoolLoadingLayout.setVisibility(View.GONE);
            mLeadspoolLottie.setVisibility(View.GONE);
            mLeadsPoolErrImg.setVisibility(View.GONE);
            mEmptyTV1.setVisibility(View.GONE);
            mEmptyTV2.setVisibility(View.GONE);
            mRV.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error state reuses the loading area: the Lottie animation is replaced by the error image
     * plus the retry text, and the more button is hidden.
     */
    public void showError() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mMoreLayout.setVisibility(View.GONE);
                    mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLottie.setVisibility(View.GONE);
                    mLeadsPoolErrImg.setVisibility(View.VISIBLE);
                    mLeadsPoolErrImg.setImageResource(R.drawable.home_leadspool_error);
                    mEmptyTV1.setVisibility(View.GONE);
                    mEmptyTV2.setVisibility(View.VISIBLE);
                    mRV.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like the error state but with the more button visible and a message instead of the retry
     * text. Leads type "0" and "1" both set the same 7-day message; any other value leaves
     * whatever text the view already held.
     */
    public void showEmpty() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mMoreLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLottie.setVisibility(View.GONE);
                    mLeadsPoolErrImg.setVisibility(View.VISIBLE);
                    mLeadsPoolErrImg.setImageResource(R.drawable.home_leadspool_error);
                    mEmptyTV1.setVisibility(View.VISIBLE);
                    switch (leadsType) {
                        case "0":
                            mEmptyTV1.setText("7天内暂无新线索，点击更多查看全部线索");
                            break;
                        case "1":
                            mEmptyTV1.setText("7天内暂无新线索，点击更多查看全部线索");
                            break;
                        default:
                            break;
                    }
                    mEmptyTV2.setVisibility(View.GONE);
                    mRV.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same layout as the empty state with its own image and text, but the more button stays
     * hidden, so this card offers no way into the full list.
     */
    public void showNoPermission() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mMoreLayout.setVisibility(View.GONE);
                    mLeadspoolLoadingLayout.setVisibility(View.VISIBLE);
                    mLeadspoolLottie.setVisibility(View.GONE);
                    mLeadsPoolErrImg.setVisibility(View.VISIBLE);
                    mLeadsPoolErrImg.setImageResource(R.drawable.home_no_leadspool_permission);
                    mEmptyTV1.setVisibility(View.VISIBLE);
                    mEmptyTV1.setText("暂无线索权限");
                    mEmptyTV2.setVisibility(View.GONE);
                    mRV.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bound by ButterKnife in attachTo. The list type and sub type 1 are stored on the activity
     * before showTab(2, false, true) is called, so they are in place when the tab opens. With any
     * other host activity only the click is tracked.
     */
    @OnClick({R.id.leads_pool_ll_more})
    public void onClickMoreLayout() {
        try {
            if (fragment.getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) fragment.getActivity()).wechatListType = listType;
                ((MainTabActivity) fragment.getActivity()).wechatSubType = 1;
                ((MainTabActivity) fragment.getActivity()).showTab(2, false, true);
            }
            trackClick("查看更多线索");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the button name under the app_home_page event; a JSON failure is only logged and the
     * event is still sent.
     */
    private void trackClick(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
    }

    /**
     * Pairs the two values oppositely: true gives leads type "1" with list type 0, false gives "0"
     * with list type 1. Call it before updateList so the adapter and the empty text see the type.
     */
    public void setLeadsTypeFlag(boolean hasPfranchiseeAuth) {
        if (hasPfranchiseeAuth) {
            leadsType = "1";
            setListType(0);
        } else {
            leadsType = "0";
            setListType(1);
        }
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Null is ignored. On the main thread the runnable runs synchronously, so its effect is
     * visible before this returns; from any other thread it is posted to the main looper and runs
     * later.
     */
    private void runOnMainThread(Runnable run) {
        if (run == null) {
            return;
        }
        if (AppUtils.isMainThread()) {
            run.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(run);
        }
    }

    /**
     * Implemented by the host; invoked from the retry text in the error state.
     */
    public interface IRetryListener {
        void onRetry();
    }

    public interface IToBToCRetryListenter {
    }

    /**
     * Binds each LeadsItemData to a row: name, a combined source line, the first phone number, an
     * owner or area line, a date, a width-limited row of tags, and optional add-tag and call
     * buttons. updateList builds a new instance for each list, so apart from the recorded
     * position-1 row its fields stay as constructed.
     */
    public static class LeadsPoolAdapter extends RecyclerView.Adapter<LeadsPoolAdapter.LeadsHolder> {
        private Context mContext;
        private List<LeadsPoolModel.LeadsItemData> dataList;
        /**
         * Pixel width against which the running total of tag widths is checked.
         */
        private int itemWidth;
        private String leadsType;
        /**
         * Fragment view handed to CallNativeCommHelper when the call button is tapped.
         */
        private View rootView;
        /**
         * Root of the row most recently bound at position 1; stays null for a one-row list.
         */
        private View firstItemRootView;
        /**
         * True only when the list grew from one row to two; makes the row at position 1 play the
         * fade-in each time it is bound.
         */
        private boolean listChanged;

        class LeadsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_item_leads_name_tv)
            TextView nameTV;
            @BindView(R.id.home_item_leads_source_tv)
            TextView sourceTV;
            @BindView(R.id.home_item_leads_phone_tv)
            TextView phoneTV;
            @BindView(R.id.home_item_leads_tags_layout)
            LinearLayout tagLayout;
            @BindView(R.id.home_item_leads_addr_iv)
            ImageView iconAddr;
            @BindView(R.id.home_item_leads_addr_tv)
            TextView addrTV;
            @BindView(R.id.home_item_leads_date_tv)
            TextView dateTV;
            @BindView(R.id.home_item_leads_tag_add_tv)
            TextView addTagTV;
            @BindView(R.id.v_home_item_leads_divide)
            View divider;
            @BindView(R.id.v_home_item_leads_divide_bottom)
            View dividerBottom;
            @BindView(R.id.home_item_leads_root_layout)
            RelativeLayout rootView;
            @BindView(R.id.home_item_leads_call_layout)
            RelativeLayout callLayout;

            /**
             * ButterKnife.bind finds the generated LeadsHolder binding class by name and fills the
             * fields above.
             */
            private LeadsHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public LeadsPoolAdapter(RecyclerView rv, List<LeadsPoolModel.LeadsItemData> data, int itemWidth, String leadsType,
                                View view, boolean listChanged) {
            this.mContext = rv.getContext();
            this.dataList = data;
            this.itemWidth = itemWidth;
            this.leadsType = leadsType;
            this.rootView = view;
            this.listChanged = listChanged;
        }

        @Override
        public LeadsPoolAdapter.LeadsHolder onCreateViewHolder(ViewGroup p, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires.
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_leads, p, false);
            return new LeadsHolder(view);
        }

        @Override
        public void onBindViewHolder(LeadsPoolAdapter.LeadsHolder holder, final int position) {
            try {
                final LeadsPoolModel.LeadsItemData item = dataList.get(position);
                if (item == null) {
                    return;
                }
                /*两条线索的时候需要有动画*/
                if (position == 1) {
                    if (listChanged) {
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.home_item_fadein);
                        holder.rootView.startAnimation(anim);
                    }
                    firstItemRootView = holder.rootView;
                }
                // 查看详情
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = CustomerH5Utils.buildLeadsDetailUrl("0", item.getPotCustId(), leadsType);
                        Pages.open(mContext, url);
                        trackClick("查看线索详情");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                int itemWidth = this.itemWidth;
                Log.e("LeadsPoolAdapter","itemWidth:"+itemWidth);
                // Rows are recycled, so the text fields, tags, phone margin and call button are
                // reset before the new item is applied; otherwise values from the previous lead
                // could remain.
                holder.nameTV.setText("");
                holder.sourceTV.setText("");
                holder.phoneTV.setText("");
                holder.iconAddr.setImageResource(0);
                holder.addrTV.setText("");
                holder.dateTV.setText("");
                holder.tagLayout.removeAllViews();
                RelativeLayout.LayoutParams phoneLayoutParams =
                        (RelativeLayout.LayoutParams) holder.phoneTV.getLayoutParams();
                // Restores the 10 dp margin that the phone-without-source case below sets to 0.
                phoneLayoutParams.leftMargin = DisplayUtil.dp2px(mContext, 10); // 恢复默认左边距
                holder.phoneTV.setLayoutParams(phoneLayoutParams);
                holder.callLayout.setVisibility(View.GONE);

                holder.nameTV.setText(item.getShowCustName());
                String sourceStr;
                // With both values, e.g. flow source "Web" and lead source "Form", the line reads
                // "Web(Form)"; with only the lead source it is that value; otherwise it is the
                // flow source or an empty string.
                if (JudgmentUtil.isNotEmpty(item.getPotCustSource())) { // 有潜客来源
                    if (JudgmentUtil.isNotEmpty(item.getFlowSource())) {
                        sourceStr = item.getFlowSource() + "(" + item.getPotCustSource() + ")";
                    } else {
                        sourceStr = item.getPotCustSource();
                    }
                } else {
                    sourceStr = valueOrEmpty(item.getFlowSource());
                }
                holder.sourceTV.setText(sourceStr);
                // getPhoneNumber yields the first comma-separated entry of the first non-empty
                // phone field.
                holder.phoneTV.setText(valueOrEmpty(getPhoneNumber(item)));

                try {
                    //有 电话 有潜客来源
                    if (null != holder.phoneTV.getText() && JudgmentUtil.isNotEmpty(holder.phoneTV.getText().toString())) {
                        if (null != holder.sourceTV.getText() && JudgmentUtil.isNotEmpty(holder.sourceTV.getText().toString())) {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                        //有 电话 没有潜客来源
                        else {
                            holder.divider.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams relParams =
                                    (RelativeLayout.LayoutParams) holder.phoneTV.getLayoutParams();
                            relParams.leftMargin = 0;
                            holder.phoneTV.setLayoutParams(relParams);
                        }
                    }
                    //没有 电话
                    else {
                        holder.divider.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // hasOwnerCode is parsed as an integer: 0 shows the search icon with the area, 1
                // shows the other icon with the owner name, each falling back to "-" when empty.
                // Any other number leaves icon and text cleared; a non-numeric code throws
                // NumberFormatException, which ends binding here with the rest of the row as reset
                // above.
                if (Integer.parseInt(item.getHasOwnerCode()) == 0) {
                    holder.iconAddr.setImageResource(R.drawable.recommend_search_icon);
                    holder.addrTV.setText(valueOrDash(item.getAreaStr()));
                } else if (Integer.parseInt(item.getHasOwnerCode()) == 1) {
                    holder.iconAddr.setImageResource(R.drawable.high_org);
                    holder.addrTV.setText(valueOrDash(item.getCustOwnerName()));
                }

                holder.dateTV.setText(item.getShowTime());
                // 分割线
                if (position == dataList.size() - 1) {
                    holder.dividerBottom.setVisibility(View.GONE);
                } else {
                    holder.dividerBottom.setVisibility(View.VISIBLE);
                }

                // Shown when the status code is "1" or "0" or the owner code is "0"; it opens the
                // same detail URL with shouldClickUpdateTag=1 appended.
                if ("1".equals(item.getLeadsStatusCode())
                        || "0".equals(item.getLeadsStatusCode())
                        || "0".equals(item.getHasOwnerCode())) {
                    holder.addTagTV.setVisibility(View.VISIBLE);
                    // 添加标签
                    holder.addTagTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = CustomerH5Utils.buildLeadsDetailUrl("0", item.getPotCustId(), leadsType);
                            String addTagUrl = url.concat("&shouldClickUpdateTag=1");
                            Pages.open(mContext, addTagUrl);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    holder.addTagTV.setVisibility(View.GONE);
                }

                // Tags go left to right while the running total stays under itemWidth; each counts
                // its measured width plus 5 dp, matching the right margin in params. The total
                // grows even for skipped tags, so once one overflows every later one is skipped
                // too: with itemWidth 300 and tags of 120, 120 and 100 the sums are 120, 240 and
                // 340, so only the first two appear.
                int tagsWidth = 0;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DisplayUtil.dp2px(mContext, 5);
                RoundedRectangleTextView tagTV1;
                // The first tag depends on ownership: owner code 0 gets the unassigned tag; owner
                // code 1 gets the lead status text, coloured by whether it contains 无, 已, or
                // neither.
                if (Integer.parseInt(item.getHasOwnerCode()) == 0) {
                    // 未分配标签
                    tagTV1 = createTagView(mContext, "#FF8E0C",
                            "#14FF8E0C", "#FF8E0C", "未分配");
                    tagsWidth += measureTagWidth(tagTV1);
                    if (tagsWidth < itemWidth) {
                        holder.tagLayout.addView(tagTV1, params);
                    }
                } else if (Integer.parseInt(item.getHasOwnerCode()) == 1) {
                    if (item.getPotCustStatus().indexOf("无", 0) > -1) {
                        tagTV1 = createTagView(mContext, "#2D637FA6",
                                "#14637FA6", "#FF637FA6", valueOrEmpty(item.getPotCustStatus()));
                        tagsWidth += measureTagWidth(tagTV1);
                        if (tagsWidth < itemWidth) {
                            holder.tagLayout.addView(tagTV1, params);
                        }
                    } else if (item.getPotCustStatus().indexOf("已", 0) > -1) {
                        tagTV1 = createTagView(mContext, "#2D4C86D6",
                                "#14637FA6", "#FF4C94F9", valueOrEmpty(item.getPotCustStatus()));
                        tagsWidth += measureTagWidth(tagTV1);
                        if (tagsWidth < itemWidth) {
                            holder.tagLayout.addView(tagTV1, params);
                        }
                    } else {
                        tagTV1 = createTagView(mContext, "#2D4CBDAA",
                                "#1477C59E", "#FF4FB5A1", valueOrEmpty(item.getPotCustStatus()));
                        tagsWidth += measureTagWidth(tagTV1);
                        if (tagsWidth < itemWidth) {
                            holder.tagLayout.addView(tagTV1, params);
                        }
                    }
                }

                // Then each included tag of every non-empty group is added, with the group's theme
                // colour as text colour and the same colour at alpha 2E for the border and 14 for
                // the fill.
                if (item.getTagCodes() != null && !item.getTagCodes().isEmpty()) {
                    for (LeadsPoolModel.CustNewTagItem tags : item.getTagCodes()) {
                        if (tags == null || ListUtil.isEmpty(tags.getIncludeTags())) {
                            continue;
                        }
                        for (LeadsPoolModel.IncludeTagsItem tag : tags.getIncludeTags()) {
                            String themeColor = tags.getThemeColor();
                            themeColor = withAlpha(themeColor, "2E");
                            String fillColor = withAlpha(tags.getThemeColor(), "14");
                            tagTV1 = createTagView(mContext,
                                    themeColor,
                                    fillColor,
                                    tags.getThemeColor(),
                                    valueOrEmpty(tag.getTagName()));
                            tagsWidth += measureTagWidth(tagTV1);
                            if (tagsWidth < itemWidth) {
                                holder.tagLayout.addView(tagTV1, params);
                            }
                        }
                    }
                }
                // 有拨打权限且有电话时显示电话按钮
                if (canCall(item)) {
                    holder.callLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }
                // The listener is attached whatever the visibility; it can fire only when canCall
                // made the button visible.
                holder.callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject param = new JSONObject();
                            // phones is the comma-joined list from getCallPhones and custId
                            // identifies the lead; the helper also receives the fragment view.
                            param.put("phones", getCallPhones(item));
                            param.put("custId",item.getPotCustId());
                            param.put("customerType",0);
                            param.put("action",0);
                            CallNativeCommHelper.callNative(mContext,param,rootView);
                            trackClick("拨打线索电话");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds an ARGB string by inserting alpha after the hash: "#4C94F9" with "2E" gives
         * "#2E4C94F9". An empty value or one without a leading hash yields "#FFFFFF".
         */
        private String withAlpha(String themeColor, String alpha) {
            String text;
            if (TextUtils.isEmpty(themeColor) || !themeColor.startsWith("#")) {
                text = "#FFFFFF";
                return text;
            }
            text = "#" + alpha + themeColor.substring(1, themeColor.length());
            return text;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        public View getFirstItemView() {
            return this.firstItemRootView;
        }

        private void trackClick(String name) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("button_name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
        }

        /**
         * The permission source depends on leadsType: "0" checks an AcsAuthHelper permission key,
         * "1" checks the cached leads pool call flag, and any other value forbids calling. With
         * permission, the result is whether the lead has a phone the account type may dial.
         */
        private boolean canCall(LeadsPoolModel.LeadsItemData item) {
            boolean canCall = false;
            switch (leadsType) {
                case "0":
                    // 检查拨打权限
                    if (AcsAuthHelper.hasAuth("fun_potential_custome_PCtel_gen")) {
                        canCall = hasCallPhone(item);
                    } else {
                        canCall = false;
                    }
                    break;
                case "1":
                    // 检查线索池拨打权限
                    if (hasCallAuth()) {
                        canCall = hasCallPhone(item);
                    } else {
                        canCall = false;
                    }
                    break;
                default:
                    canCall = false;
                    break;
            }
            return canCall;
        }

        private boolean hasCallAuth() {
            // Missing cached model or missing auth section counts as no call permission.
            LeadsPoolAuthModel model = (LeadsPoolAuthModel) DataManger.getInstance().get(LeadsPoolAuthModel.class);
            if (model != null && model.getGetLeadsPoolAuth() != null) {
                return model.getGetLeadsPoolAuth().isCallAuth();
            }
            return false;
        }

        /**
         * 判断是否有拨打电话的入口
         */
        private boolean hasCallPhone(LeadsPoolModel.LeadsItemData item) {
            // App type one may dial telephone or mobile; app type zero may also dial the company
            // phone; any other account type gets no call entry, and an exception also counts as
            // none.
            boolean hasCallPhone = false;
            try {
                if (AccountUtils.isAppTypeOne()) {
                    hasCallPhone = JudgmentUtil.isNotEmpty(item.getTelephone())
                            || JudgmentUtil.isNotEmpty(item.getMobilePhone());
                } else if (AccountUtils.isAppTypeZero()) {
                    hasCallPhone = JudgmentUtil.isNotEmpty(item.getTelephone())
                            || JudgmentUtil.isNotEmpty(item.getMobilePhone())
                            || JudgmentUtil.isNotEmpty(item.getCompanyPhone());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasCallPhone;
        }

        /**
         * Joins mobile, telephone and, for app type zero only, company phone in that order,
         * separated by commas: mobile "A" with telephone "B" gives "A,B". Each field is appended
         * whole, so a field already holding several comma-separated numbers contributes all of
         * them.
         */
        private String getCallPhones(LeadsPoolModel.LeadsItemData item) {
            StringBuilder phones = new StringBuilder();
            try {
                if (JudgmentUtil.isNotEmpty(item.getMobilePhone())) {
                    phones.append(item.getMobilePhone());
                }
                if (JudgmentUtil.isNotEmpty(item.getTelephone())) {
                    if (JudgmentUtil.isNotEmpty(phones.toString()))
                        phones.append(",");
                    phones.append(item.getTelephone());
                }
                if (AccountUtils.isAppTypeZero() && JudgmentUtil.isNotEmpty(item.getCompanyPhone())) {
                    if (JudgmentUtil.isNotEmpty(phones.toString()))
                        phones.append(",");
                    phones.append(item.getCompanyPhone());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phones.toString();
        }


        /**
         * Same priority as getCallPhones but only the first entry of one field: mobile "A,B" shows
         * "A". Company phone counts only for app type zero; with nothing usable the result is
         * empty.
         */
        private String getPhoneNumber(LeadsPoolModel.LeadsItemData item) {
            String phoneStr = "";
            try {
                if (JudgmentUtil.isNotEmpty(item.getMobilePhone())) {
                    String[] phones = item.getMobilePhone().split(",");
                    phoneStr = phones[0];
                } else if (JudgmentUtil.isNotEmpty(item.getTelephone())) {
                    String[] phones = item.getTelephone().split(",");
                    phoneStr = phones[0];
                } else if (AccountUtils.isAppTypeZero() && JudgmentUtil.isNotEmpty(item.getCompanyPhone())) {
                    String[] phones = item.getCompanyPhone().split(",");
                    phoneStr = phones[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return phoneStr;
        }

        private int measureTagWidth(TextView tagView) {
            // Specs of 0 mean UNSPECIFIED, giving the tag's natural width; 5 dp is added for the
            // right margin each tag gets in the row.
            tagView.measure(0, 0);
            int width = tagView.getMeasuredWidth();
            return width + DisplayUtil.dp2px(mContext, 5);
        }

        /**
         * Static so the controller can build the same tag when measuring row height. Colours go
         * through Color.parseColor, which throws IllegalArgumentException for unrecognized
         * strings; border width 1 and corner value 6 are passed to DrawableProvider, and the text
         * is 11 sp with 5 dp by 2 dp padding.
         */
        public static RoundedRectangleTextView createTagView(Context mContext,
                                                             String tagBorderColor, String bgColor,
                                                             String textColor, String textStr) {
            GradientDrawable gd = DrawableProvider.createGradientDrawable(
                    Color.parseColor(tagBorderColor), 1,
                    Color.parseColor(bgColor),
                    6);
            RoundedRectangleTextView warningTV = new RoundedRectangleTextView(mContext);
            warningTV.setText(textStr);
            warningTV.setPadding(
                    DisplayUtil.dp2px(mContext, 5),
                    DisplayUtil.dp2px(mContext, 2),
                    DisplayUtil.dp2px(mContext, 5),
                    DisplayUtil.dp2px(mContext, 2));
            warningTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            warningTV.setTextColor(Color.parseColor(textColor));
            DrawableProvider.fillViewBackgroundDrawable(warningTV, gd);
            return warningTV;
        }

        /**
         * valueOrEmpty and valueOrDash differ only in the fallback for empty input: an empty
         * string for text fields, "-" for the address line.
         */
        private String valueOrEmpty(String str) {
            return JudgmentUtil.isNotEmpty(str) ? str : "";
        }

        private String valueOrDash(String str) {
            return JudgmentUtil.isNotEmpty(str) ? str : "-";
        }
    }
}
