/*
 * Loads one notice's detail for a view. start shows the loading state, queries NoticeRequest with
 * the id given at construction, and reports either the model or an error message back to the view.
 * The view and id are fixed at construction, so each start call repeats the same query.
 */
package com.baidu.newbridge.mine.notice.present;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.mine.notice.api.NoticeRequest;
import com.baidu.newbridge.mine.notice.model.NoticeDetailModel;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class NoticeDetailPresent implements BasePresenter {

    private NoticeDetailView view;
    private NoticeRequest request;
    private long noticeId;

    public NoticeDetailPresent(NoticeDetailView view, long noticeId) {
        this.view = view;
        this.noticeId = noticeId;
        request = new NoticeRequest();
    }

    @Override
    public void start() {
        view.showLoading();
        request.queryNoticeDetail(noticeId, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                NoticeDetailModel model = (NoticeDetailModel) o;
                // A null success payload is reported as an error with an empty message, so the
                // view never receives a null model.
                if (model == null) {
                    view.showError("");
                } else {
                    view.showNoticeDetail(model);
                }
            }

            @Override
            public void onFailed(String s) {
                view.showError(s);
            }

            // This callback also carries a numeric code, but only the message reaches the view.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                view.showError(errorMsg);
            }
        });
    }
}
