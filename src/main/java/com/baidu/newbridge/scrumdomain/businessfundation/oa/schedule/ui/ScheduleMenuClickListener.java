/*
 * Routes popup menu clicks to the owning activity: item 1 opens schedule creation, item 2 opens
 * the participant list, and any other index does nothing.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import com.baidu.newbridge.view.bridgepopwindow.OnMenuClickListenter;

class ScheduleMenuClickListener implements OnMenuClickListenter {

    ScheduleListActivity activity;

    @Override
    public void onMenuClick(int i) {
        if (i == 1) {
            activity.openCreateSchedule();
        } else if (i == 2) {
            activity.openPartakePeople();
        }
    }
}
