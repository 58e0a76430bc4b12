/*
 * Loading-based screen whose hooks do nothing: the content layout id is 0, views are never set up,
 * and no data is loaded.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import com.baidu.newbridge.common.LoadingBaseActivity;

/**
 * 他人日程
 *
 */
public class ScheduleOtherActivity extends LoadingBaseActivity {
    @Override
    public void initContentViews() {

    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public void loadData() {

    }
}
