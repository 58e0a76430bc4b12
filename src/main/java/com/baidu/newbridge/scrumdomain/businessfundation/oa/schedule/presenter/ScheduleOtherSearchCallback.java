/*
 * Network callback for a people search that reports into a ScheduleOtherPresenter. A null or empty
 * result shows the no-match message, a non-empty one shows content and replaces the presenter's
 * list, and a failure shows the error text. The presenter field must be set before a response
 * arrives.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.OtherListModel;

import java.util.ArrayList;

 class ScheduleOtherSearchCallback extends NetworkRequestCallBack {

    ScheduleOtherPresenter presenter;

    @Override
    public void onSuccess(Object o) {
        ArrayList<com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.OtherListModel> list =
                (ArrayList<com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.OtherListModel>) o;
        handleList(list);
    }

    public void handleList(ArrayList<OtherListModel> list) {
        if (list == null || list.size() == 0) {
            presenter.view.showEmptyMessage("没有搜索到参与人");
            return;
        }
        presenter.view.showContent();
        presenter.updateList(list);
    }

    @Override
    public void onFailed(String errMsg) {
        presenter.view.showErrorMessage(errMsg);
    }
}
