/*
 * Fragment acting as the view for the auth-status check on function type 1. init builds the status
 * helper and the presenter, and initEvent wires the help link and triggers the first load.
 * Presenter callbacks then switch which part of the layout shows: a progress view while loading,
 * an error view whose button reloads on failure, the tip content on success without data. On
 * success with data, the content layout is hidden outright. helpLink and contentLayout are looked
 * up in prepareContentView, so initEvent and showResult rely on it having run.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.contract.UnboxingTipContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.presenter.UnBoxingBasePresenter;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CommunicationUnboxingTipFragment extends BaseFragment implements UnboxingTipContract.View {

    private TextView helpLink;
    private TextView tipOne;
    private TextView tipTwo;
    private TextView tipThree;
    private TextView tipFour;
    private TextView tipFive;
    private TextView tipSix;
    private LinearLayout contentLayout;

    private UnBoxingBasePresenter presenter;
    private ViewDataStatusHelper statusHelper;

    @Override
    public int getLayoutId() {
        return 2131493299;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        helpLink = mLayoutMain.findViewById(2131299404);
        tipOne = mLayoutMain.findViewById(2131299265);
        tipTwo = mLayoutMain.findViewById(2131299268);
        tipThree = mLayoutMain.findViewById(2131299270);
        tipFour = mLayoutMain.findViewById(2131299267);
        // Tips four to six are emphasised by turning on fake bold in their paint rather than by
        // swapping typeface.
        tipFour.getPaint().setFakeBoldText(true);
        tipFive = mLayoutMain.findViewById(2131299269);
        tipFive.getPaint().setFakeBoldText(true);
        tipSix = mLayoutMain.findViewById(2131299271);
        tipSix.getPaint().setFakeBoldText(true);
        contentLayout = mLayoutMain.findViewById(2131298426);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void startLoading() {
        showViewType(BaseView.ViewVisibleType.ProgressView);
    }

    @Override
    public void showResult(boolean isSuccess, boolean hasData) {
        if (isSuccess) {
            if (hasData) {
                contentLayout.setVisibility(View.GONE);
            } else {
                showViewType(BaseView.ViewVisibleType.DataContent);
            }
        } else {
            showViewType(BaseView.ViewVisibleType.ErrorView);
        }
    }

    @Override
    protected void init() {
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The error button reads presenter only when clicked, by which time the last line of init
        // has assigned it.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadAuthStatus(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The hosting activity is passed as the presenter's context; the check is fixed to
        // function type 1.
        presenter = new UnBoxingBasePresenter(1, this, getActivity());
    }

    @Override
    protected void initEvent() {
        // Opens FragmentShellActivity hosting a general web page, passing the help URL, the title
        // "帮助中心" and type 100 as extras.
        helpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentShellActivity.class);
                intent.putExtra("target_fragment", FragmentStytle.GENERAL_WEB_VIEW_PAGE);
                intent.putExtra("generalwebviewfragment_url", "https://help.example/tutorials/chat/settings#header-10");
                intent.putExtra("generalwebviewfragment_title", "帮助中心");
                intent.putExtra("generalwebviewfragment_type", 100);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Starts the first status check; presenter must already exist, which init provides.
        presenter.loadAuthStatus(1);
    }

    /**
     * Lets the status helper switch between progress, error and content, with contentLayout as the
     * content view.
     */
    public void showViewType(BaseView.ViewVisibleType type) {
        statusHelper.setViewShowType(type, contentLayout);
    }
}
