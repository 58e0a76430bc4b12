/*
 * Pairs a view that shows a loading state and a success-and-data result with a presenter that adds
 * nothing beyond BasePresenter.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.unboxing.contract;

import com.baidu.newbridge.common.BasePresenter;

public interface UnboxingTipContract {

    interface View {

        void startLoading();

        void showResult(boolean isSuccess, boolean hasData);
    }

    interface Presenter extends BasePresenter {

    }
}
