/*
 * Presenter for the detail screen of one collected item that turns pin, collect and share requests
 * into calls on the shared collect-list data source. Each action shows the view's progress dialog
 * first and closes it in both the success and the failure callback, so the dialog is closed on
 * every outcome the source reports. Results go to the caller's callback, and failures show the
 * source's message on the view.
 */
package com.baidu.newbridge.mine.collect.presenter;

import android.content.Context;
import android.view.View;

import com.baidu.newbridge.mine.collect.contract.CollectContract;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.mine.collect.model.CollectListRepository;
import com.baidu.newbridge.mine.collect.model.CollectListSource;
import com.baidu.newbridge.mine.collect.model.CollectShareWxModel;

public class CollectDetailFragmentPresenter implements CollectContract.CollectDetailPresenter {

    private CollectContract.CollectDetailView view;
    private Context mContext;
    private View mRootView;

    public CollectDetailFragmentPresenter(CollectContract.CollectDetailView view, Context mContext, View mRootView) {
        this.view = view;
        this.mContext = mContext;
        this.mRootView = mRootView;
    }

    @Override
    public void start() {

    }

    @Override
    public void topArticle(final boolean isTop, CollectListModel.ContentModel item, final CollectContract.TopCollectCallback topCallback) {
        view.showProgressDialog();
        CollectListRepository.getInstance().getCollectListData().topCollect(isTop, item, new CollectListSource.TopCollectCallback() {

            @Override
            public void onDataFinish(boolean b) {
                view.dismissProgressDialog();
                // Only the success path reaches topCallback, with the boolean the source reports;
                // a failure shows the message and leaves the caller uninformed.
                topCallback.onTopChanged(b);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
                view.showMessage(msg);

            }
        });
    }

    @Override
    public void collectArticle(final boolean isCollect, final CollectListModel.ContentModel item, final CollectContract.CollectCallback collectCallback) {
        view.showProgressDialog();
        // One source call covers both directions: isCollect true adds the item and false removes
        // it, which the two success messages below mirror.
        CollectListRepository.getInstance().getCollectListData().deleteFromCollectList(isCollect, item, new CollectListSource.DeleteFromCollectCallback() {
            @Override
            public void onDataFinish(Long aLong) {
                view.dismissProgressDialog();
                if (isCollect) {
                    view.showMessage("收藏成功");
                } else {
                    view.showMessage("取消收藏成功");
                }
                collectCallback.onCollectChanged(aLong);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
                view.showMessage(msg);
                // This is the only failure path here that also notifies the caller, through
                // onCollectRefreshed, so it can redraw its collect state after the change failed.
                collectCallback.onCollectRefreshed();
            }
        });
    }

    @Override
    public void share2(int wxFriend, CollectListModel.ContentModel item, final CollectContract.ShareCallback shareCallback) {
        view.showProgressDialog();
        // wxFriend is passed to the source unchanged; the CollectShareWxModel it returns goes to
        // shareCallback, and on failure shareCallback is not called.
        CollectListRepository.getInstance().getCollectListData().share(wxFriend, item, new CollectListSource.ShareCallback() {
            @Override
            public void onDataFinish(CollectShareWxModel item) {
                view.dismissProgressDialog();
                shareCallback.onShareResult(item);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissProgressDialog();
                view.showMessage(msg);
            }
        });
    }

}
