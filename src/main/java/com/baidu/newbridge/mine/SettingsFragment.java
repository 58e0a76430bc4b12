/*
 * Builds a settings screen that shows or hides its entries according to the user's permissions and
 * opens the matching page when an entry is tapped. prepareContentView finds the rows through the
 * host activity and gives them one shared listener. It then sets each permission-gated row visible
 * or gone and sends one analytics event per gated row, with hasAuth set to 1 or 0. MyClickListener
 * routes a tap by view id either to a native page hosted in FragmentShellActivity or to a hybrid
 * page URL, and prepareHeaderView wires the title bar's left button to the activity's back
 * handling.
 */
package com.baidu.newbridge.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.commonkit.util.Log;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends BaseFragment {
    /**
     * These row views are found in prepareContentView and stay null until that method runs.
     */
    RelativeLayout generalSettingLayout;
    RelativeLayout tagGroupLayout;
    RelativeLayout leadSettingLayout;
    RelativeLayout smsSettingsLayout;
    RelativeLayout smsSignLayout;
    /**
     * A single listener instance serves all five rows and tells them apart by view id.
     */
    MyClickListener clickListener;
    BGATitleBar titleBar;

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_settings;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Rows are looked up on the activity rather than on a fragment root, so the fragment's layout
     * must already be in the activity's view tree. A missing id gives null, and the next
     * setOnClickListener call then throws NullPointerException.
     */
    @Override
    public void prepareContentView() {
        Log.d("mine_settings", "SettingsFragment : prepareContentView!");
        this.generalSettingLayout = (RelativeLayout) getActivity().findViewById(R.id.general_setting_layout);
        this.tagGroupLayout = (RelativeLayout) getActivity().findViewById(R.id.tag_group_layout);
        this.leadSettingLayout = (RelativeLayout) getActivity().findViewById(R.id.lead_setting_layout);
        this.smsSettingsLayout = (RelativeLayout) getActivity().findViewById(R.id.sms_setting_layout);
        this.smsSignLayout = (RelativeLayout) getActivity().findViewById(R.id.sms_sign_layout);
        this.clickListener = new MyClickListener();
        // The general setting row is wired but never hidden here, so its visibility stays as the
        // layout declares it.
        this.generalSettingLayout.setOnClickListener(this.clickListener);
        this.tagGroupLayout.setOnClickListener(this.clickListener);
        this.leadSettingLayout.setOnClickListener(this.clickListener);
        this.smsSettingsLayout.setOnClickListener(this.clickListener);
        this.smsSignLayout.setOnClickListener(this.clickListener);
        // Each entry's visibility follows the user's authority; the result is reported per entry
        Map<String, Integer> authorityMap = new HashMap<>();
        if (CustomerAuthManager.hasTagSettingAuth()) {
            this.tagGroupLayout.setVisibility(View.VISIBLE);
            authorityMap.put("authority_settings_leads_tag", 1);
        } else {
            this.tagGroupLayout.setVisibility(View.GONE);
            authorityMap.put("authority_settings_leads_tag", 0);
        }
        if (CustomerAuthManager.hasLeadPoolSettingAuth()) {
            this.leadSettingLayout.setVisibility(View.VISIBLE);
            authorityMap.put("authority_settings_leads", 1);
        } else {
            this.leadSettingLayout.setVisibility(View.GONE);
            authorityMap.put("authority_settings_leads", 0);
        }
        if (AcsAuthHelper.hasAuth("fun_cd_messageconfig")) {
            this.smsSettingsLayout.setVisibility(View.VISIBLE);
            authorityMap.put("authority_settings_message_content", 1);
        } else {
            this.smsSettingsLayout.setVisibility(View.GONE);
            authorityMap.put("authority_settings_message_content", 0);
        }
        // The SMS signature row needs both permissions; if either check fails, the row is hidden
        // and reported as 0.
        if (AcsAuthHelper.hasAuth("super_administrator_mark") && AcsAuthHelper.hasAuth("smsSignature")) {
            this.smsSignLayout.setVisibility(View.VISIBLE);
            authorityMap.put("authority_settings_message_sign", 1);
        } else {
            this.smsSignLayout.setVisibility(View.GONE);
            authorityMap.put("authority_settings_message_sign", 0);
        }
        // HashMap gives no fixed iteration order, so the four events are sent in no set sequence.
        // Each key is the event name, and its 0 or 1 value becomes the only property.
        for (String location : authorityMap.keySet()) {
            int hasAuth = authorityMap.get(location);
            JSONObject params = new JSONObject();
            // If put throws, the stack trace is printed and the event is still sent, without the
            // hasAuth property.
            try {
                params.put("hasAuth", hasAuth);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().track(location, params);
        }
        Log.d("mine_settings", "SettingsFragment prepare end!");
    }

    class MyClickListener implements View.OnClickListener {
        MyClickListener() {
        }

        @Override
        public void onClick(View view) {
            boolean aftermarketManage;
            // Ids not listed fall through with no navigation, but the click is still reported to
            // analytics below.
            switch (view.getId()) {
                case R.id.general_setting_layout /* 2131298939 */:
                    Intent generalSettingIntent = new Intent(SettingsFragment.this.getActivity(), FragmentShellActivity.class);
                    generalSettingIntent.putExtra("target_fragment", BaseFragment.FragmentStytle.SETTING_GENERAL_PAGE);
                    SettingsFragment.this.startActivity(generalSettingIntent);
                    break;
                // The lead row first records a settings-button event and then opens the hybrid
                // page. The suffix carries canDetection=1 when CustomerAuthManager.canDetection()
                // is true and canDetection=0 otherwise; for example, false gives
                // "&canDetection=0".
                case R.id.lead_setting_layout /* 2131298940 */:
                    JSONObject params = new JSONObject();
                    try {
                        params.put("button_name", "线索设置");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().track("app_personal_center_settings", params);
                    if (CustomerAuthManager.canDetection()) {
                        aftermarketManage = true;
                    } else {
                        aftermarketManage = false;
                    }
                    Pages.open(SettingsFragment.this.getActivity(), BNJSUtil.buildComponentUrlWithSuffix("fe-sales", "leadSetting", "&canDetection=" + (aftermarketManage ? "1" : "0")));
                    break;
                case R.id.sms_setting_layout /* 2131298942 */:
                    // The two SMS rows open different pages of the same component, both tagged
                    // with from=settings.
                    Pages.open(SettingsFragment.this.getActivity(), BNJSUtil.buildComponentUrlWithSuffix("call-records", "smsSettings", "&from=settings"));
                    break;
                case R.id.sms_sign_layout /* 2131298943 */:
                    Pages.open(SettingsFragment.this.getActivity(), BNJSUtil.buildComponentUrlWithSuffix("call-records", "smsSign", "&from=settings"));
                    break;
                case R.id.tag_group_layout /* 2131298944 */:
                    // Unlike the other hybrid rows, this one opens by component and page name
                    // using the fragment's context and adds no query suffix.
                    Pages.open(SettingsFragment.this.context, "fe-sales", "tagGroup");
                    break;
            }
            // This runs after every branch, including unmatched ids, so each tap on a row is
            // tracked once.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * The left button goes back through the activity; the title and right buttons do nothing.
     */
    @Override
    public void prepareHeaderView() {
        this.titleBar = (BGATitleBar) getActivity().findViewById(R.id.settings_title_bar);
        this.titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // getActivity() returns null once the fragment is detached, so this check prevents
                // a crash from a late click.
                if (SettingsFragment.this.getActivity() != null) {
                    SettingsFragment.this.getActivity().onBackPressed();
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
    public void prepareFooterView() {
    }
}
