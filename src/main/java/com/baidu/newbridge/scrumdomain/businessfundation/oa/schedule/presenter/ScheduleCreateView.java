/*
 * Screen callbacks for creating a schedule: show a CreateScheduleParam, reset the form, take a
 * FormManager, show loading, and show a result with a tip. It also supplies the activity and the
 * bottom view.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.app.Activity;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.CreateScheduleParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleCreateBottomView;
import com.baidu.topsaler.customui.autoform.FormManager;

public interface ScheduleCreateView {

    void showParam(CreateScheduleParam param);

    void resetForm();

    void showResult(String s, String tip);

    void setFormManager(FormManager manager);

    Activity getCurrentActivity();

    void showLoading();

    ScheduleCreateBottomView getBottomView();

}
