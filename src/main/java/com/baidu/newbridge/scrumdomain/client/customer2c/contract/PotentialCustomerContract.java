/*
 * Declares an empty presenter and view pair plus a source-only parameter annotation, giving the
 * base contract types with no extra methods.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface PotentialCustomerContract {

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface CustomerMainType {
    }

    interface Presenter extends BasePresenter {}
    interface View extends BaseView<Presenter> {
    }
}
