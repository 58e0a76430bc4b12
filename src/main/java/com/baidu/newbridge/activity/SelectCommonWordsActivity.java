/*
 * Shows two tabs of common phrases, personal and team, each backed by a
 * CommLanguageManageChildFragment in one container. Each fragment is created on first selection
 * with a TAB_TYPE argument of "person" or "team" and afterwards only hidden or shown. Selecting a
 * tab hides every existing fragment and then shows or adds the chosen one in the same transaction.
 * A handler registered with UIEvent in init and removed in onDestroy clears the loading state of
 * both fragments. A network tip view follows onNetworkChanged.
 */
package com.baidu.newbridge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.desktop.model.TabEntity;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.fragment.CommLanguageManageChildFragment;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.view.component.TitleLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用语列表页
 */
public class SelectCommonWordsActivity extends BaseFragActivity {
    private RelativeLayout mRelativeLayoutNetTip;
    private TitleLayout titleBar;
    private CommonTabLayout tabLayout;
    private List<CommLanguageNodeEnty> commonWords;

    @Override
    protected void init() {
        commonWords = new ArrayList<>();
        // The handler field is initialised at construction, before init runs, so a non-null
        // handler is registered.
        UIEvent.getInstance().register(getApplicationContext(), handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIEvent.getInstance().remove(handler);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Built once from a method reference and handed to the title bar in prepareHeaderView.
     */
    private final View.OnClickListener leftClickListener = this::onLeftClick;

    private void onLeftClick(View v) {
        finish();
        // The activity finishes before the click is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_common_words;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
        titleBar = findViewById(R.id.select_common_words_msg_title_bar);
        titleBar.init(TitleLayout.HeaderStyle.MESSAGE_DETAILS);
        titleBar.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.addLeftImageTag(R.mipmap.md_records_arraw_left);
        titleBar.setLeftLayoutListener(leftClickListener);
    }

    @Override
    public void prepareContentView() {
        mRelativeLayoutNetTip = findViewById(R.id.rl_disconnect);
        tabLayout = findViewById(R.id.common_words_tab_bar);

        // tabTitles and tabEntities are field initialisers, so they are filled at construction
        // even though they are declared lower down. Title order sets position 0 to personal and
        // position 1 to team, which matches the switch in onTabSelect.
        for (String tabTitle : tabTitles) {
            TabEntity tabEntity = new TabEntity(tabTitle);
            tabEntities.add(tabEntity);
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragments(transaction);
                switch (position) {
                    case 0:
                        showPersonalFragment(transaction);
                        break;
                    case 1:
                        showTeamFragment(transaction);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setCurrentTab(0);
        // The first tab's fragment is shown directly in its own transaction rather than through
        // the listener.
        showPersonalFragment(getSupportFragmentManager().beginTransaction());
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void onNetworkChanged(int currentNetType) {
        super.onNetworkChanged(currentNetType);
        // Type 0 shows the tip and any other value hides it; the null checks cover calls made
        // before prepareContentView has found the view.
        if (currentNetType == 0) {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRelativeLayoutNetTip != null) {
                mRelativeLayoutNetTip.setVisibility(View.GONE);
            }
        }
    }

    private final String[] tabTitles = {"个人常用语", "团队常用语"};
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private CommLanguageManageChildFragment personalFragment;
    private CommLanguageManageChildFragment teamFragment;

    /**
     * Only fragments already created are hidden; a tab never selected has nothing to hide.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
        if (teamFragment != null) {
            transaction.hide(teamFragment);
        }
    }

    /**
     * The first call adds the fragment, which becomes visible on being added; later calls show the
     * instance hidden by hideAllFragments.
     */
    private void showPersonalFragment(FragmentTransaction transaction) {
        if (personalFragment == null) {
            personalFragment = new CommLanguageManageChildFragment();
            Bundle args = new Bundle();
            args.putString("TAB_TYPE", "person");
            personalFragment.setArguments(args);
            transaction.add(R.id.fl_common_words_fragment, personalFragment);
        } else {
            transaction.show(personalFragment);
        }
        // commitAllowingStateLoss does not throw when state has already been saved, but such a
        // change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void showTeamFragment(FragmentTransaction transaction) {
        if (teamFragment == null) {
            teamFragment = new CommLanguageManageChildFragment();
            Bundle args = new Bundle();
            args.putString("TAB_TYPE", "team");
            teamFragment.setArguments(args);
            transaction.add(R.id.fl_common_words_fragment, teamFragment);
        } else {
            transaction.show(teamFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 20753 is handled; every other what value is ignored.
                case 20753:
                    if (personalFragment != null) {
                        personalFragment.setLoading(false);
                    }
                    if (teamFragment != null) {
                        teamFragment.setLoading(false);
                    }
                    break;
            }
        }
    };

}
