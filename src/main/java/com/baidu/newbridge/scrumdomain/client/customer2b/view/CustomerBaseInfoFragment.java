/*
 * Shows a customer's read-only base information and its market info. init reads the arguments
 * (customer id, customer type and the serialized form data) and finds the views. It then shows
 * either the empty view or the form that bindFormData builds. bindFormData walks each group and
 * row, routes phone taps to a call chooser tagged with the customer type, and routes link taps to
 * openLink. A static presenter, when set, is cast by customer type to load market info, both at
 * the end of init and when the header action text is tapped.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailFormContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormSerializableData;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFormBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailOfficialPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailPotentialPresenter;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomerBaseInfoFragment extends CustomerDetailFormBaseFragment implements CustomerDetailFormContract.View {

    private LinearLayout groupContainer;
    public LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private TextView titleText;
    private TextView actionText;
    private LinearLayout extraLayout;
    private LinearLayout subLayout;
    public LinearLayout secondLayout;
    private View dividerView;
    private View bottomView;
    private ViewDataStatusHelper viewStatusHelper;
    /**
     * Static, so every instance of this fragment shares it; when non-null it must match
     * isPotential, because the click handler and init cast it to the potential or official
     * presenter on that flag alone.
     */
    private static CustomerDetailBasePresenter basePresenter;
    /**
     * True when the "customerType" argument is 0; it picks the presenter cast and the call type (0
     * or 1) that phone taps pass on.
     */
    boolean isPotential = true;
    long customerId;

    public void bindPresenter(CustomerDetailFormContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(CustomerDetailFormContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void init() {
        super.init();
        // init reads values from the arguments directly, so the fragment must be created with an
        // arguments bundle.
        Bundle bundle = getArguments();
        bundle.getInt("tabValue");
        customerId = bundle.getLong("customerId");
        // For example, customerType 1 gives isPotential false, so market info goes through the
        // official presenter and phone taps pass 1.
        isPotential = bundle.getInt("customerType") == 0;
        CustomerDetailFormSerializableData baseInfoData = (CustomerDetailFormSerializableData) bundle.getSerializable("baseInfoData");
        groupContainer = mLayoutMain.findViewById(R.id.group_container);
        headerLayout = mLayoutMain.findViewById(R.id.header_layout);
        secondLayout = mLayoutMain.findViewById(R.id.second_layout);
        subLayout = headerLayout.findViewById(R.id.ll_market_information);
        footerLayout = mLayoutMain.findViewById(R.id.footer_layout);
        actionText = headerLayout.findViewById(R.id.action_text);
        titleText = headerLayout.findViewById(R.id.title_text);
        extraLayout = mLayoutMain.findViewById(R.id.extra_layout);
        bottomView = mLayoutMain.findViewById(R.id.setting_query_attention_bottom);
        dividerView = mLayoutMain.findViewById(R.id.divider_line);
        // Tapping the action text reloads market info with the same type-based dispatch that runs
        // at the end of init.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basePresenter != null) {
                    if (isPotential) {
                        ((CustomerDetailPotentialPresenter) basePresenter).loadMarketInfo();
                    } else {
                        ((CustomerDetailOfficialPresenter) basePresenter).loadMarketInformation();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        // Must exist before the setViewVisible calls below, because setViewVisible delegates to
        // it.
        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        // Missing data, a missing group list and an empty group list all fall to the empty view.
        if (baseInfoData == null || baseInfoData.getGroupModels() == null || baseInfoData.getGroupModels().size() <= 0) {
            setViewVisible(BaseView.ViewVisibleType.EmptyView);
        } else {
            setViewVisible(BaseView.ViewVisibleType.DataContent);
            bindFormData(baseInfoData);
        }
        // Market info is requested once per init, after the form content or empty view is already
        // set.
        if(basePresenter !=null){
            if (isPotential) {
                ((CustomerDetailPotentialPresenter) basePresenter).loadMarketInfo();
            } else {
                ((CustomerDetailOfficialPresenter) basePresenter).loadMarketInformation();
            }
        }

    }

    /**
     * Clears groupContainer before adding rows, so calling it again with new data rebuilds the
     * form rather than appending to it.
     */
    public void bindFormData(CustomerDetailFormSerializableData baseInfoData) {
        // With no usable data it returns before clearing, so rows already on screen stay as they
        // are.
        if (baseInfoData == null || baseInfoData.getGroupModels() == null || baseInfoData.getGroupModels().size() <= 0) {
            return;
        }
        groupContainer.removeAllViewsInLayout();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = baseInfoData.getGroupModels();

        for (int i = 0; i < groupModels.size(); i++) {
            CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(i);
            // The header is added before the row check, so a group with no rows still shows its
            // name, followed only by a space row.
            addHeaderText(groupModel.getGroupName());
            if (groupModel == null || groupModel.getRowModels() == null || groupModel.getRowModels().size() <= 0) {
                addSpaceRow();
                continue;
            }

            for (int j = 0; j < groupModel.getRowModels().size(); j++) {
                CustomerDetailFormOnlyreadModel.RowModel rowModel = groupModel.getRowModels().get(j);

                // The second argument is true for every row but the last in its group; with three
                // rows, j = 0 and 1 pass true and j = 2 passes false.
                addRow(rowModel, j != groupModel.getRowModels().size() - 1, new OnRowClickListener() {
                    @Override
                    public void onPhoneClick(List<String> phoneNumList) {
                        // 0: potential customer, 1: official customer
                        if(isPotential){
                            selectPhoneNumForCall(phoneNumList, customerId, 0);
                        }else{
                            selectPhoneNumForCall(phoneNumList, customerId, 1);
                        }

                    }

                    @Override
                    public void onLinkClick(String url) {
                        openLink(url);
                    }
                });
            }

            addSpaceRow();
        }
        // Runs once after every group is in the container, so it sees all rows at the same time.
        alignLabelWidths(groupContainer);
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        // Switching between empty and data views is scoped to groupContainer.
        viewStatusHelper.setViewShowType(type, groupContainer);
    }

    @Override
    public int getLayoutId() {
        return 2131493304;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    protected void addContentView(View rowView) {
        // Rows handed to this override are placed in groupContainer, the same container that
        // bindFormData clears.
        groupContainer.addView(rowView);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void finishView() {

    }
}
