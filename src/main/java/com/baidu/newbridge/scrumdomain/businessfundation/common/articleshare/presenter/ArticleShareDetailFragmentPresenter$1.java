package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.presenter;

import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.contract.ArticleShareContract;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListSource;

/**
 * Both fields are dereferenced in every callback, so they must be set before the source calls
 * back.
 */
class SourceTopCollectCallback implements ArticleShareListSource.TopCollectCallback {
    ArticleShareContract.TopCollectCallback topCollectCallback;
    ArticleShareDetailFragmentPresenter presenter;

    @Override
    public void onDataFinish(Long topId) {
        presenter.view.dismissProgressDialog();
        topCollectCallback.onTopCollectSuccess(topId);

    }

    @Override
    public void onDataNotAvailable(String errorMsg) {
        presenter.view.dismissProgressDialog();
        // Failure is not forwarded to topCollectCallback. Only the error text is shown.
        presenter.view.showError(errorMsg);
    }
}
