/*
 * Hosts ScheduleCreaterFragment, which builds a new schedule or edits one depending on
 * "INTENT_EDITABLE". On entry it clears the TYPE_PARTAKE picks held in the shared
 * SelectPeopleManger, so earlier picks do not carry over. The Save button in the title bar calls
 * the fragment's submit, and setRightEnabled lets callers turn that button on or off.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.fragment.ScheduleCreaterFragment;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;

public class ScheduleCreateActivity extends LoadingBaseActivity {

    private boolean editable;
    private ScheduleCreaterFragment createFragment;

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews() {
        // 清除缓存的参与人数据
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_PARTAKE);
        editable = getIntent().getBooleanExtra("INTENT_EDITABLE", false);
        if (editable) {
            setTitleText("编辑日程");
            // In edit mode the back icon is replaced by a text cancel button.
            mTitleBar.setLeftDrawable(null);
            mTitleBar.setLeftText("取消");
        } else {
            setTitleText("新建日程");
            // In create mode Save starts disabled and stays so until setRightEnabled(true) is
            // called.
            mTitleBar.setRightCtvEnable(false);
        }
        mTitleBar.setRightText("保存");
        mTitleBar.setRightTextColor(getResources().getColorStateList(R.color.text_color_right_btn));
        createFragment = new ScheduleCreaterFragment();
        setFragment(createFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editable) {
            TrackUtil.trackEvent("native_custom_5_10_11004", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11004");
        } else {
            TrackUtil.trackEvent("native_custom_5_10_11005", "pv");
            StatUtil.onPageStart(this, "native_custom_5_10_11005");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editable) {
            StatUtil.onPageEnd(this, "native_custom_5_10_11004");
        } else {
            StatUtil.onPageEnd(this, "native_custom_5_10_11005");
        }
    }

    public void setRightEnabled(boolean enabled) {
        mTitleBar.setRightCtvEnable(enabled);
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onRightClick() {
        // Relies on initContentViews having set createFragment.
        createFragment.submit();
    }
}
