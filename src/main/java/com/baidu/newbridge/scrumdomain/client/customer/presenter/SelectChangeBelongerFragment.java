/*
 * Lets the user pick a new owner for one customer record from a list, commit the change, and then
 * close the host activity once a refresh event reports success. init reads the customer id and
 * customerType from the activity intent, then builds and starts the SelectBelongerPresenter. The
 * presenter drives this view through setViewVisible, showBelongerList, showDialog and showLoading.
 * Tapping a row marks it in the adapter and hands its user id to the presenter, and the title
 * bar's right button asks for confirmation before calling commitChange.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerBaseContract;
import com.baidu.newbridge.scrumdomain.client.customer.contract.SelectChangeBelongerContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.BelongerModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SelectChangeBelongerFragment extends CustomerBaseFragment implements SelectChangeBelongerContract.View {

    private ListView mListView;

    private BGATitleBar titleBar;

    /**
     * Read from the "customerType" intent extra, defaulting to 0; 0 selects the ClueChangeOwner
     * page stats, 1 the CustChangeOwner ones, and any other value records no page stats.
     */
    private int customerType = 0;

    /**
     * Created in init and used by the title bar, the retry button and row clicks, so those
     * handlers rely on init having run first.
     */
    private SelectBelongerPresenter presenter2;

    /**
     * Its error button calls presenter2.start again, so a failed load can be retried from the same
     * screen.
     */
    private ViewDataStatusHelper statusHelper;

    private LinearLayout contentLayout;

    @Override
    public void setPresenter(SelectChangeBelongerContract.Presenter presenter) {
        bindPresenter(presenter);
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
    public int getLayoutId() {
        return R.layout.fragment_select_belonger;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {
        // The left button closes the activity; the right button opens a confirmation dialog and
        // calls commitChange only from its yes branch, so cancelling changes nothing.
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                showTipHandleDialog("\u63d0\u793a", "\u786e\u5b9a\u8981\u53d8\u66f4\u5f52\u5c5e\u4eba\u5417?", new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        presenter2.commitChange();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    /**
     * The views and statusHelper are looked up before the presenter is created and started, so any
     * view callback made from presenter2.start finds them set. The "custid" extra must be present,
     * since getCustId is called on it without a null check.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        CustIdModelSerializable idModelSerializable = (CustIdModelSerializable) getActivity().getIntent().getSerializableExtra("custid");
        customerType = getActivity().getIntent().getIntExtra("customerType", 0);
        mListView = (ListView) mLayoutMain.findViewById(R.id.changeBelongerListView);
        contentLayout = (LinearLayout) mLayoutMain.findViewById(R.id.content_layout);
        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.baidu_title);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter2.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        presenter2 = new SelectBelongerPresenter(this, getActivity(), idModelSerializable.getCustId(), customerType);
        presenter2.start();
    }

    /**
     * Finishes the host activity when an official-customer refresh event with code 0 arrives;
     * showLoading posts this event with 0 whenever the presenter's customer type is not 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    /**
     * The potential-customer counterpart, posted by showLoading when the presenter's customer type
     * is 0; a code of 0 likewise closes the activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    /**
     * Page-view tracking splits by account kind and customerType; e.g. a "2b" account with
     * customerType 1 records "native_custom_2_3_CustChangeOwner" tagged "2b". If neither account
     * check matches, or customerType is not 0 or 1, nothing is recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AccountUtils.isToCAccount()) {
            if(customerType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueChangeOwner", "pv", "2c");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueChangeOwner");
            } else if(customerType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustChangeOwner", "pv", "2c");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustChangeOwner");
            }
        } else if(AccountUtils.isToBAccount()) {
            if(customerType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueChangeOwner", "pv", "2b");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_ClueChangeOwner");
            } else if(customerType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustChangeOwner", "pv", "2b");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustChangeOwner");
            }
        }
    }

    /**
     * Ends the page stat by customerType alone, without the account checks used in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(customerType == 0) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueChangeOwner");
        } else if(customerType == 1) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustChangeOwner");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in init so the discarded view stops receiving refresh events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(toast);
    }

    @Override
    public void showDialog(boolean isCancel) {
        super.showDialog(null, isCancel);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * Posts a refresh event instead of changing visible state: type 0 posts
     * CustomerMainPotentialRefreshEvent(0) and any other type posts
     * CustomerMainOfficialRefreshEvent(0). The onEvent handlers here also receive these events and
     * finish the activity.
     */
    @Override
    public void showLoading() {
        if (presenter2.getCustomerType() == 0) {
            EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
        } else {
            EventBus.getDefault().post(new CustomerMainOfficialRefreshEvent(0));
        }
    }

    @Override
    public void showBelongerList(List<BelongerModel> list) {
        // Without an activity there is no context for the adapter, so a list that arrives after
        // the fragment detaches is dropped.
        if (getActivity() == null) {
            return;
        }
        final MyAdapter adapter = new MyAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        // The row's tag is the BelongerModel stored in getView; it is marked as the only selected
        // entry, and setUserId passes its id to the presenter for the next commit.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BelongerModel belonger = (BelongerModel) view.getTag();
                adapter.selectBelonger(belonger);
                presenter2.setUserId(belonger.getUserId());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void showPrivateConfirm(String msg, String tip, CustomerBaseContract.CallPrivateBack callback) {
    }

    @Override
    public void showRealConfirm(String msg, String tip, CustomerBaseContract.CallRealBack callback) {
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType){
        statusHelper.setViewShowType(viewVisibleType, contentLayout);
    }

    public void bindPresenter(SelectChangeBelongerContract.Presenter presenter) {
    }

    /**
     * Keeps the list it was given, so selectBelonger edits those BelongerModel objects in place.
     */
    class MyAdapter extends ArrayAdapter {

        private Context mContext;

        private List<BelongerModel> belongers;

        public MyAdapter(Context context, List<BelongerModel> list) {
            super(context, android.R.layout.activity_list_item, list);
            mContext = context;
            belongers = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row; the selected state of customer_belonger mirrors
            // isDefault, and the model is stored as the tag the click handler reads.
            View item = View.inflate(mContext, R.layout.item_belonger, null);
            TextView nameText = (TextView) item.findViewById(R.id.name);
            TextView maxText = (TextView) item.findViewById(R.id.charText);
            TextView stringTextView = (TextView) item.findViewById(R.id.customer_belonger);
            BelongerModel belongerModel = belongers.get(position);

            nameText.setText(belongerModel.getRealName());
            stringTextView.setSelected(belongerModel.isDefault());
            maxText.setText(belongerModel.getCustnameFirstChar());
            item.setTag(belongerModel);
            return item;
        }

        /**
         * Single selection: every default flag is cleared and then the clicked one is set, so
         * tapping row 2 while row 0 was default leaves only row 2 selected. A null or empty list
         * skips the flag changes but still triggers a redraw.
         */
        public void selectBelonger(BelongerModel belonger) {
            if (belongers != null && belongers.size() > 0) {
                for (int i = 0; i < belongers.size(); i++) {
                    belongers.get(i).setDefault(false);
                }
                belonger.setDefault(true);
            }
            notifyDataSetChanged();
        }

    }
}
