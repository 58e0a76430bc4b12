/*
 * Loads the people whose schedules can be viewed and shows them in the view's ListView. start
 * calls loadParticipants, which shows progress. On success it either reports that there are no
 * participants, or shows content and passes the list to updateList. ScheduleOtherSearchCallback
 * also calls updateList and reaches the view through the package-visible view field.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.OtherScheduleAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.OtherListModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 他人日程列表插件
 *
 */
public class ScheduleOtherPresenter implements BasePresenter {

    ScheduleOtherView view;

    private ScheduleRequest request;

    private OtherScheduleAdapter adapter;

    private List<OtherListModel> otherList;

    public ScheduleOtherPresenter(ScheduleOtherView view) {
        this.view = view;
        request = new ScheduleRequest();
    }

    @Override
    public void start() {
        loadParticipants();
    }

    public void loadParticipants() {
        view.showProgress();
        // The request is made through removeSchedule with a null first argument. Its result is
        // cast to a list of OtherListModel.
        request.removeSchedule(null, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<OtherListModel> list = (ArrayList<OtherListModel>) o;
                handleList(list);
            }

            @Override
            public void onFailed(String errMsg) {
                view.showError(errMsg);
            }

            public void handleList(ArrayList<OtherListModel> list) {
                if (list == null || list.size() == 0) {
                    view.showNoParticipants("暂无参与人");
                    return;
                }
                view.showContent();
                updateList(list);
            }
        });
    }

    /**
     * The first call creates the adapter around the presenter's own copy of the list. Later calls
     * clear and refill that same list and notify the adapter, so the adapter and the list are both
     * reused.
     */
    final void updateList(ArrayList<OtherListModel> list) {
        if (adapter == null) {
            otherList = new ArrayList<>();
            otherList.addAll(list);
            adapter = new OtherScheduleAdapter(view.getCurrentActivity(), otherList);
            view.getListView().setAdapter(adapter);
        } else {
            otherList.clear();
            otherList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
