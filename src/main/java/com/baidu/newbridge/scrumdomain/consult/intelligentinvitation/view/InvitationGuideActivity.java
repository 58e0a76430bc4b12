/*
 * Entry activity for smart invitation: it shows the guide fragment when opened from help or on
 * first visit, and otherwise shows the settings fragment. The first visit is recorded as "1" in a
 * stored string preference, and the fragment is added to main_view only on a fresh start.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view;

import android.content.Context;
import android.os.Bundle;

import com.baidu.commonkit.app.PreferenceUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.fragment.BaseFragment;

public class InvitationGuideActivity extends BaseFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns "0" when no value has ever been stored, which marks a first visit.
        String flag = readGuideShown(this);
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        // The help path takes priority; it neither uses nor updates the stored flag.
        if (getIntent().getBooleanExtra("help", false)) {
            // 点击帮助，直接跳到新手指引界面
            fragment = new InvitationGuideFragment();
            bundle.putBoolean("firstVisit", false);
            fragment.setArguments(bundle);
        } else {
            // Marks the guide as shown as soon as it is chosen, so every later launch without
            // "help" goes straight to settings.
            if (flag.equals("0")) {
                // 第一次进入界面，显示新手指引
                fragment = new InvitationGuideFragment();
                bundle.putBoolean("firstVisit", true);
                fragment.setArguments(bundle);
                markGuideShown(this);
            } else {
                // 已显示过新手指引，直接跳到设置界面
                fragment = new InvitationFragment();
                bundle.putBoolean("firstVisit", false);
                fragment.setArguments(bundle);
            }
        }
        // On recreation the fragment manager restores the earlier fragment, so the one built above
        // is discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_view, fragment).commit();
        }
    }

    private static String readGuideShown(Context context) {
        return PreferenceUtils.getStringPreference("keyInvitationGuide", "0", context);
    }

    private static void markGuideShown(Context context) {
        PreferenceUtils.putStringPreference("keyInvitationGuide", "1", context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_guide;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }
}
