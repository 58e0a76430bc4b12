/*
 * Lists the customers linked to a schedule and opens a customer's detail when a row is tapped. The
 * list arrives either serialized in the intent or, when EXTRA_IF_CONTAIN_DATA is false, from the
 * DataManger singleton, which is emptied after reading so that the list is used only once.
 * loadData closes the screen when no list can be obtained.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.ScheduleDetailCustomerListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerCacheModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleJumpUtils;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ScheduleDetailCustomersActivity extends LoadingBaseActivity {

    private ListView listView;
    /**
     * Intent keys that ScheduleDetailActivity sets when opening this screen.
     */
    public static String EXTRA_CUSTOMER_CACHE = "Customers";
    public static String EXTRA_IF_CONTAIN_DATA = "ifContainData";

    @Override
    public void initContentViews() {
        setTitleText("关联线索/客户");
        showContentView();
        listView = findViewById(R.id.listView);
        listView.setDivider(null);
    }

    /**
     * A missing flag counts as true, so the intent is searched for the list by default. A null
     * intent finishes the screen, and getList then falls through to the cache path.
     */
    private boolean isDataInIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return false;
        }
        return intent.getBooleanExtra(EXTRA_IF_CONTAIN_DATA, true);
    }

    private List<ScheduleDetailCustomerModel> getList() {
        if (isDataInIntent()) {
            // When the flag is true, the intent has to carry the cache model under
            // EXTRA_CUSTOMER_CACHE.
            ScheduleDetailCustomerCacheModel model = (ScheduleDetailCustomerCacheModel) getIntent().getSerializableExtra(EXTRA_CUSTOMER_CACHE);
            return model.getList();
        } else {
            ScheduleDetailCustomerCacheModel cacheModel = (ScheduleDetailCustomerCacheModel) DataManger.getInstance().get(ScheduleDetailCustomerCacheModel.class);
            if (cacheModel == null) {
                return null;
            }
            // Removed right after reading so a later launch does not pick up the same list.
            DataManger.getInstance().remove(ScheduleDetailCustomerCacheModel.class);
            return cacheModel.getList();
        }
    }

    @Override
    public void loadData() {
        List<ScheduleDetailCustomerModel> list = getList();
        // A null or empty list closes the screen instead of showing an empty page.
        if (ListUtil.isEmpty(list)) {
            finish();
            return;
        }
        final ScheduleDetailCustomerListAdapter adapter = new ScheduleDetailCustomerListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items have to be ScheduleDetailCustomerModel instances for this
                // cast to succeed.
                ScheduleJumpUtils.openCustomerDetail(ScheduleDetailCustomersActivity.this, (ScheduleDetailCustomerModel) adapter.getItem(position));
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.schedule_detail_customer_activity;
    }
}
