/*
 * Shows a customer's ad placement details as read-only grouped form rows. init reads the id and
 * type from the arguments written by newInstance, then creates the presenter with this fragment as
 * its view and starts it. Results come back through showAdThrowIn, which renders the rows, and
 * through setViewVisible, which lets the status helper switch the content between its states. The
 * retry button on the error state starts the presenter again. Rows can open a phone picker or a
 * web page, and hiding the fragment records a page-end statistic chosen by the customer type.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailAdThrowInContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAdThrowInRepository;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormSerializableData;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.CustomerDetailAdThrowInPresenter;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 线索/客户详情——广告投放信息
 */
public class CustomerAdThrowInFragment extends CustomerDetailFormBaseFragment implements
        CustomerDetailAdThrowInContract.View {

    private ViewDataStatusHelper statusHelper;
    private LinearLayout contentLayout;
    private CustomerDetailAdThrowInContract.Presenter presenter;
    /**
     * Read in init and used to pick the statistics event; 0 and 1 are the only values given an
     * event.
     */
    private int customerType;

    /**
     * Writes the arguments that init reads; a fragment built without this bundle has no arguments,
     * and init fails when it reads them.
     */
    public static CustomerAdThrowInFragment newInstance(long customerId, int customerType) {
        CustomerAdThrowInFragment f = new CustomerAdThrowInFragment();
        Bundle b = new Bundle();
        b.putLong("customerId", customerId);
        b.putInt("customerType", customerType);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview_status;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        long customerId = bundle.getLong("customerId");
        customerType = bundle.getInt("customerType");
        contentLayout = mLayoutMain.findViewById(R.id.content_layout);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // A click can only arrive after init has finished, so presenter is assigned by then even
        // though it is created below.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        presenter = new CustomerDetailAdThrowInPresenter(getActivity(), CustomerDetailAdThrowInRepository.getInstance(), this,
                customerId, customerType);
        presenter.start();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void addContentView(View contentView) {
        contentLayout.addView(contentView);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hide transition is recorded; customer types other than 0 and 1 log nothing.
        if (!isVisibleToUser) {
            //埋点
            if (customerType == 0) {
                //线索详情
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetailSourceDetail");
            } else if (customerType == 1) {
                //客户详情的
                StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailSourceDetail");
            }
        }
    }

    public void showData(Object data) {
        // The argument must be a presenter; any other object throws ClassCastException.
        setPresenter((CustomerDetailAdThrowInContract.Presenter) data);
    }

    @Override
    public void showAdThrowIn(AdThrowInModel adThrowInModel) {
        renderFormData(adThrowInModel.getGroupData());
    }

    public void renderFormData(CustomerDetailFormSerializableData data) {
        // Null or empty data returns before anything is cleared, so whatever was rendered before
        // stays on screen.
        if (data == null || data.getGroupModels() == null || data.getGroupModels().size() <= 0) {
            return;
        }
        // Clears the old rows first so a second render does not duplicate them; the addView calls
        // that follow request the layout pass.
        contentLayout.removeAllViewsInLayout();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = data.getGroupModels();
        for (int i = 0; i < groupModels.size(); i++) {
            CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(i);
            addHeaderText(groupModel.getGroupName());
            // A group without rows keeps its header and gets a spacer in place of rows.
            if (groupModel == null || groupModel.getRowModels() == null || groupModel.getRowModels().size() <= 0) {
                addSpaceRow();
                continue;
            }
            for (int j = 0; j < groupModel.getRowModels().size(); j++) {
                final CustomerDetailFormOnlyreadModel.RowModel rowModel = (CustomerDetailFormOnlyreadModel.RowModel)
                        groupModel.getRowModels().get(j);
                // The flag is true for every row except the group's last, so three rows pass true,
                // true, false.
                addRow(rowModel, j != groupModel.getRowModels().size() - 1,
                        new OnRowClickListener() {
                            @Override
                            public void onPhoneClick(List<String> phones) {
                                // selectPhoneNumForCall receives 0 when ad throw-in is enabled and 1
                                // otherwise.
                                if (presenter.isAdThrowInEnabled()) {
                                    selectPhoneNumForCall(phones, presenter.getCustomerId(), 0);
                                } else {
                                    selectPhoneNumForCall(phones, presenter.getCustomerId(), 1);
                                }
                            }

                            @Override
                            public void onLinkClick(String url) {
                                // The row's left text becomes the page title and the clicked url
                                // becomes its address.
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("INTENT_TITLE", rowModel.getLeftText());
                                intent.putExtra("INTENT_URL", url);
                                startActivity(intent);
                            }
                        });
            }
            addSpaceRow();
        }
        // Runs once after all groups are added, so it can align labels across every row in the
        // layout.
        alignLabelWidths(contentLayout);
    }

    public void setPresenter(CustomerDetailAdThrowInContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void showError(String error) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        // Shows the requested state, with contentLayout as the content to show or hide.
        statusHelper.setViewShowType(viewVisibleType, contentLayout);
    }

    public void resetView() {

    }

    @Override
    public void finishView() {

    }
}
