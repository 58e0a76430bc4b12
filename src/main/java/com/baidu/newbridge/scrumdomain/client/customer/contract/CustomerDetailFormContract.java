/*
 * Pairs an empty presenter with an empty view, neither adding anything to its base type.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

/**
 * 客户详情表单页
 */

public interface CustomerDetailFormContract {

    interface Presenter extends BasePresenter {


    }

    interface View extends BaseView<Presenter> {


    }
}
