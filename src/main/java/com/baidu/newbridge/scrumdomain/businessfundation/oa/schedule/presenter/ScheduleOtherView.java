/*
 * Display contract for the other-person schedule list: progress, content, empty, error and
 * no-participant states, plus the Activity and ListView the presenter fills.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.app.Activity;
import android.widget.ListView;

/**
 *
 * 他人日程View
 *
 */

public interface ScheduleOtherView {
    void showProgress();

    void showContent();

    void showEmptyMessage(String msg);

    void showErrorMessage(String msg);

    void showNoParticipants(String msg);

    void showError(String msg);

    Activity getCurrentActivity();

    ListView getListView();
}
