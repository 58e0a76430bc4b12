package com.baidu.newbridge.home.presenter;

import android.os.AsyncTask;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.home.HomeMsgListHelper;
import com.baidu.newbridge.mine.msgcenter.model.MsgListResult;

/**
 * Handles the message-list response. msgListSuccess is set before the background processing
 * finishes. The unread side then sees remoteMsgList still null and waits, and this task's
 * onPostExecute does the merge once unreadLoaded is true.
 */
final class HomePresenterImpl$3 extends BaseRequester.RequestCallback {
    HomePresenterImpl presenter;
    boolean refresh;
    HomePresenterImpl.OnHomeApiFinishListener finishListener;

    @Override
    public void onSuccess(Object data) {
        // The refresh state and finishListener are reported before the result is parsed, so they
        // also run when the body is unusable.
        if (refresh) {
            presenter.homeView.showLoginState(true, "刷新成功");
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
        try {
            final MsgListResult result = (MsgListResult) data;
            if (result != null && result.isSuccess()) {
                presenter.msgListSuccess = true;
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Processing runs on a background thread. The presenter fields are
                        // assigned only afterwards, on the main thread.
                        HomeMsgListHelper.process(result);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // With no data, remoteMsgList keeps whatever an earlier load left in it.
                        if (result.getData() != null) {
                            presenter.remoteMsgList = result.getDataList();
                        }
                        if (presenter.unreadLoaded) {
                            if (presenter.unreadGroupList != null) {
                                presenter.showMergedMsgList();
                            }
                        }
                    }
                }.execute();
            } else {
                presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
        }

    }

    @Override
    public void onFailed(String errMsg) {
        if (finishListener != null) {
            finishListener.onFinish();
        }
        if (refresh) {
            presenter.homeView.showLoginState(false, "刷新失败，请您稍后重试");
        }
        presenter.msgListSuccess = false;
        presenter.homeView.showMsgList(null);
        presenter.homeView.setViewVisible(BaseView.ViewVisibleType.EmptyView);
    }
}
