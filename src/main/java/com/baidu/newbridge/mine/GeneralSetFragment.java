/*
 * Shows the general settings screen: a title bar whose left button finishes the activity, entries
 * that open the visitor card, common-words, block and phone plugin screens, and a tip row shown
 * while there is no network. The visitor card, common-words and block entries also send a Sensors
 * Data "app_pv" event with a location module, plus an "app_communication_settings" button event
 * through trackButtonEvent.
 */
package com.baidu.newbridge.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.newbridge.activity.BlockManagerActivity;
import com.baidu.newbridge.activity.MarkedVisitorActivity;
import com.baidu.newbridge.activity.PluginContainerActivity;
import com.baidu.newbridge.activity.SelectCommonWordsActivity;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用设置
 */
public class GeneralSetFragment extends BaseFragment {
    @BindView(2131299306)
    BGATitleBar mTitleBar;
    @BindView(2131297113)
    RelativeLayout mCommonWordsLayout;
    @BindView(2131296764)
    RelativeLayout mBlockLayout;
    @BindView(2131298932)
    RelativeLayout mPhoneLayout;
    @BindView(2131298347)
    RelativeLayout mRelativeLayoutNetTip;
    @BindView(2131299817)
    RelativeLayout mNameCardLayout;

    @Override
    public int getLayoutId() {
        return 2131493313;
    }

    @Override
    protected void init() {
    }

    @Override
    public void prepareHeaderView() {
        // The left button finishes the host activity directly rather than sending a back press;
        // getActivity() is null when the fragment is detached, and the click is then ignored.
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @OnClick
    public void onVisitorNameCardClick() {
        startActivity(new Intent(getActivity(), MarkedVisitorActivity.class));
        // Each of these entries sends two events: an "app_pv" event with the entry's name as its
        // location module, then a button event with the same name.
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils.buildLocationModule("访客名片"));
        trackButtonEvent("访客名片");
    }

    @OnClick
    public void onCommonwordsClick() {
        Intent intent = new Intent(getActivity(), SelectCommonWordsActivity.class);
        // Only the common-words entry also reports through StatUtil, and it does so before the
        // activity starts.
        StatUtil.onEvent("common_click_from_setting");
        startActivity(intent);
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils.buildLocationModule("常用语管理"));
        trackButtonEvent("常用语管理");
    }

    @Override
    public void onNetworkChanged(int code) {
        super.onNetworkChanged(code);
        // 0 means no network connection
        if (code == 0) {
            // Both branches check for null, so a network callback that arrives when the tip view
            // is not bound does nothing.
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    public void onBlockClick() {
        startActivity(new Intent(getActivity(), BlockManagerActivity.class));
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils.buildLocationModule("屏蔽管理"));
        trackButtonEvent("屏蔽管理");
    }

    @OnClick
    public void onPhoneLayoutClick() {
        Intent intent = new Intent(getContext(), PluginContainerActivity.class);
        // The plugin screen reads its page from the bundle stored under "plugin_bundle", which is
        // built from an HTML file in the app's assets; this entry sends no analytics events.
        intent.putExtra("plugin_bundle", PluginUtils.buildPluginBundle("file:///android_asset/plugin/100/index.html", "100",
                8L, null, "", getContext()));
        startActivity(intent);
    }

    private void trackButtonEvent(String buttonName) {
        // Empty or null names send nothing; for onBlockClick the event carries {"button_name":
        // "屏蔽管理"}.
        if (TextUtils.isEmpty(buttonName)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_communication_settings", params);
    }
}
