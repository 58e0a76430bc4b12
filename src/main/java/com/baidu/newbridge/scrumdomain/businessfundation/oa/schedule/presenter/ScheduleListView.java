/*
 * Callback contract that ScheduleListPresenter drives. It covers progress, loading, list, empty
 * and error states; the ListView and Context the presenter fills and launches from; and hooks for
 * reloading, refreshing, showing range state and jumping to a date.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.content.Context;
import android.widget.ListView;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleStateModel;

import java.util.Date;

/**
 *
 * 日程列表View接口
 *
 */
public interface ScheduleListView {

    void showProgress();

    void hideProgress();

    void hideLoading();

    void showList();

    ListView getListView();

    Context getContext();

    void reloadAfterEdit();

    void refreshList();

    void showState(ScheduleStateModel stateModel);//当前页视图显示天数下的日程状态情况

    void showDate(Date date);

    void showError(String msg);

    void showEmpty(String msg);



}
