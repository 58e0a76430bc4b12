/*
 * Shows a guide screen for intelligent invitation whose content depends on a "firstVisit" flag
 * read from the fragment arguments. init stores that flag, and the prepare methods look up the
 * title bar, intro text, footer and button in mLayoutMain. initEvent then picks one of two intro
 * strings. On a first visit it also shows the footer and wires its button to open
 * FragmentShellActivity with the invitation fragment style and requestFromGuide set to true.
 * initEvent dereferences introduceText, footerLayout and invitationButton, so prepareContentView
 * and prepareFooterView must have run before it. init must also run before initEvent, or the flag
 * is still false.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InvitationGuideFragment extends BaseFragment {

    private BGATitleBar titleBar;
    private TextView introduceText;
    private LinearLayout footerLayout;
    private TextView invitationButton;
    /**
     * Stays false when there are no arguments or the key is absent, which selects the second intro
     * text and a hidden footer.
     */
    private boolean isFirstVisit = false;

    @Override
    protected void initEvent() {
        // Only this branch registers a click listener, because the footer holding the button is
        // hidden in the other branch.
        if (isFirstVisit) {
            introduceText.setText(ResourcesManager.getString("bridge_intelligent_invitation_guide_introduce_1"));
            footerLayout.setVisibility(View.VISIBLE);
            invitationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FragmentShellActivity.class);
                    intent.putExtra("target_fragment", BaseFragment.FragmentStytle.INTELLIGENT_INVITATION_FRAGMENT);
                    intent.putExtra("requestFromGuide", true);
                    startActivity(intent);
                    // The click is reported to the Sensors Data auto-track helper after the
                    // activity has been started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            introduceText.setText(ResourcesManager.getString("bridge_intelligent_invitation_guide_introduce_2"));
            // GONE also removes the footer from layout, so it takes no space.
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init () {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean falls back to false when the key is missing, so a bundle without
            // "firstVisit" behaves like no bundle.
            isFirstVisit = bundle.getBoolean("firstVisit", false);
        }
    }

    @Override
    public Object getUiScreen () {
        return null;
    }

    @Override
    public void prepareHeaderView () {
        titleBar = mLayoutMain.findViewById(R.id.titlebar_intelligent_invitation_guide);
        titleBar.setVisibility(View.VISIBLE);
        // Only the left control does anything, closing this screen through finishView. The other
        // three callbacks are empty.
        titleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickRightSecondaryCtv() {}

            @Override
            public void onClickRightCtv() {}

            @Override
            public void onClickTitleCtv() {}
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intelligent_invitation_guide;
    }

    @Override
    public void prepareContentView() {
        introduceText = mLayoutMain.findViewById(R.id.txt_introduce_text);
    }

    @Override
    public void prepareFooterView() {
        footerLayout = mLayoutMain.findViewById(R.id.layout_intelligent_invitation_guide_footer);
        invitationButton = mLayoutMain.findViewById(R.id.txt_invitation_button);

        // edu 版本使用专用的引导图
        if ("edu".equals(AccountUtil.getAccountInstance().getLikeVersion())) {
            ImageView imgGuidePc = mLayoutMain.findViewById(R.id.introduce_img_pc);
            Drawable drawable = ResourcesManager.getDrawable("icon_intelligent_invitation_guide_pc_edu");
            imgGuidePc.setImageDrawable(drawable);
            ImageView imgGuideAPP = mLayoutMain.findViewById(R.id.introduce_img_app);
            Drawable drawableApp = ResourcesManager.getDrawable("icon_intelligent_invitation_guide_app_edu");
            imgGuideAPP.setImageDrawable(drawableApp);
        }
    }
}
