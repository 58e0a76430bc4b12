/*
 * Screen callbacks driven by the presenter: loading first, then either the detail or an error.
 */
package com.baidu.newbridge.mine.notice.present;

import com.baidu.newbridge.mine.notice.model.NoticeDetailModel;

public interface NoticeDetailView {

    void showLoading();

    void showNoticeDetail(NoticeDetailModel model);

    void showError(String msg);

}
