/*
 * Lists the SelectDataModel items passed in the intent through SelectDataAdapter and, whenever the
 * screen closes, returns the same list object under "INTENT_DATA" with RESULT_OK. The
 * "INTENT_TYPE" extra only chooses which analytics page id is tracked while the screen is visible.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.SelectDataAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.SelectDataModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;

import java.util.ArrayList;

/**
 * 数据选择页，关闭时把选择结果回传
 *
 */
public class ScheduleSelectDataActivity extends LoadingBaseActivity {

    /**
     * The adapter and finish share this one list reference; finish sends it back to the caller.
     */
    private ArrayList<SelectDataModel> selectDataList;
    private ListView mListView;
    private String type;

    @Override
    public void initContentViews() {
        setTitleText("新建发布");
        mListView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_schedule_select_data;
    }

    /**
     * With no intent or an empty list the screen closes right away, yet finish still sends
     * RESULT_OK, carrying the null or empty list.
     */
    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        selectDataList = (ArrayList<SelectDataModel>) intent.getSerializableExtra("INTENT_DATA");
        if (selectDataList == null || selectDataList.size() == 0) {
            finish();
            return;
        }
        type = intent.getStringExtra("INTENT_TYPE");
        SelectDataAdapter adapter = new SelectDataAdapter(this, selectDataList);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only these two types are tracked; null or any other type records nothing, and the
        // literal-first equals avoids a null dereference.
        if ("se_key_type".equals(type)) {
            TrackUtil.trackEvent("native_custom_5_10_11020", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11020");
        } else if ("se_key_notify".equals(type)) {
            TrackUtil.trackEvent("native_custom_5_10_11021", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11021");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("se_key_type".equals(type)) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11020");
        } else if ("se_key_notify".equals(type)) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11021");
        }
    }

    /**
     * Every close path, including back presses and the early exits in loadData, goes through here,
     * so the caller always gets RESULT_OK. The launching intent is reused, so its other extras go
     * back along with the list.
     */
    @Override
    public void finish() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("INTENT_DATA", selectDataList);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
