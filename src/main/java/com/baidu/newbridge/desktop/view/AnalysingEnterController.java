/*
 * Builds the grouped grid of analysis entries from a configuration bean and handles taps on those
 * entries. renderGroups inflates a container, then adds one DesktopUnitView per non-empty
 * sub-group, each holding a three-column RecyclerView. Only after all groups are built does it
 * swap the finished container into the caller's root. Each adapter's click listener sends the
 * tapped bean to onEntryClick. onEntryClick drops rapid repeat taps, opens a nested analysis
 * screen when the bean has sub-groups, and otherwise routes by item id to an activity, a
 * mini-program share or a page URL. The context captured in renderGroups is reused by the grid
 * decoration and by every click path, so renderGroups must run before any of them.
 */
package com.baidu.newbridge.desktop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.desktop.adapter.OnItemClickListener2;
import com.baidu.newbridge.desktop.adapter.SimpleRecyclerViewAdapter2;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.home.model.CommonLoginTemporarySessionKeyModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleListActivity;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.config.ConfigSettingBean.AffConfigSettingBean.ContentBean;
import com.google.android.material.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysingEnterController {
    private BaseFragment fragment;
    private Context context;
    private RelativeLayout mRootView;
    /**
     * Epoch milliseconds of the last accepted click. Because it starts at 0, the first click
     * always passes the one-second check.
     */
    private long lastClickTime = 0;

    public AnalysingEnterController(BaseFragment mFragment) {
        fragment = mFragment;
    }

    public void renderGroups(ViewGroup root, ContentBean.NativeContentBean contentBean) {
        try {
            Context mContext = fragment.requireContext();
            // Kept in a field because the item decoration and onEntryClick use it later, outside
            // this method.
            context = mContext;
            if (null == mContext) {
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent and attached to root only at the end, so a failure
            // part-way leaves root untouched.
            mRootView = (RelativeLayout) inflater.inflate(2131493339, null, false);
            LinearLayout rootNode = mRootView.findViewById(R.id.container);
            // With no sub-groups the method returns before root is cleared, so root keeps its
            // previous children.
            if (null == contentBean.getSubGroups()) {
                return;
            }
            int index = 0;
            for (ContentBean.NativeContentBean.SubGroupContentBean subGroupContentBean : contentBean.getSubGroups()) {
                if (null != subGroupContentBean) {
                    // Groups with no entries get no unit view at all.
                    if (subGroupContentBean.getNativeContent().isEmpty()) {
                        continue;
                    }
                    DesktopUnitView unitView = new DesktopUnitView(context);
                    // The title is set only when non-empty; otherwise the unit view keeps its
                    // default label text.
                    if (JudgmentUtil.isNotEmpty(subGroupContentBean.getGroupTitle())) {
                        unitView.getLable().setText(subGroupContentBean.getGroupTitle());
                    }
                    RecyclerView rv = unitView.getRV();
                    SimpleRecyclerViewAdapter2 adapter = new SimpleRecyclerViewAdapter2(
                            context, 2131493230, subGroupContentBean.getNativeContent());
                    // The listener captures this group's adapter so that a later click can refresh
                    // exactly this grid.
                    adapter.setOnItemClickListener(new OnItemClickListener2() {
                        @Override
                        public void onItemClick(View parent, int position, ContentBean.NativeContentBean contentBean) {
                            onEntryClick(adapter, contentBean);
                        }
                    });
                    setupRecyclerView(rv);
                    rv.setAdapter(adapter);

                    rootNode.addView(unitView);
                    // Adds a 19dp spacer after the unit view when index equals the last position
                    // of the sub-group list.
                    if (index == contentBean.getSubGroups().size() - 1) {
                        View view = new View(context);
                        rootNode.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 19f)));
                    }
                }
                index++;
            }
            // Replaces whatever root held before with the newly built container.
            root.removeAllViews();
            root.addView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up a three-column grid whose column gaps are spread evenly across the cells.
     */
    private void setupRecyclerView(RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Worked example with 7dp = 21px. Column 0 gets left 0 and right 14, column 1 gets
                // 7 and 7, column 2 gets 14 and 0. Each gap between neighbours is 14+7 or 7+14 =
                // 21px, and the outer edges get none.
                int totalMarginRight = DensityUtil.dip2px(context, 7);
                int column = parent.getChildAdapterPosition(view) % 3;
                outRect.left = column * totalMarginRight / 3;
                outRect.right = totalMarginRight - (column + 1) * totalMarginRight / 3;
                outRect.bottom = DensityUtil.dip2px(context, 6);
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(false);
        // Turns off nested scrolling so the grid does not handle nested scroll events itself.
        rv.setNestedScrollingEnabled(false);
    }

    /**
     * 分析家入口按钮点击事件
     */
    private void onEntryClick(SimpleRecyclerViewAdapter2 adapter, ContentBean.NativeContentBean contentBean) {
        // Taps within 1000 ms of the last accepted tap are ignored. lastClickTime changes only
        // when a tap is accepted.
        if (System.currentTimeMillis() - lastClickTime < 1000)
            return;
        lastClickTime = System.currentTimeMillis();
        // An entry with its own sub-groups opens FragmentShellActivity on the data-analysing
        // fragment. The bean is passed under EXTRA_CONFIG_SETTING_BEAN, the key
        // AnalysingEnterFragment reads back.
        if (null != contentBean.getSubGroups() && 0 != contentBean.getSubGroups().size()) {
            Intent intent = new Intent(context, FragmentShellActivity.class);
            intent.putExtra("target_fragment",
                    BaseFragment.FragmentStytle.DATA_ANALYSING);
            intent.putExtra("EXTRA_CONFIG_SETTING_BEAN", contentBean);
            // On API 28 and above the intent also carries FLAG_ACTIVITY_NEW_TASK; the same check
            // repeats on each activity launch below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // Leaf entries are dispatched on item id. Ids 106, 101 and 108 have dedicated
            // handling, and any other id falls back to the link URL in its extra.
            if (contentBean.getItemId() == 106) {
                Intent intent = new Intent(context, ScheduleListActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (contentBean.getItemId() == 101) {
                // Link type 3 records a tracking event, fetches a temporary session key and then
                // launches a WeChat mini program. Any other link type opens the smart-card promote
                // fragment.
                if (contentBean.getExtra().getLinkType() == 3) {
                    //点击数据上报
                    JSONObject reportProperty = new JSONObject();
                    try {
                        reportProperty.put("button_name", "home_smart_card_share");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().track("app_home_page", reportProperty);
                    // The mini program is launched only after this request succeeds. onFailed does
                    // nothing, so a failed request leaves the tap with no visible effect.
                    HomeApi.getLoginTemporarySessionKey(context, new BaseRequester.RequestCallback() {
                        @Override
                        public void onSuccess(Object ret) {
                            try {
                                UniApiResultGateway dataModelKeelCallback = (UniApiResultGateway) ret;
                                String sessionKey = ((CommonLoginTemporarySessionKeyModel) dataModelKeelCallback.getData()).getSessionKey();
                                // An empty session key skips both the launch and the bubble
                                // update.
                                if (!sessionKey.isEmpty()) {
                                    Map<String, String> options = new HashMap<>();
                                    options.put("userId", AccountUtils.getLoginId());
                                    options.put("sk", sessionKey);
                                    ShareWXUtil.launchMiniProgram(context, "MINI_PROGRAM_ORIGINAL_ID", "pages/mycard/mycard", options);

                                    // After 500 ms on the main looper, the bubble state is stored
                                    // and the grid is redrawn.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        markBubbleShown(contentBean, adapter);
                                    }, 500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void markBubbleShown(ContentBean.NativeContentBean contentBean, SimpleRecyclerViewAdapter2 adapter) {
                            // Stores the bubble key with itself as the value, then redraws every
                            // item in the adapter.
                            PreferencesUtil.putString(contentBean.getBubblePrefKey(), contentBean.getBubblePrefKey());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
                } else {
                    Intent intent = new Intent(context, FragmentShellActivity.class);
                    intent.putExtra("target_fragment",
                            BaseFragment.FragmentStytle.SMART_CARD_PROMOTE);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else if (contentBean.getItemId() == 108) {
                // Id 108 opens the chatStats component page of fe-analyze with an empty third
                // argument.
                Pages.open(context, BNJSUtil.buildComponentUrl
                        ("fe-analyze",
                                "chatStats", ""));

            } else {
                // The fallback opens the extra's link URL only when the extra exists and the URL
                // is non-empty; otherwise the tap does nothing.
                if (null != contentBean.getExtra() && JudgmentUtil.isNotEmpty(contentBean.getExtra().getLinkUrl())) {
                    Pages.open(context, contentBean.getExtra().getLinkUrl());
                }
            }
        }
    }

}
