/*
 * Builds and drives the home screen for authenticated accounts: renderContent inflates a root
 * layout and, for each configured content group, adds a titled three-column grid whose taps go to
 * onContentClick. onCreate must run before any desktop item click, because handleItemClick relies
 * on the open helper created there, and renderContent must run before content taps, since it sets
 * the context they launch from. Both click paths share lastClickTime, so a tap on either kind of
 * item blocks the other for one second. onPause and onDestroyView wind down the drag-and-drop
 * manager and wrapped adapter when they are set.
 */
package com.baidu.newbridge.desktop.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.desktop.adapter.OnItemClickListener2;
import com.baidu.newbridge.desktop.adapter.SimpleRecyclerViewAdapter;
import com.baidu.newbridge.desktop.adapter.SimpleRecyclerViewAdapter2;
import com.baidu.newbridge.desktop.functions.DesktopItemOpenHelper;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.home.model.CommonLoginTemporarySessionKeyModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleListActivity;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.config.ConfigSettingBean;
import com.google.android.material.R;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已认证用户的首页
 */
public class DesktopAuthController {

    /**
     * Host fragment; it supplies the context in renderContent and is handed to the open helper in
     * onCreate.
     */
    private BaseFragment fragment;
    private Context context;
    private SimpleRecyclerViewAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewDragDropManager dragDropManager;
    private APPIDENUM appEnum;
    private DesktopItemOpenHelper openHelper;
    /**
     * Replaced with a freshly inflated layout on every renderContent call.
     */
    private RelativeLayout mRootView;

    // 避免用户连续点按
    private long lastClickTime = 0;

    // 供监听类调用私有的点击处理
    static void dispatchItemClick(DesktopAuthController controller, DesktopItem item, OPSTATUS opStatus) {
        controller.handleItemClick(item, opStatus);
    }

    public DesktopAuthController(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        appEnum = APPIDENUM.getAppEnumName(AccountUtil.getAccountInstance().getLikeVersion());
        openHelper = new DesktopItemOpenHelper(fragment);
    }

    public void trackPageView() {
        // The event id embeds the runtime class name, so a subclass reports under its own name.
        TrackUtil.trackEvent("native_custom_6_11_" + getClass().getName(), "pv");
    }

    public void onPause() {
        // Cancels any drag in progress so it does not carry on while the screen is paused.
        if (dragDropManager != null) {
            dragDropManager.cancelDrag();
        }
    }

