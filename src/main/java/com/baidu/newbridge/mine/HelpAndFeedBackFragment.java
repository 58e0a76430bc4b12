/*
 * Shows a help and feedback screen with a title bar and three rows. The generated binding class
 * assigns the annotated fields and wires each row to one handler. One handler opens HelpActivity,
 * one opens feedback through UFOUtils, and one opens a web page hosted in FragmentShellActivity.
 * The title bar's left button finishes the host activity, and its other controls do nothing.
 */
package com.baidu.newbridge.mine;

import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.activity.HelpActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.mine.utils.UFOUtils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.BGATitleBar;

/**
 * 帮助与反馈
 */
public class HelpAndFeedBackFragment extends BaseFragment {

    /**
     * These IDs must match the ones the binding class uses when it assigns the fields by name.
     */
    @BindView(2131299307)
    BGATitleBar mTitleBar;

    @BindView(2131298572)
    RelativeLayout mProblemLayout;

    @BindView(2131297420)
    RelativeLayout mFeedbackLayout;

    @BindView(2131297557)
    RelativeLayout mHelpLayout;

    @Override
    public int getLayoutId() {
        return 2131493314;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareHeaderView() {
        // The delegate is set while the header is prepared, so the title bar must already be bound
        // at that point.
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // getActivity() returns null when the fragment is detached, so a tap at that
                // moment does nothing.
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
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @OnClick
    public void onProblemLayoutClick() {
        // Opens the help activity with no extras, using the host activity as the context.
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }


    @OnClick
    public void onFeedbackLayoutClick() {
        UFOUtils.openFeedback(context);
    }

    /**
     * 帮助中心
     */
    @OnClick
    public void onHelpLayoutClick() {
        // A page-view event is recorded before the help page is launched.
        TrackUtil.trackEvent("native_custom_5_10_help", "pv");
        // The extras carry a fragment style, a URL, a title and a numeric type. Their keys must
        // match what FragmentShellActivity and the hosted web page read.
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra("target_fragment", BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE);
        intent.putExtra("generalwebviewfragment_url", "https://help.example/");
        intent.putExtra("generalwebviewfragment_title", "帮助中心");

        intent.putExtra("generalwebviewfragment_type", 100);
        context.startActivity(intent);
    }


}
