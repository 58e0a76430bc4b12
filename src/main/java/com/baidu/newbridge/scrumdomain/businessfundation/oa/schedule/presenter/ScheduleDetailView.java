/*
 * Detail screen callbacks. showProgress and hideProgress bracket loading the detail, while
 * showLoading and hideLoading bracket deleting. showDetail, showError and onDeleteSuccess report
 * outcomes, and getContext serves the calendar update.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.content.Context;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailModel;

public interface ScheduleDetailView {

    /**
     * 显示加载中
     */
    void showProgress();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    void hideProgress();

    Context getContext();

    void showDetail(ScheduleDetailModel model);

    /**
     * 显示错误
     */
    void showError(String msg);

    void onDeleteSuccess();

    void showLoading();

}
