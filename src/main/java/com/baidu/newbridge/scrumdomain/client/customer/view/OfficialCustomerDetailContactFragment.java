/*
 * Shows one customer's contacts and links to the contact-adding page. newInstance stores the
 * customer id and name as arguments. init reads them back, finds the views, builds the presenter
 * for that customer and caches the create permission. onResume asks the presenter to load, and the
 * presenter answers through showContactList and setViewVisible. setViewVisible chooses which
 * add-contact entry appears for the empty, data and other states. Pausing or losing user
 * visibility records a page-end statistic.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.CustomerContactAuthManager;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailContactContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialCustomerDetailContactListModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.OfficialCustomerDetailContactPresenter;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class OfficialCustomerDetailContactFragment extends CustomerBaseFragment implements
        CustomerDetailContactContract.View {

    private ViewDataStatusHelper statusHelper;
    private OfficialCustomerDetailContactContentLayout contentLayout;
    private CustomerDetailContactContract.Presenter presenter;
    private LinearLayout addContactLayout;
    private TextView addContactView;
    private View divider;
    private long customerId;
    private String customerName;
    private boolean canCreateContact;

    /**
     * Arguments survive fragment re-creation, which constructor parameters would not; init reads
     * back the same two keys.
     */
    public static OfficialCustomerDetailContactFragment newInstance(long customerId,
                                                                    String customerName) {
        OfficialCustomerDetailContactFragment fragment = new OfficialCustomerDetailContactFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        bundle.putString("customerName", customerName);
        fragment.setArguments(bundle);
        return fragment;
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
    protected void initEvent() {
        // The error state's retry button repeats the same load that onResume starts.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // canCreateContact is set in init, so this check relies on init having run first. Without
        // the permission, neither entry point gets a click listener.
        if (canCreateContact) {
            addContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With customerId 42 and name "Acme", this appends "&custId=42&custName=Acme"
                    // to the addContact page address.
                    String params = "&custId=" + customerId + "&custName=" + customerName;
                    Pages.open(context, "aifanfan://component?compid=fe-laike&comppage=addContact" + params);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Opens the same page as the layout above; this view is the entry point shown in the
            // empty state.
            addContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String params = "&custId=" + customerId + "&custName=" + customerName;
                    Pages.open(context, "aifanfan://component?compid=fe-laike&comppage=addContact" + params);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void setPresenter(CustomerDetailContactContract.Presenter presenter) {
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        customerId = bundle.getLong("customerId");
        customerName = bundle.getString("customerName");
        contentLayout = (OfficialCustomerDetailContactContentLayout) mLayoutMain.findViewById(R.id.content_layout);
        addContactLayout = (LinearLayout) mLayoutMain.findViewById(R.id.add_contact_layout);
        divider = mLayoutMain.findViewById(R.id.divider);
        addContactView = (TextView) mLayoutMain.findViewById(R.id.add_view_layout);
        addContactView.setText("添加联系人");
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // The presenter is bound to the id read just above, so each fragment instance loads a
        // single customer.
        presenter = new OfficialCustomerDetailContactPresenter(context, this, customerId);
        canCreateContact = CustomerContactAuthManager.canCreateContact();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to hidden is recorded here; becoming visible records nothing in this
        // class.
        if (!isVisibleToUser) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailContact");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailContact");
    }

    @Override
    public void finishView() {
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.official_content_customer_detail_contact;
    }

    @Override
    public void showToast(String txt) {
        ToastUtil.showToast(txt);
    }

    @Override
    public void showContactList(OfficialCustomerDetailContactListModel model) {
        // The data is set before the listener, which works because row click handlers read the
        // listener only when tapped.
        contentLayout.setData(model);
        contentLayout
                .setOperationListener(new OfficialCustomerDetailContactContentLayout.OperationListener() {
                    @Override
                    public void onDialMobile(String mobile) {
                        // Both dial callbacks wrap the tapped number in a one-element list and
                        // pass it, with the customer id, to the shared call flow.
                        List<String> selectNumList = new ArrayList<>();
                        selectNumList.add(mobile);
                        selectPhoneNumForCall(selectNumList, customerId, 1);
                    }

                    @Override
                    public void onDialTelephone(String telephone) {
                        List<String> selectNumList = new ArrayList<>();
                        selectNumList.add(telephone);
                        selectPhoneNumForCall(selectNumList, customerId, 1);
                    }

                    @Override
                    public void onEditContact(long contactId) {
                        // Editing reuses the addContact page with isEdit=1 and the contact id, for
                        // example "&isEdit=1&custId=42&custName=Acme&contactId=7".
                        String paramsPatten = "&isEdit=1&custId=" + customerId + "&custName=" + customerName + "&contactId=" + contactId;
                        Pages.open(context, "aifanfan://component?compid=fe-laike&comppage=addContact" + paramsPatten);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list after returning from the add or edit page.
        presenter.start();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visible) {
        // In the empty state only the standalone add view can show, and only with create
        // permission. In the data state the top add layout and its divider show with permission,
        // and the standalone view never shows. Any other state hides all three.
        if (visible == BaseView.ViewVisibleType.EmptyView) {
            addContactLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            if (canCreateContact) {
                addContactView.setVisibility(View.VISIBLE);
            } else {
                addContactView.setVisibility(View.GONE);
            }
        } else if (visible == BaseView.ViewVisibleType.DataContent) {
            if (canCreateContact) {
                addContactLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                addContactLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            addContactView.setVisibility(View.GONE);
        } else {
            addContactLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            addContactView.setVisibility(View.GONE);
        }
        // The helper then switches between its status views and the content layout for the given
        // state.
        statusHelper.setViewShowType(visible, contentLayout);
    }
}
