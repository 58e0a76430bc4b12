/*
 * Lets the user pick a group for one customer and commit it. init registers for bus events, reads
 * the customer id from the "custid" extra and starts a SelectGroupPresenter. The presenter returns
 * the groups through showGroup and the load state through setViewVisible. Tapping a row marks only
 * that group as selected in the adapter and passes its id to the presenter; the title bar's right
 * button commits the choice. showLoading posts a refresh event with code 0, which this activity
 * also receives and answers by closing itself.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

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
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.SelectGroupContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.SelectGroupPresenter;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SelectGroupActivity extends CustomerBaseActivity implements
        SelectGroupContract.View {

    private ViewDataStatusHelper statusHelper;
    private LinearLayout contentLayout;
    private SelectGroupPresenter presenter;
    private ListView mListView;
    private BGATitleBar titleBar;

    @Override
    public void prepareHeaderView() {
    }

    @Override
    protected void initEvent() {
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickRightCtv() {
                presenter.commitGroup();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    @Override
    protected void init() {
        // This registration is paired with the unregister in onDestroy, and onEvent depends on it.
        EventBus.getDefault().register(this);
        CustIdModelSerializable serializable = (CustIdModelSerializable) getIntent().getSerializableExtra("custid");
        mListView = (ListView) findViewById(R.id.group_list);
        contentLayout = (LinearLayout) findViewById(R.id.group_content_layout);
        titleBar = (BGATitleBar) findViewById(R.id.titlebar);
        statusHelper = new ViewDataStatusHelper(mainView);
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The presenter is tied to the customer id from the intent extra and starts loading at
        // once.
        presenter = new SelectGroupPresenter(this, this, serializable.getCustId());
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        if (event == null) {
            return;
        }
        // Code 0 is the value showLoading posts, so that post ends this screen; events with other
        // codes are ignored.
        if (event.code == 0) {
            finishView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(SelectGroupContract.Presenter presenter) {
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void showToast(String txt) {
        ToastUtil.show(txt);
    }

    @Override
    public void showDialog(boolean isClose) {
        super.showDialog(null, isClose);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showLoading() {
        // Any other subscriber to this event type receives the post as well as this activity.
        EventBus.getDefault().post(
                new CustomerMainPotentialRefreshEvent(0));
    }

    @Override
    public void showGroup(PotentialGroupModel model) {
        // The adapter holds the model's own list, so selectGroup changes flags on those same
        // GroupModel objects.
        final MyAdapter adapter = new MyAdapter(this, model.getGroupModels());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's GroupModel comes from the tag set in getView rather than from the
                // position.
                PotentialGroupModel.GroupModel model = (PotentialGroupModel.GroupModel) view.getTag();
                adapter.selectGroup(model);
                presenter.setGroupId(model.getGroupId());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    public void finishView() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_group;
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visible) {
        statusHelper.setViewShowType(visible, contentLayout);
    }

    /**
     * Renders each group name with a marker whose selected state follows the model's default flag.
     */
    class MyAdapter extends ArrayAdapter {
        private Context mContext;
        private List<PotentialGroupModel.GroupModel> groupModels;

        public MyAdapter(Context context, List<PotentialGroupModel.GroupModel> groupModels) {
            // The layout resource passed here is not used for rendering, because getView inflates
            // its own row.
            super(context, android.R.layout.activity_list_item, groupModels);
            this.mContext = context;
            this.groupModels = groupModels;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(mContext, R.layout.item_select_group, null);
            TextView nameTv = (TextView) view.findViewById(R.id.group_name_tv);
            TextView defaultTv = (TextView) view.findViewById(R.id.default_tv);
            PotentialGroupModel.GroupModel model = groupModels.get(position);
            nameTv.setText(model.getGroupName());
            // The marker mirrors isDefault, so after selectGroup and the refresh, only the chosen
            // row appears selected.
            defaultTv.setSelected(model.isDefault());
            view.setTag(model);
            return view;
        }

        /**
         * Clears the flag on every group, then sets it on the chosen one, so at most one group is
         * selected. With a null or empty list no flag changes, but the list still refreshes.
         */
        public void selectGroup(PotentialGroupModel.GroupModel model) {
            if (groupModels != null && groupModels.size() > 0) {
                for (int i = 0; i < groupModels.size(); i++) {
                    groupModels.get(i).setDefault(false);
                }
                model.setDefault(true);
            }
            notifyDataSetChanged();
        }

    }

}