    public void onDestroyView() {
        if (dragDropManager != null) {
            // Nulling after release makes a second onDestroyView call a no-op.
            dragDropManager.release();
            dragDropManager = null;
        }

        if (wrappedAdapter != null) {
            // Releases every adapter layer wrapped around the base adapter.
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Three columns; the decoration below assumes the same count in its % 3 and / 3.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spreads one 7dp gap between columns: with 7dp = 21 px, column 0 gets left 0 and
                // right 14, column 1 left 7 and right 7, column 2 left 14 and right 0, so
                // neighbours meet at 14 + 7 = 21 px and the outer edges get none.
                int division = 7;
                int p = parent.getChildAdapterPosition(view);
                int column = p % 3;
                outRect.left = column * DensityUtil.dip2px(context, division) / 3;
                outRect.right = DensityUtil.dip2px(context, division) - (column + 1) * DensityUtil.dip2px(context, division) / 3;
                // Every cell gets a 6dp bottom gap, whatever its row.
                outRect.bottom = DensityUtil.dip2px(context, 6);
            }
        });

        final DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // Fixed size off lets the grid's height change with its items, and nested scrolling off
        // keeps it out of nested-scroll handling.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 桌面子项的点击响应
     * @param item：被点击的item
     * @param opStatus：OP的状态信息
     */
    private void handleItemClick(DesktopItem item, OPSTATUS opStatus) {
        // Debounce shared with onContentClick: a tap at 5000 ms sets lastClickTime, one at 5600 is
        // dropped, and one at 6000 passes because 1000 is not under 1000.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        // Recorded before opening, so even an open that does nothing still blocks taps for a
        // second.
        lastClickTime = System.currentTimeMillis();
        // A true result means the helper fully handled the item, and only a false one reaches the
        // status switch.
        if (openHelper.openItem(item, opStatus)) {
            return;
        }

        switch (opStatus) {
            case NORMAL:// 不是OP项的普通item的处理
                // A positive plugin id wins over the item id; zero or negative falls through to
                // the item's own page.
                if (item.getPluginId() > 0) {
                    openHelper.openPlugin(item.getPluginId());
                } else {
                    openHelper.openItemPage(item.getId());
                }
                break;
            // Any status other than NORMAL that openItem did not handle does nothing.
            default:
                break;
        }
    }

    public void renderContent(ViewGroup layout, ConfigSettingBean.AffConfigSettingBean node) {
        try {
            // Cached in the field because setupRecyclerView and onContentClick both launch and
            // measure from it.
            context = fragment.requireContext();
            if (context == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent and attached to layout only after every group has been
            // added.
            mRootView = (RelativeLayout) inflater.inflate(2131493339, null, false);
            LinearLayout container = mRootView.findViewById(R.id.container);

            // With no content list this returns before clearing layout, so whatever it already
            // showed stays.
            if (node.getContent() == null) {
                return;
            }
            for (int m = 0; m < node.getContent().size(); m++) {
                final ConfigSettingBean.AffConfigSettingBean.ContentBean unit = node.getContent().get(m);
                if (unit != null) {
                    // A group with no native items gets no view at all.
                    if (unit.getNativeContent().isEmpty()) {
                        continue;
                    }
                    DesktopUnitView unitView = new DesktopUnitView(context);
                    if (JudgmentUtil.isNotEmpty(unit.getGroupTitle())) {
                        unitView.getLable().setText(unit.getGroupTitle());
                    }
                    RecyclerView rv = unitView.getRV();
                    // Each group has its own adapter, captured by its listener so a bubble
                    // dismissal refreshes only that group's grid.
                    final SimpleRecyclerViewAdapter2 adapter = new SimpleRecyclerViewAdapter2(
                            context, 2131493230, unit.getNativeContent());
                    adapter.setOnItemClickListener(new OnItemClickListener2() {
                        @Override
                        public void onItemClick(View view, int position, ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean item) {
                            onContentClick(adapter, item);
                        }
                    });
                    setupRecyclerView(rv);
                    rv.setAdapter(adapter);

                    container.addView(unitView);
                    // 最后一组之后留出底部间距
                    if (m == node.getContent().size() - 1) {
                        // The 19dp spacer is added only when the last group is itself rendered; a
                        // skipped or null last group leaves none.
                        container.addView(new View(context), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 19)));
                    }
                }
            }
            // Old children go only after the new tree is built; an exception above leaves layout
            // as it was.
            layout.removeAllViews();
            layout.addView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onContentClick(SimpleRecyclerViewAdapter2 adapter2, ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean item) {
        // Same one-second window and shared timestamp as handleItemClick.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Non-empty sub-groups take precedence over every item-id branch below.
        if (item.getSubGroups() != null && item.getSubGroups().size() != 0) {
            //跳入数据分析界面
            Intent i = new Intent(context, FragmentShellActivity.class);
            i.putExtra("target_fragment", BaseFragment.FragmentStytle.DATA_ANALYSING);
            i.putExtra("EXTRA_CONFIG_SETTING_BEAN", item);
            context.startActivity(i);
        } else if (item.getItemId() == 106){
            Intent intent = new Intent(context, ScheduleListActivity.class);
            context.startActivity(intent);
        } else if (item.getItemId() == 101){
            // For item 101, link type 3 fetches a session key and shares through a mini program;
            // any other link type opens the promotion screen.
            if (item.getExtra().getLinkType() == 3){
                // 神器传播事件埋点
                JSONObject properties = new JSONObject();
                try {
                    properties.put("button_name", "home_smart_card_share");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                // The analytics event is sent before the session-key request, so it is recorded
                // even if the request fails.
                SensorsDataAPI.sharedInstance().track("app_home_page", properties);
                HomeApi.getLoginTemporarySessionKey(context, new BaseRequester.RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            UniApiResultGateway resultGateway = (UniApiResultGateway) o;
                            CommonLoginTemporarySessionKeyModel model = (CommonLoginTemporarySessionKeyModel) resultGateway.getData();
                            String sk = model.getSessionKey();
                            // Only a non-empty session key launches the mini program; an empty one
                            // ends the tap silently.
                            if (!sk.isEmpty()){
                                Map<String, String> map = new HashMap<>();
                                String loginId = AccountUtils.getLoginId();

                                map.put("userId", loginId);
                                map.put("sk", sk);
                                // The mini program receives the login id and session key as its
                                // parameter map.
                                ShareWXUtil.launchMiniProgram(context,"YOUR_MINI_PROGRAM_ID","pages/mycard/mycard",map);
                                // Posted to the main looper after 500 ms, so the adapter refresh
                                // runs on the UI thread once the launch has started.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> dismissBubble(item, adapter2), 500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
            } else {
                Intent i = new Intent(context, FragmentShellActivity.class);
                i.putExtra("target_fragment", BaseFragment.FragmentStytle.SMART_CARD_PROMOTE);
                context.startActivity(i);
            }
        } else if (item.getItemId() == 108){
            // Builds a component URL from the module and page names with no extra parameters and
            // opens it.
            Pages.open(context, BNJSUtil.buildComponentUrl("fe-analyze", "chatStats", ""));
        } else {
            // Link type 3 needs both a mini program id and a path; if either is empty the tap does
            // nothing and does not fall back to the link URL.
            if (item.getExtra() != null && item.getExtra().getLinkType() == 3) {
                String wechatId = item.getExtra().getWechatId();
                String linkUrl = item.getExtra().getLinkUrl();
                if (JudgmentUtil.isNotEmpty(wechatId) && JudgmentUtil.isNotEmpty(linkUrl)) {

                    ShareWXUtil.launchMiniProgram(context, wechatId, linkUrl, null);
                    // The bubble is cleared only for items flagged to show one.
                    if (item.getExtra().isShowBubbleTip()) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissBubble(item, adapter2), 500);
                    }
                }
            } else {
                // Any other link type opens the link URL through Pages when it is set.
                if (item.getExtra() != null && JudgmentUtil.isNotEmpty(item.getExtra().getLinkUrl())){
                     Pages.open(context, item.getExtra().getLinkUrl());
                }
            }
        }
    }

    /**
     * Stores the item's bubble preference key with itself as the value, then asks the group's
     * adapter to rebind all rows; a null adapter skips the refresh but the preference is still
     * written.
     */
    private static void dismissBubble(ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean item, SimpleRecyclerViewAdapter2 adapter) {
        PreferencesUtil.putString(item.getBubblePrefKey(), item.getBubblePrefKey());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter() {
        try {
            // Exceptions from the notify call are printed and swallowed.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
