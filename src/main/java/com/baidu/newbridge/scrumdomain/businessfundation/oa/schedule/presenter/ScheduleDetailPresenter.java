/*
 * Loads one schedule's detail and deletes schedules through ScheduleRequest, reporting progress,
 * results and errors to a ScheduleDetailView. A delete that succeeds on the server is followed by
 * removing the same id from the device calendar via NativeCalendarUtils.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.NativeCalendarUtils;

public class ScheduleDetailPresenter {

    private ScheduleDetailView view;
    private ScheduleRequest request;

    public ScheduleDetailPresenter(ScheduleDetailView view) {
        this.view = view;
        request = new ScheduleRequest();
    }

    public void loadDetail(long id) {
        view.showProgress();
        request.queryScheduleDetail(id, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleDetail((ScheduleDetailModel) o);
            }

            public void handleDetail(ScheduleDetailModel model) {
                // Progress is hidden before either outcome. A null model is reported as an error
                // with a null message.
                view.hideProgress();
                if (model == null) {
                    view.showError(null);
                    return;
                }
                view.showDetail(model);
            }

            @Override
            public void onFailed(String error) {
                // The failure path calls only showError; hideProgress is not called here.
                view.showError(error);
            }

        });
    }

    /**
     * id is final because the success callback reuses it for the calendar removal; orderId and
     * userType go only to the request.
     */
    public void deleteSchedule(final long id, long orderId, int userType) {
        view.showLoading();
        request.deleteSchedule(id, orderId, userType, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                ToastUtil.showToast("删除成功");
                // The view is told about the deletion before the device calendar entry is removed.
                view.onDeleteSuccess();
                NativeCalendarUtils.deleteSchedule(view.getContext(), id);
            }

            @Override
            public void onFailed(String error) {
                view.hideLoading();
                // The server's error text is shown as a toast.
                ToastUtil.showToast(error);
            }

        });
    }

}
